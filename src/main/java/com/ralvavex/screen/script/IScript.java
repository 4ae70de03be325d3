package com.ralvavex.screen.script;

/** A theme script: its file, the names of its event functions, and the calls the scene makes. */
public abstract class IScript {
	public String mScriptFileName;
	/** Called for touches. */
	public String event;
	/** Called when an actor's effect is set. */
	public String event_start;
	/** Called when an actor's effect ends. */
	public String event_end;
	/** Called once the scene is built. */
	public String scene_init;

	/**
	 * Runs methodId with numeric arguments; the scene passes none for scene_init.
	 */
	public abstract void DoScript(String methodId, float... args);

	public abstract void DoScript(String str);

	/**
	 * The scene's touch call: the hit actor's name, the action name, then action, pointer,
	 * position, distance and hit count.
	 */
	public abstract void DoScript(String functionName, String classname, String methodname, float actionflag,
			float actionState, float x, float y, float distanceX, float distanceY, int selectedObjectsNum);

	public abstract void DoCbScript(String funcName, String param1, String param2);

	public abstract void DoCbScript(String funcName, String param1, String param2, String param3);

	public abstract void DoScript(String funcName, String param);

	public abstract void LoadScript(String scriptFileName, String event, String eventStart, String eventEnd,
			String sceneInit);

	public abstract void ReleaseScript();
}
