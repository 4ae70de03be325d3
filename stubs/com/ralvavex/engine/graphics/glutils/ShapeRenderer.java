/* Stand-in for the engine fork's ShapeRenderer (no GL): records the current frame's shapes of all renderers, and where they went. */
package com.ralvavex.engine.graphics.glutils;

import com.ralvavex.engine.Gdx;

import java.util.ArrayList;
import java.util.List;

public class ShapeRenderer {
	public enum ShapeType {
		Line, Filled
	}

	private static final List<String> shapes = new ArrayList<String>();
	private static long frame = -1;
	private ShapeType type;

	public ShapeRenderer(int maxVertices) {
	}

	public void begin(ShapeType type) {
		if (this.type != null) {
			throw new IllegalStateException("Call end() before beginning a new shape batch.");
		}
		this.type = type;
		long now = Gdx.graphics == null ? 0 : Gdx.graphics.getFrameId();
		if (now != frame) {
			shapes.clear();
			frame = now;
		}
	}

	/**
	 * The colour is dropped and not recorded with later shapes, whereas the engine's renderer
	 * draws those shapes in it.
	 */
	public void setColor(float r, float g, float b, float a) {
	}

	public void circle(float x, float y, float radius) {
		record(String.format("circle %.0f,%.0f r%.0f", x, y, radius));
	}

	public void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
		record(String.format("triangle %.0f,%.0f %.0f,%.0f %.0f,%.0f", x1, y1, x2, y2, x3, y3));
	}

	public void rect(float x, float y, float width, float height) {
		record(String.format("rect %.0f,%.0f %.0fx%.0f", x, y, width, height));
	}

	private void record(String shape) {
		if (type == null) {
			throw new IllegalStateException("begin must be called first.");
		}
		shapes.add(type + " " + shape + (FrameBuffer.isBound() ? " (frame buffer)" : ""));
	}

	/** The shapes of the current frame, in order. */
	public static List<String> getFrameShapes() {
		return new ArrayList<String>(shapes);
	}

	public void end() {
		type = null;
	}

	public void dispose() {
	}
}
