/* Stand-in for the engine fork's InputAdapter: an InputProcessor that handles nothing. */
package com.ralvavex.engine;

public class InputAdapter implements InputProcessor {
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	public void accelerateChange(float x, float y, float z) {
	}

	public void orientationChange(float pitch, float azimuth, float roll) {
	}
}
