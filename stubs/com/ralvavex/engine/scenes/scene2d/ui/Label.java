/* Stand-in for the engine fork's scene2d Label: its text, style and alignment, drawn with the style's font. */
package com.ralvavex.engine.scenes.scene2d.ui;

import com.ralvavex.engine.graphics.Color;
import com.ralvavex.engine.graphics.g2d.Font;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;

public class Label {
	public static class LabelStyle {
		public Font font;
		public Color fontColor;

		public LabelStyle(Font font, Color fontColor) {
			this.font = font;
			this.fontColor = fontColor;
		}
	}

	private LabelStyle style;
	private CharSequence text;
	private int alignment;

	public Label(CharSequence text, LabelStyle style) {
		this.text = text == null ? "" : text;
		setStyle(style);
	}

	public LabelStyle getStyle() {
		return style;
	}

	public void setStyle(LabelStyle style) {
		if (style == null) {
			throw new IllegalArgumentException("style cannot be null.");
		}
		this.style = style;
	}

	public CharSequence getText() {
		return text;
	}

	public void setText(CharSequence text) {
		this.text = text == null ? "" : text;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public float getPrefWidth() {
		if (style.font == null) {
			return 0;
		}
		style.font.setText(text.toString());
		return style.font.getWidth();
	}

	public float getPrefHeight() {
		return style.font == null ? 0 : style.font.getHeight();
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		if (style.font != null) {
			style.font.setText(text.toString());
			style.font.setFontAlpha(parentAlpha * (style.fontColor == null ? 1 : style.fontColor.a));
			// The alignment is kept but unused: text is always drawn at 0,0, not placed within the
			// label's bounds as the engine's Label does.
			style.font.draw(0, 0, batch);
		}
	}
}
