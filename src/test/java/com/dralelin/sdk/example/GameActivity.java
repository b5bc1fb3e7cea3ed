/*
 * Shows the calls a game makes. In onCreate it starts the SDK with a listener and then forwards
 * onCreate, and it also forwards onResume and onPause. The listener's login handler reports a role
 * and at once pays 6 for an item, so sign-in alone drives the whole order flow that the test
 * checks.
 */
package com.dralelin.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.dralelin.sdk.AimiDebugListener;
import com.dralelin.sdk.AimiSdkAccount;
import com.dralelin.sdk.AimiSdkPay;
import com.dralelin.sdk.DralelinSdk;
import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiRoleData;

/** The game: starts the SDK, forwards its lifecycle, and once signed in pays for an item. */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //logs each result
        DralelinSdk.getInstance().init(this, new AimiDebugListener() {
            @Override
            public void onLoginResult(AimiLoginResult result) {
                super.onLoginResult(result);
                AimiRoleData role = new AimiRoleData();
                role.roleId = "r1";
                role.roleName = "Knight";
                role.serverId = "s1";
                // The role is set before paying, so it is already in place when the order is
                // placed.
                AimiSdkAccount.getInstance().setRoleData(role);
                AimiPayParams params = new AimiPayParams();
                params.setAmount("6");
                params.setProductName("60 gems");
                AimiSdkPay.getInstance().pay(params);
            }
        });
        DralelinSdk.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DralelinSdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DralelinSdk.getInstance().onPause();
    }
}
