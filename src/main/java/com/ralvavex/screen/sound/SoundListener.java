package com.ralvavex.screen.sound;

import com.ralvavex.engine.audio.Music;

/**
 * Told when a Music has played to its end; the finished Music is passed back.
 */
public interface SoundListener {
	/** Called when the sound has played to its end. */
	void notify(Music music);
}
