/*
 * Login screen offering WeChat sign-in, a web-page phone login and a link to the license
 * agreement. A WeChat tap starts an idle timer, asks the ShareSDK WeChat platform for the user
 * profile and shows a loading overlay. The platform listener caches that profile and sends it as a
 * login request to UserAPI. That API's listener stores the returned cookie and user info, syncs
 * cookies for the IM pages and opens MainActivity. Phone login runs in UrlPageActivity, and
 * onActivityResult reads its "action" extra to either start the WeChat flow or finish as logged
 * in.
 */
package com.lordebex.ttz.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalviren.android.context.MainApplication;
import com.jalviren.android.views.LoadingBuilder;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.IO.ObjectStreamIO;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.jalviren.androidutils.StringUtil;
import com.jalviren.androidutils.equipment.TelephoneUtil;
import com.jalviren.androidutils.exception.ExceptionUtil;
import com.jalviren.androidutils.window.ToastHelper;
import com.lordebex.ttz.IO.ReportError;
import com.lordebex.ttz.IO.ReportErrorSender;
import com.lordebex.ttz.act.utils.CacheManager;
import com.lordebex.ttz.act.utils.WebViewContext;
import com.lordebex.ttz.entity.GlobalUserInfo;
import com.selnenix.core.API.UserAPI;
import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.bean.UserInfo;
import com.selnenix.core.API.bean.WeChatUserInfo;
import com.selnenix.core.API.exception.ApiException;
import com.selnenix.core.API.req.LoginReq;
import com.selnenix.core.API.resp.PostTokenResp;
import com.selnenix.core.API.resp.UserInfoResp;
import com.selnenix.core.net.cookie.ApiCookieManager;
import com.tencent.android.tpush.XGPushConfig;
import com.garmero.android.Config;
import com.garmero.android.R;
import com.garmero.android.logger.DelayCheckLogger;
import com.garmero.android.logger.LogHub;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class UserLoginActivity extends Activity {
    /**
     * Delay of 60 000 ms handed to checkIdle; the same value is written into its log message.
     */
    private static final long STAY_IDLE_CHECK_DELAY_MS = 60000;

    public static String cacheDir;

    /**
     * Registered when the WeChat button is tapped and deregistered in each of the three platform
     * callbacks. this.getClass() here names this anonymous logger subclass, not the activity.
     */
    private final DelayCheckLogger checkIdle = new DelayCheckLogger("page", STAY_IDLE_CHECK_DELAY_MS) {
        @Override
        protected String ObtainLogMessage() {
            return String.format(Locale.US, "Stayed at login(wechat) after %d ms(%s)",
                STAY_IDLE_CHECK_DELAY_MS, this.getClass());
        }
    };

    /**
     * Receives the outcome of showUser started in setWeChatLoginTV; error, cancel and a null map
     * each hide the overlay themselves.
     */
    private PlatformActionListener paListener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            checkIdle.deregister();
            // Any error reaches the user as the "install WeChat" toast; the action code goes only
            // to the log.
            ExceptionUtil.showException("login", throwable, true, true,
                String.format(Locale.US, "Error during wechat login (%d)", action));
            // Any platform error shows the "install WeChat" toast; the action code goes only into
            // the logged message.
            ToastHelper.alert(UserLoginActivity.this.context, "请安装微信");
            LoadingBuilder.loading(UserLoginActivity.this, false);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
            checkIdle.deregister();
            // A null profile map counts as failed authorization: the user is told to log in again
            // and no server request is sent.
            if (map == null) {
                ToastHelper.alert(UserLoginActivity.this.context, "授权失败，请重新登录");
                LogCat.w("login", String.format(Locale.US, "Fail login with wechat(%d).", action));
                LoadingBuilder.loading(UserLoginActivity.this, false);
            } else {
                LogCat.i("login", "Successfully login with wechat.");
                LogHub.recordAction(String.format(Locale.US, "Logged in with wechat(%d)", action));
                LoginReq loginReq = new LoginReq();
                // Concatenating with "" turns a missing key into the text "null" instead of a null
                // reference, so every field of the request and the cached profile is non-null.
                String nickname = "" + map.get("nickname");
                String openid = "" + map.get("openid");
                String unionid = "" + map.get("unionid");
                String headimgurl = "" + map.get("headimgurl");
                String language = "" + map.get("language");
                String country = "" + map.get("country");
                String city = "" + map.get("city");
                String province = "" + map.get("province");
                String sex = "" + map.get("sex");
                loginReq.method = "Shift.User.AppLogin";
                loginReq.nickname = nickname;
                loginReq.openid = openid;
                loginReq.unionid = unionid;
                loginReq.headimgurl = headimgurl;
                loginReq.language = language;
                loginReq.country = country;
                loginReq.city = city;
                loginReq.province = province;
                loginReq.sex = sex;

                WeChatUserInfo userInfo = new WeChatUserInfo();
                userInfo.setNickName(nickname);
                userInfo.setOpenid(openid);
                userInfo.setUnionid(unionid);
                userInfo.setHeadimgurl(headimgurl);
                userInfo.setLanguage(language);
                userInfo.setCountry(country);
                userInfo.setCity(city);
                userInfo.setProvince(province);
                userInfo.setSex(sex);
                // The profile is cached before the server login, so it stays cached even if that
                // login later fails.
                CacheManager.weChatUserInfoCache.set(context, userInfo);

                {
                    // Reads the cache straight back only to warn in the log when nothing came
                    // back; the login goes ahead either way.
                    if (CacheManager.weChatUserInfoCache.get(context) == null) {
                        LogCat.w("login", "Failed to retrieve back wechat user info just after login.");
                    }
                }

                // The loading overlay stays on until userApiListener ends it on success or
                // failure.
                UserAPI.getInstance(context).login(loginReq, userApiListener);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            checkIdle.deregister();
            LogHub.recordAction(String.format(Locale.US, "Canceled login with wechat(%d)", action));
            LoadingBuilder.loading(UserLoginActivity.this, false);
        }
    };

    private APIListener<UserInfoResp> userApiListener = new APIListener<UserInfoResp>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(UserInfoResp userInfoResp) {

            LoadingBuilder.loading(UserLoginActivity.this, false);
            LogCat.d("cookie", "Local cookie received");
            // The returned instance is not used; the cookie is then stored through the static
            // putString under "shiftcookie".
            SharedPreferencesLoader.getInstance(context);
            SharedPreferencesLoader.putString("shiftcookie", ApiCookieManager.getLocalCookie(context));

            // The success toast appears only when no user info was cached yet, because the cache
            // is overwritten on the next lines; a repeat login with cached info shows no toast.
            if (CacheManager.userinfoCache.get(context) == null) {
                ToastHelper.alert(context, "登录成功", Toast.LENGTH_SHORT);
            }

            UserInfo userInfo = userInfoResp.getInfo();
            CacheManager.userinfoCache.set(context, userInfo);
            GlobalUserInfo.setUserInfo(userInfo);
            LogCat.i("YU", "USER_" + userInfo.getCustomer_id());

            MainApplication.extraInfo = userInfoResp.getJson();

            // A missing name or avatar does not stop the login; it only sends an error report with
            // a fresh Throwable and the raw response JSON.
            if (userInfo.getName() == null || userInfo.getAvatar() == null) {
                sendReportError(new Throwable(), userInfoResp.getJson());
            }

            // 同步 IM
            String cookieurl = Config.getRemoteBase() + "im/";
            // Cookie sync targets two URLs: the im/ path under the remote base, and a separate IM
            // host.
            WebViewContext.syncCookie(context, cookieurl);
            WebViewContext.syncCookie(context, "http://im-host.example/");

            startActivity(new Intent(UserLoginActivity.this, MainActivity.class));
            // Finishing removes the login screen from the back stack, so back from MainActivity
            // does not return here.
            finish();
        }

        @Override
        public void onFail(ApiException e) {
            LogCat.i("TAG", "onComplete9");
            // On failure the exception is shown and the overlay hidden, leaving the user on this
            // screen to try again.
            ExceptionUtil.showException("TAG", e);
            LoadingBuilder.loading(UserLoginActivity.this, false);
        }
    };

    APIListener<PostTokenResp> postTokenListener = new APIListener<PostTokenResp>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(PostTokenResp postTokenResp) {


        }

        @Override
        public void onFail(ApiException e) {

        }
    };

    Context context;
    private View weChatLoginTV;
    private View loginTV;
    private TextView permitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_menu_not_login);
        context = this;

        // An empty map is written under the name "COOKIE" in the files directory on every
        // creation; an IOException is only printed and setup continues.
        HashMap<String, String> map = new HashMap<>();
        try {
            ObjectStreamIO.output(context.getFilesDir().getAbsolutePath(), map, "COOKIE");
        } catch (IOException e) {
            e.printStackTrace();
        }
        XGPushConfig.enableDebug(this, true);
        setWeChatLoginTV();

        loginTV = findViewById(R.id.layout5);
        loginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web page's reply comes back to onActivityResult with request code 23.
                UrlPageActivity.startActivityForResult(UserLoginActivity.this, "user/login");
            }
        });

        permitView = (TextView) findViewById(R.id.textview2);
        permitView.setText("《Shift软件许可及服务协议》");
        // setFlags replaces all paint flags with underline alone, which clears anti-aliasing, so
        // the next line turns it back on.
        permitView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        permitView.getPaint().setAntiAlias(true);
        permitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UserLoginActivity.this, AgreementActivity.class));
            }
        });

    }

    /**
     * Binds the WeChat button; onActivityResult also triggers it through performClick, so both
     * routes run the same flow.
     */
    public void setWeChatLoginTV() {
        weChatLoginTV = findViewById(R.id.layout4);
        weChatLoginTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The timer is registered before the platform call, and each platform callback
                // deregisters it.
                checkIdle.register();
                LogHub.recordAction("Starting login with wechat");
                Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
                wechat.setPlatformActionListener(paListener);
                // The profile arrives asynchronously in paListener, so the overlay shown next
                // stays up until one of its callbacks ends it.
                wechat.showUser(null);
                LoadingBuilder.loading(UserLoginActivity.this, true);
            }
        });
    }

    /**
     * Sends this device's ID to the server through UserAPI with null as the first argument;
     * postTokenListener takes the reply.
     */
    private void postToken() {

        TelephoneUtil util = TelephoneUtil.getInstance(context);
        UserAPI.getInstance(context).postToken(null, util.getDeviceId(), postTokenListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A reply without a data intent is ignored.
        if (data != null) {
            String action = data.getStringExtra("action");
            if (!StringUtil.isEmptyOrNull(action) && action.equals("wechatlogin")) {
                // The WeChat flow starts only for the "wechatlogin" action with result code 23;
                // the request code itself is not checked.
                if (resultCode == 23) weChatLoginTV.performClick();
            }
            // Phone login success skips the user-info caching done for WeChat: it posts the device
            // ID, then opens MainActivity and closes this screen.
            if ("phoneNumLoginSuccess".equals(action)) {
                postToken();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogHub.recordAction("Resuming activity " + getClass().toString());
    }

    /**
     * Builds a report named after R's package, whose remark holds the device details followed by
     * the extra text, and sends it with the application context.
     */
    private void sendReportError(Throwable ex, String extrainfo) {
        ReportError reportError = new ReportError();
        reportError.setName(R.class.getPackage().getName());
        reportError.setClient("android");
        reportError.setRemark(TelephoneUtil.getInstance(context).getInfoDetail() + " page:extrainfo" + extrainfo);
        reportError.setVersion("3.0.5");
        reportError.setException(ex);
        ReportErrorSender.send(getApplicationContext(), reportError);
    }

}
