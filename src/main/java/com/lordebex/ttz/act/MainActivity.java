/*
 * Hosts the app's main web page in a MyWebview (a Crosswalk XWalkView) and wires native features
 * around it: a left menu drawer, push registration, sharing, image picking for page scripts, video
 * playback, live streaming and a voice SDK. Startup is a chain of callbacks. onCreate requests
 * user info, and startUserInfoListener calls loadData only after that info parses. loadData loads
 * the root page and starts the welcome timer, and its LoginedMenu call fetches the menu. The
 * welcome state ends in closeShiftIcon, and only once page progress reached 100, the timer fired
 * and the menu loaded; that call then starts the update check. Page scripts reach native code
 * through broadcasts and the public methods, and results go back as "javascript:" URLs.
 */
package com.lordebex.ttz.act;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.jalviren.android.commons.KancartReceiverManager;
import com.jalviren.android.commons.jscallback.bean.ShareParamBean;
import com.jalviren.android.context.ContextProperties;
import com.jalviren.android.context.MainApplication;
import com.jalviren.android.views.AchiveCoinDialog;
import com.jalviren.android.views.CustomerDialog;
import com.jalviren.android.views.LoadingBuilder;
import com.jalviren.androidutils.Application;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.jalviren.androidutils.ImageSelector.ImageSelectListener;
import com.jalviren.androidutils.ImageSelector.ImageSelectType;
import com.jalviren.androidutils.ImageSelector.ImageSelector;
import com.jalviren.androidutils.ScopingUtil;
import com.jalviren.androidutils.StringUtil;
import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.ViewUtils.ViewSizeHelper;
import com.jalviren.androidutils.equipment.SDCardUtil;
import com.jalviren.androidutils.pool.ThreadPool;
import com.jalviren.androidutils.system.ProcessUtil;
import com.jalviren.androidutils.window.ToastHelper;
import com.lordebex.ttz.IO.stream.UEasyStreamCallback;
import com.lordebex.ttz.act.entry.MainActivityEntry;
import com.lordebex.ttz.act.utils.ADPageUtil;
import com.lordebex.ttz.act.utils.ActivityIsOnTop;
import com.lordebex.ttz.act.utils.CacheManager;
import com.lordebex.ttz.act.utils.Grade;
import com.lordebex.ttz.act.utils.Log2FileUtil;
import com.lordebex.ttz.act.utils.MyWebview;
import com.lordebex.ttz.act.utils.WebViewContext;
import com.lordebex.ttz.act.views.InputMethodLayout;
import com.lordebex.ttz.adapter.MenuListAdapter;
import com.lordebex.ttz.entity.GlobalUserInfo;
import com.lordebex.ttz.entity.Settings;
import com.lordebex.ttz.share.ShareUtil;
import com.lordebex.ttz.testyoumi.YoumeCallback;
import com.lordebex.ttz.testyoumi.YoumeUtil;
import com.lordebex.ttz.views.AsyncRoundCornerImageView;
import com.lordebex.ttz.views.GrowTextView;
import com.lordebex.ttz.views.UpdateDialog;
import com.selnenix.core.API.UserAPI;
import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.bean.CheckVersion;
import com.selnenix.core.API.bean.UserInfo;
import com.selnenix.core.API.exception.ApiException;
import com.selnenix.core.API.resp.CheckVersionResp;
import com.selnenix.core.API.resp.MenuResp;
import com.selnenix.core.API.resp.SingResp;
import com.selnenix.core.API.resp.UserInfoResp;
import com.selnenix.core.net.Parameter;
import com.selnenix.core.net.Request;
import com.selnenix.core.net.cookie.ApiCookieManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.ucloud.live.UEasyStreaming;
import com.ucloud.live.UStreamingProfile;
import com.ucloud.live.widget.UAspectFrameLayout;
import com.garmero.android.Config;
import com.garmero.android.R;
import com.garmero.android.logger.DelayCheckLogger;
import com.youme.voiceengine.VoiceEngineService;
import com.youme.voiceengine.api;
import com.youme.voiceengine.mgr.YouMeManager;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.XWalkCookieManager;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

/**
 * context, screenWidth and screenHeight are not declared here and come from the superclass chain;
 * initView overrides a supertype method and is where webView and the top views get bound.
 */
public class MainActivity extends BaseActivity {

    /**
     * 30 * 1000 = 30000 ms, the time checkIdle waits after a resume before deciding whether to log
     * that no page was opened.
     */
    private final static long STAY_IDLE_CHECK_DELAY_MS = 30 * 1000; //30 sec

    private RelativeLayout aboutShiftLayout;
    private ListView menuLV;
    /**
     * Set when page progress reaches 100; one of the three flags closeShiftIcon requires.
     */
    private boolean isFinished = false;
    /**
     * Set by the welcome timer in loadData and reset by closeShiftIcon, so the end-of-welcome work
     * runs once per timer even though page loads keep calling closeShiftIcon.
     */
    private boolean isTimeUp = false;
    /**
     * Set only when a menu response with a non-null list arrives; the third gate of
     * closeShiftIcon.
     */
    private boolean isLoadMenu = false;
    private static final int LOGINED = 1;
    /**
     * Written by a pool thread in doExit and read on the UI thread, hence volatile; nonzero for
     * about three seconds after a first back press with no history.
     */
    private volatile int exitTimer;
    public MyWebview webView;
    private DrawerLayout mDrawerLayout = null;
    private AsyncRoundCornerImageView avatar;
    private TextView userTV, titleTV, flowersTV;
    private GrowTextView coinTV;
    private Button openMenuBTN;
    private String versionName;
    private ImageView welcomeIV, iconIV;
    private RelativeLayout welcomeLayout, singLayout;
    /**
     * Starts as the child count of menulistlayout, then grows by the menu size minus 2; setSize
     * divides the drawer height by it.
     */
    private int childCount;
    private AnimationDrawable welcomeAnimDrawable;
    /**
     * Kept so itemClickListener can map a clicked position back to the same list the adapter
     * shows.
     */
    private MenuResp myMenuResp;

    private ImageView shiftIMG;

    private ProgressBar topProgressbar;
    private Camera mCamera;
    private UAspectFrameLayout mPreviewContainer;
    public Button playBTN;
    private Button shareBTN;
    private Settings mSettings;

    public UEasyStreaming mEasyStreaming;
    private UStreamingProfile mStreamingProfile;

    private InputMethodLayout inputlayout;
    /**
     * Message from the last sign response, held until signedUserInfoListener shows it in
     * AchiveCoinDialog.
     */
    private String singmessage;

    private ImageSelector imageSelector;
    /**
     * Name of the page's JS function, taken from the image broadcast; imageSelectListener calls it
     * with the stored photo name.
     */
    private String imageSelectCallback;

    public RelativeLayout liveParentLayout, playlayout;

    private YoumeUtil youmeUtil = new YoumeUtil();
    /**
     * False while the welcome state lasts, so onProgressChanged keeps the top bar hidden;
     * closeShiftIcon turns it on.
     */
    boolean iscouldshowprogressbar = false;
    /**
     * The intent whose "url" extra onResume consumes; onResume replaces it with an empty Intent
     * after use so a pushed URL opens once.
     */
    public Intent latestIntent = null;
    /**
     * Set when loadData issues the root page load; checkIdle logs only while it is still false.
     */
    private boolean pageLoaded;
    /**
     * Registered in onResume and deregistered in onPause or when the root page load is issued, so
     * the message is logged only when a resume is followed by STAY_IDLE_CHECK_DELAY_MS without
     * either.
     */
    private final DelayCheckLogger checkIdle = new DelayCheckLogger("page", STAY_IDLE_CHECK_DELAY_MS) {
        @Override
        protected String ObtainLogMessage() {
            // Includes the web view's current URL and the activity class so the log shows where
            // the user was stuck.
            return String.format(Locale.US, "Not opened web page(currently at: %s) after %d ms from resume(%s)",
                    webView.getUrl(), STAY_IDLE_CHECK_DELAY_MS, getClass());
        }

        @Override
        protected boolean shouldLog() {
            return !pageLoaded;
        }
    };

    /**
     * Root page with first_access=1 appended to the configured remote base; used for the first
     * load, cookie syncing, logout and addUrlSuffix.
     */
    public static String obtainRootUrl() {
        return Config.getRemoteBase() + "androidapp/home?first_access=1";
    }

    /**
     * Gate read by onProgressChanged; false during the welcome phase, true after closeShiftIcon.
     */
    public void setIscouldshowprogressbar(boolean isshow) {
        iscouldshowprogressbar = isshow;
    }

    /**
     * Reads Settings first because the capture orientation picks the screen orientation: value 0
     * gives landscape, anything else portrait. The screen is kept on for the whole activity. The
     * user info request at the end drives the rest of startup through startUserInfoListener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettings = new Settings(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mSettings.getVideoCaptureOrientation() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_main);
        ADPageUtil.getInstance(MainActivity.this).start();
        XGPushConfig.enableDebug(this, true);
        ActivityIsOnTop.getInstance().setContext(context);
        initBasics();
        // If this request fails or its JSON does not parse, loadData never runs and no menu, push
        // alias or root page load follows.
        UserAPI.getInstance(context).getUserinfo(startUserInfoListener);
        YoumeCallback.getInstance(this).setWebview(webView);
        initYoume();
    }

    /**
     * Starts the voice engine service and callback, then a pool thread loops, posting
     * youmeUtil.init() to the UI thread and sleeping 5000 ms between rounds. The loop ends once a
     * posted init returns 0 and sets the shared YoumeUtil.isInitSuccess flag. onResume and onPause
     * touch the channel only after that flag is set.
     */
    private void initYoume() {
        YouMeManager.Init(context);
        Intent intent = new Intent(context, VoiceEngineService.class);
        context.startService(intent);
        LogCat.d("INIT", "Youmi SDK init finish");
        api.SetCallback(YoumeCallback.getInstance(context));
        ThreadPool.threadPool(new Runnable() {
            @Override
            public void run() {
                while (!YoumeUtil.isInitSuccess) {
                    // Each init attempt runs on the UI thread; the pool thread only paces the
                    // retries.
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int youmiInitResult = youmeUtil.init();
                            if (youmiInitResult == 0) {
                                YoumeUtil.isInitSuccess = true;
                            }
                        }
                    });
                    if (!YoumeUtil.isInitSuccess) {
                        ThreadPool.sleep(5000);
                    }
                }
            }
        });
    }

    /**
     * Both receivers registered here are unregistered in onDestroy; the logout receiver is
     * registered later, in loadData.
     */
    private void initBasics() {
        ShareSDK.initSDK(context);
        // Keeps the launch intent so the first onResume can open a URL carried by a push
        // notification.
        latestIntent = getIntent();
        KancartReceiverManager.registerReceiver(context,
                KancartReceiverManager.Action.NOTIFICATION_WEB_SHARE_NAME, shareActionNameReceiver);
        KancartReceiverManager.registerReceiver(context, "WB_JS_CHOSEIMAGE", choseImageReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Undoes onPause: resumes streaming, web timers and network state, then opens a pending push
     * URL, then resumes the voice channel if its SDK has finished init.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogCat.d("step", getClass().getName() + " onResume ");
        checkIdle.register();
        if (mEasyStreaming != null) {
            mEasyStreaming.onResume();
        }
        webView.resumeTimers();
        webView.onShow();
        webView.setNetworkAvailable(true);
        // The "url" extra comes from the launch intent or from the one stored by onNewIntent,
        // which runs before this resume.
        String infoCenterUrl = latestIntent.getStringExtra("url");
        if (!StringUtil.isEmptyOrNull(infoCenterUrl)) {
            LogCat.i("PUSH", "url= " + infoCenterUrl);
            // A URL is loaded only if its host matches the remote base; otherwise it is logged and
            // dropped, but the intent is cleared either way.
            if (isRemoteBaseUrl(infoCenterUrl)) {
                WebViewContext.syncCookie(context, infoCenterUrl);
                webView.loadUrl(infoCenterUrl);
            } else {
                LogCat.i("PUSH", "url not on remote host");
            }
            // Swapping in an empty intent keeps later resumes from reloading the same URL.
            latestIntent = new Intent();
        } else {
            LogCat.i("PUSH", "urlisnull");
        }
        if (YoumeUtil.isInitSuccess) {
            youmeUtil.resumeChannel();
        }
    }

    private void testJSCallback() {
    }

    private static boolean isRemoteBaseUrl(String url) {
        Uri target = Uri.parse(url);
        String baseHost = Uri.parse(Config.getRemoteBase()).getHost();
        String scheme = target.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && target.getHost() != null && target.getHost().equalsIgnoreCase(baseHost);
    }

    /**
     * Only stores the intent; onResume, which the framework calls after this, acts on its "url"
     * extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        latestIntent = intent;
    }

    /**
     * Stops the idle check, pauses streaming, and cuts the web view's network and timers only when
     * MainApplication.isCloseNetwork is set. Otherwise page scripts keep running in the
     * background. Video playback is always stopped and the play button shown again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        checkIdle.deregister();
        if (mEasyStreaming != null) {
            mEasyStreaming.onPause();
        }
        if (MainApplication.isCloseNetwork) {
            webView.setNetworkAvailable(false);
            webView.pauseTimers();
            LogCat.i("network", "closednetwork");
        } else {
            LogCat.i("network", "notclosnetwork");
        }
        webView.onHide();
        stoplay();
        if (YoumeUtil.isInitSuccess) {
            youmeUtil.pauseChannel();
        }
    }

    /**
     * Receivers are unregistered before the web view goes offline and stopLive releases the
     * streaming objects; doExit also calls this method directly before killing the process.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        KancartReceiverManager.unregisterReceiver(context, choseImageReceiver);
        KancartReceiverManager.unregisterReceiver(context, shareActionNameReceiver);
        try {
            // 登出广播在 loadData 中注册，收到时已自行注销
            KancartReceiverManager.unregisterReceiver(context, broadcastReceiver);
        } catch (IllegalArgumentException e) {
        }
        webView.setNetworkAvailable(false);
        stopLive();
    }

    /**
     * 登出
     */
    public void logout() {
        // Loads the root page with "/#logout" appended (giving
        // ".../androidapp/home?first_access=1/#logout") before any local state is cleared. Push is
        // then re-registered under "*" in place of the per-user alias set in loadData, and both
        // user caches, the stored "shiftcookie", the API cookies and the Crosswalk cookies are
        // cleared. Only after that are the web view destroyed and the login screen started.
        addUrlSuffix("/#logout");
        XGPushManager.registerPush(context, "*");
        CacheManager.userinfoCache.set(context, null);
        CacheManager.weChatUserInfoCache.set(context, null);
        SharedPreferencesLoader.getInstance(context);
        SharedPreferencesLoader.putString("shiftcookie", "");
        ApiCookieManager.clearCookie(context);
        XWalkCookieManager cookieManager = new XWalkCookieManager();
        cookieManager.removeAllCookie();
        WebViewContext.syncCookie(context, obtainRootUrl());
        webView.destroy();
        webView.freeMemory();
        startActivity(new Intent(this, UserLoginActivity.class));//重新进入并添加cookie问题
        finish();
    }

    /**
     * Installs the web view clients: page titles drive the top bar, progress drives topProgressbar
     * and isFinished, every load start syncs cookies for its URL, and every load finish tries
     * closeShiftIcon. Also binds the title, share and live-stream views used later.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public void initView() {
        webView = (MyWebview) findViewById(R.id.webview);
        webView.setUserAgent();
        webView.setJSCallback(this);
        webView.setUIClient(new XWalkUIClient(webView) {
            @Override
            public void onReceivedTitle(XWalkView view, String title) {
                super.onReceivedTitle(view, title);
                setActivityTitle(title);
            }
        });
        final XWalkResourceClient xclient = new XWalkResourceClient(webView) {
            @Override
            public void onReceivedSslError(XWalkView view,
                                           ValueCallback<Boolean> callback, SslError error) {
                super.onReceivedSslError(view, callback, error);
            }

            @Override
            public void onProgressChanged(XWalkView view, int newProgress) {
                // While the flag is on, progress 40 shows the bar at 40 and 100 hides it. While
                // the flag is off (welcome phase) the bar stays hidden for every value, but
                // reaching 100 still sets isFinished.
                if (newProgress != 100 && iscouldshowprogressbar) {
                    if (topProgressbar.getVisibility() == View.GONE) // deal progress start
                        topProgressbar.setVisibility(View.VISIBLE);
                    topProgressbar.setProgress(newProgress);
                } else {
                    topProgressbar.setVisibility(View.GONE);
                    if (newProgress == 100) {
                        isFinished = true;
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onLoadStarted(XWalkView view, String url) {
                super.onLoadStarted(view, url);
                // Cookies are synced for each URL as it starts loading, so in-page navigation gets
                // them too, not only loads this class starts.
                WebViewContext.syncCookie(context, url);
                LogCat.d("onLoadStarted", "url=" + url);
            }

            @Override
            public void onLoadFinished(XWalkView webView, String url) {
                super.onLoadFinished(webView, url);
                // One of three callers of closeShiftIcon; it does nothing until all three welcome
                // flags are set.
                closeShiftIcon();
            }

            @Override
            public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
                LogCat.d("ERROR", description);
            }
        };
        webView.setResourceClient(xclient);
        topProgressbar = (ProgressBar) findViewById(R.id.progressbar1);
        topProgressbar.setMax(100);
        welcomeLayout = (RelativeLayout) findViewById(R.id.shiftlayoutparent);
        titleTV = (TextView) findViewById(R.id.textview16);
        shiftIMG = (ImageView) findViewById(R.id.imageview9);
        shareBTN = (Button) findViewById(R.id.sharebtn);
        shareBTN.setOnClickListener(shareclickListener);
        // live
        mPreviewContainer = (UAspectFrameLayout) findViewById(R.id.container);
        liveParentLayout = (RelativeLayout) findViewById(R.id.livelayout);
    }

    /**
     * Runs only after startUserInfoListener has stored a parsed user, so
     * GlobalUserInfo.getUserInfo() is non-null for the push alias. It sizes and wires the drawer,
     * schedules the root page load, starts the welcome timer and sets up the video area.
     */
    private void loadData() {
        LogCat.d("PROC", "加载数据loadData");
        // Alias is "USER_" plus the customer id, so pushes can target this user; logout swaps it
        // for "*".
        XGPushManager.registerPush(context, "USER_" + GlobalUserInfo.getUserInfo().getCustomer_id(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        LogCat.d("PROC", "信鸽注册完成");
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        FrameLayout left_drawer = (FrameLayout) findViewById(R.id.left_drawer);
        // Drawer width is 66% of the screen width, e.g. 1080 * 0.66 = 712.8, cut to 712 px; the
        // menu list gets 43% of the height, e.g. 1920 * 0.43 = 825.6, cut to 825 px.
        ViewSizeHelper.getInstance(context).setWidth(left_drawer, (int) (screenWidth * 0.66));
        LinearLayout menulistlayout = (LinearLayout) findViewById(R.id.menulistlayout);
        ViewSizeHelper.getInstance(context).setHeight(menulistlayout, (int) (screenHeight * 0.43));
        // Read here, before the menu response adds to it in menuRespAPIListener.
        childCount = menulistlayout.getChildCount();
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
                // User info is fetched again on every drawer open, so coin and flower counts stay
                // current.
                getUserinfoMethod();
            }

            @Override
            public void onDrawerClosed(View view) {
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });
        openMenuBTN = (Button) findViewById(R.id.button5);
        ViewSizeHelper.getInstance(context).setWidth(openMenuBTN, screenWidth / 10, 1, 1);
        LoginedMenu();
        iconIV = (ImageView) findViewById(R.id.imageviewShift);
        // Width is screenWidth / 4.5, e.g. 1080 / 4.5 = 240 px; tapping the icon reloads the
        // current page and closes the drawer.
        ViewSizeHelper.getInstance(context).setWidth(iconIV, (int) (screenWidth / 4.5), 2, 1);
        iconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                mDrawerLayout.closeDrawers();
            }
        });
        iconIV.setClickable(true);
        openMenuBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        inputlayout = (InputMethodLayout) findViewById(R.id.inputlayout);
        inputlayout.setOnKeyboardChangeListener(keyboardsChangeListener);
        //set broadcast Receiver
        KancartReceiverManager.registerReceiver(context, KancartReceiverManager.Action.ACTION_LOGOUT, broadcastReceiver);
        // The root load runs 200 ms later, with cookies synced first. pageLoaded is set when the
        // load is issued, not when it finishes, and checkIdle is stopped at that point.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String cookieurl = obtainRootUrl();
                WebViewContext.syncCookie(context, cookieurl);
                webView.loadUrl(cookieurl);
                pageLoaded = true;
                checkIdle.deregister();
                LogCat.d("PROC", "开始播放欢迎动画");
            }
        }, 200);
        // Keeps the progress bar hidden until closeShiftIcon ends the welcome phase.
        setIscouldshowprogressbar(false);
        // Two nested timers set isTimeUp: an outer 100 ms delay, then welcome_anim_time * 36 +
        // 1000 ms. If that resource were 50, the inner wait would be 2800 ms, so the flag is set
        // about 2.9 s after loadData.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isTimeUp = true;
                        closeShiftIcon();
                    }
                }, getResources().getInteger(R.integer.welcome_anim_time) * 36 + 1000);
            }
        }, 100);
        playlayout = (RelativeLayout) findViewById(R.id.playvideolayout);
        // Video area height is 9/16 of the screen width with integer division, e.g. 1080 * 9 / 16
        // = 607 px.
        ViewSizeHelper.getInstance(context).setHeight(playlayout, screenWidth * 9 / 16);
        playBTN = (Button) findViewById(R.id.playvideo);
        // One player object per loadData; the play button hides itself and starts playback in
        // playlayout, and stoplay reverses both.
        baiduVideo = new BaiduVideo();
        playBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBTN.setVisibility(View.GONE);
                baiduVideo.initUI(playlayout, context);
                baiduVideo.onResume();
            }
        });
    }

    public BaiduVideo baiduVideo;


    /**
     * Loads directly without the cookie sync that addUrlSuffix and the menu clicks perform before
     * loading; onLoadStarted still syncs once the load begins.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }


    /**
     * Binds the drawer header to the cached GlobalUserInfo, when present, and requests the menu
     * list. The avatar is sized to 168/534 of the screen width and 168/943 of its height, e.g.
     * 1080 * 168 / 534 = 339 and 1920 * 168 / 943 = 342 px. Tapping it opens "user/profile" under
     * the remote base.
     */
    private void LoginedMenu() {
        avatar = (AsyncRoundCornerImageView) findViewById(R.id.imageviewavatar);
        userTV = (TextView) findViewById(R.id.textview1);
        coinTV = (GrowTextView) findViewById(R.id.textview3);
        flowersTV = (TextView) findViewById(R.id.textview4);
        menuLV = (ListView) findViewById(R.id.listview1);
        singLayout = (RelativeLayout) findViewById(R.id.layoutgetcoin);
        singLayout.setOnClickListener(singclicklistener);
        UserInfo client = GlobalUserInfo.getUserInfo();
        if (client != null) {
            LogCat.i("TAG", "client!=null");
            avatar.configDefaultLoadingImage(R.drawable.lazyload_pink).configDefaultLoadFailedImage(R.drawable.lazyload_pink).loadUrl(client.getAvatar(), screenWidth * 168 / 534, screenHeight * 168 / 943);
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.loadUrl(Config.getRemoteBase() + "user/profile");
                    mDrawerLayout.closeDrawers();
                }
            });
            userTV.setText(client.getName());
            coinTV.setText("金币 : " + client.getCoin());
            flowersTV.setText("鲜花 : " + client.getFlowers());

        } else {
            LogCat.i("TAG", "client=null");
        }
        aboutShiftLayout = (RelativeLayout) findViewById(R.id.layout7);
        aboutShiftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivityEntry.toAboutShiftActivity(context);
            }
        });
        // The menu request's success sets isLoadMenu; failures retry every 3 s in
        // menuRespAPIListener.
        getmenulist();
    }

    /**
     * 加上url后缀
     *
     * @param urlSuffix
     */
    public void addUrlSuffix(String urlSuffix) {
        // The full URL gets its cookies synced before it is loaded; logout depends on this with
        // the "/#logout" suffix.
        WebViewContext.syncCookie(context, obtainRootUrl() + urlSuffix);
        webView.loadUrl(obtainRootUrl() + urlSuffix);
    }

    /**
     * Web history is consumed before the two-press exit logic is reached.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        doExit();
    }

    /**
     * Two-press exit. A press while exitTimer is 0 shows a toast and starts a pool task that
     * increments exitTimer once a second, three times, then resets it to 0. A press while it is
     * nonzero, within about 3 s, exits. The increment comes before the first sleep, so the window
     * opens almost at once.
     */
    private void doExit() {
        if (exitTimer == 0) {
            ToastHelper.alert(context, "再按一次退出" + getString(com.slidingmenu.lib.R.string.app_name));
            ScopingUtil.TransmitToThreadPool(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 3; i++) {
                        exitTimer++;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    }
                    exitTimer = 0;
                }
            });
        } else {
            // Runs the activity's cleanup by hand before the app exit helper and the process kill,
            // since the normal lifecycle will not get to run.
            onDestroy();
            Application.exit(context);
            android.os.Process.killProcess(ProcessUtil.getMyPid());
        }
    }

    /**
     * A title exactly "Shift" shows the image in place of the text; the share button is hidden
     * only when the title equals "个人主页" and is shown for every other title.
     */
    private void setActivityTitle(String title) {
        LogCat.i("YU", "title" + title);
        if (title.equals("Shift")) {
            titleTV.setVisibility(View.INVISIBLE);
            shiftIMG.setVisibility(View.VISIBLE);
        } else {
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(title);
            shiftIMG.setVisibility(View.INVISIBLE);
        }
        if (!title.equals("个人主页")) {
            shareBTN.setVisibility(View.VISIBLE);
        } else {
            shareBTN.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 检测App更新
     */
    private void checkUpdate() {
        // A missing package is only logged; then versionName stays unset and no version check
        // runs.
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            versionName = info.versionName;
            LogCat.i("CHECK", versionName);
            examiningVersion();
        }
    }

    /**
     * Needs all three flags: page progress reached 100, the welcome timer fired, and the menu
     * loaded. It may be called from the timer, a page load finish or the menu response in any
     * order, and the last of them does the work. Resetting isTimeUp makes later page loads skip
     * it. It ends the ad/welcome page, enables the progress bar, starts the update check and
     * broadcasts CLOSE_PROCESS.
     */
    private void closeShiftIcon() {
        if (isFinished && isTimeUp && isLoadMenu) {
            ADPageUtil.getInstance(this).onDataLoadComplete();
            setIscouldshowprogressbar(true);
            checkUpdate();
            isTimeUp = false;
            KancartReceiverManager.sendBroadcast(context, KancartReceiverManager.Action.CLOSE_PROCESS);
        }
    }

    /**
     * Used by the drawer-open listener; the response only refreshes the header views and cache.
     */
    public void getUserinfoMethod() {
        UserAPI.getInstance(context).getUserinfo(drawerUserInfoListener);
    }

    public void getmenulist() {
        UserAPI.getInstance(context).getmenu(menuRespAPIListener);
    }

    /**
     * Splits 40% of the screen height over childCount rows. With a height of 1920 and childCount
     * 8, childheight is 96. The sign and about rows then get (int)(96 * 1.1) = 105 px, their icons
     * and text 38 px, and the returned item size is 28 px, which goes to MenuListAdapter. Called
     * only after childCount includes the menu entries.
     */
    private int setSize() {
        int childheight = (int) ((screenHeight * 0.4) / childCount);
        singLayout.setVisibility(View.VISIBLE);
        aboutShiftLayout.setVisibility(View.VISIBLE);
        ViewSizeHelper.getInstance(context).setHeight(singLayout, (int) (childheight * 1.1));
        ViewSizeHelper.getInstance(context).setHeight(aboutShiftLayout, (int) (childheight * 1.1));
        ImageView image1 = (ImageView) singLayout.findViewById(R.id.imageview5);
        TextView text1 = (TextView) singLayout.findViewById(R.id.textview5);
        ViewSizeHelper.getInstance(context).setHeight(image1, (int) (childheight * 0.4));
        text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (childheight * 0.4));
        ImageView image2 = (ImageView) aboutShiftLayout.findViewById(R.id.imageview7);
        TextView text2 = (TextView) aboutShiftLayout.findViewById(R.id.textview7);
        ViewSizeHelper.getInstance(context).setHeight(image2, (int) (childheight * 0.4));
        text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (childheight * 0.4));
        return (int) (childheight * 0.3);
    }

    /**
     * Shows UpdateDialog when the server says this build is not the latest and the latest version
     * differs from the one saved under "ignore" (default "0"); otherwise it shows the Grade dialog
     * for the current version. Failures are silent.
     */
    APIListener<CheckVersionResp> checkVersionListener = new APIListener<CheckVersionResp>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFail(ApiException exception) {

        }

        @Override
        public void onComplete(CheckVersionResp checkVersionResp) {
            CheckVersion versionresp = checkVersionResp.getInfo();
            String ignore_version = SharedPreferencesLoader.getString("ignore", "0");
            if (!versionresp.isLatest() && !ignore_version.equals(versionresp.getLatest_version())) {
                UpdateDialog updateDialog = new UpdateDialog(context, true, versionresp.getDownload_url(), versionresp.getLatest_version());
                updateDialog.show();
            } else {
                Grade grade = new Grade(context, versionName, webView);
                grade.showGradeDialog();
            }
        }
    };

    /**
     * A failed menu request is retried after 3000 ms with no limit, so the welcome state waits
     * until one succeeds.
     */
    APIListener<MenuResp> menuRespAPIListener = new APIListener<MenuResp>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFail(ApiException e) {
            UIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getmenulist();
                }
            }, 3000);
        }

        @Override
        public void onComplete(MenuResp menuResp) {
            // A null list leaves isLoadMenu false, so closeShiftIcon keeps returning early.
            if (menuResp.getInfo().getArray() == null) {
                LogCat.i("ISNULL", "listisnull");
            } else {
                LogCat.i("ISNULL", "listisnotnull");
                myMenuResp = menuResp;
                // Updates the row count before setSize uses it: a layout with 4 children and 6
                // menu items gives 4 + 6 - 2 = 8 rows.
                childCount = childCount + menuResp.getInfo().getArray().size() - 2;
                MenuListAdapter menuListAdapter = new MenuListAdapter(context, menuResp.getInfo().getArray(), setSize());
                menuLV.setOnItemClickListener(itemClickListener);
                menuLV.setAdapter(menuListAdapter);
                isLoadMenu = true;
                closeShiftIcon();
                SharedPreferencesLoader.getInstance(context);
                // After the menu loads, the current API cookie is stored as "shiftcookie"; logout
                // clears the same key.
                SharedPreferencesLoader.putString("shiftcookie", ApiCookieManager.getLocalCookie(context));
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the list kept in myMenuResp, the same list the adapter was
            // built from, so rows and URLs line up.
            String url = myMenuResp.getInfo().getArray().get(position).getUrl();
            WebViewContext.syncCookie(context, url);
            webView.loadUrl(url);
            mDrawerLayout.closeDrawers();
        }
    };

    /**
     * Parses the "userinfo" object out of the raw JSON with Gson. A JSONException leaves userInfo
     * null, and then neither the cache nor the drawer views change.
     */
    APIListener<UserInfoResp> drawerUserInfoListener = new APIListener<UserInfoResp>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFail(ApiException e) {
            LogCat.i("YU", "userloginisonfail");
        }

        @Override
        public void onComplete(UserInfoResp userInfoResp) {
            UserInfo userInfo = null;
            String json = userInfoResp.getJson();
            try {
                JSONObject jsonObject = new JSONObject(json);
                String userinfoStr = jsonObject.getString("userinfo");
                Gson gson = new Gson();
                userInfo = gson.fromJson(userinfoStr, UserInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (userInfo != null) {
                CacheManager.userinfoCache.set(context,userInfo);
                GlobalUserInfo.setUserInfo(userInfo);
                coinTV.setText("金币 : " + userInfo.getCoin());
                flowersTV.setText("鲜花 : " + userInfo.getFlowers());
                avatar.loadUrl(userInfo.getAvatar(), screenWidth * 168 / 534, screenHeight * 168 / 943);
                userTV.setText(userInfo.getName());
            }
        }
    };
    /**
     * Same parsing as the drawer listener, but on success it caches the user and starts loadData;
     * this is the only path that calls loadData.
     */
    APIListener<UserInfoResp> startUserInfoListener = new APIListener<UserInfoResp>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFail(ApiException e) {
            LogCat.i("YU", "userloginisonfail");
        }

        @Override
        public void onComplete(UserInfoResp userInfoResp) {
            UserInfo userInfo = null;
            String json = userInfoResp.getJson();
            try {
                JSONObject jsonObject = new JSONObject(json);
                String userinfoStr = jsonObject.getString("userinfo");
                Gson gson = new Gson();
                userInfo = gson.fromJson(userinfoStr, UserInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (userInfo != null) {
                CacheManager.userinfoCache.set(context,userInfo);
                GlobalUserInfo.setUserInfo(userInfo);
                loadData();
            }
        }
    };

    /**
     * While the soft keyboard is shown, the drawer is locked closed and the menu button disabled;
     * both come back when it hides. The changes are posted through UIHandler, and other states are
     * ignored.
     */
    InputMethodLayout.OnKeyboardChangeListener keyboardsChangeListener = new InputMethodLayout.OnKeyboardChangeListener() {
        @Override
        public void onKeyBoardStateChange(int state) {
            switch (state) {
                case InputMethodLayout.KEYBOARD_STATE_HIDE: // hide keyboard
                {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                            openMenuBTN.setEnabled(true);
                        }
                    });
                    LogCat.i("InputMethodLayout", state + "");
                    break;
                }
                case InputMethodLayout.KEYBOARD_STATE_SHOW: // show keyboard
                {
                    LogCat.i("YU", "mianthread" + Thread.currentThread().getId());
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            openMenuBTN.setEnabled(false);
                        }
                    });
                    LogCat.i("InputMethodLayout", state + "");
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * Unregisters itself before logging out, so later logout broadcasts no longer reach this
     * activity; onDestroy's unregister attempt then throws and is caught.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            KancartReceiverManager.unregisterReceiver(context, broadcastReceiver);
            logout();
        }
    };

    /**
     * Shows the loading indicator at start. A non-null message triggers a user info refresh, and
     * signedUserInfoListener hides the indicator and shows the message. A null message hides the
     * indicator and shows nothing.
     */
    APIListener<SingResp> singgetcoinlistener = new APIListener<SingResp>() {
        @Override
        public void onStart() {
            LoadingBuilder.loading(context, true);
        }

        @Override
        public void onFail(ApiException e) {
            LoadingBuilder.loading(context, false);
            ToastHelper.alert(context, "领取失败");
        }

        @Override
        public void onComplete(SingResp singResp) {
            singmessage = singResp.getInfo().getMessage();
            if (singmessage != null) {
                UserAPI.getInstance(context).getUserinfo(signedUserInfoListener);
            } else {
                LoadingBuilder.loading(context, false);
            }
        }
    };
    /**
     * Refreshes coin and flower counts after a sign, then shows singmessage in AchiveCoinDialog
     * even if the user JSON failed to parse.
     */
    APIListener<UserInfoResp> signedUserInfoListener = new APIListener<UserInfoResp>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFail(ApiException e) {
            LoadingBuilder.loading(context, false);
        }

        @Override
        public void onComplete(UserInfoResp userInfoResp) {
            LoadingBuilder.loading(context, false);
            UserInfo userInfo = null;
            String json = userInfoResp.getJson();
            try {
                JSONObject jsonObject = new JSONObject(json);
                String userinfoStr = jsonObject.getString("userinfo");
                Gson gson = new Gson();
                userInfo = gson.fromJson(userinfoStr, UserInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (userInfo != null) {
                CacheManager.userinfoCache.set(context,userInfo);
                GlobalUserInfo.setUserInfo(userInfo);
                coinTV.setText("金币 : " + userInfo.getCoin());
                flowersTV.setText("鲜花 : " + userInfo.getFlowers());
            }
            AchiveCoinDialog achiveDialog = new AchiveCoinDialog(context, true, singmessage);
            achiveDialog.show();

        }
    };

    View.OnClickListener singclicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the customer id of the user stored by the startup or drawer user info
            // listeners.
            UserAPI.getInstance(context).singtogetcoin(GlobalUserInfo.getUserInfo().getCustomer_id(), singgetcoinlistener);
        }
    };

    /**
     * Only the share name "Wechat" is handled. It is mapped to the target "message" and sent to
     * the page as a 'share' CustomEvent; all other names, and empty ones, are ignored.
     */
    BroadcastReceiver shareActionNameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String sharename = intent.getStringExtra("sharename");
            if (!StringUtil.isEmptyOrNull(sharename)) {
                if (sharename.equals("Wechat")) {
                    sharename = "message";
                    webView.loadUrl("javascript:window.dispatchEvent(new CustomEvent('share', {detail: {target: '" + sharename + "'}}));");
                }
            }
        }
    };

    /* share click listener */
    private View.OnClickListener shareclickListener = new View.OnClickListener() {
        // A default share bean is built only when MainApplication holds none. Its link is the page
        // URL at that first click, and later clicks reuse the stored bean, link included, until
        // something else replaces it.
        @Override
        public void onClick(View v) {
            if (MainApplication.getShareParamBean() == null) {
                ShareParamBean bean = new ShareParamBean();
                bean.setTitle("下载Shift App玩游戏吧");
                bean.setShareTitle("在Shift和美女帅哥玩游戏吧，谁是卧底、各种小游戏等你来玩。");
                bean.setImageUrl(Config.getRemoteBase() + "undercover/images/notification_icon.png");
                bean.setDescContent("在Shift和美女帅哥玩游戏吧，谁是卧底、各种小游戏等你来玩。");
                bean.setLink(webView.getUrl());
                MainApplication.setShareParamBean(bean);
            }
            new ShareUtil().showShare(context, MainApplication.getShareParamBean(), false, null, webView);
        }
    };

    /**
     * Each request from the page builds a fresh ImageSelector and stores the callback name.
     * Missing extras default to maxPX 1000, quality 100, no crop and a 1:1 aspect. The
     * three-button dialog offers the album, the camera or cancel, and the options go to
     * ImageSelectDialogListener.
     */
    private BroadcastReceiver choseImageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            imageSelector = new ImageSelector(MainActivity.this);
            imageSelector.setImageSelectListener(imageSelectListener);
            imageSelectCallback = intent.getStringExtra("callback");
            int maxPX = intent.getIntExtra("maxPX", 1000);
            int quality = intent.getIntExtra("quality", 100);
            boolean crop = intent.getBooleanExtra("crop", false);
            int aspectX = intent.getIntExtra("aspectX", 1);
            int aspectY = intent.getIntExtra("aspectY", 1);
            LogCat.d("Main", imageSelectCallback);
            CustomerDialog dialog = new CustomerDialog(context, true);
            dialog.setContent("上传图片", "选择相册图片", "拍照", "取消").setCustomerDialogListener(
                    new ImageSelectDialogListener(maxPX, quality, crop, aspectX, aspectY)).show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
    };

    /**
     * Carries one request's size, quality and crop options to whichever picker the user chooses;
     * the third button does nothing.
     */
    private class ImageSelectDialogListener implements CustomerDialog.ThreeBtnsDialogListener {

        private int maxPX, quality, aspectX, aspectY;

        private boolean crop;

        public ImageSelectDialogListener(int maxPX, int quality, boolean crop, int aspectX, int aspectY) {
            this.maxPX = maxPX;
            this.quality = quality;
            this.crop = crop;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
        }

        @Override
        public void onFirstClick() {
            // Album pick, cropped to aspectX:aspectY when crop was requested; either way the
            // result is written to a new timestamped file from getNewFileString.
            if (crop) {
                imageSelector.selectImageAndCrop(getNewFileString(), aspectX, aspectY, maxPX, quality);
            } else {
                imageSelector.selectImage(getNewFileString(), maxPX, quality);
            }
        }

        @Override
        public void onSecondClick() {
            // The camera path needs external storage because the photo file lives under the SD
            // cache; without it the user only gets a toast.
            if (SDCardUtil.existsSDCard()) {
                if (crop) {
                    LogCat.d("ImageSelector", "剪切");
                    imageSelector.openCameraAndCrop(getNewFileString(), maxPX, aspectX, aspectY, quality);
                } else {
                    LogCat.d("ImageSelector", "不剪切");
                    imageSelector.openCamera(getNewFileString(), maxPX, aspectX, aspectY, quality);
                }
            } else {
                ToastHelper.alert(context, "请安装扩展卡");
            }
        }

        @Override
        public void onThirdClick() {

        }

    }

    /**
     * Handles only single-image results: it takes the first path and names it by the current time.
     * The name-to-path pair goes into MainApplication.imagehash, and the page's callback gets the
     * name, not the file path. Multi-image results are ignored.
     */
    private ImageSelectListener imageSelectListener = new ImageSelectListener() {
        @Override
        public void onSelect() {

        }

        @Override
        public void onSelected(ImageSelectType type, final ArrayList<String> imagePath) {
            LogCat.d("ImageSelector", "onSelected   type=" + type);
            if (!ImageSelectType.TYPE_MULTI_IMAGE_SELECTOR.equals(type)) {
                LogCat.d("ImageSelector", "img=" + imagePath.get(0));
                LogCat.d("ImageSelector", "size: " + imagePath.size());
                final String path = imagePath.get(0);
                // Names have one-second resolution in the "yyyyMMdd_kkmmss" pattern and no
                // extension, unlike the ".jpeg" file names from getNewFileString.
                final String photoName = DateFormat.format("yyyyMMdd_kkmmss",
                        Calendar.getInstance(Locale.CHINA)).toString();
                MainApplication.imagehash.put(photoName, path);
                if (path == null) {
                    LogCat.i("YU", "pathisnull");
                }
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Builds a call such as callbackName('name') and runs it in the page; it
                        // is posted to the UI thread because the web view is used there.
                        webView.loadUrl("javascript:" + imageSelectCallback + "('" + photoName + "')");
                        LogCat.i("YU", path);
                    }
                });
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Called from onPause; it shows the play button again and tears down the current player, so
     * each playback starts fresh from the button.
     */
    public void stoplay() {
        LogCat.i("stoplay", "stoplay");
        if (playBTN != null) {
            playBTN.setVisibility(View.VISIBLE);
        }
        if (baiduVideo != null) {
            baiduVideo.onPause();
            baiduVideo.onDestroy();
        }
    }

    /**
     * On a pool thread it posts to "/h5/client-mode" under the remote base. Only a body of exactly
     * "false" leads to the version request; any other body, or an IOException or
     * InvalidKeyException, ends the check silently.
     */
    private void examiningVersion() {
        ScopingUtil.TransmitToThreadPool(new Runnable() {
            @Override
            public void run() {
                Request request = new Request(context, false);
                try {
                    String result = request.doPost(Config.getRemoteBase() + "/h5/client-mode", new Parameter());
                    if (result.equals("false")) {
                        UserAPI.getInstance(context).getVersion(versionName, checkVersionListener);
                        LogCat.i("EX", result);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Opens the camera only to read its picture sizes and releases it before streaming takes over.
     * The preview aspect is height/width, and the output is the chosen height times scal by that
     * height. For a chosen 1280x720 size and scal 0.75, the output is 540x720 and the container
     * ratio is 720/1280 = 0.5625. If no size qualifies, or no camera opens, nothing else is set up
     * and mEasyStreaming stays as it was.
     */
    public void initLive(String Rtmp, String huburl, String livecode, int adviceWidth, double scal) {
        mCamera = Camera.open();
        Camera.Size actuallysize = getactuallySize(mCamera, adviceWidth);
        if (actuallysize == null) {
            LogCat.i("size", "actuallyisnull");
            if (mCamera != null) {
                mCamera.release();
            }
        } else {
            mCamera.release();
            if (mSettings.isOpenLogRecorder()) {
                // With log recording on, logs go to a "log" folder under the SD cache directory;
                // stopLive stops the recorder.
                Log2FileUtil.getInstance().setLogCacheDir(SDCardUtil.getSDRootPath() + ContextProperties.getConfig().sdcartCacheName + "/log");
                Log2FileUtil.getInstance().startLog();
            }
            mPreviewContainer.setAspectRatio((float) actuallysize.height / actuallysize.width);
            // The stream path is the hub URL, a slash and the live code, next to the RTMP address.
            UStreamingProfile.Stream stream = new UStreamingProfile.Stream(Rtmp, huburl + "/" + livecode);
            mStreamingProfile = new UStreamingProfile.Builder()
                    .setVideoCaptureWidth(actuallysize.width)
                    .setVideoCaptureHeight(actuallysize.height)
                    .setVideoOutputWidth((int) (actuallysize.height * scal))
                    .setVideoOutputHeight(actuallysize.height)
                    .setVideoEncodingBitrate(mSettings.getVideoEncodingBitRate())
                    .setVideoEncodingFrameRate(mSettings.getVideoFrameRate())
                    .setStream(stream)
                    .build();
            LogCat.i("actually", "width = " + (int) (actuallysize.height * scal) + "height = " + actuallysize.height);
            mEasyStreaming = new UEasyStreaming(this, UEasyStreaming.UEncodingType.MEDIA_X264);
            mEasyStreaming.setStreamingStateListener(new UEasyStreamCallback(this));
            mEasyStreaming.setAspectWithStreamingProfile(mPreviewContainer, mStreamingProfile);
            mEasyStreaming.onResume();
            mEasyStreaming.switchCamera(1);
        }
    }

    /**
     * Needs a prior successful initLive. When mEasyStreaming is null, the NullPointerException is
     * caught here like any other failure and only a toast is shown.
     */
    public void onStartLive() {
        try {
            mEasyStreaming.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.alert(context, "初始化控件失败");
        }
    }

    /**
     * Only hides the live layout; recording and the streaming object are left running.
     */
    public void hideLive() {
        liveParentLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the layout, stops recording and the log recorder, then releases the streamer and sets
     * it to null. Later calls, including the one in onDestroy, skip all of that.
     */
    public void stopLive() {
        liveParentLayout.setVisibility(View.GONE);
        if (mEasyStreaming != null) {
            mEasyStreaming.stopRecording();
            if (mSettings.isOpenLogRecorder()) {
                Log2FileUtil.getInstance().stopLog();
            }
            if (mEasyStreaming != null) {
                if (mEasyStreaming.getNetworkBitrate() > 0) {
                    mEasyStreaming.stopRecording();
                }
                mEasyStreaming.release();
                mEasyStreaming = null;
            }
            System.gc();
        }
    }

    /**
     * Sorts the supported picture sizes ascending by height, reversing the list if the last height
     * is below the first. It returns the first size whose height is at least adviceWidth. For
     * heights 480, 720 and 1080 and an adviceWidth of 700, the 720 entry wins. If none is tall
     * enough, or the camera is null, it returns null.
     */
    private Camera.Size getactuallySize(Camera camera, int adviceWidth) {
        Camera.Size size = null;
        if (camera != null) {
            List<Camera.Size> mSupportedPictureSizes = camera.getParameters().getSupportedPictureSizes();
            int first = mSupportedPictureSizes.get(0).height;
            int end = mSupportedPictureSizes.get(mSupportedPictureSizes.size() - 1).height;
            if (end < first) {
                Collections.reverse(mSupportedPictureSizes);
            }// 调整list的顺序
            for (Camera.Size size1 : mSupportedPictureSizes) {
                LogCat.i("size", size1.width + "x" + size1.height + "  ,  ");
            }
            for (int i = 0; i < mSupportedPictureSizes.size(); i++) {
                if (adviceWidth <= mSupportedPictureSizes.get(i).height) {
                    size = mSupportedPictureSizes.get(i);
                    break;
                }
            }
            return size;
        } else {
            return size;
        }
    }

    /**
     * Builds a timestamped ".jpeg" path inside the SD image cache; getSDImageCachePath creates
     * that folder first if needed.
     */
    private String getNewFileString() {
        final String photoName = DateFormat.format("yyyyMMdd_kkmmss",
                Calendar.getInstance(Locale.CHINA)).toString() + ".jpeg";
        final String picturePath = getSDImageCachePath() + photoName;
        LogCat.i("YU", "picturePath  " + picturePath);
        return picturePath;
    }

    /**
     * 获取图片存储位置
     *
     * @return picPath
     */
    public String getSDImageCachePath() {
        // The folder is created when missing, but a failed mkdirs is only logged and the path is
        // returned anyway.
        String picPath = getSDCachePath() + "/image/";
        LogCat.i("TAG", "picPath = " + picPath);
        File picFile = new File(picPath);
        if (!picFile.exists()) {
            if (picFile.mkdirs()) {
                LogCat.i("TAG", " file is mkdir success");
            } else {
                LogCat.i("TAG", " file is mkdir fail");
            }
        } else {
            LogCat.i("TAG", " file is not mkdir");
        }
        return picPath;
    }

    /**
     * 获取图片缓存位置
     *
     * @return
     */
    public String getImageCachePath() {
        // Points into the app's internal cache and, unlike the SD variant, never creates the
        // folder.
        return getCacheDir().getPath() + "/image/";
    }

    /**
     * 获取缓存路径
     *
     * @return
     */
    public String getSDCachePath() {
        // Base for the SD image cache and the streaming log folder: the SD root joined with the
        // configured cache name.
        return SDCardUtil.getSDRootPath() + ContextProperties.getConfig().sdcartCacheName;
    }

    /**
     * Cancelled results are dropped without reaching super. Other results go to the image selector
     * when it exists and owns the request code, and to super otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            LogCat.d("ImageSelector", "requestCode=" + requestCode + "   resultCode=" + resultCode);
            // the selector only exists once an image pick was requested from the page
            if (imageSelector != null && imageSelector.isImageSelect(requestCode)) {
                imageSelector.onActivityResult(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

    }
}
