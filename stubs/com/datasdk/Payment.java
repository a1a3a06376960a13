// Stand-in for the channel SDK's billing service (not rebuilt here): nothing is paid, so every
// order is answered as failed, with what the order and the role were.
package com.datasdk;

import android.app.Activity;

import com.datasdk.entity.GameRoleInfo;
import com.datasdk.entity.OrderInfo;

public class Payment {

    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        DataSdk.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(),
                "unpaid " + orderInfo + " for " + gameRoleInfo, "");
    }
}
