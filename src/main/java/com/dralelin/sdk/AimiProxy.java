/*
 * Places an order with the order server and then hands it to a channel payment. A lazily created
 * singleton builds a form from the signed-in uid, the pay parameters and optional role data. It
 * posts that form through HttpClient, so the reply is handled on a worker thread. A reply whose
 * code is 0 has its order id stored in the pay parameters before the AimiIPay runs on the
 * activity's UI thread. Any other reply, an unparsable body or a network error becomes a pay
 * result with code 11.
 */
package com.dralelin.sdk;

import android.app.Activity;
import android.util.Log;

import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.base.AimiRoleData;
import com.dralelin.sdk.http.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AimiProxy {
    private static AimiProxy aimiProxy;

    public static AimiProxy getInstance() {
        if (aimiProxy == null) {
            aimiProxy = new AimiProxy();
        }
        return aimiProxy;
    }

    //向gateUrl下单, 成功后把订单号写入payParams, 在UI线程调用渠道支付
    public void getOrderAndPay(AimiRoleData roleData, final Activity activity, final AimiPayParams payParams, String gateUrl, final AimiIPay iPay) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", DralelinSdk.getInstance().getLoginResult().getUid());
        params.put("amount", payParams.getAmount());
        params.put("productid", payParams.getProductId());
        params.put("productname", payParams.getProductName());
        // Role fields are added only when a role was given; a null role field is later left out of
        // the form by HttpClient.post, which skips null values.
        if (roleData != null) {
            params.put("roleid", roleData.roleId);
            params.put("rolename", roleData.roleName);
            params.put("serverid", roleData.serverId);
        }
        HttpClient.getInstance().post(gateUrl, params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    // A body without a numeric code makes getInt throw JSONException, which also
                    // ends in onFailure with the raw body.
                    if (json.getInt("code") == 0) {
                        payParams.setOrderId(json.getString("orderid"));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iPay.pay(payParams);
                            }
                        });
                        // Returning here keeps a successful order from also reaching the failure
                        // report below.
                        return;
                    }
                } catch (JSONException e) {
                    Log.e(DralelinSdk.TAG, "orderid: " + e);
                }
                // A nonzero code or a JSON error ends here, so the whole reply body becomes the
                // failure message.
                onFailure(body);
            }

            @Override
            public void onFailure(String error) {
                Log.e(DralelinSdk.TAG, "下单失败: " + error);
                // This still runs on the HttpClient worker thread; with no server at gateUrl, for
                // example, the result is code 11 with the ConnectException text.
                DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, error));
            }
        });
    }
}
