/* Stand-in for the engine fork's InputProcessor: touch (view pixels, y down), hover and sensor input. */
package com.ralvavex.engine;

public interface InputProcessor {
	boolean touchDown(int screenX, int screenY, int pointer, int button);

	boolean touchUp(int screenX, int screenY, int pointer, int button);

	boolean touchDragged(int screenX, int screenY, int pointer);

	boolean mouseMoved(int screenX, int screenY);

	void accelerateChange(float x, float y, float z);

	void orientationChange(float pitch, float azimuth, float roll);
}
