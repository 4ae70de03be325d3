package com.ralvavex.screen;

import android.content.res.AssetManager;

import com.ralvavex.engine.Gdx;

/**
 * Engine-wide settings: where theme files are read from, the screen size and the theme's design
 * size that scales sizes given in design pixels.
 */
public class JoyConfig {
	/** The size themes are designed for. */
	public static final float DESIGN_WIDTH = 1080f;
	public static final float DESIGN_HEIGHT = 1920f;

	public static boolean isOld = false;
	public static boolean readFromPack = false;
	public static String resPath = "";
	public static String resPack = "out.dll";
	public static AssetManager androidAsset = null;
	/**
	 * Both stay 0 until set, and every size derived from them is 0 until then.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static boolean isDebug = false;
	/** Whether files are looked up with resolution suffixes. */
	public static boolean DirSwitch = false;

	public static float GetScreenWidth() {
		return screenWidth;
	}

	public static float GetScreenHeight() {
		return screenHeight;
	}

	/** Scale from view pixels to surface pixels for touches: 1 when the surface is the view's size. */
	public static float GetScreenDestiny() {
		// Before the graphics exist, or while the view has no size, the scale stays 1 instead of
		// dividing by zero.
		int viewWidth = Gdx.graphics == null ? 0 : Gdx.graphics.getView().getWidth();
		if (viewWidth <= 0 || screenWidth <= 0) {
			return 1f;
		}
		// E.g. a 720-pixel-wide surface in a 1080-pixel-wide view gives 0.667.
		return (float) screenWidth / viewWidth;
	}

	public static float GetScaleX() {
		// E.g. a 720-pixel-wide screen gives 720 / 1080 = 0.667.
		return screenWidth / DESIGN_WIDTH;
	}

	public static float GetScaleY() {
		return screenHeight / DESIGN_HEIGHT;
	}
}
