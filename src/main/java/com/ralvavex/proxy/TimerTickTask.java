package com.ralvavex.proxy;

import com.ralvavex.screen.JoyGame;

import java.util.Calendar;

/** Passes the current date and time to the game; ViewProxy runs it every second. */
class TimerTickTask extends java.util.TimerTask {

	@Override
	public void run() {
		// A fresh Calendar on each tick picks up the current default time zone and clock changes.
		Calendar now = Calendar.getInstance();
		// month is passed from 1; the language argument is not used by the scene
		JoyGame.GetInstance().updateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
				now.get(Calendar.SECOND), 0);
	}
}
