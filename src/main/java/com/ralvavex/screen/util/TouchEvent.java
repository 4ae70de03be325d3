package com.ralvavex.screen.util;

import android.graphics.Point;

/** A touch in screen pixels with y from the bottom; a move also carries its distance. */
public class TouchEvent {
	/**
	 * Action codes; only the factories build events, so action is always one of these three.
	 */
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;

	public final int action;
	public final int pointer;
	public final Point actionPos;
	public final Point distance;

	/**
	 * Private: use the factories, which set distance to 0,0 for down and up.
	 */
	private TouchEvent(int action, int x, int y, int dx, int dy, int pointer) {
		this.action = action;
		this.pointer = pointer;
		this.actionPos = new Point(x, y);
		this.distance = new Point(dx, dy);
	}

	public static TouchEvent createDownEvent(int x, int y, int pointer) {
		return new TouchEvent(ACTION_DOWN, x, y, 0, 0, pointer);
	}

	public static TouchEvent createMoveEvent(int x, int y, int dx, int dy, int pointer) {
		return new TouchEvent(ACTION_MOVE, x, y, dx, dy, pointer);
	}

	public static TouchEvent createUpEvent(int x, int y, int pointer) {
		return new TouchEvent(ACTION_UP, x, y, 0, 0, pointer);
	}

	public boolean isTouchDown() {
		return action == ACTION_DOWN;
	}

	public boolean isTouchMove() {
		return action == ACTION_MOVE;
	}

	public boolean isTouchUp() {
		return action == ACTION_UP;
	}

	/** "down", "move" or "up", as the theme script gets it. */
	public String getActionName() {
		// Any action that is neither down nor move is named "up".
		return isTouchDown() ? "down" : isTouchMove() ? "move" : "up";
	}
}
