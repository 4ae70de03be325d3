/*
 * Stand-in for the engine fork's Music, with no sound output: a play that is not looping ends on
 * the next turn of the main looper and then calls the completion listener.
 */
package com.ralvavex.engine.audio;

import android.os.Handler;
import android.os.Looper;

public class Music {
	public interface OnCompletionListener {
		void onCompletion(Music music);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnCompletionListener listener;
	private boolean playing;
	private boolean looping;
	private boolean disposed;

	/** The name of the file it was made from. */
	private final String name;

	Music(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	private final Runnable end = new Runnable() {
		public void run() {
			if (playing && !looping) {
				playing = false;
				if (listener != null) {
					listener.onCompletion(Music.this);
				}
			}
		}
	};

	public void setOnCompletionListener(OnCompletionListener listener) {
		this.listener = listener;
	}

	public void play() {
		if (disposed) {
			return;
		}
		playing = true;
		handler.removeCallbacks(end);
		handler.post(end);
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public boolean isLooping() {
		return looping;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void stop() {
		playing = false;
		handler.removeCallbacks(end);
	}

	public void dispose() {
		stop();
		disposed = true;
	}
}
