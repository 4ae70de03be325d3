/* Stand-in for the engine fork's Sound, with no sound output: counts its plays and loops until stopped. */
package com.ralvavex.engine.audio;

public class Sound {
	private long lastId;
	private int playing;
	private boolean disposed;

	/** The name of the file it was made from. */
	private final String name;

	Sound(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Plays once; returns the play's id. */
	public long play() {
		return start();
	}

	public long loop() {
		return start();
	}

	private long start() {
		if (disposed) {
			return -1;
		}
		playing++;
		return ++lastId;
	}

	/** The plays started and not stopped since. */
	public int getPlaying() {
		return playing;
	}

	public void stop() {
		playing = 0;
	}

	public void dispose() {
		stop();
		disposed = true;
	}
}
