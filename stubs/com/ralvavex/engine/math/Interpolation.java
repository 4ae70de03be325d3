/* Stand-in for the engine fork's Interpolation: a few named easing curves over 0..1. */
package com.ralvavex.engine.math;

public abstract class Interpolation {
	public abstract float apply(float a);

	/** The curve of that name ("linear", "fade", "pow2", "sine"), or null for another name. */
	public static Interpolation getInterpolation(String name) {
		if ("linear".equals(name)) {
			return new Interpolation() {
				public float apply(float a) {
					return a;
				}
			};
		} else if ("fade".equals(name)) {
			return new Interpolation() {
				public float apply(float a) {
					return a * a * a * (a * (a * 6 - 15) + 10);
				}
			};
		} else if ("pow2".equals(name)) {
			return new Interpolation() {
				public float apply(float a) {
					return a <= 0.5f ? 2 * a * a : 1 - 2 * (1 - a) * (1 - a);
				}
			};
		} else if ("sine".equals(name)) {
			return new Interpolation() {
				public float apply(float a) {
					return (1 - (float) Math.cos(a * Math.PI)) / 2;
				}
			};
		}
		return null;
	}
}
