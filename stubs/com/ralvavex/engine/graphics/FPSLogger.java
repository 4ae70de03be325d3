/* Stand-in for the engine fork's FPSLogger: logs the frames per second once a second. */
package com.ralvavex.engine.graphics;

import com.ralvavex.engine.Gdx;

public class FPSLogger {
	private float elapsed;
	private int frames;

	public void log() {
		elapsed += Gdx.graphics.getDeltaTime();
		frames++;
		if (elapsed >= 1) {
			Gdx.app.log("FPSLogger", "fps: " + frames);
			elapsed = 0;
			frames = 0;
		}
	}
}
