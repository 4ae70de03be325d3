/* Stand-in for the engine fork's Gdx (a GL game framework, not available): the engine's globals. */
package com.ralvavex.engine;

import com.ralvavex.engine.backends.android.AndroidApplication;
import com.ralvavex.engine.backends.android.AndroidGraphics;
import com.ralvavex.engine.backends.android.AndroidInput;
import com.ralvavex.engine.audio.Audio;
import com.ralvavex.engine.files.Files;
import com.ralvavex.engine.graphics.GL20;

public class Gdx {
	public static AndroidApplication app;
	public static AndroidGraphics graphics;
	public static Files files;
	public static AndroidInput input;
	public static Audio audio;
	public static GL20 gl;
	public static GL20 gl20;
}
