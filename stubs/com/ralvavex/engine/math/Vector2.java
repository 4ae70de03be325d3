/* Stand-in for the engine fork's Vector2: a 2D vector. */
package com.ralvavex.engine.math;

public class Vector2 {
	public float x, y;

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** Shortens the vector to the given length when it is longer. */
	public Vector2 limit(float limit) {
		float length = (float) Math.sqrt(x * x + y * y);
		if (length > limit) {
			x *= limit / length;
			y *= limit / length;
		}
		return this;
	}
}
