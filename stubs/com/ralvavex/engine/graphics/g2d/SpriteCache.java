/* Stand-in for the engine fork's SpriteCache (no GL): keeps the cached sprites and counts what a draw would show. */
package com.ralvavex.engine.graphics.g2d;

import com.ralvavex.engine.graphics.Texture;
import com.ralvavex.engine.graphics.glutils.ShaderProgram;

import java.util.ArrayList;
import java.util.List;

public class SpriteCache {
	private final List<Integer> caches = new ArrayList<Integer>();
	private int adding = -1;
	private boolean drawing;
	private ShaderProgram shader;
	private int drawn;

	public SpriteCache(int size, boolean useIndices) {
	}

	public void beginCache() {
		adding = 0;
	}

	public void add(Texture texture, float x, float y, int width, int height, float u, float v, float u2, float v2,
			float color) {
		adding++;
	}

	public int endCache() {
		caches.add(adding);
		adding = -1;
		return caches.size() - 1;
	}

	public void setShader(ShaderProgram shader) {
		this.shader = shader;
	}

	public ShaderProgram getShader() {
		return shader;
	}

	public void begin() {
		if (drawing) {
			throw new IllegalStateException("SpriteCache.end must be called before begin.");
		}
		drawing = true;
	}

	/** Draws a cache: the number of its sprites drawn so far grows. */
	public void draw(int cacheId) {
		if (!drawing) {
			throw new IllegalStateException("SpriteCache.begin must be called before draw.");
		}
		drawn += caches.get(cacheId);
	}

	public int getDrawn() {
		return drawn;
	}

	public void end() {
		drawing = false;
	}

	public void dispose() {
		caches.clear();
	}
}
