/* Stand-in for the engine fork's TextureRegion: a rectangle of a texture, maybe flipped. */
package com.ralvavex.engine.graphics.g2d;

import com.ralvavex.engine.graphics.Texture;

public class TextureRegion {
	private final Texture texture;
	private final int x, y, width, height;
	private boolean flipX, flipY;

	public TextureRegion(Texture texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Texture getTexture() {
		return texture;
	}

	public int getRegionWidth() {
		return width;
	}

	public int getRegionHeight() {
		return height;
	}

	public void flip(boolean x, boolean y) {
		flipX ^= x;
		flipY ^= y;
	}

	/** What a draw of this region shows: the texture's name and the rectangle. */
	public String describe() {
		return texture.getName() + "[" + x + "," + y + " " + width + "x" + height + "]";
	}
}
