package com.ralvavex.screen.drawable;

import com.ralvavex.engine.graphics.g2d.SpriteBatch;

/** Stands for an image that could not be loaded: draws nothing and has no size. */
public class JoyEmptyDrawable implements IDrawable {
	/**
	 * Every call is a no-op, so callers can draw, scale and release a failed image without
	 * checking for it.
	 */
	public void Draw(SpriteBatch batch, float x, float y) {
	}

	public void Draw(SpriteBatch batch, float x, float y, float width, float height) {
	}

	public float GetWidth() {
		return 0;
	}

	public float GetHeight() {
		return 0;
	}

	public void setOrigin(float originX, float originY) {
	}

	public void setScale(float scaleX, float scaleY) {
	}

	public void setAngle(float angle) {
	}

	public void setAlpha(float alpha) {
	}

	public void ReleaseDrawable() {
	}

	public boolean isNull() {
		return true;
	}
}
