/* Stand-in for the engine fork's LifecycleListener: told of the application's pause, resume and dispose. */
package com.ralvavex.engine;

public interface LifecycleListener {
	void pause();

	void resume();

	void dispose();
}
