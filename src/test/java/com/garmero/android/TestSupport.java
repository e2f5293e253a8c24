package com.garmero.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.lordebex.ttz.act.utils.CacheManager;
import com.lordebex.ttz.entity.GlobalUserInfo;
import com.selnenix.core.API.UserAPI;
import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.bean.UserInfo;
import com.selnenix.core.API.exception.ApiException;
import com.selnenix.core.API.req.LoginReq;
import com.selnenix.core.API.resp.UserInfoResp;
import com.selnenix.core.net.cookie.ApiCookieManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in server, waiting for the app's background work, a logged-in user, the launcher. */
public final class TestSupport {

    private TestSupport() {
    }

    public static StubServer server() {
        return AppTestRunner.SERVER;
    }

    /** Runs the main looper's due work (the clock moves on by ms) and lets background threads go on for a moment. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper, its clock going on with real time, until the condition holds; fails after 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(20);
        }
    }

    /**
     * Logs a new WeChat user in through the app's own API and keeps the session as the login screen does (the cached
     * user and the "shiftcookie" preference), so the next start opens the main screen.
     */
    public static UserInfo login(String nickname) {
        LoginReq req = new LoginReq();
        req.method = "Shift.User.AppLogin";
        req.nickname = nickname;
        req.openid = "open-" + nickname + "-" + System.nanoTime();
        req.unionid = "union-" + req.openid;
        req.headimgurl = server().base() + "static/avatar.png";
        final AtomicReference<Object> answer = new AtomicReference<>();
        UserAPI.getInstance(RuntimeEnvironment.getApplication()).login(req, new APIListener<UserInfoResp>() {
            public void onStart() {
            }

            public void onComplete(UserInfoResp resp) {
                answer.set(resp.getInfo());
            }

            public void onFail(ApiException e) {
                answer.set(e);
            }
        });
        waitUntil("login", () -> answer.get() != null);
        UserInfo user = (UserInfo) answer.get();
        CacheManager.userinfoCache.set(RuntimeEnvironment.getApplication(), user);
        GlobalUserInfo.setUserInfo(user);
        SharedPreferencesLoader.getInstance(RuntimeEnvironment.getApplication());
        SharedPreferencesLoader.putString("shiftcookie", ApiCookieManager.getLocalCookie(RuntimeEnvironment.getApplication()));
        return user;
    }

    /** The crash report (androidapp/log, type "crash") whose exception text holds mark, waiting for it to arrive. */
    public static com.google.gson.JsonObject crashReport(String mark) {
        final AtomicReference<String> found = new AtomicReference<>();
        waitUntil("a crash report with " + mark, () -> {
            // the server's JSON classes come from another class loader: read the reports as text
            for (Object report : server().crashReports()) {
                if (report.toString().contains(mark)) {
                    found.set(report.toString());
                }
            }
            return found.get() != null;
        });
        return com.google.gson.JsonParser.parseString(found.get()).getAsJsonObject();
    }

    /**
     * Gives the device the ANDROID_ID every real device has (Robolectric leaves it unset): the app's device id
     * (TelephoneUtil.getDeviceId) comes from it, and the server takes no push token without one.
     */
    public static void deviceId() {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** Starts the launcher activity of the manifest, as Android does. */
    public static Activity startLauncher() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts the activity an intent names (e.g. one the app started), through its whole start-up. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Logs a new user in and starts the app as the launcher does (guide already seen): the main screen it opens, home
     * page loaded, and nothing else left among the started activities.
     */
    public static org.robolectric.android.controller.ActivityController<com.lordebex.ttz.act.MainActivity> openMainScreen(
            String nickname) throws ClassNotFoundException {
        login(nickname + System.nanoTime());
        SharedPreferencesLoader.getInstance(RuntimeEnvironment.getApplication()).putBoolean("firstRun", true);
        startLauncher();
        org.robolectric.android.controller.ActivityController<com.lordebex.ttz.act.MainActivity> main =
                Robolectric.buildActivity(com.lordebex.ttz.act.MainActivity.class, nextStarted()).setup();
        waitUntil("the home page", () -> main.get().webView.getUrl() != null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null
                || shadowOf(main.get()).getNextStartedActivityForResult() != null) {
            // the start's own screens are not the test's
        }
        return main;
    }

    /** The page's call of a web view's "jsApiBridge", made from a background thread as a WebView makes it; its answer. */
    public static String callPage(android.webkit.WebView web, final String json) {
        final com.jalviren.android.commons.jscallback.actionclass.JSCallbackObjectFilter bridge =
                (com.jalviren.android.commons.jscallback.actionclass.JSCallbackObjectFilter) shadowOf(web).getJavascriptInterface("jsApiBridge");
        final AtomicReference<String> answer = new AtomicReference<>();
        new Thread(() -> answer.set(bridge.app_callback(json))).start();
        waitUntil("the bridge's answer", () -> answer.get() != null);
        return answer.get();
    }

    /** The next activity the app started, waiting for it as for background work. */
    public static Intent nextStarted() {
        final AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil("an activity to start", () -> {
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }
}
