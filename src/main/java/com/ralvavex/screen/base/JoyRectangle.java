/*
 * A mutable box used for hit tests on touches and for collision checks between actors.
 */
package com.ralvavex.screen.base;

/** A rectangle from its bottom-left corner, y up. */
public class JoyRectangle {
	public float x;
	public float y;
	public float width;
	public float height;

	public JoyRectangle(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Edges count as inside: all four comparisons are inclusive.
	 */
	public boolean contains(float px, float py) {
		return px >= x && px <= x + width && py >= y && py <= y + height;
	}

	/**
	 * Strict comparisons: boxes that only share an edge do not overlap.
	 */
	public boolean overlaps(JoyRectangle r) {
		return x < r.x + r.width && r.x < x + width && y < r.y + r.height && r.y < y + height;
	}
}
