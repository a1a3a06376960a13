// Stand-in for the channel SDK's entry point (not rebuilt here): init always succeeds, and the SDK
// has no exit UI of its own unless setShowExitDialog turns it on; its exit then confirms at once.
package com.datasdk;

import android.app.Activity;

public class Sdk {

    private static final Sdk instance = new Sdk();

    private boolean showExitDialog = false;

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        DataSdk.getInstance().getInitNotifier().onSuccess();
    }

    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    public void setShowExitDialog(boolean showExitDialog) {
        this.showExitDialog = showExitDialog;
    }

    public void exit(Activity activity) {
        DataSdk.getInstance().getExitNotifier().onSDKExit();
    }
}
