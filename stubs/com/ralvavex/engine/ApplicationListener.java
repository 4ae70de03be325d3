/* Stand-in for the engine fork's ApplicationListener: the game's life cycle as the application drives it. */
package com.ralvavex.engine;

public interface ApplicationListener {
	void create();

	void resize(int width, int height);

	void render();

	void pause();

	void resume();

	void dispose();
}
