/*
 * Reads the SDK's settings from the app's assets and creates channel components by reflection.
 * init must run first: it stores the context that getSDKConfigData later uses. It also fills a map
 * from plugin type number to class name out of the plugin XML, and initComponent looks names up in
 * that map. getSDKJsonData and getSDKConfigXml take their own context. initChannelData publishes
 * the shared form fields that every HttpClient post carries.
 */
package com.dralelin.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.dralelin.sdk.base.AimiSDKVersionInfo;
import com.dralelin.sdk.http.HttpClient;
import com.dralelin.sdk.utils.AimiSDKConfigData;
import com.dralelin.sdk.utils.AimiSDKUtils;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

//读取assets中的配置, 通过反射创建渠道组件
public class AimiReflectFactory {
    private static final String PLUGIN_FILE = "aimi_plugin_config.xml";
    private static AimiReflectFactory factory;
    private Context context;
    /**
     * Keys are the type attributes of plugin tags; a later tag with the same type replaces the
     * earlier name.
     */
    private Map<Integer, String> plugins = new HashMap<>();

    public static AimiReflectFactory getInstance() {
        if (factory == null) {
            factory = new AimiReflectFactory();
        }
        return factory;
    }

    public void init(Context context) {
        this.context = context;
        // try-with-resources closes the asset even when parsing fails part way.
        try (InputStream in = context.getAssets().open(PLUGIN_FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Walks every parser event, so plugin start tags count at any depth of the document.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    // A missing or non-numeric type throws NumberFormatException, which stops the
                    // loop in the catch below while keeping the plugins already read.
                    plugins.put(Integer.parseInt(parser.getAttributeValue(null, "type")), parser.getAttributeValue(null, "name"));
                }
            }
        } catch (Exception e) {
            // A missing or broken file only logs; the map may stay empty, and then every
            // initComponent returns null.
            Log.e(DralelinSdk.TAG, PLUGIN_FILE + ": " + e);
        }
    }

    //aimi_sdk.json 版本信息, appid或domain为空时返回null
    public AimiSDKVersionInfo getSDKJsonData(Context context) {
        try (InputStream in = context.getAssets().open("aimi_sdk.json")) {
            // The \A delimiter makes next() return the whole stream as one token; an empty file
            // throws NoSuchElementException, which the catch turns into null.
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            AimiSDKVersionInfo info = new AimiSDKVersionInfo();
            info.appid = json.optString("appid");
            info.domain = json.optString("domain");
            info.gateUrl = json.optString("gateUrl");
            // optString gives an empty string for an absent key, so a file with an appid but no
            // domain returns null, while an empty gateUrl is still accepted.
            return info.appid.isEmpty() || info.domain.isEmpty() ? null : info;
        } catch (Exception e) {
            Log.e(DralelinSdk.TAG, "aimi_sdk.json: " + e);
            return null;
        }
    }

    //aimi_config.properties 渠道配置, 不存在时为空
    public AimiSDKConfigData getSDKConfigData() {
        Properties properties = new Properties();
        // Uses the context stored by init, so init must have run first or this throws
        // NullPointerException.
        try (InputStream in = context.getAssets().open("aimi_config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            Log.e(DralelinSdk.TAG, "no aimi_config.properties");
        }
        // Never returns null: a missing file yields empty Properties, so every getString then
        // answers null.
        return new AimiSDKConfigData(properties);
    }

    public boolean getSDKConfigXml(Context context) {
        try {
            // Only checks that the plugin file opens; it is closed at once and not parsed.
            context.getAssets().open(PLUGIN_FILE).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void debug() {
        DralelinSdk.getInstance().setDebugListener(new AimiDebugListener());
    }

    //渠道数据: http公共参数
    public void initChannelData(Application application, AimiSDKConfigData configData) {
        Map<String, String> params = new HashMap<>();
        // Reads appid from DralelinSdk's version info, so that info must already be set when this
        // runs.
        params.put("appid", DralelinSdk.getInstance().getSDKVersionInfo().appid);
        // A missing channelid gives null here, and HttpClient.post then leaves that field out of
        // every form.
        params.put("channelid", configData.getString("channelid"));
        params.put("package", application.getPackageName());
        params.put("deviceid", AimiSDKUtils.getDeviceId());
        // This replaces any earlier common fields rather than merging with them.
        HttpClient.getInstance().setCommonParams(params);
    }

    public Object initComponent(int type) {
        String name = plugins.get(type);
        try {
            // The class needs an accessible no-argument constructor. Any failure, including an
            // unknown type whose name is null, is logged and returns null, so callers must be
            // ready for null.
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e(DralelinSdk.TAG, "initComponent " + type + ": " + e);
            return null;
        }
    }
}
