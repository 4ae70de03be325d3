/* Stand-in for the engine fork's ApplicationAdapter: an ApplicationListener with empty methods. */
package com.ralvavex.engine;

public abstract class ApplicationAdapter implements ApplicationListener {
	public void create() {
	}

	public void resize(int width, int height) {
	}

	public void render() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void dispose() {
	}
}
