/*
 * Stand-in for the engine fork's AndroidApplication (an engine, not rebuilt): sets the engine's
 * globals, creates the listener and renders its frames on the main looper, about every 16 ms
 * while resumed. No GL: the view is a GLSurfaceView without a renderer.
 */
package com.ralvavex.engine.backends.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralvavex.engine.ApplicationListener;
import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.LifecycleListener;
import com.ralvavex.engine.audio.Audio;
import com.ralvavex.engine.files.FileHandle;
import com.ralvavex.engine.files.Files;
import com.ralvavex.engine.graphics.GL20;
import com.ralvavex.engine.graphics.g2d.Font;

import java.util.ArrayList;
import java.util.List;

public class AndroidApplication {
	private static final long FRAME_MS = 16;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<LifecycleListener> lifecycleListeners = new ArrayList<LifecycleListener>();
	private ApplicationListener listener;
	private AndroidGraphics graphics;
	private boolean running;
	private boolean disposed;

	private final Runnable frame = new Runnable() {
		public void run() {
			if (!running) {
				return;
			}
			graphics.frame(listener);
			handler.postDelayed(this, FRAME_MS);
		}
	};

	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config, Context host) {
		initialize(listener, config, host, host);
	}

	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config, Context host,
			Context context) {
		Context viewContext = context != null ? context : host;
		this.listener = listener;
		graphics = new AndroidGraphics(viewContext, config);
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.input = new AndroidInput(graphics.getView(), viewContext);
		Gdx.files = new Files(viewContext);
		Gdx.audio = new Audio();
		Gdx.gl = Gdx.gl20 = new GL20();
		listener.create();
		start();
	}

	private void start() {
		running = true;
		graphics.resetDeltaTime();
		handler.removeCallbacks(frame);
		handler.postDelayed(frame, FRAME_MS);
	}

	public ApplicationListener getApplicationListener() {
		return listener;
	}

	public AndroidGraphics getGraphics() {
		return graphics;
	}

	public void addLifecycleListener(LifecycleListener lifecycleListener) {
		lifecycleListeners.add(lifecycleListener);
	}

	/** Pauses the listener and the lifecycle listeners; with remove they are disposed too. */
	public void doOnPause(boolean remove) {
		if (disposed) {
			return;
		}
		if (running) {
			running = false;
			handler.removeCallbacks(frame);
			for (LifecycleListener l : new ArrayList<LifecycleListener>(lifecycleListeners)) {
				l.pause();
			}
			listener.pause();
		}
		if (remove) {
			disposed = true;
			((AndroidInput) Gdx.input).dispose();
			for (LifecycleListener l : new ArrayList<LifecycleListener>(lifecycleListeners)) {
				l.dispose();
			}
			listener.dispose();
		}
	}

	/** Resumes the listener, then the lifecycle listeners, and renders frames again. */
	public void doOnResume() {
		if (disposed) {
			return;
		}
		start();
		listener.resume();
		for (LifecycleListener l : new ArrayList<LifecycleListener>(lifecycleListeners)) {
			l.resume();
		}
	}

	public void log(String tag, String message) {
		Log.i(tag, message);
	}

	public Font createFont(FileHandle file) {
		return new Font(file);
	}
}
