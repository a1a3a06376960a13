// Stand-in for the channel SDK's account service (not rebuilt here): login signs in the current
// account with a new token; switchAccount, which the SDK's own account UI would start, moves to
// the next account; role data is shown in the log.
package com.datasdk;

import android.app.Activity;
import android.util.Log;

import com.datasdk.entity.GameRoleInfo;
import com.datasdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User instance = new User();

    private int account = 1;

    public static User getInstance() {
        return instance;
    }

    private UserInfo signIn() {
        return new UserInfo(String.valueOf(account), "player" + account, UUID.randomUUID().toString());
    }

    public void login(Activity activity) {
        DataSdk.getInstance().getLoginNotifier().onSuccess(signIn());
    }

    public void logout(Activity activity) {
        DataSdk.getInstance().getLogoutNotifier().onSuccess();
    }

    public void switchAccount(Activity activity) {
        account++;
        DataSdk.getInstance().getSwitchAccountNotifier().onSuccess(signIn());
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate, boolean isUpLv) {
        Log.i("DataSdk", "role data " + gameRoleInfo + " isCreate=" + isCreate + " isUpLv=" + isUpLv);
    }
}
