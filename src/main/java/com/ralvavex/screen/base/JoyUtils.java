package com.ralvavex.screen.base;

import com.ralvavex.engine.files.FileHandle.ResourceReslutionType;

/** Resolution types of theme files: which one this screen wants, the order to try, and their file suffixes. */
public class JoyUtils {

	public static ResourceReslutionType getResourceResType() {
		return ResourceReslutionType.DEFAULT;
	}

	/** The types to try for a wanted one, best first, ending with the default. */
	public static ResourceReslutionType[] backupFor(ResourceReslutionType type) {
		if (type == ResourceReslutionType.DEFAULT) {
			return new ResourceReslutionType[] { type };
		}
		return new ResourceReslutionType[] { type, ResourceReslutionType.DEFAULT };
	}

	public static String getSuffix(ResourceReslutionType type) {
		return type == ResourceReslutionType.DEFAULT ? "" : "_" + type.name().toLowerCase();
	}
}
