package com.ralvavex.screen.base;

import com.ralvavex.engine.files.FileHandle.ResourceReslutionType;

/** Resolution types of theme files: which one this screen wants, the order to try, and their file suffixes. */
public class JoyUtils {

	public static ResourceReslutionType getResourceResType() {
		return ResourceReslutionType.DEFAULT;
	}

	/** The types to try for a wanted one, best first: only DEFAULT files exist. */
	public static ResourceReslutionType[] backupFor(ResourceReslutionType type) {
		// A one-element array, so a caller trying types in order stops after the wanted one.
		return new ResourceReslutionType[] { type };
	}

	/** DEFAULT files have no suffix. */
	public static String getSuffix(ResourceReslutionType type) {
		return "";
	}
}
