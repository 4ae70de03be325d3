/* Stand-in for the engine fork's Font: measures its text with Android's Paint and draws it into the batch's record. */
package com.ralvavex.engine.graphics.g2d;

import android.graphics.Color;
import android.graphics.Paint;

import com.ralvavex.engine.files.FileHandle;

public class Font {
	private final FileHandle file;
	private final Paint paint = new Paint();
	private String text = "";
	private float alpha = 1;

	public Font(FileHandle file) {
		this.file = file;
	}

	public FileHandle getFile() {
		return file;
	}

	public void setFontSize(int size) {
		paint.setTextSize(size);
	}

	/** A colour as Android parses it, "#rrggbb" or "#aarrggbb". */
	public void setFontColor(String color) {
		paint.setColor(Color.parseColor(color));
	}

	public void setShadow(float radius, float dx, float dy, String color) {
		paint.setShadowLayer(radius, dx, dy, Color.parseColor(color));
	}

	public void setFontAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setText(String text) {
		this.text = text;
	}

	public float getWidth() {
		return paint.measureText(text);
	}

	public float getHeight() {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return metrics.descent - metrics.ascent;
	}

	public void draw(float x, float y, SpriteBatch batch) {
		batch.drawText(text, x, y, getWidth(), getHeight(), alpha);
	}

	public void dispose() {
	}
}
