/*
 * Runs a theme's Lua script through LuaJ. One static Globals is shared by every instance.
 * LoadScript fetches the script from the current theme's script folder, compiles and runs it so
 * its functions become globals, then calls initData. The DoScript and DoCbScript variants look up
 * a global function by name, convert the Java arguments to Lua values and invoke it. A name that
 * is not bound to a function is skipped without error.
 */
package com.ralvavex.screen.script;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.files.FileHandle;
import java.io.InputStream;
import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.JsePlatform;
import com.ralvavex.screen.serialization.JoyFileIO;

public class JoyScriptLua extends IScript {
    /**
     * Shared by all instances, so a later script's functions replace same-named globals defined by
     * an earlier one.
     */
    private static Globals globals = JsePlatform.standardGlobals();

    static {
        // Runs once when the class loads and adds ScriptLuajavaLib to the shared globals before
        // any script runs.
        globals.load(new ScriptLuajavaLib());
    }
    /**
     * The compiled chunk of the last loaded script. Dropping it does not remove the globals the
     * script already defined.
     */
    private LuaValue _chunk;

    /**
     * Returns without calling when the name is null, blank or not bound to a function. Each String
     * argument becomes a Lua string, an empty argument list invokes with no arguments, and
     * exceptions from the Lua call are discarded.
     */
    private void RunScriptInternal(String funcName, String... args) {
        LuaValue lfunc = funcName == null ? LuaValue.NIL : globals.get(funcName);
        if (funcName == null || funcName.trim().equals("") || !lfunc.isfunction())
            return;
        try {
            LuaValue[] params = new LuaValue[args.length];
            for (int i = 0; i < args.length; i++) {
                params[i] = LuaValue.valueOf(args[i]);
            }
            if (args.length > 0) {
                lfunc.invoke(params);
            } else {
                lfunc.invoke();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same lookup and guards as the String overload, but each float becomes a Lua number.
     */
    private void RunScriptInternal(String funcName, float... args) {
        LuaValue lfunc = funcName == null ? LuaValue.NIL : globals.get(funcName);
        if (funcName == null || funcName.trim().equals("") || !lfunc.isfunction())
            return;
        try {
            LuaValue[] params = new LuaValue[args.length];
            for (int i = 0; i < args.length; i++) {
                params[i] = LuaValue.valueOf(args[i]);
            }
            if (args.length > 0) {
                lfunc.invoke(params);
            } else {
                lfunc.invoke();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void DoScript(String methodId, float... args) {
        RunScriptInternal(methodId, args);
    }

    @Override
    public void DoScript(String str) {
        // Unlike the other variants, this one catches nothing, so an error thrown by the Lua
        // function reaches the caller.
        if (globals.get(str).isfunction()) {
            globals.get(str).invoke(new LuaValue[0]);
        }
    }

    @Override
    public void DoScript(String functionName, String classname, String methodname, float actionflag, float actionState,
                         float x, float y, float distanceX, float distanceY, int selectedObjectsNum) {
        runScriptFunction(functionName, classname, methodname, actionflag, actionState, x, y, distanceX, distanceY,
                selectedObjectsNum);
    }

    @Override
    public void DoCbScript(String funcName, String param1, String param2) {
        RunScriptInternal(funcName, param1, param2);
    }

    @Override
    public void DoCbScript(String funcName, String param1, String param2, String param3) {
        RunScriptInternal(funcName, param1, param2, param3);
    }

    @Override
    public void DoScript(String funcName, String param) {
        RunScriptInternal(funcName, param);
    }

    private void runScriptFunction(String functionName, final String classname, final String methodname, final float actionflag,
                                   final float actionState, final float x, final float y, final float distanceX, final float distanceY, final int selectedObjectsNum) {
        try {
            // Passes the nine values in this fixed order. The Lua function's parameter list has to
            // match it, and errors are printed rather than discarded.
            if (globals.get(functionName).isfunction()) {
                globals.get(functionName).invoke(new LuaValue[]{LuaValue.valueOf(classname),
                        LuaValue.valueOf(methodname), LuaValue.valueOf(actionflag), LuaValue.valueOf(actionState),
                        LuaValue.valueOf(x), LuaValue.valueOf(y), LuaValue.valueOf(distanceX),
                        LuaValue.valueOf(distanceY), LuaValue.valueOf(selectedObjectsNum)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void LoadScript(String scriptFileName, String event, String eventStart, String eventEnd,
                           String sceneInit) {
        try {
            // The event names are stored before loading, so they are kept even if loading fails.
            mScriptFileName = scriptFileName;
            this.event = event;
            this.event_start = eventStart;
            this.event_end = eventEnd;
            this.scene_init = sceneInit;
            // Without a file backend nothing is loaded, and any earlier chunk stays in place.
            if (Gdx.files != null) {
                FileHandle code = JoyFileIO.loadScript(mScriptFileName);
                // The stream is closed as soon as compiling finishes. "bt" accepts binary or text
                // chunks, and "joylock" is the chunk name that appears in Lua error messages.
                try (InputStream in = code.read()) {
                    _chunk = globals.load(in, "joylock", "bt", globals);
                }
                // Running the chunk defines its functions in the shared globals. initData can only
                // be found after that, and if it is missing the call is skipped.
                _chunk.call();
                DoScript("initData");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ReleaseScript() {
        _chunk = null;
    }
}
