package com.ralvavex.main.main;

import com.ralvavex.proxy.ViewProxy;

/** The app's side of the running theme's view. */
public class AnimViewManager {

	/** Hands a message to the running theme; its scene gets it on the next frame. */
	public static void postMessage(String message) {
		// Only forwards, so callers need no reference to the engine's view.
		ViewProxy.postMessage(message);
	}
}
