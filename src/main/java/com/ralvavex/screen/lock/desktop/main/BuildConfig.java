package com.ralvavex.screen.lock.desktop.main;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
