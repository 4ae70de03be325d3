/*
 * Stand-in for the engine fork's SpriteBatch (no GL): keeps the begin/end rule and records the
 * current frame's draws of all batches (what, where, size, rotation, alpha, text, shader and its
 * uniforms, target) so that a run can show what a frame drew.
 */
package com.ralvavex.engine.graphics.g2d;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.graphics.glutils.FrameBuffer;
import com.ralvavex.engine.graphics.glutils.ShaderProgram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SpriteBatch {
	public static class Draw {
		public final String what;
		public final float x, y, width, height, rotation, alpha;
		public final ShaderProgram shader;
		public final Map<String, float[]> uniforms;
		public final boolean toFrameBuffer;

		Draw(String what, float x, float y, float width, float height, float rotation, float alpha,
				ShaderProgram shader) {
			this.what = what;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.rotation = rotation;
			this.alpha = alpha;
			this.shader = shader;
			this.uniforms = shader == null ? null : shader.getUniforms();
			this.toFrameBuffer = FrameBuffer.isBound();
		}

		@Override
		public String toString() {
			return String.format("%s at %.0f,%.0f size %.0fx%.0f rotation %.0f alpha %.2f%s%s", what, x, y, width,
					height, rotation, alpha, shader == null ? "" : " shader " + uniforms.keySet(),
					toFrameBuffer ? " (frame buffer)" : "");
		}
	}

	private static final List<Draw> draws = new ArrayList<Draw>();
	private static long frame = -1;
	private boolean drawing;
	private ShaderProgram shader;
	private float alpha = 1;

	public SpriteBatch(int size) {
	}

	public void begin() {
		if (drawing) {
			throw new IllegalStateException("SpriteBatch.end must be called before begin.");
		}
		newFrame();
		drawing = true;
	}

	/** The record starts again on a new frame. */
	private static void newFrame() {
		long now = Gdx.graphics == null ? 0 : Gdx.graphics.getFrameId();
		if (now != frame) {
			draws.clear();
			frame = now;
		}
	}

	public void end() {
		if (!drawing) {
			throw new IllegalStateException("SpriteBatch.begin must be called before end.");
		}
		drawing = false;
	}

	public void flush() {
	}

	public void setShader(ShaderProgram shader) {
		this.shader = shader;
	}

	/**
	 * Only the alpha is kept here, so r, g and b are ignored and the record shows no tint. A real
	 * batch tints every later draw by all four.
	 */
	public void setColor(float r, float g, float b, float a) {
		alpha = a;
	}

	public void draw(TextureRegion region, float x, float y) {
		draw(region, x, y, 0, 0, region.getRegionWidth(), region.getRegionHeight(), 1, 1, 0);
	}

	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
			float height, float scaleX, float scaleY, float rotation) {
		record(region.describe(), x, y, width * scaleX, height * scaleY, rotation, alpha);
	}

	/** A line of text, as a Font draws it. */
	public void drawText(String text, float x, float y, float width, float height, float textAlpha) {
		record("text \"" + text + "\"", x, y, width, height, 0, textAlpha);
	}

	private void record(String what, float x, float y, float width, float height, float rotation, float a) {
		if (!drawing) {
			throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
		}
		draws.add(new Draw(what, x, y, width, height, rotation, a, shader));
	}

	/** A SpriteCache's draw, which takes no batch. */
	static void recordCache(String what, ShaderProgram shader) {
		newFrame();
		draws.add(new Draw(what, 0, 0, 0, 0, 0, 1, shader));
	}

	/** The draws of the current frame, in order. */
	public static List<Draw> getFrameDraws() {
		return Collections.unmodifiableList(new ArrayList<Draw>(draws));
	}

	public void dispose() {
	}
}
