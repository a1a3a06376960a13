// Stand-in for the engine runtime's base activity (not rebuilt here): a plain Activity.
package org.egret.launcher.egret_android_launcher;

import android.app.Activity;

public class NativeActivity extends Activity {
}
