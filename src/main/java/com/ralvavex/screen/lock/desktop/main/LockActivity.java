package com.ralvavex.screen.lock.desktop.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ralvavex.main.lock.screenlock.LockGlobalUtils;
import com.ralvavex.proxy.ViewProxy;
import com.ralvavex.screen.JoySysCallObserver;

/** Shows the current theme full screen and passes its pauses and resumes on to the engine. */
public class LockActivity extends Activity implements JoySysCallObserver {
	private static final String TAG = "LockActivity";
	/** Preferences of the theme's flags. */
	public static final String THEME_OLD = "theme_old";
	public static final String THEME_TRANSLUCENT = "theme_translucent";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to the app's own context when the theme package is not installed.
		Context themeContext = this;
		try {
			themeContext = createPackageContext(getCurrentTheme(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, "theme package not found: " + getCurrentTheme());
		}
		// the engine is the process's one: a new Activity takes its view over from the last one
		View view = ViewProxy.getView(this, themeContext, this, this);
		// A view still attached to the last Activity's window has to be detached first, because
		// adding a view that has a parent throws.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The engine resumes after super.onResume, the reverse of the order in onPause.
		ViewProxy.Resume();
	}

	@Override
	protected void onPause() {
		// The engine is paused before super.onPause, while the Activity is still resumed.
		ViewProxy.Pause(false);
		super.onPause();
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	public boolean isThemeOld() {
		return prefs().getBoolean(THEME_OLD, false);
	}

	public boolean isThemeTranslucent() {
		return prefs().getBoolean(THEME_TRANSLUCENT, false);
	}

	public String getCurrentTheme() {
		return LockGlobalUtils.GetCurrentThemePack(this);
	}

	/** Sound plays only in the normal ringer mode. */
	public boolean isSoundEnable() {
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Silent and vibrate modes both mute the theme.
		return audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}

	public void onLoadStart() {
		Log.i(TAG, "onLoadStart");
	}

	public void onLoadFinish() {
		Log.i(TAG, "onLoadFinish");
	}

	public void onResumeStart() {
		Log.i(TAG, "onResumeStart");
	}
}
