package com.garmero.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.jalviren.android.commons.jscallback.actionclass.JSCallbackObjectFilter;
import com.jalviren.android.context.MainApplication;
import com.lordebex.ttz.act.BrowseImageActivity;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.UserLoginActivity;
import com.lordebex.ttz.act.utils.CacheManager;
import com.lordebex.ttz.act.utils.MyWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicReference;

import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each action of the JS bridge, played by calling the main screen's "jsApiBridge" as the page does. */
@RunWith(AppTestRunner.class)
public class BridgeTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MyWebview web;
    private JSCallbackObjectFilter bridge;

    @Before
    public void openMainScreen() throws Exception {
        controller = TestSupport.openMainScreen("bridge");
        main = controller.get();
        web = main.webView;
        bridge = (JSCallbackObjectFilter) shadowOf(web).getJavascriptInterface("jsApiBridge");
    }

    private String call(String json) {
        return TestSupport.callPage(web, json);
    }

    private void waitForPage(String script) {
        TestSupport.waitUntil(script, () -> script.equals(shadowOf(web).getLastLoadedUrl()));
    }

    private static File image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void toastShowsThePagesText() {
        bridge.toast("来自页面");
        TestSupport.idle(10);
        assertEquals("来自页面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unLoginLogsOutToTheLoginScreen() {
        assertEquals("", call("{\"action\":\"unLogin\"}"));
        TestSupport.idle(10);
        assertEquals(UserLoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(CacheManager.userinfoCache.get(main));
    }

    @Test
    public void browseImageOpensTheViewerOnTheImage() throws Exception {
        String url = TestSupport.server().base() + "static/avatar.png";
        assertEquals("", call("{\"action\":\"browseImage\",\"curPic\":\"" + url + "\"}"));
        Intent intent = TestSupport.nextStarted();
        assertEquals(BrowseImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("imageUrl"));
    }

    @Test
    public void chooseImageFromTheAlbumCroppedThenUploadIt() throws Exception {
        assertEquals("", call("{\"action\":\"chooseImage\",\"crop\":true,\"maxPX\":300,\"quality\":80,"
                + "\"aspectX\":\"2\",\"aspectY\":\"1\",\"callback\":\"onChosen\"}"));
        TestSupport.idle(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn1).performClick();
        ShadowActivity screen = shadowOf(main);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("album.png"))));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(2, crop.getIntExtra("aspectX", 0));
        assertEquals(1, crop.getIntExtra("aspectY", 0));
        assertEquals(300, crop.getIntExtra("outputX", 0));
        // the crop screen writes its result where it is asked to
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(image("cropped.png").toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        screen.receiveResult(crop, Activity.RESULT_OK, null);
        TestSupport.waitUntil("the page's callback", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onChosen('"));
        String localId = shadowOf(web).getLastLoadedUrl().replaceAll(".*\\('(.*)'\\)", "$1");
        assertEquals(output.getPath(), MainApplication.imagehash.get(localId));

        int before = TestSupport.server().uploads().size();
        assertEquals("", call("{\"action\":\"uploadImage\",\"localId\":\"" + localId + "\",\"callback\":\"onUploaded\"}"));
        TestSupport.waitUntil("the upload", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onUploaded("));
        StubServer.Upload upload = TestSupport.server().uploads().get(before);
        assertEquals(localId, upload.field);
        assertEquals("javascript:onUploaded('" + upload.hash + "')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void chooseImageFromTheCameraUncroppedNeedsStorage() throws Exception {
        call("{\"action\":\"chooseImage\",\"callback\":\"onShot\"}");
        TestSupport.idle(10);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        assertEquals("请安装扩展卡", ShadowToast.getTextOfLatestToast());

        call("{\"action\":\"chooseImage\",\"callback\":\"onShot\"}");
        TestSupport.idle(10);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        ShadowActivity screen = shadowOf(main);
        Intent camera = screen.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(image("shot.png").toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        screen.receiveResult(camera, Activity.RESULT_OK, null);
        TestSupport.waitUntil("the page's callback", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onShot('"));
        assertNull(screen.getNextStartedActivityForResult());
    }

    /** The device's media store as a camera intent with a file output needs it (targetSdk 22): a scanned file is its own uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void uploadOfAnUnknownLocalIdSendsNothing() {
        int before = TestSupport.server().uploads().size();
        assertEquals("", call("{\"action\":\"uploadImage\",\"localId\":\"no-such-id\",\"callback\":\"onUploaded\"}"));
        waitForPage("javascript:onUploaded('')"); // the failed upload reaches the page, with no hash
        assertEquals(before, TestSupport.server().uploads().size());
    }

    @Test
    public void shareShowsThePanelWithThePagesData() {
        assertEquals("", call("{\"action\":\"share\",\"title\":\"标题\",\"shareTitle\":\"分享\",\"descContent\":\"内容\","
                + "\"imageUrl\":\"http://img/1.png\",\"link\":\"http://page/1\",\"type\":\"message\"}"));
        assertEquals("http://page/1", MainApplication.getShareParamBean().getLink());
        assertEquals("标题", MainApplication.getShareParamBean().getTitle());
        OnekeyShare.setTestResult(null, OnekeyShare.COMPLETE);
        try {
            main.findViewById(R.id.sharebtn).performClick();
            waitForPage("javascript:window.dispatchEvent(new CustomEvent('share', {detail: {target: 'message'}}));");
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        } finally {
            OnekeyShare.setTestResult(null, OnekeyShare.CANCEL);
        }
    }

    @Test
    public void shareFillsDefaultsButNotOnTheH5Page() {
        call("{\"action\":\"share\"}");
        assertEquals(web.getUrl(), MainApplication.getShareParamBean().getLink());
        assertEquals("下载Shift App玩游戏吧", MainApplication.getShareParamBean().getTitle());
        assertEquals("message", MainApplication.getShareParamBean().getType());
        web.loadUrl(Config.getRemoteBase() + "h5/");
        TestSupport.idle(10);
        assertEquals("fail", call("{\"action\":\"share\"}"));
    }

    @Test
    public void scoreOpensTheMarket() {
        assertEquals("", call("{\"action\":\"score\"}"));
        Intent market = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.garmero.android", market.getDataString());
    }

    @Test
    public void alertShowsThePagesMessage() {
        assertEquals("", call("{\"action\":\"alert\",\"message\":\"余额不足\"}"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("余额不足", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void openUrlOpensOnlyTheRemoteHost() {
        String page = Config.getRemoteBase() + "im?room=7";
        assertEquals("", call("{\"action\":\"openUrl\",\"url\":\"" + page + "\"}"));
        // Android pauses the screen to hand it the new intent, then resumes it
        controller.pause().newIntent(TestSupport.nextStarted()).resume();
        TestSupport.idle(10);
        assertEquals(page, web.getUrl());

        call("{\"action\":\"openUrl\",\"url\":\"http://elsewhere.example/x\"}");
        controller.pause().newIntent(TestSupport.nextStarted()).resume();
        TestSupport.idle(10);
        assertEquals(page, web.getUrl());
    }

    @Test
    public void exitEndsTheApp() {
        final int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            call("{\"action\":\"exit\"}");
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(0, status[0]);
    }

    @Test
    public void getJsNameFromTheBridgeThreadRunsOnTheUiThread() throws Exception {
        String callback = "onEnd" + System.nanoTime();
        AtomicReference<String> answer = new AtomicReference<>();
        Thread page = new Thread(() -> answer.set(bridge.app_callback("{\"action\":\"getJsName\",\"callback\":\"" + callback + "\"}")));
        page.start();
        page.join(1000);
        // the action waits for the main looper, which only the test runs
        assertNull(answer.get());
        assertNotEquals(callback, MainApplication.jsName);
        TestSupport.waitUntil("the answer", () -> answer.get() != null);
        assertEquals(callback, MainApplication.jsName);
    }

    @Test
    public void unknownActionAnswersNotFound() {
        assertEquals("Not found action: noSuchAction", call("{\"action\":\"noSuchAction\"}"));
    }
}
