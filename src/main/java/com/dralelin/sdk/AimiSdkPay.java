/*
 * Checks a payment request and hands it to the channel's pay component loaded by
 * AimiReflectFactory. The request goes through AimiProxy.getOrderAndPay to create an order first,
 * or, when that is turned off, straight to iPay.pay on the main thread. The shared instance needs
 * init, called from DralelinSdk.init, before pay. Every rejected request is reported through
 * DralelinSdk.onPayResult or onResult, not by throwing.
 */
package com.dralelin.sdk;

import android.util.Log;

import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.utils.AimiStringUtils;

public class AimiSdkPay {
    private static AimiSdkPay aimiSdkPay;
    private String TAG = DralelinSdk.TAG;
    /**
     * Defaults to true, so pay goes through AimiProxy.getOrderAndPay unless setNeedOrder(false)
     * has been called.
     */
    private Boolean needOrder = true;//是否需要预生成订单
    private AimiIPay iPay;

    public static AimiSdkPay getInstance() {
        if (aimiSdkPay == null) {
            aimiSdkPay = new AimiSdkPay();
        }
        return aimiSdkPay;
    }

    /**
     * iPay is set only here, and DralelinSdk.init calls this only when version info loaded.
     */
    public void init() {
        iPay = (AimiIPay) AimiReflectFactory.getInstance().initComponent(DralelinSdk.TYPE_PAY);
    }

    public void setNeedOrder(Boolean b) {
        this.needOrder = b;
    }

    /**
     * Checks run in a fixed order (params present, user logged in, amount non-empty, numeric,
     * positive), and the first failure reports code 11 and returns. For example, amount "abc"
     * fails the parse and "0" parses to 0.0 and fails money <= 0.
     */
    public void pay(AimiPayParams payParams) {
        if (payParams == null) {
            Log.e(TAG, "payParams is empty");
            DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, "支付参数不能为空"));
            return;
        }
        if (DralelinSdk.getInstance().getLoginResult() == null) {
            Log.e(TAG, "cuid is empty");
            DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, "用户必须登陆才能支付"));
            return;
        }
        if (AimiStringUtils.isEmpty(payParams.getAmount())) {
            DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, "支付金额不能为空"));
            return;
        }
        double money;
        try {
            money = Double.parseDouble(payParams.getAmount());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, "支付金额必须为数字"));
            return;
        }

        if (money <= 0) {
            Log.e(TAG, "money <=0");
            DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, "支付金额必须大于0"));
            return;
        }
        // The version info is non-null only after DralelinSdk.init got past its version check.
        String gateUrl = DralelinSdk.getInstance().getSDKVersionInfo().gateUrl;
        if (AimiStringUtils.isEmpty(gateUrl)) {
            Log.e(TAG, "gateUrl is null");
            DralelinSdk.getInstance().onResult(11, "支付金额必须大于0");
            return;
        }

        // The order route passes role data, the host activity, the params, the gate URL and iPay
        // to AimiProxy. The direct route posts iPay.pay to the main thread.
        if (needOrder) {
            AimiProxy.getInstance().getOrderAndPay(AimiSdkAccount.getInstance().getRoleData(), DralelinSdk.getInstance().getContext(), payParams, gateUrl, iPay);
        } else {
            DralelinSdk.getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    iPay.pay(payParams);
                }
            });

        }
    }
}
