// Stand-in for the channel SDK's notifier (not rebuilt here).
package com.datasdk.notifier;

import com.datasdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo user);

    void onCancel();

    void onFailed(String message, String trace);
}
