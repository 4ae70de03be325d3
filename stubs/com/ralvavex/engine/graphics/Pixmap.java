/* Stand-in for the engine fork's Pixmap: only its pixel formats are used. */
package com.ralvavex.engine.graphics;

public class Pixmap {
	public enum Format {
		RGBA8888
	}
}
