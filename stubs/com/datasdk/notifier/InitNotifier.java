// Stand-in for the channel SDK's notifier (not rebuilt here).
package com.datasdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
