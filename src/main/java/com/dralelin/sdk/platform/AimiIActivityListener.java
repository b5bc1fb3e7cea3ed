/*
 * Callbacks a channel component receives for the game activity's lifecycle, each carrying the
 * activity where there is one. The configuration, permission and focus callbacks carry none. In
 * the tests, onActivityResult reaches only the main listener, and only after the main looper runs.
 */
package com.dralelin.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface AimiIActivityListener {
    void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity);
    void onPause(Activity activity);
    void onResume(Activity activity);
    void onNewIntent(Intent newIntent, Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    void onRestart(Activity activity);
    void onCreate(Bundle savedInstanceState, Activity activity);
    void onBackPressed(Activity activity);
    void onConfigurationChanged(Configuration config);
    void onStart(Activity activity);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onWindowFocusChanged(boolean hasFocus);
}
