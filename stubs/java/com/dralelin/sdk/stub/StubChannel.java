/* Stand-in for the channel's components (its sign-in and billing are not rebuilt): Login signs a
 * guest in when created; Pay answers unpaid with the order id, paid only as tests set it. */
package com.dralelin.sdk.stub;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.dralelin.sdk.AimiIPay;
import com.dralelin.sdk.DralelinSdk;
import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.platform.AimiIApplicationListener;

import java.util.UUID;

public class StubChannel {
    public static class Login {
        public Login() {
            AimiLoginResult result = new AimiLoginResult("guest-" + UUID.randomUUID());
            DralelinSdk.getInstance().setLoginResult(result);
            DralelinSdk.getInstance().onLoginResult(result);
        }
    }

    public static class Pay implements AimiIPay {
        public static boolean paid;

        @Override
        public void pay(AimiPayParams payParams) {
            DralelinSdk.getInstance().onPayResult(paid ? new AimiPayResult(0, payParams.getOrderId())
                    : new AimiPayResult(11, "未支付 " + payParams.getOrderId()));
        }
    }

    public static class ApplicationComponent implements AimiIApplicationListener {
        @Override
        public void onApplicationCreate(Application app) {
            Log.i(DralelinSdk.TAG, "channel onApplicationCreate");
        }

        @Override
        public void onApplicationAttachBaseContext(Context base) {
            Log.i(DralelinSdk.TAG, "channel onApplicationAttachBaseContext");
        }

        @Override
        public void onApplicationConfigurationChanged(Configuration config) {
            Log.i(DralelinSdk.TAG, "channel onApplicationConfigurationChanged");
        }

        @Override
        public void onTerminate() {
            Log.i(DralelinSdk.TAG, "channel onTerminate");
        }
    }
}
