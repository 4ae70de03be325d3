package com.ralvavex.screen.effect;

/**
 * JoyScene's listener passes this on to the script's event_end.
 */
public interface EffectListener {
	/** Called when a temporal effect has run its duration. */
	void onEnd();
}
