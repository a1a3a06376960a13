// Stand-in for the channel SDK's notifier (not rebuilt here).
package com.datasdk.notifier;

public interface ExitNotifier {
    void onSDKExit();

    void onNoExiterProvide();
}
