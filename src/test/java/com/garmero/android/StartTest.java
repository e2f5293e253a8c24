/*
 * Checks what MainApplication's start leaves behind, then the analytics built on SessionManager.
 * Some tests read the static state set at application creation; others run InitStrategy again with
 * R.raw.init_strategy to compare the stored host with the current one. The rest drive sessions by
 * tearing SessionManager down, initializing it and starting or pausing AboutShiftActivity, then
 * read the stub server's analytics bodies by kind ("applist", "event", "crash") and its crash
 * reports. Wi-Fi is made the active network first wherever a submit is expected. The server keeps
 * bodies across tests, so each test finds its own by session id or a unique mark.
 */
package com.garmero.android;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.jalviren.android.context.ContextProperties;
import com.jalviren.android.context.MainApplication;
import com.jalviren.androidutils.ClientInfo;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.jalviren.androidutils.Init.InitStrategy;
import com.lordebex.ttz.act.AboutShiftActivity;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.UserLoginActivity;
import com.lordebex.ttz.act.utils.CacheManager;
import com.selnenix.core.API.base.ServerUrlMapping;
import com.selnenix.core.net.cookie.ApiCookieManager;
import com.zennora.analytics.manager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.xwalk.core.XWalkCookieManager;


import static com.garmero.android.TestSupport.server;
import static com.garmero.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application's start, its init actions, analytics and crash reports. */
@RunWith(AppTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startRunsEveryListedAction() {
        assertTrue(app instanceof MainApplication);
        assertEquals("1.0.0", MainApplication.appVersion);
        // GlobalInitAction: client info, the server table pointed at the remote base, the app config
        assertEquals(app.getPackageName(), ClientInfo.getPrototype().packageName);
        assertEquals(app.getPackageName(), ClientInfo.getPrototype().processName);
        // The server table points at the configured remote base.
        assertEquals(Config.getRemoteBase(), ServerUrlMapping.getHost());
        assertEquals("ShiftGame", ContextProperties.getConfig().sdcartCacheName);
        // ENVInitAction: this start's host is stored
        assertEquals(Config.getRemoteBase(), SharedPreferencesLoader.getInstance(app).getString("ENV_HOST"));
        // the analytics started: the app list reached the server
        waitUntil("the app list", () -> server().analytics("applist").stream().anyMatch(body -> body.contains(app.getPackageName())));
    }

    @Test
    public void changedHostForcesRelogin() throws Exception {
        TestSupport.login("start-env");
        // Marks the guide as seen, so the launcher goes on to the main or login screen.
        SharedPreferencesLoader.putBoolean("firstRun", true);   // the guide was seen
        // Copies the API cookie into the XWalk cookie store, so the later check can see it
        // cleared.
        new XWalkCookieManager().setCookie(Config.getRemoteBase(), ApiCookieManager.getLocalCookie(app));

        // the same host: the start keeps the user, and the launcher opens the main screen
        new InitStrategy(app).execute(R.raw.init_strategy);
        assertNotNull(CacheManager.userinfoCache.get(app));
        TestSupport.startLauncher();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        // another host stored by the last run: users, "shiftcookie" and cookies are cleared, the launcher asks for login
        SharedPreferencesLoader.putString("ENV_HOST", "http://old.host.example/");
        new InitStrategy(app).execute(R.raw.init_strategy);
        assertNull(CacheManager.userinfoCache.get(app));
        assertNull(CacheManager.weChatUserInfoCache.get(app));
        assertEquals("", SharedPreferencesLoader.getString("shiftcookie"));
        assertEquals("", ApiCookieManager.getLocalCookie(app));
        assertNull(new XWalkCookieManager().getCookie(Config.getRemoteBase()));
        // The current host is stored afterwards, so the next start with it keeps the user.
        assertEquals(Config.getRemoteBase(), SharedPreferencesLoader.getString("ENV_HOST"));
        TestSupport.startLauncher();
        assertEquals(UserLoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    /** Ends the running session and opens a page: the new session makes the start policy submit (over Wi-Fi). */
    private void newSession() {
        // After teardown and init, starting an activity opens the new session, whose start submits
        // what was kept.
        restartSessions();
        Robolectric.buildActivity(AboutShiftActivity.class).setup();
    }

    /** Tears the session manager down, ending its session, and starts it again as the analytics' init does. */
    private void restartSessions() {
        SessionManager.getInstance().teardown(app);
        SessionManager.getInstance().init(app);
    }

    private static void wifi() {
        // A connected Wi-Fi network is the condition under which the start policy submits.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void sessionPageEventsReachServer() {
        wifi();
        // A fresh session, so the session id read below belongs to this test alone.
        restartSessions();
        ActivityController<AboutShiftActivity> page = Robolectric.buildActivity(AboutShiftActivity.class).setup();
        String session = SessionManager.getInstance().getSessionId();
        // Pausing the only page ends it, which is logged as "pagee".
        page.pause();
        // The new session's submit carries the old session's events to the server.
        newSession();
        waitUntil("the session's events", () -> server().analytics("event").stream().anyMatch(body -> body.contains(session)));
        String body = server().analytics("event").stream().filter(b -> b.contains(session)).findFirst().get();
        assertTrue(body, body.contains("\"funId\":\"sessions\""));
        // The page name sits inside an escaped JSON string in the body, so the text holds
        // \"page\":\"AboutShiftActivity\".
        assertTrue(body, body.contains("\"funId\":\"pages\"") && body.contains("\\\"page\\\":\\\"AboutShiftActivity\\\""));
        assertTrue(body, body.contains("\"funId\":\"pagee\""));
    }

    /** A session end still due when the analytics are torn down is not logged a second time. */
    @Test
    public void teardownAfterTheLastPauseEndsTheSessionOnce() throws Exception {
        wifi();
        restartSessions();
        ActivityController<AboutShiftActivity> page = Robolectric.buildActivity(AboutShiftActivity.class).setup();
        String session = SessionManager.getInstance().getSessionId();
        // SessionManager is a shared singleton, so the short timeout is put back to 30 s in
        // finally.
        SessionManager.getInstance().setSessionTimeout(100);
        try {
            page.pause();   // the last page: the session's end is due in 100 ms
            SessionManager.getInstance().teardown(app);
            // 400 ms is well past the 100 ms timeout, so a still-pending session end would have
            // fired by now.
            Thread.sleep(400);
        } finally {
            SessionManager.getInstance().setSessionTimeout(30 * 1000L);
        }
        SessionManager.getInstance().init(app);
        Robolectric.buildActivity(AboutShiftActivity.class).setup();
        waitUntil("the session's events", () -> server().analytics("event").stream().anyMatch(body -> body.contains(session)));
        int ends = 0;
        for (String body : server().analytics("event")) {
            // Counts, across every event body, the items whose "sid" is this session and whose
            // "funId" is "sessione". A missing field gives null, which never equals the primitive.
            for (JsonElement item : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("items")) {
                JsonObject event = item.getAsJsonObject();
                if (new JsonPrimitive(session).equals(event.get("sid")) && new JsonPrimitive("sessione").equals(event.get("funId"))) {
                    ends++;
                }
            }
        }
        // The end must be logged exactly once, whether by the pause timeout or by teardown.
        assertEquals(1, ends);
    }

    @Test
    public void crashLogStoredThenSubmitted() throws Exception {
        wifi();
        String mark = "start-crashlog-" + System.nanoTime();
        crashInThread(mark);
        // kept on the device until the next session's submit
        assertFalse(server().analytics("crash").stream().anyMatch(body -> body.contains(mark)));
        newSession();
        waitUntil("the crash log on the server", () -> server().analytics("crash").stream().anyMatch(body -> body.contains(mark)));
    }

    @Test
    public void uncaughtExceptionReportedToServer() throws Exception {
        // The report's remark must carry this page as " page:start-page".
        MainApplication.lastPage = "start-page";
        String mark = "start-uncaught-" + System.nanoTime();
        crashInThread(mark);
        JsonObject report = TestSupport.crashReport(mark);
        assertEquals("com.garmero.android", report.get("name").getAsString());
        assertEquals("1.0.0", report.get("version").getAsString());
        assertTrue(report.get("remark").getAsString().contains(" page:start-page"));
    }

    private static void crashInThread(String mark) throws InterruptedException {
        // The exception is thrown in its own thread so the default handler takes it and the test
        // goes on. The handler runs before that thread dies, so once join returns the crash has
        // been handled.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(mark);
        });
        thread.start();
        thread.join();
    }
}
