/*
 * Stand-in for the engine fork's scene2d Button: keeps its state plainly (disabled, checked,
 * pressed, over), its style and skin, and the actors added to it in cells.
 */
package com.ralvavex.engine.scenes.scene2d.ui;

import com.b.a.c;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

public class Button {
	public static class ButtonStyle {
	}

	protected boolean isDisabled;
	protected boolean isChecked;
	private boolean pressed;
	private boolean over;
	private ButtonStyle style;
	private Skin skin;
	private float width, height;
	private final List<c> cells = new ArrayList<c>();

	public Button() {
	}

	public void setStyle(ButtonStyle style) {
		if (style == null) {
			throw new IllegalArgumentException("style cannot be null.");
		}
		this.style = style;
	}

	public ButtonStyle getStyle() {
		return style;
	}

	public void setSkin(Skin skin) {
		this.skin = skin;
	}

	public c add(Object actor) {
		c cell = new c(actor);
		cells.add(cell);
		return cell;
	}

	public c getCell(Object actor) {
		for (c cell : cells) {
			if (cell.getActor() == actor) {
				return cell;
			}
		}
		return null;
	}

	public float getPrefWidth() {
		float w = 0;
		for (c cell : cells) {
			if (cell.getActor() instanceof Label) {
				w = Math.max(w, ((Label) cell.getActor()).getPrefWidth());
			}
		}
		return w;
	}

	public float getPrefHeight() {
		float h = 0;
		for (c cell : cells) {
			if (cell.getActor() instanceof Label) {
				h = Math.max(h, ((Label) cell.getActor()).getPrefHeight());
			}
		}
		return h;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setDisabled(boolean disabled) {
		isDisabled = disabled;
	}

	/**
	 * Only sets the flag, whereas the engine's setChecked can also fire a change event.
	 */
	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public boolean isOver() {
		return over;
	}

	public void setOver(boolean over) {
		this.over = over;
	}

	/** Draws the labels in the cells. */
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Only label cells are drawn, whereas the engine's Button also draws its style's
		// background for the current state and lays out its cells.
		for (c cell : cells) {
			if (cell.getActor() instanceof Label) {
				((Label) cell.getActor()).draw(batch, parentAlpha);
			}
		}
	}
}
