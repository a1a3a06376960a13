/*
 * Runs MainActivity under Robolectric and drives it the way the game's JavaScript would, through
 * launcher.callFromJs, or fires the notifiers stored in DataSdk directly to play SDK answers.
 * Every result is read back from ShadowLog: messages to the game arrive as Base64 JSON under the
 * tag callJSNativeFunc, payment answers under ganga, and role data under DataSdk. Each test gets a
 * fresh activity whose setup has already sent the init answer, so message counts start at 1. The
 * SDK singletons outlive a test, so the checks compare against returned values rather than fixed
 * account numbers.
 */
package org.egret.launcher.zzAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;

import com.datasdk.DataSdk;
import com.datasdk.Sdk;
import com.datasdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These role fields are shared by PAY and ROLE_DATA, and every value is a JSON string, even
     * the levels and the balance. Some keys differ from the SDK's names, as the expected logs
     * show: serverId becomes serverID, gameUserLevel becomes gameRoleLevel, and gameUserBalance
     * becomes gameBalance.
     */
    private static final String ROLE = "\"serverId\":\"s1\",\"serverName\":\"East\",\"gameRoleName\":\"Hero\","
            + "\"gameRoleID\":\"r9\",\"gameUserLevel\":\"12\",\"vipLevel\":\"3\",\"gameUserBalance\":\"500\","
            + "\"partyName\":\"Guild\"";
    /**
     * count and amount are JSON numbers; the pay test replaces count with the string six to show
     * that a wrong type is refused, and productName ends up as goodsName.
     */
    private static final String PAY = "{" + ROLE + ",\"cpOrderID\":\"o42\",\"productName\":\"Gems\","
            + "\"count\":6,\"amount\":60,\"goodsID\":\"g1\",\"extrasParams\":\"x\"}";
    /**
     * Adds the fields that only role data carries, with isCreate and isUpLv as JSON booleans that
     * reach setGameRoleInfo as its two flags.
     */
    private static final String ROLE_DATA = "{" + ROLE + ",\"roleCreateTime\":\"1700\",\"partyId\":\"p1\","
            + "\"gameRoleGender\":\"f\",\"gameRolePower\":\"900\",\"partyRoleId\":\"pr1\",\"partyRoleName\":\"Chief\","
            + "\"professionId\":\"m1\",\"profession\":\"Mage\",\"friendlist\":\"[]\",\"isCreate\":true,\"isUpLv\":false}";

    private MainActivity activity;

    @Before
    public void start() {
        // Sdk is a static singleton, so turning its exit UI off here keeps the value set by
        // exitThroughTheSdkDialogFinishes from carrying into later tests.
        Sdk.getInstance().setShowExitDialog(false);
        // setup() runs onCreate and the rest of the start cycle, so the handlers are registered
        // and init has answered before any test body runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The messages that the app sent to the JS function callJSNativeFunc, decoded. */
    private List<JSONObject> js() throws Exception {
        List<JSONObject> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("callJSNativeFunc")) {
            // The launcher logs each outgoing message as its text, and the app sends
            // Base64-encoded UTF-8 JSON, so each message is decoded before it is parsed.
            sent.add(new JSONObject(new String(Base64.decode(item.msg, Base64.DEFAULT), "UTF-8")));
        }
        return sent;
    }

    /**
     * Only the newest message is checked, so a callback that sent nothing would still pass on an
     * older matching one; tests that expect no new message compare counts instead.
     */
    private JSONObject lastJs(String callType, int sdkcode) throws Exception {
        List<JSONObject> sent = js();
        JSONObject last = sent.get(sent.size() - 1);
        assertEquals(callType, last.getString("callType"));
        assertEquals(sdkcode, last.getInt("sdkcode"));
        return last;
    }

    private String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A newline follows every entry, so a single entry reads back as its text plus a
            // newline, which is what the role data test expects.
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    private void call(String handler, String message) {
        // Fails, with the handler's name as the message, when no handler is registered under that
        // name.
        assertTrue(handler, activity.launcher.callFromJs(handler, message));
    }

    @Test
    public void startShowsTheLayoutAndAnswersInit() throws Exception {
        ViewGroup rootLayout = activity.findViewById(R.id.rootLayout);
        // The one child is the runtime's view that launcher.start added to the layout.
        assertEquals(1, rootLayout.getChildCount());
        // Setup sends exactly one message: the init answer, with sdkcode 0.
        assertEquals(1, js().size());
        lastJs("init", 0);

        // Calling the notifier that the app handed to DataSdk plays an SDK init failure, which is
        // answered with sdkcode -1.
        DataSdk.getInstance().getInitNotifier().onFailed("offline", "");
        lastJs("init", -1);
    }

    @Test
    public void noOpHandlersAreRegisteredAndSendNothing() throws Exception {
        // Both of these handlers exist, since call asserts true, but neither sends anything: the
        // count below stays at 1, the init answer.
        call("SDKInitNative", "");
        call("SDKRoleDataNative", "{}");
        // callFromJs reports an unregistered name as false instead of throwing.
        assertFalse(activity.launcher.callFromJs("SDKUnknownNative", ""));
        assertEquals(1, js().size());
    }

    @Test
    public void loginAnswersWithTheUserAndEachFailure() throws Exception {
        // Login succeeds at once here, so the answer with sdkcode 0 has already been sent when
        // call returns.
        call("SDKLoginNative", "");
        JSONObject login = lastJs("login", 0);
        // channelId is Extend's channel type, which is 1 here.
        assertEquals(1, login.getInt("channelId"));
        // Switches made in earlier tests keep raising the account number, so the name is checked
        // against the returned userId: userId 3 must come with userName player3.
        assertEquals("player" + login.getString("userId"), login.getString("userName"));
        assertFalse(login.getString("token").isEmpty());

        // A cancel is answered with sdkcode -1 and a failure with -2.
        DataSdk.getInstance().getLoginNotifier().onCancel();
        lastJs("login", -1);
        DataSdk.getInstance().getLoginNotifier().onFailed("denied", "");
        lastJs("login", -2);
        // A success without a user sends nothing. Only the unchanged count can show this, because
        // lastJs would still find the earlier answer.
        int sent = js().size();
        DataSdk.getInstance().getLoginNotifier().onSuccess(null);
        assertEquals(sent, js().size());
    }

    @Test
    public void logoutAnswersAndFails() throws Exception {
        // Logout answers 0 and a failure answers -1; LogoutNotifier has no cancel case.
        call("SDKLogoutNative", "");
        lastJs("logout", 0);
        DataSdk.getInstance().getLogoutNotifier().onFailed("offline", "");
        lastJs("logout", -1);
    }

    @Test
    public void switchAccountAnswersWithTheNewUserAndEachFailure() throws Exception {
        // No handler starts a switch, so it is called on User directly, and each call moves on to
        // the next account.
        com.datasdk.User.getInstance().switchAccount(activity);
        JSONObject switched = lastJs("switchAccount", 0);
        // Same check as for login and for the same reason, but the answer comes with callType
        // switchAccount.
        assertEquals("player" + switched.getString("userId"), switched.getString("userName"));
        assertFalse(switched.getString("token").isEmpty());

        // As for login, a cancel gets -1 and a failure gets -2.
        DataSdk.getInstance().getSwitchAccountNotifier().onCancel();
        lastJs("switchAccount", -1);
        DataSdk.getInstance().getSwitchAccountNotifier().onFailed("denied", "");
        lastJs("switchAccount", -2);
    }

    @Test
    public void payHandsTheOrderAndRoleToPaymentUnlessAKeyIsWrong() {
        // Payment here reports every order as failed, along with the order and role it was given,
        // and the app logs that under ganga. The expected line shows how the JSON is mapped:
        // productName becomes goodsName, gameUserLevel becomes gameRoleLevel, and count and amount
        // stay numbers.
        call("SDKPayNative", PAY);
        String logged = log("ganga");
        assertTrue(logged, logged.contains("支付失败:pay failed,cpOrderID:o42,message:unpaid "
                + "{cpOrderID=o42, goodsName=Gems, count=6, amount=60, goodsID=g1, extrasParams=x} for "
                + "{serverID=s1, serverName=East, gameRoleName=Hero, gameRoleID=r9, gameRoleLevel=12, "
                + "vipLevel=3, gameBalance=500, partyName=Guild}"));

        // Clears the first payment's log so that the check below sees only the next two calls.
        ShadowLog.clear();
        // A renamed goodsID key and a non-number count each leave nothing under ganga, although
        // the handler still returns true.
        call("SDKPayNative", PAY.replace("\"goodsID\"", "\"goods\""));
        call("SDKPayNative", PAY.replace("\"count\":6", "\"count\":\"six\""));
        assertFalse(log("ganga").contains("支付"));
    }

    @Test
    public void roleDataReachesTheSdkUnlessAKeyIsMissing() {
        // The log lists fields in the order the handler set them, because GameRoleInfo keeps
        // insertion order. That is why gameBalance comes before vipLevel and gameRoleLevel, unlike
        // in ROLE.
        call("SDKsetDataNative", ROLE_DATA);
        assertEquals("role data {serverID=s1, serverName=East, gameRoleName=Hero, gameRoleID=r9, "
                + "gameBalance=500, vipLevel=3, gameRoleLevel=12, partyName=Guild, roleCreateTime=1700, "
                + "partyId=p1, gameRoleGender=f, gameRolePower=900, partyRoleId=pr1, partyRoleName=Chief, "
                + "professionId=m1, profession=Mage, friendlist=[]} isCreate=true isUpLv=false\n", log("DataSdk"));

        // With isUpLv renamed, the SDK is not called, and the DataSdk log still holds only the
        // first entry.
        call("SDKsetDataNative", ROLE_DATA.replace("\"isUpLv\"", "\"upLv\""));
        assertEquals(1, ShadowLog.getLogsForTag("DataSdk").size());
    }

    @Test
    public void exitThroughTheSdkDialogFinishes() {
        // With the SDK's exit UI on, its exit confirms at once, and the activity finishes without
        // showing a local dialog.
        Sdk.getInstance().setShowExitDialog(true);
        call("SDKExitNative", "");
        assertTrue(activity.isFinishing());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitThroughTheLocalDialogFinishesOnlyOnConfirm() {
        // With the SDK's exit UI off, the app shows its own AlertDialog instead.
        call("SDKExitNative", "");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main looper's pending work so that the click's dismiss takes effect before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The second exit shows a fresh dialog, and only its positive button finishes the
        // activity.
        call("SDKExitNative", "");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
