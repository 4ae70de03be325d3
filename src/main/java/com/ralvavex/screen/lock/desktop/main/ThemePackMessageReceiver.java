/*
 * Receives broadcasts that carry a package name and a message. If the package is the theme pack
 * now in use, the message goes straight to AnimViewManager. Otherwise it is stored in the private
 * package_message preferences under that package name, and a later message for the same package
 * overwrites the earlier one. Any exception, including one from a missing package name, is caught
 * and printed.
 */
package com.ralvavex.screen.lock.desktop.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralvavex.main.lock.screenlock.LockGlobalUtils;
import com.ralvavex.main.main.AnimViewManager;

public class ThemePackMessageReceiver extends BroadcastReceiver {

	public static String LOCK_ACTIVITY_ACTION_THEME_POST_SETTING = "com.ralvavex.screen.start.theme.postsetting";
	public static final String PACKAGE_MESSAGE = "package_message";

	public ThemePackMessageReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String packageName = intent.getStringExtra("packageName");
			Log.i("LOCK_ACTIVITY_ACTION_THEME_POST_SETTING", "packageName ==> "
					+ packageName);
			String message = intent.getStringExtra("message");
			String curPackageName = LockGlobalUtils
					.GetCurrentThemePack(context);
			if (packageName.equals(curPackageName)) {
				Log.i("LOCK_ACTIVITY_ACTION_THEME_POST_SETTING", "message ==> "
						+ message);
				AnimViewManager.postMessage(message);
			} else {
				Log.i("LOCK_ACTIVITY_ACTION_THEME_POST_SETTING",
						"save message ==> " + message);
				context.getSharedPreferences(PACKAGE_MESSAGE,
						Context.MODE_PRIVATE).edit()
						.putString(packageName, message).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
