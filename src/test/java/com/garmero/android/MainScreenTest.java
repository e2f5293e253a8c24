/*
 * Exercises MainActivity under Robolectric after TestSupport.login has stored a user. It covers
 * the drawer and menu, caching and showing the splash ad, the coin sign-in, title and progress
 * callbacks, back navigation, url extras from pushes, logout through the page bridge, push
 * registration and LogHub reports. open() builds the screen and waits until every reply of its
 * start-up has arrived, so no late update lands during a test's own steps. Tests that need a cold
 * or sessionless start build the activity directly instead. Private fields of MainActivity,
 * XWalkView, CircleTextProgressbar and LogHub are read or set by reflection through field(), and
 * server-side user state is changed through serverUser before the screen opens.
 */
package com.garmero.android;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmero.android.logger.LogHub;
import com.jalviren.android.commons.jscallback.actionclass.JSCallbackObjectFilter;
import com.jalviren.android.views.AchiveCoinDialog;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.lordebex.ttz.act.AboutShiftActivity;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.UserLoginActivity;
import com.lordebex.ttz.act.utils.CacheManager;
import com.lordebex.ttz.act.views.CircleTextProgressbar;
import com.lordebex.ttz.entity.GlobalUserInfo;
import com.lordebex.ttz.views.AsyncRoundCornerImageView;
import com.lordebex.ttz.views.UpdateDialog;
import com.selnenix.core.API.bean.Splash;
import com.selnenix.core.API.bean.UserInfo;
import com.selnenix.core.net.cookie.ApiCookieManager;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

import java.io.File;
import java.lang.reflect.Field;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, from the screen as the program opens it for a logged-in user, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every page URL in these tests is checked as this prefix plus a path, such as base + "im".
     */
    private final String base = Config.getRemoteBase();

    /**
     * getDeclaredField searches owner itself, not its superclasses, so the name must be declared
     * on exactly that class. setAccessible opens private fields.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Opens the main screen as the login screen does; waits for the home page and the menu, for the splash's least time
     * and for the version check that its end starts (the stand-in server's version is newer), so that no reply of the
     * opening comes in during the test's own steps or after it.
     */
    private ActivityController<MainActivity> open() {
        // Counting the dialogs first lets the update-dialog wait look only at dialogs shown by
        // this opening.
        int dialogs = ShadowDialog.getShownDialogs().size();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = controller.get();
        // The home page counts as loaded when the web view's URL equals obtainRootUrl. The menu
        // counts as ready once listview1 has an adapter.
        TestSupport.waitUntil("home page and menu", () -> MainActivity.obtainRootUrl().equals(main.webView.getUrl())
                && ((ListView) main.findViewById(R.id.listview1)).getAdapter() != null);
        TestSupport.idle(1400); // welcome_anim_time: the splash closes (or its ad shows) now
        TestSupport.waitUntil("the update dialog", () -> ShadowDialog.getShownDialogs()
                .subList(dialogs, ShadowDialog.getShownDialogs().size()).stream().anyMatch(d -> d instanceof UpdateDialog));
        return controller;
    }

    private static StubServer.User serverUser(UserInfo user) {
        // Matches on customer id. get() throws if the server holds no such user, which fails the
        // test.
        return TestSupport.server().users().stream().filter(u -> u.customerId == user.getCustomer_id()).findFirst().get();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void waitForUrl(MainActivity main, String url) {
        TestSupport.waitUntil(url, () -> url.equals(main.webView.getUrl()));
    }

    @Test
    public void opensWithServerUserHomePageDrawerAndMenu() {
        UserInfo user = TestSupport.login("Ada");
        // The coins are set on the server before the screen opens, so the 42 in the drawer must
        // come from the server's reply rather than from the cached login.
        serverUser(user).coin = 42;
        MainActivity main = open().get();
        // The user agent is Config's agent plus " u" and the customer id; customer 7 would give
        // "<agent> u7".
        assertEquals(Config.getUserAgent(app) + " u" + user.getCustomer_id(), main.webView.getSettings().getUserAgentString());
        assertTrue(CookieManager.getInstance().getCookie(base).contains("SID="));
        assertEquals("Ada", text(main, R.id.textview1));
        assertEquals("金币 : 42", text(main, R.id.textview3));
        assertEquals("鲜花 : 0", text(main, R.id.textview4));
        AsyncRoundCornerImageView avatar = main.findViewById(R.id.imageviewavatar);
        // The avatar counts as loaded once the image view holds a BitmapDrawable that was not
        // created from the lazyload_pink placeholder.
        TestSupport.waitUntil("avatar", () -> avatar.getImageView().getDrawable() instanceof BitmapDrawable
                && shadowOf(avatar.getImageView().getDrawable()).getCreatedFromResId() != R.drawable.lazyload_pink);

        ListView menu = main.findViewById(R.id.listview1);
        // The menu has three entries; item 0 opens base + "im".
        assertEquals(3, menu.getAdapter().getCount());
        shadowOf(menu).performItemClick(0);
        waitForUrl(main, base + "im");
        avatar.performClick();
        waitForUrl(main, base + "user/profile");
        // layout7 in the drawer starts AboutShiftActivity.
        main.findViewById(R.id.layout7).performClick();
        assertEquals(AboutShiftActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashAdIsCachedThenShownWithCountdownAndOpensItsLink() throws Exception {
        TestSupport.login("splash");
        MainActivity first = open().get();
        // The first opening stores the splash and its ad in CacheManager.splashCache, with the
        // ad's local path inside the activity's image cache directory.
        Splash splash = CacheManager.splashCache.get(app);
        assertEquals(base + "static/splash_ad.png", splash.getAd().getImage());
        assertTrue(splash.getAd().getLocalPath().startsWith(first.getImageCachePath()));
        // The ad file is downloaded after open() returns, so the test waits for a non-empty file.
        TestSupport.waitUntil("the ad downloaded", () -> new File(splash.getAd().getLocalPath()).length() > 0);

        // the next start: the splash picture until page and menu are in, then the cached ad with its countdown
        MainActivity main = restart();
        // restart() skips open()'s waits, so right after setup the splash layer is still visible
        // and the ad is still hidden.
        View layout = main.findViewById(R.id.shiftlayoutparent);
        View ad = main.findViewById(R.id.ad_iv);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(View.GONE, ad.getVisibility());
        TestSupport.waitUntil("the ad", () -> ad.getVisibility() == View.VISIBLE);
        CircleTextProgressbar countdown = main.findViewById(R.id.ad_timeleft_p);
        // The wait passes once CircleTextProgressbar's private progress field falls below 100.
        TestSupport.waitUntil("the countdown", () -> getInt(countdown, "progress") < 100);
        TestSupport.waitUntil("the ad's end", () -> layout.getVisibility() == View.GONE);

        // tapping the ad opens its link
        MainActivity third = restart();
        // A third screen on the same cache shows the ad again; tapping it loads its link and hides
        // the splash layer.
        View thirdAd = third.findViewById(R.id.ad_iv);
        TestSupport.waitUntil("the ad", () -> thirdAd.getVisibility() == View.VISIBLE);
        thirdAd.performClick();
        waitForUrl(third, base + "im");
        assertEquals(View.GONE, third.findViewById(R.id.shiftlayoutparent).getVisibility());
    }

    /**
     * Unlike open(), returns right after setup, before any reply arrives.
     */
    private MainActivity restart() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    /**
     * Turns reflection failures into AssertionError, so callers inside waitUntil lambdas need not
     * handle checked exceptions.
     */
    private static int getInt(Object owner, String name) {
        try {
            return field(owner.getClass(), name).getInt(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signInForCoinsShowsServerMessageAndCoins() {
        UserInfo user = TestSupport.login("coins");
        MainActivity main = open().get();
        main.findViewById(R.id.layoutgetcoin).performClick();
        TestSupport.waitUntil("sign-in dialog", () -> ShadowDialog.getLatestDialog() instanceof AchiveCoinDialog);
        AchiveCoinDialog dialog = (AchiveCoinDialog) ShadowDialog.getLatestDialog();
        assertEquals("签到成功 +10金币", ((TextView) dialog.findViewById(R.id.textview1)).getText().toString());
        // The drawer shows the login's coins plus 10; a user who logged in with 5 coins would read
        // "金币 : 15".
        assertEquals("金币 : " + (user.getCoin() + 10), text(main, R.id.textview3));
        // a second sign-in on the same day: the server refuses
        main.findViewById(R.id.layoutgetcoin).performClick();
        TestSupport.waitUntil("refusal", () -> "领取失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the drawer keeps the count from the first sign-in.
        assertEquals("金币 : " + (user.getCoin() + 10), text(main, R.id.textview3));
    }

    @Test
    public void titleProgressReloadBackAndDoubleBackExit() throws Exception {
        TestSupport.login("pages");
        MainActivity main = open().get();
        // Calls the chrome client's onReceivedTitle directly instead of loading a page with that
        // title. The title "Shift" shows imageview9 and makes textview16 INVISIBLE.
        shadowOf(main.webView).getWebChromeClient().onReceivedTitle(main.webView, "大厅");
        assertEquals("大厅", text(main, R.id.textview16));
        assertEquals(View.VISIBLE, main.findViewById(R.id.textview16).getVisibility());
        shadowOf(main.webView).getWebChromeClient().onReceivedTitle(main.webView, "Shift");
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageview9).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.textview16).getVisibility());

        // Progress reaches the screen through XWalkView's private resourceClient field, which is
        // read by reflection.
        XWalkResourceClient client = (XWalkResourceClient) field(XWalkView.class, "resourceClient").get(main.webView);
        ProgressBar progress = main.findViewById(R.id.progressbar1);
        // At 40 the bar is visible and shows 40; at 100 it is GONE.
        client.onProgressChanged(main.webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        client.onProgressChanged(main.webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // Reading the reload count first keeps reloads made during opening out of the check.
        int reloads = shadowOf(main.webView).getReloadInvocations();
        main.findViewById(R.id.imageviewShift).performClick();
        assertEquals(reloads + 1, shadowOf(main.webView).getReloadInvocations());

        // Menu item 1 opens user/profile, so the first back press has a web history step to return
        // to the root page.
        shadowOf((ListView) main.findViewById(R.id.listview1)).performItemClick(1);
        waitForUrl(main, base + "user/profile");
        main.onBackPressed();
        assertEquals(MainActivity.obtainRootUrl(), main.webView.getUrl());
        // The second back press only shows the exit toast and keeps the screen open.
        main.onBackPressed();
        assertEquals("再按一次退出Shift", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The third back press finishes the screen only after the private exitTimer field of
        // MainActivity has become positive.
        TestSupport.waitUntil("the exit timer", () -> getInt(main, "exitTimer") > 0);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void urlExtraOpensOnlyPagesOfTheRemoteHost() {
        TestSupport.login("push-url");
        ActivityController<MainActivity> controller = open();
        MainActivity main = controller.get();
        // pause, newIntent and resume deliver the url extra as a push to the running screen would.
        // An off-host URL leaves the root page loaded after idle(100).
        controller.pause().newIntent(new Intent(app, MainActivity.class).putExtra("url", "http://elsewhere.example/im")).resume();
        TestSupport.idle(100);
        assertEquals(MainActivity.obtainRootUrl(), main.webView.getUrl());
        // A URL on the remote base, fragment included, is loaded.
        controller.pause().newIntent(new Intent(app, MainActivity.class).putExtra("url", base + "im#message-center")).resume();
        waitForUrl(main, base + "im#message-center");
    }

    @Test
    public void aPushThatOpensTheScreenLoadsItsUrlOnlyOnce() {
        TestSupport.login("push-start");
        String pushed = base + "im#message-center";
        // The pushed URL comes in the starting intent. It loads first, and the root page follows
        // once the user info arrives.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("url", pushed)).setup();
        MainActivity main = controller.get();
        waitForUrl(main, pushed);
        waitForUrl(main, MainActivity.obtainRootUrl()); // the home page follows once the user is in
        // A further pause and resume must not load the pushed URL again, so the root page stays.
        controller.pause().resume();
        TestSupport.idle(100);
        assertEquals(MainActivity.obtainRootUrl(), main.webView.getUrl());
    }

    @Test
    public void aPagesTitleBeforeTheUserInfoIsShown() {
        // a push opens the screen after the session has ended: the user info fails, the pushed page still loads
        ApiCookieManager.clearCookie(app);
        // Clearing both the API cookie and the global user info makes the user info request fail.
        GlobalUserInfo.setUserInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("url", base + "im")).setup().get();
        waitForUrl(main, base + "im");
        shadowOf(main.webView).getWebChromeClient().onReceivedTitle(main.webView, "消息");
        assertEquals("消息", text(main, R.id.textview16));
    }

    @Test
    public void logoutFromThePageClearsTheSessionAndANewLoginsScreenHidesItsSplash() {
        TestSupport.login("leaving");
        MainActivity main = open().get();
        // The bridge is registered under "jsApiBridge". Calling app_callback with unLogin is what
        // the page itself would do.
        JSCallbackObjectFilter bridge = (JSCallbackObjectFilter) shadowOf(main.webView).getJavascriptInterface("jsApiBridge");
        // Broadcasts are counted before the logout so lastPushAccount reads only the ones sent
        // after it.
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        bridge.app_callback("{\"action\":\"unLogin\"}");
        TestSupport.idle(100);
        assertEquals(UserLoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(CacheManager.userinfoCache.get(app));
        // Logout empties every session store: the cached user, the "shiftcookie" preference,
        // ApiCookieManager, and the web view's SID cookie, whose cookie string may be null.
        assertEquals("", SharedPreferencesLoader.getString("shiftcookie"));
        assertEquals("", ApiCookieManager.getLocalCookie(app));
        String cookie = CookieManager.getInstance().getCookie(base);
        assertTrue(cookie == null || !cookie.contains("SID="));
        // After logout the last feedback broadcast carries "*" as the push account.
        assertEquals("*", lastPushAccount(broadcasts));

        // a new login in the same process: the new main screen's splash layer hides as on the first
        TestSupport.login("back again");
        // A second open() in the same process must still bring the splash layer to GONE.
        View splash = open().get().findViewById(R.id.shiftlayoutparent);
        TestSupport.waitUntil("the splash's end", () -> splash.getVisibility() == View.GONE);
    }

    /**
     * Scans the broadcasts from index from onward and keeps the account extra of the last
     * ACTION_FEEDBACK intent. It returns null if there is none.
     */
    private String lastPushAccount(int from) {
        String account = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents().subList(from, shadowOf(app).getBroadcastIntents().size())) {
            if (XGPushBaseReceiver.ACTION_FEEDBACK.equals(intent.getAction())) {
                account = intent.getStringExtra(XGPushBaseReceiver.EXTRA_ACCOUNT);
            }
        }
        return account;
    }

    @Test
    public void registersPushAccountOfTheUser() {
        TestSupport.deviceId();
        UserInfo user = TestSupport.login("pushed");
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        open();
        // The push account is "USER_" plus the customer id; customer 12 gives "USER_12".
        assertEquals("USER_" + user.getCustomer_id(), lastPushAccount(broadcasts));
        String userId = serverUser(user).id;
        // The wait also requires the stored token to be non-empty.
        TestSupport.waitUntil("push token", () -> TestSupport.server().pushTokens().stream()
                .anyMatch(t -> userId.equals(t.get("user_id")) && !t.get("token").isEmpty()));
    }

    @Test
    public void pageThatNeverLoadedIsReportedThroughLogHub() throws Exception {
        // no session: the user info fails, so the home page never loads
        ApiCookieManager.clearCookie(app);
        GlobalUserInfo.setUserInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // After 31000 ms of idling without a session the web view still has no URL.
        TestSupport.idle(31000);
        assertNull(main.webView.getUrl());
        int logs = TestSupport.server().actionLogs().size();
        field(LogHub.class, "submitting").setBoolean(null, false); // an earlier test may have ended before its submit's answer
        // submitPendingItems sends the queued items. The wait looks only at logs stored after
        // index logs for one starting with "page: Not opened web page".
        LogHub.submitPendingItems();
        TestSupport.waitUntil("action log", () -> TestSupport.server().actionLogs().subList(logs, TestSupport.server().actionLogs().size())
                .stream().anyMatch(a -> a.startsWith("page: Not opened web page")));
    }
}

