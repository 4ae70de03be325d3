package com.ralvavex.screen;

/** Implemented by the app: what the engine asks of it and the events it reports back. */
public interface JoySysCallObserver {
	/**
	 * LockActivity reads these two flags from its default preferences.
	 */
	boolean isThemeOld();

	boolean isThemeTranslucent();

	/** The package name of the current theme. */
	String getCurrentTheme();

	boolean isSoundEnable();

	void onLoadStart();

	void onLoadFinish();

	void onResumeStart();
}
