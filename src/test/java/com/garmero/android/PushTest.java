/*
 * Exercises the app's push receiver and token registration. Pushes go in as broadcasts of
 * XGPushBaseReceiver.ACTION_PUSH_MESSAGE limited to the app's package, and the tests read back
 * every notification NotificationManager's shadow holds. appOnTop sets the importance of the app's
 * process in ActivityManager's shadow, and that decides whether a push notifies at all. The second
 * test registers with XGPushManager twice and watches the stub server's push-token list: it stays
 * unchanged while nobody is logged in, then gains this user's token. GlobalUserInfo is static and
 * is cleared in finally.
 */
package com.garmero.android;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalviren.android.context.MainApplication;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.utils.ActivityIsOnTop;
import com.lordebex.ttz.entity.GlobalUserInfo;
import com.lordebex.ttz.share.NotificationHelper;
import com.selnenix.core.API.bean.UserInfo;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.garmero.android.TestSupport.idle;
import static com.garmero.android.TestSupport.server;
import static com.garmero.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages and registration results, handed to the app's receiver by the XG stand-in's dispatch. */
@RunWith(AppTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The app's process seen as in front of the user (or not), after the main screen has handed in its context. */
    private void appOnTop(boolean onTop) {
        // These tests start no main screen, so the context is handed in here directly.
        ActivityIsOnTop.getInstance().setContext(app);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = onTop ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Replaces the whole process list with this one entry. FOREGROUND counts as on top, CACHED
        // as not.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private List<Notification> push(String title, String content, String customContent) {
        // setPackage keeps the broadcast within the app's own receivers.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra("title", title).putExtra("content", content).putExtra("custom_content", customContent));
        // Lets the receiver run and post its notification before the list is read.
        idle(10);
        // Returns all notifications shown so far, not only new ones, so the counts in the test
        // grow 1, 2, 3.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aTextMessageNotifiesAndItsTapOpensTheMainScreenWithItsUrl() {
        appOnTop(false);
        String url = server().base() + "im/#message-42";
        List<Notification> shown = push("新消息", "你有一条新消息", "{\"url\":\"" + url + "\"}");
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("新消息", shadowOf(notification).getContentTitle().toString());
        assertEquals("你有一条新消息", shadowOf(notification).getContentText().toString());
        // DEFAULT_ALL asks for the default sound, vibration and lights.
        assertEquals(Notification.DEFAULT_ALL, notification.defaults);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(url, tap.getStringExtra("url"));

        // a silent one makes no sound; each tap opens its own message's url
        shown = push(null, null, "{\"url\":\"" + url + "2\",\"silent\":true}");
        assertEquals(2, shown.size());
        Notification silent = shown.get(1);
        assertEquals("Shift", shadowOf(silent).getContentTitle().toString());
        // The mask keeps only the sound and vibrate bits: DEFAULT_ALL would give a nonzero result,
        // while a silent message must give 0.
        assertEquals(0, silent.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
        assertEquals(url + "2", shadowOf(silent.contentIntent).getSavedIntent().getStringExtra("url"));
        // The first notification still opens its own URL, so the second did not replace its
        // intent.
        assertEquals(url, shadowOf(shown.get(0).contentIntent).getSavedIntent().getStringExtra("url"));

        // custom content that is not JSON still notifies; its tap opens the main screen with no url
        shown = push("新消息", "第三条", "url=" + url);
        assertEquals(3, shown.size());
        assertNull(shadowOf(shown.get(2).contentIntent).getSavedIntent().getStringExtra("url"));

        appOnTop(true); // the user is in the app: no notification
        // Still 3: no new notification while the app is on top.
        assertEquals(3, push("新消息", "又一条", "{\"url\":\"" + url + "\"}").size());

        // The id one below MainApplication.notificationId names a notification already shown;
        // cancelling it leaves 2 of the 3.
        NotificationHelper.cancel(MainApplication.notificationId - 1); // the app's helper takes one away
        assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    @Test
    public void aRegistrationResultPostsTheTokenForALoggedInUser() {
        // Without ANDROID_ID the server takes no push token.
        TestSupport.deviceId();
        // Set by the callback and read after idling, so it is held in an AtomicReference.
        final AtomicReference<Object> token = new AtomicReference<>();
        XGIOperateCallback callback = new XGIOperateCallback() {
            public void onSuccess(Object data, int flag) {
                token.set(data);
            }

            public void onFail(Object data, int errCode, String msg) {
            }
        };
        try {
            GlobalUserInfo.setUserInfo(null); // nobody logged in: the token stays here
            // The server's token list outlives single tests, so the test compares against the
            // count before.
            int posted = server().pushTokens().size();
            XGPushManager.registerPush(app, "*", callback);
            idle(10);
            assertNotNull(token.get());
            // Gives any post time to reach the server before the count is checked as unchanged.
            idle(300);
            assertEquals(posted, server().pushTokens().size());

            final UserInfo user = TestSupport.login("push-" + System.nanoTime());
            // The account is "USER_" followed by the logged-in user's customer id.
            XGPushManager.registerPush(app, "USER_" + user.getCustomer_id(), callback);
            // Passes only for a posted entry whose user_id is this user's and whose token equals
            // the one the callback received.
            waitUntil("the token posted", () -> server().pushTokens().stream()
                    .anyMatch(t -> user.getId().equals(t.get("user_id")) && t.get("token").equals(token.get())));
        } finally {
            // Clears the user so later tests start with nobody logged in.
            GlobalUserInfo.setUserInfo(null);
        }
    }
}
