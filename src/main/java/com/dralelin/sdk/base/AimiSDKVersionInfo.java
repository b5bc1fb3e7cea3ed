/*
 * Parsed from aimi_sdk.json, and returned only when appid and domain are non-empty.
 */
package com.dralelin.sdk.base;

public class AimiSDKVersionInfo {
    public String appid;
    public String domain;
    public String gateUrl;
}
