/* Stand-in for the engine fork's GL20 (no GL here): the constants and calls the effects use, with empty bodies. */
package com.ralvavex.engine.graphics;

/**
 * Every call has an empty body, so nothing is cleared, enabled, blended or masked; libGDX's GL20
 * passes each call to OpenGL ES.
 */
public class GL20 {
	public static final int GL_COLOR_BUFFER_BIT = 0x4000;
	public static final int GL_STENCIL_BUFFER_BIT = 0x400;
	public static final int GL_STENCIL_TEST = 0xB90;
	public static final int GL_BLEND = 0xBE2;
	public static final int GL_SCISSOR_TEST = 0xC11;
	public static final int GL_SRC_ALPHA = 0x302;
	public static final int GL_ONE_MINUS_SRC_ALPHA = 0x303;
	public static final int GL_ALWAYS = 0x207;
	public static final int GL_NOTEQUAL = 0x205;
	public static final int GL_KEEP = 0x1E00;

	public void glClear(int mask) {
	}

	public void glClearColor(float red, float green, float blue, float alpha) {
	}

	public void glClearStencil(int s) {
	}

	public void glColorMask(boolean red, boolean green, boolean blue, boolean alpha) {
	}

	public void glDepthMask(boolean flag) {
	}

	public void glEnable(int cap) {
	}

	public void glDisable(int cap) {
	}

	public void glBlendFunc(int sfactor, int dfactor) {
	}

	public void glScissor(int x, int y, int width, int height) {
	}

	public void glStencilFunc(int func, int ref, int mask) {
	}

	public void glStencilOp(int fail, int zfail, int zpass) {
	}
}
