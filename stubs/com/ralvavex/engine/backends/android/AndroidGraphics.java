/*
 * Stand-in for the engine fork's AndroidGraphics: the GLSurfaceView (no renderer set), the
 * surface size and the time between frames, read from the main looper's clock.
 */
package com.ralvavex.engine.backends.android;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import com.ralvavex.engine.ApplicationListener;

public class AndroidGraphics {
	private final GLSurfaceView view;
	private int width;
	private int height;
	private long lastFrame;
	private float deltaTime;
	private long frameId;

	AndroidGraphics(Context context, AndroidApplicationConfiguration config) {
		view = new GLSurfaceView(context);
		view.getHolder().setFormat(config.isTranslucent ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
	}

	public View getView() {
		return view;
	}

	/** The surface size: the view's once it is laid out, else the display's. */
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getDeltaTime() {
		return deltaTime;
	}

	public long getFrameId() {
		return frameId;
	}

	void resetDeltaTime() {
		lastFrame = SystemClock.uptimeMillis();
	}

	/** One frame: a changed view size is passed to resize first, then the listener renders. */
	void frame(ApplicationListener listener) {
		long now = SystemClock.uptimeMillis();
		deltaTime = (now - lastFrame) / 1000f;
		lastFrame = now;
		frameId++;
		if (view.getWidth() > 0 && view.getHeight() > 0
				&& (view.getWidth() != width || view.getHeight() != height)) {
			width = view.getWidth();
			height = view.getHeight();
			listener.resize(width, height);
		}
		listener.render();
	}
}
