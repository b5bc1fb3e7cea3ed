/*
 * Keeps one static context for device queries; init must run before getDeviceId, which reads the
 * Android ID from secure settings.
 */
package com.dralelin.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public class AimiSDKUtils {
    private static Context context;

    //attachBaseContext 时还没有 application context, 先保留 base
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static String getDeviceId() {
        // This throws NullPointerException if init was never called.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
