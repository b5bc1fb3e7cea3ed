/*
 * Application lifecycle hooks for a channel component; attach gets only the base context because
 * it comes before onCreate.
 */
package com.dralelin.sdk.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface AimiIApplicationListener {
    void onApplicationCreate(Application app);
    void onApplicationAttachBaseContext(Context base);
    void onApplicationConfigurationChanged(Configuration config);
    void onTerminate();
}
