/*
 * Read-only view of the channel's key=value settings; getString returns null for an absent key,
 * and contains tells absent from present.
 */
package com.dralelin.sdk.utils;

import java.util.Properties;

//渠道配置 (key=value)
public class AimiSDKConfigData {
    private Properties values;

    public AimiSDKConfigData(Properties values) {
        this.values = values;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public String getString(String key) {
        return values.getProperty(key);
    }
}
