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

            public void onComplate(UserInfoResp resp) {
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
