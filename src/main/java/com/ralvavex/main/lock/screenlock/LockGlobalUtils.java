package com.ralvavex.main.lock.screenlock;

import android.content.Context;
import android.preference.PreferenceManager;

/** The app's lock-screen settings, kept in its default preferences. */
public class LockGlobalUtils {
	/** Preference of the chosen theme package. */
	public static final String CURRENT_THEME_PACK = "current_theme_pack";

	/** The chosen theme package, or the app's own package (its bundled theme) when none is chosen. */
	public static String GetCurrentThemePack(Context context) {
		// Read on each call, so a newly saved choice is seen by the next caller.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(CURRENT_THEME_PACK,
				context.getPackageName());
	}
}
