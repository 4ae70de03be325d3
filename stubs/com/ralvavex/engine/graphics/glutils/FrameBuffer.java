/* Stand-in for the engine fork's FrameBuffer (no GL): a colour buffer texture, and whether drawing goes to a frame buffer. */
package com.ralvavex.engine.graphics.glutils;

import com.ralvavex.engine.graphics.Pixmap.Format;
import com.ralvavex.engine.graphics.Texture;

public class FrameBuffer {
	private static int bound;
	private final Texture colorBuffer;
	private boolean begun;

	/**
	 * The format and depth flag are ignored in this stub, which makes no GL buffer.
	 */
	public FrameBuffer(Format format, int width, int height, boolean hasDepth) {
		colorBuffer = new Texture("framebuffer", width, height);
	}

	/** Whether a frame buffer is bound, so that draws go to it and not to the screen. */
	public static boolean isBound() {
		return bound > 0;
	}

	public Texture getColorBufferTexture() {
		return colorBuffer;
	}

	public void begin() {
		if (!begun) {
			begun = true;
			bound++;
		}
	}

	public void end() {
		if (begun) {
			begun = false;
			bound--;
		}
	}

	public void dispose() {
		end();
		colorBuffer.dispose();
	}
}
