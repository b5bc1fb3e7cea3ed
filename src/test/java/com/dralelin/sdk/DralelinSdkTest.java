/*
 * Robolectric tests drive DralelinSdk through its public calls and check outcomes only through log
 * lines under DralelinSdk.TAG, which AimiDebugListener writes with a "debug " prefix. Orders run
 * on HttpClient worker threads and results are posted to the main looper. So the helpers clear the
 * log, start an action, then keep idling the main looper until the wanted line appears. setUp
 * resets shared singleton state that one test could leave changed for the next: the debug
 * listener, the need-order switch and the channel's paid flag.
 */
package com.dralelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Looper;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.example.GameActivity;
import com.dralelin.sdk.platform.AimiIActivityListener;
import com.dralelin.sdk.stub.OrderServer;
import com.dralelin.sdk.stub.StubChannel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Results reach the tests as AimiDebugListener's log lines. */
@RunWith(RobolectricTestRunner.class)
public class DralelinSdkTest {
    /**
     * One instance is shared by all tests, so any state not reset in setUp carries over.
     */
    private final DralelinSdk sdk = DralelinSdk.getInstance();
    private Activity activity;

    /** Assets: the SDK's settings without the channel's files, or none. */
    public static class NoChannelActivity extends Activity {
        /**
         * Path of the asset package this activity reads instead of its own; a path that does not
         * exist leaves it without the SDK's files.
         */
        static String assetApk;

        @Override
        public AssetManager getAssets() {
            // A fresh AssetManager on every call, so each read follows the current assetApk.
            AssetManager assets = new AssetManager();
            assets.addAssetPath(assetApk);
            return assets;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setDebugListener(null);
        // A test that turns ordering off would otherwise leave later pays skipping the order.
        AimiSdkPay.getInstance().setNeedOrder(true);
        StubChannel.Pay.paid = false;
    }

    /** The example game (README): the channel's files, sign-in, an order, unpaid; then paid. */
    @Test
    public void exampleGameSignsInAndPaysThroughAnOrder() throws Exception {
        // The port is fixed, so the example game's gateUrl has to reach this server for its order
        // to succeed.
        HttpServer server = OrderServer.start(8765);
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // Sign-in inside onCreate triggers the game's pay, and with paid false the channel
            // answers code 11 with the new order id, for example '11 未支付 1001-1'.
            assertTrue(payResult().matches("11 未支付 1001-\\d+"));
            assertEquals("stub", sdk.getCurrChannel());
            assertEquals("Stub channel", sdk.getCurrChannelName());
            // The signed-in uid must also be stored in the aimiplayer_userinfo preferences under
            // userid.
            assertEquals(sdk.getLoginResult().getUid(), game.getSharedPreferences("aimiplayer_userinfo", Context.MODE_PRIVATE).getString("userid", null));
            StubChannel.Pay.paid = true;
            // The second order gets the next number, so the result looks like '0 1001-2'.
            assertTrue(payAndWait(params("6")).matches("0 1001-\\d+"));
        } finally {
            // A zero delay frees the port at once for the next test.
            server.stop(0);
        }
    }

    @Test
    public void applicationStartReachesChannelComponent() {
        // The application was attached and created when Robolectric built it, so only the last two
        // steps are triggered here; all four must reach the channel in this order.
        RuntimeEnvironment.getApplication().onConfigurationChanged(new Configuration());
        RuntimeEnvironment.getApplication().onTerminate();
        assertEquals(Arrays.asList("onApplicationAttachBaseContext", "onApplicationCreate",
                "onApplicationConfigurationChanged", "onTerminate"), logged("channel "));
    }

    @Test
    public void initWithoutVersionInfoFailsAndWithoutPluginFileDebugs() throws Exception {
        // With no assets at all, aimi_sdk.json is absent and init reports code 2.
        NoChannelActivity.assetApk = "missing";
        initSdk(Robolectric.buildActivity(NoChannelActivity.class).setup().get());
        assertEquals(Arrays.asList("onResult 2 初始化失败"), logged("debug "));
        // With the SDK's files but not the plugin file, the login result is logged twice, so it
        // reached both the game's listener and a debug listener.
        NoChannelActivity.assetApk = "target/sdk-assets.ap_";
        initSdk(Robolectric.buildActivity(NoChannelActivity.class).setup().get());
        String login = "onLoginResult " + sdk.getLoginResult().getUid();
        assertEquals(Arrays.asList(login, login), logged("debug "));
    }

    @Test
    public void resultsReachBothListenersOnMainLooper() {
        sdk.setSDKListener(new AimiDebugListener());
        sdk.setDebugListener(new AimiDebugListener());
        AimiLoginResult login = new AimiLoginResult("u1");
        sdk.onResult(1, "ok");
        sdk.onLoginResult(login);
        sdk.onPayResult(new AimiPayResult(0, "o1"));
        sdk.onSwitchAccountResult(3, login, "s");
        // Nothing is logged before the looper runs, which shows that results are posted, not
        // delivered directly.
        assertTrue(logged("debug ").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Each result arrives twice, once per listener, in the order it was raised.
        assertEquals(Arrays.asList("onResult 1 ok", "onResult 1 ok", "onLoginResult u1", "onLoginResult u1",
                "onPayResult 0 o1", "onPayResult 0 o1", "onSwitchAccountResult 3 s", "onSwitchAccountResult 3 s"), logged("debug "));
    }

    @Test
    public void lifecycleReachesBothActivityListenersAndActivityResultOnlyTheMain() {
        List<String> main = new ArrayList<>();
        List<String> debug = new ArrayList<>();
        sdk.setActivityListener(recorder(main));
        sdk.setDebugActivityListener(recorder(debug));
        sdk.onResume();
        sdk.onWindowFocusChanged(true);
        // This reaches only the main listener and only after the looper runs, so it is third there
        // and absent from the debug list.
        sdk.onActivityResult(1, 2, null);
        List<String> forwards = Arrays.asList("onResume", "onWindowFocusChanged");
        assertEquals(forwards, main);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onActivityResult", main.get(2));
        assertEquals(forwards, debug);
    }

    @Test
    public void payWithoutOrderCallsChannelPayOnMainLooper() throws Exception {
        initSdk(activity);
        // Without ordering the channel pays at once, and the order id in the result stays null.
        AimiSdkPay.getInstance().setNeedOrder(false);
        ShadowLog.clear();
        AimiSdkPay.getInstance().pay(params("6"));
        assertTrue(logged("debug ").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("11 未支付 null"), logged("debug onPayResult "));
    }

    @Test
    public void payChecksRunInOrderAndAnOrderThatFailsReportsCode11() throws Exception {
        initSdk(activity);
        // Clears the login by reflection so the login check can be hit; the field name must match
        // DralelinSdk's.
        Field login = DralelinSdk.class.getDeclaredField("mLoginResult");
        login.setAccessible(true);
        login.set(sdk, null);
        // Each case fails exactly one check, and the messages show the checks run in this order:
        // null params, login, empty amount, non-numeric amount, amount not above zero.
        assertEquals("11 支付参数不能为空", payAndWait(null));
        assertEquals("11 用户必须登陆才能支付", payAndWait(params("")));
        sdk.setLoginResult(new AimiLoginResult("u1"));
        assertEquals("11 支付金额不能为空", payAndWait(params("")));
        assertEquals("11 支付金额必须为数字", payAndWait(params("six")));
        assertEquals("11 支付金额必须大于0", payAndWait(params("0")));
        //no order server listening at gateUrl
        assertTrue(payAndWait(params("6")).startsWith("11 java.net.ConnectException"));
    }

    private void initSdk(Activity game) throws Exception {
        ShadowLog.clear();
        sdk.init(game, new AimiDebugListener());
        // init answers asynchronously, so this waits for the first debug line rather than a fixed
        // time.
        idleUntil(() -> !logged("debug ").isEmpty());
    }

    private String payAndWait(AimiPayParams params) throws Exception {
        ShadowLog.clear();
        // payResult takes the first pay line, so each call must start from the cleared log.
        AimiSdkPay.getInstance().pay(params);
        return payResult();
    }

    private static String payResult() throws Exception {
        idleUntil(() -> !logged("debug onPayResult ").isEmpty());
        // Only the first pay line counts; any later ones are ignored.
        return logged("debug onPayResult ").get(0);
    }

    /** Runs the main looper until done, five seconds at most. */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // 500 rounds of 10 ms give five seconds. If done never holds, this returns quietly and the
        // caller then fails, for example on get(0).
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            // Idling after each sleep delivers results that worker threads posted meanwhile.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static AimiPayParams params(String amount) {
        // Only the amount is set; the product fields stay null and are dropped from the order
        // form.
        AimiPayParams params = new AimiPayParams();
        params.setAmount(amount);
        return params;
    }

    /** Lines logged under DralelinSdk.TAG that start with prefix, less it. */
    private static List<String> logged(String prefix) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(DralelinSdk.TAG)) {
            if (item.msg.startsWith(prefix)) {
                // The prefix is cut off, so 'debug onPayResult 0 o1' read with prefix 'debug
                // onPayResult ' gives '0 o1'.
                lines.add(item.msg.substring(prefix.length()));
            }
        }
        return lines;
    }

    private static AimiIActivityListener recorder(List<String> calls) {
        // A dynamic proxy records each called method's name and returns null, which fits because
        // every method of this interface is void.
        return (AimiIActivityListener) Proxy.newProxyInstance(AimiIActivityListener.class.getClassLoader(),
                new Class<?>[]{AimiIActivityListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
    }
}
