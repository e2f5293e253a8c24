/*
 * Drives the app's payment paths under Robolectric. A page in the main screen's web view asks the
 * JS bridge to pay an order, and each test then checks three things: which activity the app
 * starts, what the stub server recorded for the order, and which javascript callback the web view
 * finally loads. WXAPIFactory and WkAPIFactory answers are set per test through setTestAnswer, and
 * unpaidAgain resets them after each test, so a test that sets none sees the WeChat install
 * message and the WiFi-key app as absent. WiFi-key replies go through deliverWk, and the pay, demo
 * and no-app screens are started directly.
 */
package com.garmero.android;

import android.app.Activity;
import android.content.Intent;

import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.lantern.sdk.openapi.WkAPIFactory;
import com.lantern.sdk.stub.WkSDKResp;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.PayActivity;
import com.lordebex.ttz.act.WKEntryActivity;
import com.lordebex.ttz.act.WKPayDemoActivity;
import com.lordebex.ttz.act.WkAppNoInstalled;
import com.selnenix.core.API.base.ServerUrlMapping;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's pay through WeChat and WiFi-key, and the pay screens; billing answers only as each test sets it. */
@RunWith(AppTestRunner.class)
public class PayTest {

    /**
     * Passed as WXAPIFactory's first test answer where a test wants WeChat to take the payment.
     * With 0, the value unpaidAgain restores, the app shows the install message and starts nothing
     * (see weChatNotInstalled).
     */
    private static final int WECHAT_WITH_PAY = 0x22000001;

    /**
     * Runs after every test, whatever its order, so one test's SDK answers never reach the next.
     */
    @After
    public void unpaidAgain() {
        WXAPIFactory.setTestAnswer(0, -2);
        WkAPIFactory.setTestAnswer(false, null, -1);
    }

    /** The page pays an order of its own; returns the main screen. */
    private static MainActivity pay(String orderId, String method) throws Exception {
        // openMainScreen logs in a fresh user (nickname plus nanoTime) and drains the start's own
        // activities, so nextStarted afterwards sees only what the payment starts.
        MainActivity main = TestSupport.openMainScreen("payer").get();
        // For order "wx-1" and no method, this sends
        // {"action":"pay","orderId":"wx-1","callback":"onPaid"}; with "wifikey_pay" it appends
        // ,"method":"wifikey_pay". The bridge's direct answer must be "", because the result
        // arrives later as a javascript: URL.
        assertEquals("", TestSupport.callPage(main.webView, "{\"action\":\"pay\",\"orderId\":\"" + orderId
                + "\",\"callback\":\"onPaid\"" + (method == null ? "" : ",\"method\":\"" + method + "\"") + "}"));
        return main;
    }

    private static void waitForPage(MainActivity main, String script) {
        // The page is answered by loading a javascript: URL, so equality with the last loaded URL
        // proves both the callback name and its exact arguments. waitUntil fails after 10 s.
        TestSupport.waitUntil(script, () -> script.equals(shadowOf(main.webView).getLastLoadedUrl()));
    }

    /** Android delivering the WiFi-key app's reply (an implicit intent) to the activity that filters for it. */
    private static Activity deliverWk(Intent reply) throws Exception {
        // Fails at once if the app started something other than a WiFi-key SDK reply.
        assertEquals(WkSDKResp.ACTION, reply.getAction());
        // resolveActivity picks the manifest activity whose intent filter matches, making the
        // intent explicit so TestSupport.start can build that class by name.
        reply.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(reply, 0)
                .activityInfo.getComponentName());
        return TestSupport.start(reply);
    }

    @Test
    public void weChatPayAnsweredUnpaid() throws Exception {
        // The second value is what the SDK reports back: -2 here gives
        // onPaid(order,false,'unpaid'), and 0 in weChatPayPaid gives true,'Success'.
        WXAPIFactory.setTestAnswer(WECHAT_WITH_PAY, -2);
        // nanoTime keeps order ids distinct, because every test shares one server.
        String order = "wx-" + System.nanoTime();
        MainActivity main = pay(order, null);
        Intent answer = TestSupport.nextStarted();
        assertEquals("com.garmero.android.wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
        // The prepay id handed to the WeChat entry must be the one the server stored for this very
        // order.
        assertEquals(TestSupport.server().order(order).get("prepayid"), answer.getStringExtra("_wx_prepayId"));
        // Starting the entry activity plays the SDK's answer back into the app, which then calls
        // the page.
        TestSupport.start(answer);
        waitForPage(main, "javascript:onPaid('" + order + "',false,'unpaid')");
    }

    @Test
    public void weChatPayPaid() throws Exception {
        WXAPIFactory.setTestAnswer(WECHAT_WITH_PAY, 0);
        String order = "wx-" + System.nanoTime();
        MainActivity main = pay(order, null);
        TestSupport.start(TestSupport.nextStarted());
        waitForPage(main, "javascript:onPaid('" + order + "',true,'Success')");
    }

    @Test
    public void weChatNotInstalled() throws Exception {
        pay("wx-" + System.nanoTime(), null);
        TestSupport.waitUntil("the message", () -> "请安装最新版本微信".equals(ShadowToast.getTextOfLatestToast()));
        // No activity at all was started: the payment stops at the message.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wifiKeyPayRoundTrip() throws Exception {
        WkAPIFactory.setTestAnswer(true, "wk-auth-code-" + System.nanoTime(), 0);
        String order = "wk-" + System.nanoTime();
        MainActivity main = pay(order, "wifikey_pay");
        // The first reply is the sign-in. Delivering it makes the app post the auth code and then
        // start the pay request, read next.
        deliverWk(TestSupport.nextStarted());
        Intent payReply = TestSupport.nextStarted();
        assertEquals("pay", payReply.getStringExtra("wk_what"));
        // Between sign-in and pay, the server tied an openId to the order.
        assertNotNull(TestSupport.server().order(order).get("openId"));
        deliverWk(payReply);
        // The WiFi-key callback has its own format: spaces after commas, a numeric code and a
        // trailing empty string.
        waitForPage(main, "javascript:onPaid('" + order + "', true, 0, '')");
    }

    @Test
    public void wifiKeyPayWhoseAuthFailsOnTheServerAnswersThePageUnpaid() throws Exception {
        WkAPIFactory.setTestAnswer(true, "wk-auth-code-" + System.nanoTime(), 0);
        String order = "wk-" + System.nanoTime();
        MainActivity main = pay(order, "wifikey_pay");
        String host = ServerUrlMapping.getHost();
        // The host is restored in finally, because ServerUrlMapping is static and later tests need
        // the working server.
        ServerUrlMapping.setHost(host + "down/"); // the server answers the auth with an error
        try {
            Activity entry = deliverWk(TestSupport.nextStarted());
            waitForPage(main, "javascript:onPaid('" + order + "', false, -1, '')");
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
            // After the failed auth, the entry activity finishes itself as well as answering the
            // page and showing the toast.
            assertTrue(entry.isFinishing());
        } finally {
            ServerUrlMapping.setHost(host);
        }
    }

    @Test
    public void wkPayAndWifiKeyPayAskForTheSignInOfTheirOrder() throws Exception {
        WkAPIFactory.setTestAnswer(true, "wk-auth-code-" + System.nanoTime(), 0);
        MainActivity main = TestSupport.openMainScreen("wkpayer").get();
        // Both bridge actions run on the same main screen, one after the other.
        for (String action : new String[] {"wkPay", "wifiKeyPay"}) {
            String order = action + System.nanoTime();
            assertEquals("", TestSupport.callPage(main.webView, "{\"action\":\"" + action + "\",\"orderId\":\"" + order + "\"}"));
            assertEquals("login", TestSupport.nextStarted().getStringExtra("wk_what"));
            // Each action stores its order under WIFIKeyPayOrderId; the entry reads this back when
            // the sign-in reply arrives.
            assertEquals(order, SharedPreferencesLoader.getString("WIFIKeyPayOrderId"));
        }
    }

    @Test
    public void wkEntryWithoutAStoredOrderRefuses() throws Exception {
        // An empty stored order id is the case the entry must refuse.
        SharedPreferencesLoader.getInstance(RuntimeEnvironment.getApplication()).putString("WIFIKeyPayOrderId", "");
        // encode builds the SDK's reply intent addressed to the app's package, as the WiFi-key app
        // would send it.
        deliverWk(new WkSDKResp("login", 0, "wk-auth-code-12345").encode("com.garmero.android"));
        assertEquals("支付失败,错误的参数orderId", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void payActivityButtons() throws Exception {
        // PayActivity's requests need a logged-in user.
        TestSupport.login("payscreen" + System.nanoTime());
        String order = "screen-" + System.nanoTime();
        Activity screen = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("orderid", order));
        screen.findViewById(R.id.check_pay_btn).performClick();
        // The check button toasts whether WeChat can pay: "false" under the reset answer, "true"
        // once WECHAT_WITH_PAY is set.
        assertEquals("false", ShadowToast.getTextOfLatestToast());

        WXAPIFactory.setTestAnswer(WECHAT_WITH_PAY, -2);
        screen.findViewById(R.id.check_pay_btn).performClick();
        assertEquals("true", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.appay_btn).performClick();
        Intent answer = TestSupport.nextStarted();
        assertEquals("com.garmero.android.wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
        assertEquals(TestSupport.server().order(order).get("prepayid"), answer.getStringExtra("_wx_prepayId"));
    }

    @Test
    public void wkDemoSignsInThroughTheAppOrTheNoAppScreen() throws Exception {
        WkAPIFactory.setTestAnswer(true, "wk-auth-code-" + System.nanoTime(), 0);
        Activity demo = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), WKPayDemoActivity.class));
        demo.findViewById(R.id.btn1).performClick();
        assertEquals("login", TestSupport.nextStarted().getStringExtra("wk_what"));

        // false as the first value makes the demo open the no-app screen for a result instead of
        // sending a login request.
        WkAPIFactory.setTestAnswer(false, "wk-auth-code-" + System.nanoTime(), 0);
        demo.findViewById(R.id.btn1).performClick();
        Intent noApp = shadowOf(demo).getNextStartedActivityForResult().intent;
        assertEquals(WkAppNoInstalled.class.getName(), noApp.getComponent().getClassName());
        assertEquals("YOUR_WK_APP_ID", noApp.getStringExtra("appid"));
    }

    @Test
    public void noAppScreenAnswersTheSignIn() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WkAppNoInstalled.class)
                .putExtra("appid", "YOUR_WK_APP_ID").putExtra("appName", "Shift");
        WkAPIFactory.setTestAnswer(false, "wk-auth-code-42", 0);
        // setup runs create, start and resume; idle(10) then lets the sign-in answer come back.
        Activity signedIn = Robolectric.buildActivity(WkAppNoInstalled.class, start).setup().get();
        TestSupport.idle(10);
        assertEquals(Activity.RESULT_OK, shadowOf(signedIn).getResultCode());
        assertEquals("wk-auth-code-42", shadowOf(signedIn).getResultIntent().getStringExtra("authCode"));

        // A null auth code is refused: the screen cancels and toasts the reason.
        WkAPIFactory.setTestAnswer(false, null, 0);
        Activity refused = Robolectric.buildActivity(WkAppNoInstalled.class, start).setup().get();
        TestSupport.idle(10);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertEquals("登陆失败：not authorized", ShadowToast.getTextOfLatestToast());
    }
}
