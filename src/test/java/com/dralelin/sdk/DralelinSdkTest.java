package com.dralelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.example.GameActivity;
import com.dralelin.sdk.stub.OrderServer;
import com.dralelin.sdk.stub.StubChannel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Results reach the tests as AimiDebugListener's log lines. */
@RunWith(RobolectricTestRunner.class)
public class DralelinSdkTest {
    private final DralelinSdk sdk = DralelinSdk.getInstance();

    @Before
    public void setUp() {
        sdk.setDebugListener(null);
        AimiSdkPay.getInstance().setNeedOrder(true);
        StubChannel.Pay.paid = false;
    }

    /** The example game (README): the channel's files, sign-in, an order, unpaid; then paid. */
    @Test
    public void exampleGameSignsInAndPaysThroughAnOrder() throws Exception {
        HttpServer server = OrderServer.start(8765);
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            assertTrue(payResult().matches("11 未支付 1001-\\d+"));
            assertEquals("stub", sdk.getCurrChannel());
            assertEquals("Stub channel", sdk.getCurrChannelName());
            assertEquals(sdk.getLoginResult().getUid(), game.getSharedPreferences("aimiplayer_userinfo", Context.MODE_PRIVATE).getString("userid", null));
            StubChannel.Pay.paid = true;
            assertTrue(payAndWait(params("6")).matches("0 1001-\\d+"));
        } finally {
            server.stop(0);
        }
    }

    private String payAndWait(AimiPayParams params) throws Exception {
        ShadowLog.clear();
        AimiSdkPay.getInstance().pay(params);
        return payResult();
    }

    private static String payResult() throws Exception {
        idleUntil(() -> !logged("debug onPayResult ").isEmpty());
        return logged("debug onPayResult ").get(0);
    }

    /** Runs the main looper until done, five seconds at most. */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static AimiPayParams params(String amount) {
        AimiPayParams params = new AimiPayParams();
        params.setAmount(amount);
        return params;
    }

    /** Lines logged under DralelinSdk.TAG that start with prefix, less it. */
    private static List<String> logged(String prefix) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(DralelinSdk.TAG)) {
            if (item.msg.startsWith(prefix)) {
                lines.add(item.msg.substring(prefix.length()));
            }
        }
        return lines;
    }
}
