// Stand-in for the engine runtime's player interface (not rebuilt here): only the handler type
// through which the game's JavaScript reaches native code.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
