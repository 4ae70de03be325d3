package com.ralvavex.screen.debug;

import android.util.Log;

import com.ralvavex.screen.JoyConfig;

/**
 * Nothing is logged by default, since JoyConfig.isDebug starts false.
 */
public class JoyDebug {
	/** Logs only while JoyConfig.isDebug is set. */
	public static void log(String tag, String message) {
		if (JoyConfig.isDebug) {
			Log.d(tag, message);
		}
	}
}
