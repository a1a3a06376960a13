/*
 * Drives MainActivity from a script instead of asserting anything. After setup it prints what init
 * sent, then runs each script line and prints only the log entries added since. At the end it
 * reports whether the exit dialog is showing and whether the activity is finishing; only
 * callJSNativeFunc, ganga and DataSdk entries are printed.
 */
package org.egret.launcher.zzAndroid;

import android.app.Dialog;
import android.util.Base64;

import com.datasdk.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The README's start, not one of the tests: runs MainActivity under Robolectric and plays the
 * game's JavaScript. Each line of the file named by -Dcalls is a handler's name, then its message;
 * the line "switchAccount" asks the SDK stand-in for an account switch, as the SDK's own UI would.
 * Prints what the app sends to callJSNativeFunc, decoded, and what the app and the SDK log.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

    /**
     * Index in ShadowLog.getLogs() of the first entry not yet printed; print moves it forward so
     * each entry appears only once.
     */
    private int printed = 0;

    @Test
    public void play() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print();
        // The script path comes from -Dcalls; without that property the path is null and Paths.get
        // throws.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            // Splits at the first space only, so a JSON message keeps its spaces. For example,
            // SDKPayNative followed by the JSON gives the handler SDKPayNative and the whole JSON
            // as its message, and a name alone gets an empty message.
            String[] call = line.trim().split(" ", 2);
            // A blank line trims to empty and splits into one empty name, so it is skipped.
            if (call[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            if (call[0].equals("switchAccount")) {
                User.getInstance().switchAccount(activity);
            } else if (!activity.launcher.callFromJs(call[0], call.length > 1 ? call[1] : "")) {
                System.out.println("no handler " + call[0]);
            }
            print();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("exit dialog showing: " + (dialog != null && dialog.isShowing())
                + ", activity finishing: " + activity.isFinishing());
    }

    private void print() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (item.tag.equals("callJSNativeFunc")) {
                System.out.println("callJSNativeFunc " + new String(Base64.decode(item.msg, Base64.DEFAULT), StandardCharsets.UTF_8));
            } else if (item.tag.equals("ganga") || item.tag.equals("DataSdk")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
