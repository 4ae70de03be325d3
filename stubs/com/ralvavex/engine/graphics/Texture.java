/*
 * Stand-in for the engine fork's Texture (no GL upload): its size is read from the image, or from
 * the header of an ETC1 (PKM) file.
 */
package com.ralvavex.engine.graphics;

import android.graphics.BitmapFactory;

import com.ralvavex.engine.files.FileHandle;

public class Texture {
	public enum TextureFilter {
		Nearest, Linear
	}

	private final String name;
	private final int width;
	private final int height;
	private boolean disposed;

	public Texture(FileHandle file) {
		byte[] data = file.readBytes();
		name = file.name();
		if (data.length >= 16 && data[0] == 'P' && data[1] == 'K' && data[2] == 'M' && data[3] == ' ') {
			width = ((data[12] & 0xff) << 8) | (data[13] & 0xff);
			height = ((data[14] & 0xff) << 8) | (data[15] & 0xff);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			width = Math.max(options.outWidth, 0);
			height = Math.max(options.outHeight, 0);
		}
	}

	/** A texture without a file, as a frame buffer's colour buffer. */
	public Texture(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public String getName() {
		return name;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Both filters are ignored here, since there is no GL texture to set them on. A real texture
	 * applies them to its GL texture.
	 */
	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
	}

	public boolean isDisposed() {
		return disposed;
	}

	public void dispose() {
		disposed = true;
	}
}
