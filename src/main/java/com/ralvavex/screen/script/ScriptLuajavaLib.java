package com.ralvavex.screen.script;

import org.luaj.vm2.lib.jse.LuajavaLib;

/**
 * luajava for theme scripts: classes are looked up in the engine's own class loader, which holds
 * the engine's static API (the system class loader does not on Android).
 */
public class ScriptLuajavaLib extends LuajavaLib {

	@Override
	protected Class classForName(String name) throws ClassNotFoundException {
		// true initializes the class when it is looked up, so its static setup runs before a
		// script uses it.
		return Class.forName(name, true, ScriptLuajavaLib.class.getClassLoader());
	}
}
