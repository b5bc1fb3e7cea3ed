/*
 * Implements the result listener by writing every callback to the log under DralelinSdk.TAG as
 * "debug " plus the callback name and its values, which is how the tests see which results
 * arrived.
 */
package com.dralelin.sdk;

import android.util.Log;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.platform.AimiSdkResultListener;

//调试模式: 打印所有回调
public class AimiDebugListener implements AimiSdkResultListener {
    @Override
    public void onResult(int code, String msg) {
        Log.d(DralelinSdk.TAG, "debug onResult " + code + " " + msg);
    }

    @Override
    public void onLoginResult(AimiLoginResult result) {
        // The result must not be null, since getUid is called on it.
        Log.d(DralelinSdk.TAG, "debug onLoginResult " + result.getUid());
    }

    @Override
    public void onPayResult(AimiPayResult result) {
        Log.d(DralelinSdk.TAG, "debug onPayResult " + result.getCode() + " " + result.getMsg());
    }

    @Override
    public void onSwitchAccountResult(int code, AimiLoginResult result, String msg) {
        // Only the code and message are logged; the login result passed alongside is not.
        Log.d(DralelinSdk.TAG, "debug onSwitchAccountResult " + code + " " + msg);
    }
}
