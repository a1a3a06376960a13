/*
 * Hosts the game: it creates the engine launcher, has SDKHandler wire that launcher and this
 * activity to the SDK, puts the runtime's view into rootLayout, and then starts the SDK.
 */
package org.egret.launcher.zzAndroid;

import android.os.Bundle;
import android.view.ViewGroup;

import com.datasdk.Sdk;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeLauncher;

public class MainActivity extends NativeActivity {

    /**
     * This field is package-private because the tests and PlayGame call the game's handlers
     * through it.
     */
    NativeLauncher launcher;

    /**
     * Joins the runtime and the SDK: the handlers are registered before the runtime starts, and
     * the SDK's init answers the game through the InitNotifier that SDKHandler sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        launcher = new NativeLauncher(this);
        SDKHandler.getInstance().setNativeLauncher(this, launcher);
        launcher.start((ViewGroup) findViewById(R.id.rootLayout));
        Sdk.getInstance().init(this);
    }
}
