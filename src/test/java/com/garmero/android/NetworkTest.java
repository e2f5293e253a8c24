/*
 * Calls the app's API singletons, its Request class, LogHub and ReportErrorSender against the
 * StubServer returned by TestSupport.server(). It checks both what the app parses from each answer
 * and what the server recorded. Each listener-based call goes through call, which blocks until
 * onComplete or onFail hands over a value and asserts that onStart came first. The session is the
 * cookie stored in ApiCookieManager: TestSupport.login sets it, and tests clear or rewrite it, so
 * calls that need a user come after a login in the same test. Values made unique with nanoTime
 * keep one test's records apart from others on the shared server.
 */
package com.garmero.android;

import android.content.Context;

import com.google.gson.JsonObject;
import com.garmero.android.logger.LogHub;
import com.jalviren.android.context.MainApplication;
import com.lordebex.ttz.IO.ReportError;
import com.lordebex.ttz.IO.ReportErrorSender;
import com.selnenix.core.API.SplashAPI;
import com.selnenix.core.API.UpLoadAPI;
import com.selnenix.core.API.UserAPI;
import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.bean.CheckVersion;
import com.selnenix.core.API.bean.MenuInfo;
import com.selnenix.core.API.bean.ParamsInfo;
import com.selnenix.core.API.bean.UserInfo;
import com.selnenix.core.API.exception.ApiException;
import com.selnenix.core.API.resp.CheckVersionResp;
import com.selnenix.core.API.resp.MenuResp;
import com.selnenix.core.API.resp.PayinfoResp;
import com.selnenix.core.API.resp.PostTokenResp;
import com.selnenix.core.API.resp.SingResp;
import com.selnenix.core.API.resp.SplashResp;
import com.selnenix.core.API.resp.UploadImageResp;
import com.selnenix.core.API.resp.UploadVoiceResp;
import com.selnenix.core.API.resp.UserInfoResp;
import com.selnenix.core.net.Parameter;
import com.selnenix.core.net.Request;
import com.selnenix.core.net.cookie.ApiCookieManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import stubserver.StubServer;

import static com.garmero.android.TestSupport.server;
import static com.garmero.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's API classes against the stand-in server. */
@RunWith(AppTestRunner.class)
public class NetworkTest {

    /**
     * The Robolectric application, used as the context for every API singleton and for file paths.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The answer given to onComplete, or the ApiException given to onFail; fails if onStart did not come first. */
    private static <T> Object call(Consumer<APIListener<T>> request) {
        // The listener may run on another thread, so the answer travels through an
        // AtomicReference; null means no answer yet.
        final AtomicReference<Object> answer = new AtomicReference<>();
        // A one-element array lets the anonymous listener set the flag, which is read only after
        // the answer has arrived.
        final boolean[] started = {false};
        request.accept(new APIListener<T>() {
            public void onStart() {
                started[0] = true;
            }

            public void onComplete(T data) {
                answer.set(data);
            }

            public void onFail(ApiException exception) {
                answer.set(exception);
            }
        });
        // onComplete with null data would never end this wait, so call needs a non-null answer or
        // an exception.
        waitUntil("the server's answer", () -> answer.get() != null);
        assertTrue(started[0]);
        // Callers cast this to the expected response type or test it for ApiException.
        return answer.get();
    }

    private UserAPI users() {
        return UserAPI.getInstance(context);
    }

    private static String userinfo(UserInfoResp resp, String key) throws Exception {
        // as MainActivity reads it: the "userinfo" object of the raw answer
        return new JSONObject(new JSONObject(resp.getJson()).getString("userinfo")).getString(key);
    }

    @Test
    public void loginUserInfoSignInAndLogout() throws Exception {
        UserInfo user = TestSupport.login("net-login");
        assertEquals("net-login", user.getName());
        // Login leaves the server's session cookie, named by StubServer.SESSION_COOKIE, stored in
        // ApiCookieManager.
        assertTrue(ApiCookieManager.getLocalCookie(context).startsWith(StubServer.SESSION_COOKIE + "="));

        UserInfoResp info = (UserInfoResp) this.<UserInfoResp>call(l -> users().getUserinfo(l));
        assertEquals("net-login", userinfo(info, "name"));
        // The coin count before signing in, used to check that signing in adds exactly 10.
        int coins = Integer.parseInt(userinfo(info, "coin"));

        SingResp sign = (SingResp) this.<SingResp>call(l -> users().singtogetcoin(user.getCustomer_id(), l));
        assertTrue(sign.getInfo().getMessage().contains("+10"));
        info = (UserInfoResp) this.<UserInfoResp>call(l -> users().getUserinfo(l));
        // For example, 25 coins before the sign-in must read 35 after it.
        assertEquals(coins + 10, Integer.parseInt(userinfo(info, "coin")));
        // a second sign-in the same day: the server's error envelope reaches onFail, no coins added
        Object again = this.<SingResp>call(l -> users().singtogetcoin(user.getCustomer_id(), l));
        assertTrue(again instanceof ApiException);

        // logout clears the cookies: the session is gone and the server refuses the user info
        ApiCookieManager.clearCookie(context);
        Object refused = this.<UserInfoResp>call(l -> users().getUserinfo(l));
        // The refusal is an ApiException whose message contains 401; the answer is also passed as
        // the assertion message, so a different answer shows up in the failure.
        assertTrue(String.valueOf(refused), refused instanceof ApiException && ((ApiException) refused).getMessage().contains("401"));
    }

    @Test
    public void pageCookieCarriesTheSession() throws Exception {
        TestSupport.login("net-cookie");
        String session = ApiCookieManager.getLocalCookie(context);
        ApiCookieManager.clearCookie(context);
        // as LoginSuccess keeps the page's cookie string
        ApiCookieManager.saveCookie(context, "lang=zh; " + session);
        UserInfoResp info = (UserInfoResp) this.<UserInfoResp>call(l -> users().getUserinfo(l));
        assertEquals("net-cookie", userinfo(info, "name"));
    }

    @Test
    public void menuRowsOpenServerPages() {
        TestSupport.login("net-menu");
        MenuResp menu = (MenuResp) this.<MenuResp>call(l -> users().getmenu(l));
        List<MenuInfo> rows = menu.getInfo().getArray();
        assertEquals(3, rows.size());
        assertEquals("大厅", rows.get(0).getName());
        assertEquals(server().base() + "im", rows.get(0).getUrl());
        assertTrue(rows.get(0).getImg().endsWith(".png"));
    }

    @Test
    public void versionCheckAfterClientMode() throws Exception {
        // as MainActivity.examiningVersion: the client-mode answer "false" leads to the version check
        String mode = new Request(context, false).doPost(Config.getRemoteBase() + "/h5/client-mode", new Parameter());
        // doPost returns the answer body as a plain string, here "false".
        assertEquals("false", mode);
        CheckVersionResp resp = (CheckVersionResp) this.<CheckVersionResp>call(l -> users().getVersion(MainApplication.appVersion, l));
        CheckVersion version = resp.getInfo();
        // The app reports 1.0.0 and the server's latest is 3.1.0, so isLatest is false and a
        // download URL is given.
        assertEquals("1.0.0", MainApplication.appVersion);
        assertFalse(version.isLatest());
        assertEquals("3.1.0", version.getLatest_version());
        assertEquals(server().base() + "static/app.apk", version.getDownload_url());
    }

    @Test
    public void pushTokenKeptForTheUser() {
        UserInfo user = TestSupport.login("net-push");
        String token = "token-" + System.nanoTime();
        assertTrue(this.<PostTokenResp>call(l -> users().postToken(token, "device-1", l)) instanceof PostTokenResp);
        // If the server kept several entries with this token, the last one wins.
        Map<String, String> kept = null;
        for (Map<String, String> entry : server().pushTokens()) {
            if (token.equals(entry.get("token"))) {
                kept = entry;
            }
        }
        assertEquals(user.getId(), kept.get("user_id"));
        assertEquals("device-1", kept.get("device_id"));
    }

    @Test
    public void payInfoForAnOrder() {
        TestSupport.login("net-pay");
        String order = "order-" + System.nanoTime();
        PayinfoResp resp = (PayinfoResp) this.<PayinfoResp>call(l -> users().getPayInfo(order, "1", l));
        ParamsInfo params = resp.getInfo().getParams();
        // The prepay id must be the one the server stored under this same order id.
        assertEquals(server().order(order).get("prepayid"), params.getPrepayid());
        assertEquals("Sign=WXPay", params.getPackageX());
        // Only the signature's length, 32 characters, is checked, not its value.
        assertEquals(32, params.getSign().length());
        assertTrue(params.getTimestamp() > 0);
    }

    @Test
    public void splashAd() {
        // The splash call is made without any login.
        SplashResp resp = (SplashResp) this.<SplashResp>call(l -> SplashAPI.getInstance(context).getSplash(l));
        assertEquals(server().base() + "static/splash_ad.png", resp.getInfo().getAd().getImage());
        assertEquals(server().base() + "im", resp.getInfo().getAd().getLink());
    }

    @Test
    public void uploadImageAndVoice() throws Exception {
        UserInfo user = TestSupport.login("net-upload");
        File image = new File(context.getFilesDir(), "20240101_120000.jpg");
        Files.write(image.toPath(), ("image " + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
        File voice = new File(context.getFilesDir(), "FinalAudio1.amr");
        Files.write(voice.toPath(), ("voice " + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
        HashMap<String, String> images = new HashMap<>();
        // Each map key names a file by path; for an image, the key is the file name without .jpg,
        // and it comes back as the upload's form field.
        images.put("20240101_120000", image.getAbsolutePath());
        HashMap<String, String> voices = new HashMap<>();
        voices.put("FinalAudio1", voice.getAbsolutePath());

        UploadImageResp imageResp = (UploadImageResp) this.<UploadImageResp>call(l -> UpLoadAPI.getInstance(context).uploadImage(images, l));
        // Each upload answers with a hash, which is used below to find the server's record of it.
        UploadVoiceResp voiceResp = (UploadVoiceResp) this.<UploadVoiceResp>call(l -> UpLoadAPI.getInstance(context).uploadVoice(voices, l));

        StubServer.Upload keptImage = upload(imageResp.getInfo().getHash());
        assertEquals("image", keptImage.kind);
        assertEquals("20240101_120000", keptImage.field);
        assertEquals(user.getId(), keptImage.userId);
        assertTrue(new String(keptImage.content, StandardCharsets.UTF_8).startsWith("image "));
        StubServer.Upload keptVoice = upload(voiceResp.getInfo().getHash());
        assertEquals("voice", keptVoice.kind);
        // The voice upload keeps the file name including its extension.
        assertEquals("FinalAudio1.amr", keptVoice.filename);
        assertTrue(new String(keptVoice.content, StandardCharsets.UTF_8).startsWith("voice "));
    }

    /**
     * Searches the server's uploads by hash one by one and fails the test if none matches.
     */
    private static StubServer.Upload upload(String hash) {
        for (StubServer.Upload upload : server().uploads()) {
            if (upload.hash.equals(hash)) {
                return upload;
            }
        }
        throw new AssertionError("no upload " + hash);
    }

    @Test
    public void actionLogSubmittedOnceInOrder() {
        String mark = "net-action-" + System.nanoTime();
        // The mark separates this test's actions from any others held in the shared log.
        LogHub.recordAction(mark + " 1");
        LogHub.recordAction(mark + " 2");
        LogHub.submitPendingItems();
        // LogHub keeps unsent actions in this file; File.length is 0 for an empty or missing file,
        // so the wait ends once the sent actions are gone.
        File pending = new File(context.getFilesDir(), "loghub_pending");
        waitUntil("the sent actions removed", () -> pending.length() == 0);
        // what was sent is removed: the next submit carries only the new action
        LogHub.recordAction(mark + " 3");
        LogHub.submitPendingItems();
        waitUntil("the third action sent", () -> pending.length() == 0);
        List<String> received = server().actionLogs();
        // Only this test's actions are kept, and an exact order with no duplicates shows each
        // action was sent once.
        received.removeIf(action -> !action.startsWith(mark));
        assertEquals(List.of(mark + " 1", mark + " 2", mark + " 3"), received);
    }

    @Test
    public void crashReportSent() {
        String mark = "net-crash-" + System.nanoTime();
        ReportError report = new ReportError();
        report.setName("com.garmero.android");
        report.setClient("android");
        report.setRemark("remark " + mark);
        report.setVersion("1.0.0");
        report.setException(new IllegalStateException(mark));
        // TestSupport.crashReport later finds the server's copy of this report by the mark.
        ReportErrorSender.send(context, report);
        JsonObject kept = TestSupport.crashReport(mark);
        assertEquals("android", kept.get("client").getAsString());
        assertEquals("remark " + mark, kept.get("remark").getAsString());
        // The exception arrives as text that starts with the class name and message, as
        // Throwable.toString writes them.
        assertTrue(kept.get("exception").getAsString().startsWith("java.lang.IllegalStateException: " + mark));
    }
}
