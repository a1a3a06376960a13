/*
 * Bridges a game page running in the launcher to a platform SDK that handles login, logout,
 * account switching, payment, role data and exit. setNativeLauncher stores the activity and
 * launcher in the shared singleton and registers named native interfaces that page script calls
 * with a message string. It also installs SDK notifiers whose results return to the page through
 * sendToJs. sendToJs uses the stored launcher, so setNativeLauncher must run before any notifier
 * can fire. Exit requests from the page and from the SDK both end in exit(), which picks either
 * the SDK's own exit flow or a local confirmation dialog.
 */
package org.egret.launcher.zzAndroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Base64;
import android.util.Log;

import com.datasdk.DataSdk;
import com.datasdk.Extend;
import com.datasdk.Payment;
import com.datasdk.Sdk;
import com.datasdk.User;
import com.datasdk.entity.GameRoleInfo;
import com.datasdk.entity.OrderInfo;
import com.datasdk.entity.UserInfo;
import com.datasdk.notifier.ExitNotifier;
import com.datasdk.notifier.InitNotifier;
import com.datasdk.notifier.LoginNotifier;
import com.datasdk.notifier.LogoutNotifier;
import com.datasdk.notifier.PayNotifier;
import com.datasdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.Map;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONObject;

/**
 * Holds the activity and launcher that every interface callback and notifier reaches through
 * getInstance(), so each handler acts on the same pair.
 */
public class SDKHandler {

    /**
     * Created lazily on the first getInstance() call; every later call returns this same object.
     */
    private static SDKHandler _instance;

    /**
     * Stays null until setNativeLauncher runs, and exit() does nothing while it is null.
     */
    private NativeActivity nativeActivity = null;
    private NativeLauncher launcher = null;

    /**
     * Callbacks reach the handler through this method, so they read whatever activity and launcher
     * were stored last.
     */
    public static SDKHandler getInstance() {

        if (_instance == null) {

            _instance = new SDKHandler();
        }
        return _instance;
    }


    /**
     * Either hands exit to the SDK or asks the user to confirm; the activity finishes only after
     * confirmation or through the SDK's exit notifier.
     */
    public void exit() {

        if(SDKHandler.getInstance().nativeActivity != null){

            // When the SDK reports that it shows its own exit dialog, the local dialog is skipped
            // so the user is not asked twice.
            if(Sdk.getInstance().isShowExitDialog()){

                Sdk.getInstance().exit(getInstance().nativeActivity);
            }
            else{

                // Local confirmation dialog: the positive button finishes the activity, and the
                // negative button has no listener, so it only closes the dialog.
                new AlertDialog.Builder(getInstance().nativeActivity)
                        .setTitle("退出")
                        .setMessage("是否退出游戏?")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        SDKHandler.getInstance().nativeActivity.finish();
                                    }
                                })
                        .setNegativeButton("取消", null).show();
            }
        }
    }

    /**
     * Registers the interfaces that page script can call and then sets every SDK notifier, so run
     * it once per launcher before the page makes any SDK call.
     */
    public void setNativeLauncher(NativeActivity nativeActivity, NativeLauncher launcher) {

        this.nativeActivity = nativeActivity;
        this.launcher = launcher;

        // Accepts the init call from the page but does nothing with the message; the init result
        // still reaches the page through the InitNotifier below.
        this.launcher.setExternalInterface("SDKInitNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
            }
        });

        // The message is ignored; the login result comes back later through the LoginNotifier as a
        // "login" callback.
        this.launcher.setExternalInterface("SDKLoginNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                User.getInstance().login(SDKHandler.getInstance().nativeActivity);
            }
        });

        this.launcher.setExternalInterface("SDKLogoutNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                User.getInstance().logout(SDKHandler.getInstance().nativeActivity);
            }
        });

        // Routes the page's exit request through the same logic as the SDK's onNoExiterProvide, so
        // both paths behave alike.
        this.launcher.setExternalInterface("SDKExitNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                SDKHandler.getInstance().exit();
            }
        });

        // Accepts role data calls under this name without acting on them; role data is handled by
        // "SDKsetDataNative" further down.
        this.launcher.setExternalInterface("SDKRoleDataNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
            }
        });

        // Expects a JSON string that holds role fields and order fields at one level; for example
        // {"count":1,"amount":6,...} sets an order of one item with amount 6.
        this.launcher.setExternalInterface("SDKPayNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {


                // getString, getInt and getBoolean throw when a key is missing or has the wrong
                // type, so one bad field makes the catch log the error and skip the payment call.
                try {
                    JSONObject json = new JSONObject(message);

                    //角色信息
                    GameRoleInfo gameRoleInfo = new GameRoleInfo();
                    gameRoleInfo.setServerID(json.getString("serverId"));
                    gameRoleInfo.setServerName(json.getString("serverName"));
                    gameRoleInfo.setGameRoleName(json.getString("gameRoleName"));
                    gameRoleInfo.setGameRoleID(json.getString("gameRoleID"));
                    // The level and balance come from the keys "gameUserLevel" and
                    // "gameUserBalance", not from keys named after the setters.
                    gameRoleInfo.setGameRoleLevel(json.getString("gameUserLevel"));
                    gameRoleInfo.setVipLevel(json.getString("vipLevel"));
                    gameRoleInfo.setGameBalance(json.getString("gameUserBalance"));
                    gameRoleInfo.setPartyName(json.getString("partyName"));


                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.setCpOrderID(json.getString("cpOrderID"));
                    orderInfo.setGoodsName(json.getString("productName"));
                    orderInfo.setCount(json.getInt("count"));
                    // getInt also accepts a numeric string such as "6", but "6.5" fails, which
                    // skips the payment.
                    orderInfo.setAmount(json.getInt("amount"));
                    orderInfo.setGoodsID(json.getString("goodsID"));
                    orderInfo.setExtrasParams(json.getString("extrasParams"));

                    // Runs only after every field parsed; the result arrives asynchronously at the
                    // PayNotifier, which logs it and sends nothing back to the page.
                    Payment.getInstance().pay(SDKHandler.getInstance().nativeActivity, orderInfo, gameRoleInfo);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Reports role data to the SDK. This handler reads more fields than the payment handler
        // and also needs the "isCreate" and "isUpLv" booleans.
        this.launcher.setExternalInterface("SDKsetDataNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {


                try {
                    JSONObject json = new JSONObject(message);

                    //角色信息
                    GameRoleInfo gameRoleInfo = new GameRoleInfo();
                    gameRoleInfo.setServerID(json.getString("serverId"));
                    gameRoleInfo.setServerName(json.getString("serverName"));
                    gameRoleInfo.setGameRoleName(json.getString("gameRoleName"));
                    gameRoleInfo.setGameRoleID(json.getString("gameRoleID"));
                    gameRoleInfo.setGameBalance(json.getString("gameUserBalance"));
                    gameRoleInfo.setVipLevel(json.getString("vipLevel"));
                    gameRoleInfo.setGameRoleLevel(json.getString("gameUserLevel"));
                    gameRoleInfo.setPartyName(json.getString("partyName"));
                    gameRoleInfo.setRoleCreateTime(json.getString("roleCreateTime"));
                    gameRoleInfo.setPartyId(json.getString("partyId"));
                    gameRoleInfo.setGameRoleGender(json.getString("gameRoleGender"));
                    gameRoleInfo.setGameRolePower(json.getString("gameRolePower"));
                    gameRoleInfo.setPartyRoleId(json.getString("partyRoleId"));
                    gameRoleInfo.setPartyRoleName(json.getString("partyRoleName"));
                    gameRoleInfo.setProfessionId(json.getString("professionId"));
                    gameRoleInfo.setProfession(json.getString("profession"));
                    gameRoleInfo.setFriendlist(json.getString("friendlist"));

                    // Both flags are read inside this call, so a message without them throws, is
                    // caught, and sends no role data.
                    User.getInstance().setGameRoleInfo(SDKHandler.getInstance().nativeActivity, gameRoleInfo, json.getBoolean("isCreate"), json.getBoolean("isUpLv"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Each result sent to the page carries a "callType" that names the operation and an
        // "sdkcode" in which 0 means success and a negative number means failure or cancel.
        DataSdk.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.e("ganga","初始化成功");
                Map<String, Object> callbackData = new HashMap<String, Object>();
                callbackData.put("callType", "init");
                callbackData.put("sdkcode", 0);
                SDKHandler.getInstance().sendToJs(callbackData);
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e("ganga","初始化失败:"+message);
                Map<String, Object> callbackData = new HashMap<String, Object>();
                callbackData.put("callType", "init");
                callbackData.put("sdkcode", -1);
                SDKHandler.getInstance().sendToJs(callbackData);
            }
        });

        // For login, sdkcode 0 is success, -1 is cancel and -2 is failure.
        DataSdk.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo user) {
                // A success with a null user sends nothing, so the page gets no login callback for
                // it.
                if (user != null) {
                    Log.e("ganga","登陆成功\n\r" + "UserID:  " + user.getUID() + "\n\r"
                            + "UserName:  " + user.getUserName());
                    Map<String, Object> callbackData = new HashMap<String, Object>();
                    // On success the page gets the channel type, user id, name and token along
                    // with the callType and sdkcode.
                    callbackData.put("channelId", Extend.getInstance().getChannelType());
                    callbackData.put("userId", user.getUID());
                    callbackData.put("userName", user.getUserName());
                    callbackData.put("token", user.getToken());
                    callbackData.put("callType", "login");
                    callbackData.put("sdkcode", 0);
                    SDKHandler.getInstance().sendToJs(callbackData);
                }
            }

            @Override
            public void onCancel() {
                Log.e("ganga","取消登陆");
                Map<String, Object> callbackData = new HashMap<String, Object>();
                callbackData.put("callType", "login");
                callbackData.put("sdkcode", -1);
                SDKHandler.getInstance().sendToJs(callbackData);
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e("ganga","账户登陆失败:" + message);
                Map<String, Object> callbackData = new HashMap<String, Object>();
                callbackData.put("callType", "login");
                callbackData.put("sdkcode", -2);
                SDKHandler.getInstance().sendToJs(callbackData);
            }
        });

        // For logout, sdkcode 0 is success and -1 is failure.
        DataSdk.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.e("ganga","注销成功");
                Map<String, Object> callbackData = new HashMap<String, Object>();
                callbackData.put("callType", "logout");
                callbackData.put("sdkcode", 0);
                SDKHandler.getInstance().sendToJs(callbackData);
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e("ganga","注销失败:" + message);
                Map<String, Object> callbackData = new HashMap<String, Object>();
                callbackData.put("callType", "logout");
                callbackData.put("sdkcode", -1);
                SDKHandler.getInstance().sendToJs(callbackData);
            }
        });

        // Uses the same codes as login (0 success, -1 cancel, -2 failure) and the same user
        // fields, but callType "switchAccount", so the page can tell the two apart.
        DataSdk.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo user) {
                if (user != null) {
                    Log.e("ganga","切换账号成功\n\r" + "UserID:  " + user.getUID() + "\n\r"
                            + "UserName:  " + user.getUserName());
                    Map<String, Object> callbackData = new HashMap<String, Object>();
                    callbackData.put("channelId", Extend.getInstance().getChannelType());
                    callbackData.put("userId", user.getUID());
                    callbackData.put("userName", user.getUserName());
                    callbackData.put("token", user.getToken());
                    callbackData.put("callType", "switchAccount");
                    callbackData.put("sdkcode", 0);
                    SDKHandler.getInstance().sendToJs(callbackData);
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e("ganga","切换账号失败:" + message);
                Map<String, Object> callbackData = new HashMap<String, Object>();
                callbackData.put("callType", "switchAccount");
                callbackData.put("sdkcode", -2);
                SDKHandler.getInstance().sendToJs(callbackData);
            }

            @Override
            public void onCancel() {
                Log.e("ganga","取消切换账号");
                Map<String, Object> callbackData = new HashMap<String, Object>();
                callbackData.put("callType", "switchAccount");
                callbackData.put("sdkcode", -1);
                SDKHandler.getInstance().sendToJs(callbackData);
            }
        });

        // Payment results are only logged here; the page gets no callback about success, cancel or
        // failure.
        DataSdk.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                Log.e("ganga","支付成功，sdkOrderID:"+sdkOrderID+",cpOrderID:"+cpOrderID);
            }

            @Override
            public void onCancel(String cpOrderID) {
                Log.e("ganga","支付取消，cpOrderID:"+cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                Log.e("ganga","支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + message);
            }
        });


        // Both exit paths in this notifier use the stored activity.
        DataSdk.getInstance().setExitNotifier(
                new ExitNotifier() {
                    @Override
                    public void onSDKExit() {
                        //程序退出
                        SDKHandler.getInstance().nativeActivity.finish();
                    }

                    // With no SDK exit screen, control falls back to exit(), which decides again
                    // from isShowExitDialog() whether to show the local dialog.
                    @Override
                    public void onNoExiterProvide() {
                        //显示退出框
                        SDKHandler.getInstance().exit();
                    }
                }
        );
    }

    /**
     * Serializes the map to JSON and sends it Base64-encoded to the page function
     * "callJSNativeFunc"; for example {callType=init, sdkcode=0} is sent as the Base64 text of its
     * JSON form.
     */
    private void sendToJs(Map<String, Object> callbackData) {
        // A null map sends the encoding of an empty string instead of skipping the call.
        String message = "";
        if (callbackData != null) {

            message = new JSONObject(callbackData).toString();

        }
        // Base64.DEFAULT wraps long output with line breaks and adds a trailing newline, so the
        // page must decode text that may contain them. getBytes() uses the platform default
        // charset.
        launcher.callExternalInterface("callJSNativeFunc", Base64.encodeToString(message.getBytes(), Base64.DEFAULT));
    }
}
