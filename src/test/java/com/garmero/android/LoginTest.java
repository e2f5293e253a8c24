/*
 * Drives the login screen under Robolectric against the server reached through TestSupport. Each
 * test starts UserLoginActivity, taps a row or link, and follows the intent it fired into the next
 * activity. The intent is either started or answered with receiveResult. The tests share state
 * through three places: CacheManager's user cache, the two cookie stores (the web view's
 * CookieManager and ApiCookieManager), and the server's push token list. Platform's test profile
 * is static, so it is reset after every test.
 */
package com.garmero.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordebex.ttz.act.AgreementActivity;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.UrlPageActivity;
import com.lordebex.ttz.act.UserLoginActivity;
import com.lordebex.ttz.act.utils.CacheManager;
import com.selnenix.core.API.bean.UserInfo;
import com.selnenix.core.net.cookie.ApiCookieManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.sharesdk.framework.Platform;

import static com.garmero.android.TestSupport.idle;
import static com.garmero.android.TestSupport.nextStarted;
import static com.garmero.android.TestSupport.server;
import static com.garmero.android.TestSupport.start;
import static com.garmero.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen as the launcher opens it: WeChat login, web login and its page's bridge calls, the agreement. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The profile set with Platform.setTestProfile outlives the test that set it. Clearing it here
     * means the first tap on layout4 in the next test gets the error reply that
     * aSignInThatFailsStaysOnTheLoginScreen expects when no profile is set.
     */
    @After
    public void noProfile() {
        Platform.setTestProfile(null);
    }

    private Activity loginScreen() throws Exception {
        return start(new Intent(app, UserLoginActivity.class));
    }

    /**
     * Builds the map handed to Platform.setTestProfile. A null openid gives a profile without an
     * id, which the failure test uses to make the server refuse.
     */
    private static HashMap<String, Object> profile(String nickname, String openid) {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("nickname", nickname);
        profile.put("openid", openid);
        return profile;
    }

    /** The page host the login screen opens for "user/login", as the program starts it. */
    private Activity webLoginPage(Activity login) throws Exception {
        // layout5 is the web login row. nextStarted returns the intent it fired, which must name
        // UrlPageActivity before the test starts it by hand.
        login.findViewById(R.id.layout5).performClick();
        Intent intent = nextStarted();
        assertEquals(UrlPageActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = start(intent);
        // idle(10) lets the page host load its URL before the last loaded URL is read.
        idle(10);
        assertEquals(server().base() + "user/login", shadowOf(webView(page)).getLastLoadedUrl());
        return page;
    }

    private static android.webkit.WebView webView(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    /** The page's call of the bridge, from the web view's own thread. */
    private static void bridge(Activity page, String json) {
        TestSupport.callPage(webView(page), json);
    }

    @Test
    public void weChatLoginReachesTheMainScreenWithTheServersUser() throws Exception {
        // Called before the screen opens, as in each test here that later waits for a push token.
        TestSupport.deviceId();
        // The nanoTime suffix keeps this user's name apart from names created by other tests
        // against the same server.
        final String nickname = "wx-" + System.nanoTime();
        Platform.setTestProfile(profile(nickname, "open-" + nickname));
        Activity login = loginScreen();
        login.findViewById(R.id.layout4).performClick();

        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The login screen finishes itself when it hands over to MainActivity.
        assertTrue(login.isFinishing());
        // The cached UserInfo is what the login stored from the server's reply, so its name must
        // equal the profile's nickname.
        final UserInfo user = CacheManager.userinfoCache.get(app);
        assertEquals(nickname, user.getName());

        // the main screen asks the server with the cached cookie and registers for push
        final Activity screen = start(main);
        waitUntil("the user's name in the drawer",
                () -> nickname.equals(((TextView) screen.findViewById(R.id.textview1)).getText().toString()));
        // pushTokens holds maps keyed by "user_id". The wait passes as soon as any entry carries
        // this user's id.
        waitUntil("the push token", () -> server().pushTokens().stream().anyMatch(t -> user.getId().equals(t.get("user_id"))));
    }

    @Test
    public void aSignInThatFailsStaysOnTheLoginScreen() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.layout4).performClick(); // WeChat answers with an error
        idle(10);
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        // The dialog shown during the attempt must be closed again once the error toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Platform.setTestProfile(profile("no-id-" + System.nanoTime(), null)); // the server refuses a profile without an id
        login.findViewById(R.id.layout4).performClick();
        // Counting the dialogs before the second tap lets the wait tell a newly shown dialog from
        // the first attempt's. It passes once a new one has appeared and been dismissed.
        final int dialogs = ShadowDialog.getShownDialogs().size();
        waitUntil("the server's refusal", () -> ShadowDialog.getShownDialogs().size() > dialogs && !ShadowDialog.getLatestDialog().isShowing());
        // After the refusal nothing has changed: no activity is started, the screen stays open,
        // and no user is cached.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(CacheManager.userinfoCache.get(app));
    }

    @Test
    public void webLoginThroughLoginSuccess() throws Exception {
        TestSupport.deviceId();
        Activity login = loginScreen();
        Activity page = webLoginPage(login);

        // the page: the user signs in with a phone number, the server sets its cookie and the page calls the bridge
        String phone = String.valueOf(System.nanoTime() % 100000000000L);
        // The phone number is nanoTime modulo 10^11, so it has at most 11 digits; for example,
        // 123456789012345 gives 56789012345. The test plays the page's part by posting the form
        // straight to the server and reading its HTML reply.
        HttpURLConnection http = (HttpURLConnection) new URL(server().base() + "user/login").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("phone=" + phone).getBytes(StandardCharsets.UTF_8));
        String html = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Keeps only the name=value part of the Set-Cookie header, cutting it at the first ';'.
        String cookie = http.getHeaderField("Set-Cookie").split(";")[0];
        // The non-greedy match captures from the '{' after "userInfo:" up to the first '}' that is
        // directly followed by another '}'. The HTML becomes the failure message if nothing
        // matches.
        Matcher userInfo = Pattern.compile("userInfo:(\\{.*?\\})\\}").matcher(html);
        assertTrue(html, userInfo.find());
        // The cookie goes into the web view's CookieManager before the bridge call. The assertion
        // on ApiCookieManager below expects it copied from there.
        CookieManager.getInstance().setCookie(server().base(), cookie);
        bridge(page, "{\"action\":\"loginSuccess\",\"userInfo\":" + userInfo.group(1) + "}");

        assertTrue(page.isFinishing());
        // Result code 21 with the action "phoneNumLoginSuccess" is what the page host returns for
        // a loginSuccess bridge call.
        assertEquals(21, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("phoneNumLoginSuccess", result.getStringExtra("action"));
        final UserInfo user = CacheManager.userinfoCache.get(app);
        // Both ids come from the same JSON, parsed once here with Gson and once by the app.
        assertEquals(new Gson().fromJson(userInfo.group(1), UserInfo.class).getId(), user.getId());
        assertTrue(ApiCookieManager.getLocalCookie(app).contains(cookie));

        // the login screen posts the token with the copied cookie and opens the main screen
        shadowOf(login).receiveResult(new Intent(login, UrlPageActivity.class), 21, result);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        waitUntil("the token posted for the user", () -> server().pushTokens().stream().anyMatch(t -> user.getId().equals(t.get("user_id"))));
    }

    @Test
    public void thePagesOtherResultsAsTheLoginScreenHandlesThem() throws Exception {
        Activity login = loginScreen();

        Activity page = webLoginPage(login); // 微信登录: the page hands over to the WeChat row
        bridge(page, "{\"action\":\"weixinLogin\"}");
        assertTrue(page.isFinishing());
        assertEquals(23, shadowOf(page).getResultCode());
        // The page's result code 23 is handed back. The login screen reacts by tapping its WeChat
        // row, and with no profile set that tap shows the error toast again.
        shadowOf(login).receiveResult(new Intent(login, UrlPageActivity.class), 23, shadowOf(page).getResultIntent());
        idle(10);
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast()); // the WeChat row was tapped

        page = webLoginPage(login); // 关闭: back on the login screen
        bridge(page, "{\"action\":\"closeLogin\"}");
        assertTrue(page.isFinishing());
        // The closeLogin result is forwarded with whatever code the page set. The login screen
        // then neither starts anything nor finishes.
        shadowOf(login).receiveResult(new Intent(login, UrlPageActivity.class), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle(10);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());

        page = webLoginPage(login); // a page asking for login opens the native login screen
        bridge(page, "{\"action\":\"login\"}");
        // The login action starts UserLoginActivity from the page itself rather than through a
        // result to the login screen.
        assertEquals(UserLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theAgreementLinkOpensTheAgreementPage() throws Exception {
        Activity login = loginScreen();
        // The label is checked first so the click below is known to hit the agreement link.
        assertEquals("《Shift软件许可及服务协议》", ((TextView) login.findViewById(R.id.textview2)).getText().toString());
        login.findViewById(R.id.textview2).performClick();
        Intent intent = nextStarted();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        Activity agreement = start(intent);
        idle(10);
        assertEquals(server().base() + "user/agreement", shadowOf(webView(agreement)).getLastLoadedUrl());
        // button5 on the agreement page finishes it.
        agreement.findViewById(R.id.button5).performClick();
        assertTrue(agreement.isFinishing());
    }
}
