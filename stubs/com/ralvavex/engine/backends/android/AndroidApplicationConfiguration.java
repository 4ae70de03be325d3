/* Stand-in for the engine fork's AndroidApplicationConfiguration: the surface settings. */
package com.ralvavex.engine.backends.android;

public class AndroidApplicationConfiguration {
	public boolean useGL20 = false;
	public int r = 5, g = 6, b = 5, a = 0;
	public boolean isTranslucent = false;
}
