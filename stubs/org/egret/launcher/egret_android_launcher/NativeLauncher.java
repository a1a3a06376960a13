// Stand-in for the engine runtime, a renderer and JavaScript engine (not rebuilt here). It keeps
// the native handlers by name for the game's side to call, and shows in the log, under the JS
// function's name as tag, each message that the app sends to JavaScript.
package org.egret.launcher.egret_android_launcher;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

public class NativeLauncher {

    private final NativeActivity activity;
    private final Map<String, INativePlayer.INativeInterface> handlers = new HashMap<>();

    public NativeLauncher(NativeActivity activity) {
        this.activity = activity;
    }

    /** Puts the runtime's view, a plain one here, into the given layout. */
    public void start(ViewGroup rootLayout) {
        rootLayout.addView(new View(activity));
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface handler) {
        handlers.put(name, handler);
    }

    /**
     * This only logs the message under the function's name, unlike the Egret runtime, which passes
     * it to the JavaScript function registered under that name.
     */
    public void callExternalInterface(String jsFunction, String message) {
        Log.i(jsFunction, message);
    }

    /** What the game's JavaScript does to call a native handler; false when none has the name. */
    public boolean callFromJs(String name, String message) {
        INativePlayer.INativeInterface handler = handlers.get(name);
        if (handler == null) {
            return false;
        }
        handler.callback(message);
        return true;
    }
}
