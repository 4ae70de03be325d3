/* Stand-in for the engine fork's TextButtonStyle: a button style with the label's font and its colour per state. */
package com.ralvavex.engine.scenes.scene2d.ui;

import com.ralvavex.engine.graphics.Color;
import com.ralvavex.engine.graphics.g2d.Font;

public class TextButtonStyle extends Button.ButtonStyle {
	public Font font;
	public Color fontColor, downFontColor, overFontColor, checkedFontColor, checkedOverFontColor,
			disabledFontColor;
}
