package com.garmero.android;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalviren.android.views.GradeDialog;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.views.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's version check (the server's 3.1.0 is newer than the app's 1.0.0) and its share button. */
@RunWith(AppTestRunner.class)
public class VersionShareTest {

    /**
     * The URL the page must receive after a completed share; the tests compare it with the web
     * view's last loaded URL.
     */
    private static final String SHARE_EVENT = "javascript:window.dispatchEvent(new CustomEvent('share', {detail: {target: 'message'}}));";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        // Runs before each test, so every open finds a signed-in user.
        TestSupport.login("version");
    }

    /** Opens the main screen as the login screen does. */
    private MainActivity open() {
        // setup() takes the activity through create, start and resume, as a real launch would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Ready only when the web view holds the root URL and the side list has its adapter.
        TestSupport.waitUntil("home page and menu", () -> MainActivity.obtainRootUrl().equals(main.webView.getUrl())
                && ((ListView) main.findViewById(R.id.listview1)).getAdapter() != null);
        TestSupport.idle(1400); // welcome_anim_time: the version check starts now
        return main;
    }

    /** The next dialog the screen shows, after the given number of dialogs shown so far. */
    private static Dialog nextDialog(int shown) {
        // ShadowDialog keeps every dialog shown so far, so the first new one sits at index shown;
        // with 2 shown before, this waits for a size of 3 and returns index 2.
        TestSupport.waitUntil("a dialog", () -> ShadowDialog.getShownDialogs().size() > shown);
        return ShadowDialog.getShownDialogs().get(shown);
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up whatever is posted under the app name tag and id 0; a later post under the same
        // pair replaces it, which the download test uses.
        return shadowOf(manager).getNotification(app.getString(R.string.app_name), 0);
    }

    private String progressText(Notification notification) {
        // The RemoteViews is inflated into a throwaway FrameLayout so its progress TextView can be
        // read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.notification_appupload_tv_progress)).getText().toString();
    }

    @Test
    public void newerVersionOpensUpdateDialogAndDownloadsTheApk() throws Exception {
        // Counted before open so nextDialog skips dialogs shown earlier.
        int shown = ShadowDialog.getShownDialogs().size();
        open();
        Dialog dialog = nextDialog(shown);
        assertTrue(dialog instanceof UpdateDialog);
        // btn1 starts the download; at once a notification with a custom content view is posted.
        dialog.findViewById(R.id.btn1).performClick();
        Notification progress = notification();
        assertTrue(progress.contentView != null);

        // The installer notification is a new object under the same tag and id, so a reference
        // comparison with the progress one marks the end of the download.
        TestSupport.waitUntil("the installer notification", () -> notification() != progress);
        // The first notification's view, read again now, must show the finished percentage.
        assertEquals("100 %", progressText(progress));
        Intent install = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The parent directory must equal getExternalFilesDir(null) exactly.
        assertEquals(app.getExternalFilesDir(null), apk.getParentFile()); // the app's own folder, not shared storage's root
        assertEquals(65536, apk.length());
    }

    @Test
    public void ignoredVersionStaysQuietAndTheRatingDialogOpensTheMarket() throws Exception {
        int shown = ShadowDialog.getShownDialogs().size();
        open();
        nextDialog(shown).findViewById(R.id.btn3).performClick(); // 不再提示
        // The ignored version saved is the server's, not the app's.
        assertEquals("3.1.0", SharedPreferencesLoader.getString("ignore"));

        // two earlier opens were counted: this check is the third, so the rating dialog shows instead of the update
        SharedPreferencesLoader.putInt("opentimes", 2);
        shown = ShadowDialog.getShownDialogs().size();
        // The ignore entry saved above keeps the update dialog from this second open.
        open();
        Dialog dialog = nextDialog(shown);
        assertTrue(dialog instanceof GradeDialog);
        dialog.findViewById(R.id.btn3).performClick(); // 去评分
        Intent market = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.garmero.android"), market.getData());
        // Rating saves the app's own version under dontgrade.
        assertEquals("1.0.0", SharedPreferencesLoader.getString("dontgrade"));
    }

    @Test
    public void aCompletedShareReachesThePageAndTheRefreshLogoReloads() throws Exception {
        MainActivity main = open();
        View share = main.findViewById(R.id.sharebtn);
        try {
            share.performClick(); // the stand-in answers "cancelled" unless told otherwise
            TestSupport.waitUntil("cancelled", () -> "取消分享".equals(ShadowToast.getTextOfLatestToast()));
            // A cancelled share must not reach the page.
            assertNotEquals(SHARE_EVENT, shadowOf(main.webView).getLastLoadedUrl());

            OnekeyShare.setTestResult(null, OnekeyShare.COMPLETE);
            share.performClick();
            TestSupport.waitUntil("the page's share event", () -> SHARE_EVENT.equals(shadowOf(main.webView).getLastLoadedUrl()));

            // Taken before the click so the wait can ask for exactly one more reload.
            int reloads = shadowOf(main.webView).getReloadInvocations();
            OnekeyShare.setTestResult("刷新", OnekeyShare.COMPLETE);
            share.performClick();
            TestSupport.waitUntil("the reload", () -> shadowOf(main.webView).getReloadInvocations() == reloads + 1);
        } finally {
            OnekeyShare.setTestResult(null, OnekeyShare.CANCEL);
        }
    }
}
