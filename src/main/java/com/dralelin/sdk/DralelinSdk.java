/*
 * Process-wide hub that starts the SDK and relays events between the host app and channel
 * components created by AimiReflectFactory. onAppAttachBaseContext comes first: it stores the
 * Application, installs MultiDex, sets up the factory, HTTP client, file logging and the
 * application listener. init then loads version info and channel config, runs either debug or
 * channel init, and finally sets up utils, account and pay. Result callbacks are posted to the
 * main thread for the external listener and then the debug listener, while activity lifecycle
 * calls are forwarded at once to the activity and debug activity listeners.
 */
package com.dralelin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.base.AimiSDKVersionInfo;
import com.dralelin.sdk.http.HttpClient;
import com.dralelin.sdk.platform.AimiIActivityListener;
import com.dralelin.sdk.platform.AimiIApplicationListener;
import com.dralelin.sdk.platform.AimiSdkResultListener;
import com.dralelin.sdk.utils.AimiLogToFileUtil;
import com.dralelin.sdk.utils.AimiSDKConfigData;
import com.dralelin.sdk.utils.AimiSDKUtils;

public class DralelinSdk {


    public static final String TAG = "MTZXSDK";
    /**
     * Component type ids passed to AimiReflectFactory.initComponent: TYPE_PAY by AimiSdkPay.init
     * and TYPE_APPLICATION by onAppAttachBaseContext.
     */
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_PAY = 2;
    public static final int TYPE_APPLICATION = 3;
    private static DralelinSdk sdk;
    /**
     * Each event is handed to the primary listener of a pair before its debug counterpart.
     */
    private AimiIActivityListener activityListener;
    private AimiIActivityListener debugActivityListener;
    private AimiSdkResultListener resultListener;
    private AimiSdkResultListener debugResultListener;
    /**
     * Set through setLoginResult; AimiSdkPay.pay refuses to pay while this is null.
     */
    private AimiLoginResult mLoginResult;
    /**
     * Bound to the main looper when the instance is built and never reassigned here, so
     * runMainThread posts through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    /**
     * Only set by onAppAttachBaseContext; init passes it to initChannelData, so it is null there
     * if that hook never ran.
     */
    private Application application;
    //主渠道配置信息
    private AimiSDKVersionInfo version;
    private AimiSDKConfigData configData;
    //app extend
    private AimiIApplicationListener iApplicationListener;

    /**
     * Created on the first call and shared by every later caller.
     */
    public static DralelinSdk getInstance() {
        if (sdk == null) {
            sdk = new DralelinSdk();
        }
        return sdk;
    }

    private DralelinSdk() {

    }

    /**
     * The listener is stored before anything can fail, so a failed version load can still report
     * code 2 to the host.
     */
    public void init(Activity activity, AimiSdkResultListener listener) {
        mActivity = activity;
        Log.e(TAG,"开始init AimiSDK===");
        //设置外部接口
        setSDKListener(listener);
        Log.e(TAG,"开始getSDKJsonData===");
        //1.0获取版本信息
        version = AimiReflectFactory.getInstance().getSDKJsonData(mActivity);
        // The early return skips config loading, channel init and the account and pay init, so
        // AimiSdkPay keeps no pay component.
        if (version == null ) {
            Log.e(TAG, "appid domain==============is null 初始化失败!!");
            getInstance().onResult(2, "初始化失败");
            return;
        }

        Log.e(TAG, "version！=null");
        //2.0读取渠道配置
        configData = AimiReflectFactory.getInstance().getSDKConfigData();
        Log.e(TAG, "获取configData 成功");
        //如果channel 对应的文件不存在，则开启debug
        if (!AimiReflectFactory.getInstance().getSDKConfigXml(mActivity)) {
            Log.e(TAG,"开始调用DEBUG===");
            AimiReflectFactory.getInstance().debug();
        } else {
            Log.e(TAG, "init USER 和 PAY");
            //3.0 初始化user 和pay
            AimiReflectFactory.getInstance().init(activity);
        }
        //4.0 初始化渠道实例化对象
        Log.e(TAG, "initChannelData");
        // Uses the Application stored by onAppAttachBaseContext, so that hook must run before
        // init.
        AimiReflectFactory.getInstance().initChannelData(application,configData);

        // Runs last, after the factory has loaded version, config and channel data above.
        AimiSDKUtils.init(mActivity);
        AimiSdkAccount.getInstance().init();
        AimiSdkPay.getInstance().init();
    }

    //版本信息
    public AimiSDKVersionInfo getSDKVersionInfo() {
        return version;
    }

    //渠道配置信息
    public AimiSDKConfigData getConfigData() {
        return configData;
    }

    /**
     * 设置外部sdk回调接口
     *
     * @param sdkResultListener 外部回调
     */
    public void setSDKListener(AimiSdkResultListener sdkResultListener) {
        resultListener = sdkResultListener;
    }

    /**
     * 设置调试回调接口
     *
     * @param sdkResultListener 调试回调
     */
    public void setDebugListener(AimiSdkResultListener sdkResultListener) {
        debugResultListener = sdkResultListener;
    }


    /**
     * 设置内部activity回调接口
     *
     * @param activityListener 内部回调
     */
    public void setActivityListener(AimiIActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    /**
     * 设置调试activity回调接口
     *
     * @param activityListener 调试回调
     */
    public void setDebugActivityListener(AimiIActivityListener activityListener) {
        this.debugActivityListener = activityListener;
    }

    public Activity getContext() {
        return mActivity;
    }


    //当前渠道的channelid
    public String getCurrChannel() {
        // Returns "" both when init has not loaded the config and when the key is absent, and logs
        // only in that case.
        if (configData != null && configData.contains("channelid")) {
            return configData.getString("channelid");
        } else {
            Log.e(TAG, "channelid is null");
            return "";
        }
    }

    //当前渠道的channelname
    public String getCurrChannelName() {
        if (configData != null && configData.contains("channelname")) {
            return configData.getString("channelname");
        } else {
            return "";
        }
    }

    public AimiLoginResult getLoginResult() {
        return mLoginResult;
    }

    /**
     * Keeps the result in memory and writes its uid under "userid" in the private
     * "aimiplayer_userinfo" preferences with a blocking commit. It calls mActivity and
     * loginResult.getUid, so init must have run and the result must be non-null.
     */
    public void setLoginResult(AimiLoginResult loginResult) {
        this.mLoginResult = loginResult;
        SharedPreferences mSharedPreferences = mActivity.getSharedPreferences("aimiplayer_userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("userid", loginResult.getUid());
        mEditor.commit();

    }


    /**
     * 统一回调
     *
     * @param code
     * @param msg
     */
    public void onResult(final int code, final String msg) {
        // Logged before the listener check, so results are logged even when nothing receives them.
        // When resultListener is null the debug listener is skipped too, since it is only called
        // inside the posted runnable.
        Log.i(" Action Result:", "code:" + code + ";msg:" + msg);
        if (resultListener != null) {
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    resultListener.onResult(code, msg);
                    if (debugResultListener != null) {
                        debugResultListener.onResult(code, msg);
                    }
                }
            });
        }
    }

    /**
     * 登录回调
     *
     * @param result
     */
    public void onLoginResult(final AimiLoginResult result) {
        // Same delivery as onResult: posted, primary first, and the debug listener only when a
        // primary listener exists.
        if (resultListener != null) {
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    resultListener.onLoginResult(result);
                    if (debugResultListener != null) {
                        debugResultListener.onLoginResult(result);
                    }
                }
            });
        }
    }

    /**
     * 支付回调
     *
     * @param result
     */
    public void onPayResult(final AimiPayResult result) {
        // AimiSdkPay reports its failures here; the post means the host sees the result after pay
        // has returned, even on the main thread.
        if (resultListener != null) {
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    resultListener.onPayResult(result);
                    if (debugResultListener != null) {
                        debugResultListener.onPayResult(result);
                    }
                }
            });
        }
    }

    /**
     * Activity onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Unlike the other activity forwards, this one is posted to the main thread and reaches
        // only the primary activity listener, not the debug one.
        if (activityListener != null) {
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    activityListener.onActivityResult(requestCode, resultCode, data, mActivity);
                }
            });
        }
    }

    /**
     * The code, login result and message go unchanged to the primary listener, then the debug
     * listener.
     */
    public void onSwitchAccountResult(final int resultCode, final AimiLoginResult result, final String msg) {
        if (resultListener != null) {
            getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    resultListener.onSwitchAccountResult(resultCode, result, msg);
                    if (debugResultListener != null) {
                        debugResultListener.onSwitchAccountResult(resultCode, result, msg);
                    }
                }
            });
        }
    }

    /**
     * Lifecycle forwards like this run at once on the caller's thread, primary then debug, and
     * pass the Activity stored by init, which is null if init has not run.
     */
    public void onPause() {
        if (activityListener != null) {
            activityListener.onPause(mActivity);
        }
        if (debugActivityListener != null) {
            debugActivityListener.onPause(mActivity);
        }
    }

    public void onResume() {
        if (activityListener != null) {
            activityListener.onResume(mActivity);
        }
        if (debugActivityListener != null) {
            debugActivityListener.onResume(mActivity);
        }
    }

    public void onNewIntent(Intent newIntent) {
        if (activityListener != null) {
            activityListener.onNewIntent(newIntent, mActivity);
        }
        if (debugActivityListener != null) {
            debugActivityListener.onNewIntent(newIntent, mActivity);
        }
    }

    public void onStop() {
        if (activityListener != null) {
            activityListener.onStop(mActivity);
        }
        if (debugActivityListener != null) {
            debugActivityListener.onStop(mActivity);
        }
    }

    public void onDestroy() {
        if (activityListener != null) {
            activityListener.onDestroy(mActivity);
        }
        if (debugActivityListener != null) {
            debugActivityListener.onDestroy(mActivity);
        }
    }

    public void onRestart() {
        if (activityListener != null) {
            activityListener.onRestart(mActivity);
        }
        if (debugActivityListener != null) {
            debugActivityListener.onRestart(mActivity);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityListener != null) {
            activityListener.onCreate(savedInstanceState, mActivity);
        }
        if (debugActivityListener != null) {
            debugActivityListener.onCreate(savedInstanceState, mActivity);
        }
    }

    public void onBackPressed() {
        if (activityListener != null) {
            activityListener.onBackPressed(mActivity);
        }
        if (debugActivityListener != null) {
            debugActivityListener.onBackPressed(mActivity);
        }
    }

    /**
     * Passes only the Configuration, with no Activity, to both listeners.
     */
    public void onConfigurationChanged(Configuration config) {
        if (activityListener != null) {
            activityListener.onConfigurationChanged(config);
        }
        if (debugActivityListener != null) {
            debugActivityListener.onConfigurationChanged(config);
        }
    }

    public void onStart() {
        if (activityListener != null) {
            activityListener.onStart(mActivity);
        }
        if (debugActivityListener != null) {
            debugActivityListener.onStart(mActivity);
        }
    }

    /**
     * Permission results go to both listeners with no Activity argument.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityListener != null) {
            activityListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (debugActivityListener != null) {
            debugActivityListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityListener != null) {
            activityListener.onWindowFocusChanged(hasFocus);
        }
        if (debugActivityListener != null) {
            debugActivityListener.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * handler.post queues the task rather than running it inline. If neither handler nor activity
     * were set, the runnable would be dropped without notice.
     */
    public void runMainThread(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        } else if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    /**
     * application相关
     **/
    public void onAppCreate(Application app) {
        // The application listener only exists after onAppAttachBaseContext; called before that,
        // this just logs.
        Log.e(TAG, "onAppCreate 初始化成功");
        if (iApplicationListener != null) {
            iApplicationListener.onApplicationCreate(app);
        }
    }

    /**
     * The Application is stored first because the factory and file logger below are handed it, and
     * MultiDex is installed before the other SDK setup.
     */
    public void onAppAttachBaseContext(Application app, Context base) {
        this.application = app;
        Log.e(TAG, "onAppAttachBaseContext 初始化成功");
        MultiDex.install(base);
        AimiReflectFactory.getInstance().init(application);
        //初始化httpclient
        HttpClient.getInstance().init(true);
        //打印log到文件中
        AimiLogToFileUtil.init(application);
        AimiSDKUtils.init(base);
        // May be null, in which case the attach call below and the later application callbacks are
        // skipped.
        iApplicationListener = (AimiIApplicationListener) AimiReflectFactory.getInstance().initComponent(TYPE_APPLICATION);
        if (iApplicationListener != null) {
            iApplicationListener.onApplicationAttachBaseContext(base);
        }
    }

    public void onAppConfigurationChanged(Application app, Configuration config) {
        if (iApplicationListener != null) {
            iApplicationListener.onApplicationConfigurationChanged(config);
        }
    }

    /**
     * The HTTP client is destroyed before the application listener's onTerminate runs.
     */
    public void onTerminate() {
        //httpclient destroy
        HttpClient.getInstance().destroy();
        if (iApplicationListener != null) {
            iApplicationListener.onTerminate();
        }
    }


}
