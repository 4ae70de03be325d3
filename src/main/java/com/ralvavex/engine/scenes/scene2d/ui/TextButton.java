/*
 * A button that shows centered text and keeps that label's font and color in step with a
 * TextButtonStyle. The Skin constructors look the style up and then delegate to the style
 * constructor. That constructor calls setStyle before the label exists. On each draw, the font
 * color is chosen from the button's state before the parent class draws.
 */
package com.ralvavex.engine.scenes.scene2d.ui;

import com.b.a.c;
import com.ralvavex.engine.graphics.Color;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;

public class TextButton extends Button {
	private final Label label;
	private TextButtonStyle style;
   
	
	public TextButton(String text, Skin skin) {
		this(text, skin.get(TextButtonStyle.class));
		setSkin(skin);
	}

	public TextButton(String text, Skin skin, String styleName) {
		this(text, skin.get(styleName, TextButtonStyle.class));
		setSkin(skin);
	}

	public TextButton(String text, TextButtonStyle style) {
		super();
		// setStyle runs while label is still null, so it only stores the style; the label is then
		// built from the same style's font and color.
		setStyle(style);
		this.style = style;
		label = new Label(text, new Label.LabelStyle(style.font, style.fontColor));
		// center
		label.setAlignment(1);
		add(label).c().b();
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}


	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Priority is disabled, then pressed, then checked (checkedOver when hovered), then
		// hovered, else the base color; a state with no color set falls through to the next. E.g.
		// a checked, hovered button without checkedOverFontColor uses checkedFontColor.
		Color fontColor = null;
		if (isDisabled && style.disabledFontColor != null)
			fontColor = style.disabledFontColor;
		else if (isPressed() && style.downFontColor != null)
			fontColor = style.downFontColor;
		else if (isChecked && style.checkedFontColor != null)
			fontColor = (isOver() && style.checkedOverFontColor != null) ? style.checkedOverFontColor : style.checkedFontColor;
		else if (isOver() && style.overFontColor != null)
			fontColor = style.overFontColor;
		else
			fontColor = style.fontColor;
		// The label's style is changed in place so the chosen color is used when super.draw draws
		// the label.
		if (fontColor != null)
			label.getStyle().fontColor = fontColor;
		super.draw(batch, parentAlpha);
	}

	
	public Label getLabel() {
		return label;
	}

	public c getLabelCell() {
		return getCell(label);
	}
	
	@Override
	public TextButtonStyle getStyle() {
		return style;
	}

	public CharSequence getText() {
		return label.getText();
	}

	@Override
	public void setStyle(ButtonStyle style) {
		if (!(style instanceof TextButtonStyle))
			throw new IllegalArgumentException("style must be a TextButtonStyle.");
		super.setStyle(style);
		this.style = (TextButtonStyle)style;
		// label is null during the constructor's own call; later calls copy font and fontColor
		// into the label's existing style and reapply it.
		if (label != null) {
			TextButtonStyle textButtonStyle = (TextButtonStyle)style;
			Label.LabelStyle labelStyle = label.getStyle();
			labelStyle.font = textButtonStyle.font;
			labelStyle.fontColor = textButtonStyle.fontColor;
			label.setStyle(labelStyle);
		}
	}

	public void setText(String text) {
		label.setText(text);
	}
	
	
}
