/* Stand-in for the engine fork's SpriteCache (no GL): keeps the number of sprites cached, and records its draws with the batches' draws. */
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

	public SpriteCache(int size, boolean useIndices) {
	}

	public void beginCache() {
		adding = 0;
	}

	public void add(Texture texture, float x, float y, int width, int height, float u, float v, float u2, float v2,
			float color) {
		// No check that beginCache came first, unlike the engine's SpriteCache, which throws;
		// added before it, the count here starts from -1.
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

	public void begin() {
		if (drawing) {
			throw new IllegalStateException("SpriteCache.end must be called before begin.");
		}
		drawing = true;
	}

	public void draw(int cacheId) {
		if (!drawing) {
			throw new IllegalStateException("SpriteCache.begin must be called before draw.");
		}
		SpriteBatch.recordCache("cache of " + caches.get(cacheId) + " sprites", shader);
	}

	public void end() {
		drawing = false;
	}

	public void dispose() {
		caches.clear();
	}
}
