/*
 * Forwards each Application lifecycle step to DralelinSdk after the framework's own handling; the
 * test sees these steps reach the channel's application component in the same order.
 */
package com.dralelin.sdk.example;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dralelin.sdk.DralelinSdk;

/** The game's Application: forwards its lifecycle to the SDK. */
public class GameApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Passes the base as well as the application, because the application context is not yet
        // available at this point.
        DralelinSdk.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DralelinSdk.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DralelinSdk.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        DralelinSdk.getInstance().onTerminate();
    }
}
