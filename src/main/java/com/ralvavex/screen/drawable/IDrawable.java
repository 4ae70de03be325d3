package com.ralvavex.screen.drawable;

import com.ralvavex.engine.graphics.g2d.SpriteBatch;

public interface IDrawable {
	/** Draws at x, y (bottom-left) at its own size. */
	void Draw(SpriteBatch batch, float x, float y);

	/**
	 * Draws stretched to width and height; JoyDrawable ignores its scale here.
	 */
	void Draw(SpriteBatch batch, float x, float y, float width, float height);

	/** Width with the scale. */
	float GetWidth();

	float GetHeight();

	/** The point, from the bottom-left, that scaling and rotation turn about. */
	void setOrigin(float originX, float originY);

	void setScale(float scaleX, float scaleY);

	void setAngle(float angle);

	void setAlpha(float alpha);

	void ReleaseDrawable();

	/**
	 * True for JoyEmptyDrawable, which draws nothing and has no size.
	 */
	boolean isNull();
}
