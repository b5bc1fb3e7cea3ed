/*
 * Starts a logcat process that keeps writing timestamped log lines to aimi_log.txt in the app's
 * files directory.
 */
package com.dralelin.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.dralelin.sdk.DralelinSdk;

import java.io.File;
import java.io.IOException;

public class AimiLogToFileUtil {
    //打印log到 files/aimi_log.txt
    public static void init(Context context) {
        try {
            // exec returns at once and the process handle is dropped, so each init call starts one
            // more logcat.
            Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "-f", new File(context.getFilesDir(), "aimi_log.txt").getPath()});
        } catch (IOException e) {
            Log.e(DralelinSdk.TAG, "logcat: " + e);
        }
    }
}
