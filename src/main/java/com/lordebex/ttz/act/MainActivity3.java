/*
 * Runs the app's main screen. onCreate starts AnimationActivity on top, sets orientation from
 * Settings, registers the share and image-chooser receivers and requests the user info. Only when
 * startUserInfoListener parses that response does loadData bind the drawer, register push under
 * the customer id and request the menu. The splash is closed by closeShiftIcon once both a timer
 * flag and a menu-loaded flag are set, which also starts the version check on a pool thread.
 * Several listeners parse the same "userinfo" JSON into UserInfo, store it in CacheManager and
 * GlobalUserInfo, and refresh the drawer labels.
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
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import com.jalviren.androidutils.Animation.AnimationFactory;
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
import com.jalviren.androidutils.window.ToastHelper;
import com.lordebex.ttz.act.entry.MainActivityEntry;
import com.lordebex.ttz.act.utils.ActivityIsOnTop;
import com.lordebex.ttz.act.utils.CacheManager;
import com.lordebex.ttz.act.utils.Log2FileUtil;
import com.lordebex.ttz.act.utils.WebViewContext;
import com.lordebex.ttz.act.views.InputMethodLayout;
import com.lordebex.ttz.adapter.MenuListAdapter;
import com.lordebex.ttz.entity.GlobalUserInfo;
import com.lordebex.ttz.entity.Settings;
import com.lordebex.ttz.views.AsyncRoundCornerImageView;
import com.lordebex.ttz.views.GrowTextView;
import com.lordebex.ttz.views.UpdateDialog;
import com.selnenix.core.API.UserAPI;
import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.bean.CheckVersion;
import com.selnenix.core.API.bean.MenuInfo;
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
import com.garmero.android.Config;
import com.garmero.android.R;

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
import org.xwalk.core.XWalkPreferences;

/**
 * Relies on BaseActivity for context, screenWidth, screenHeight and the initView hook; every size
 * below is computed from those two screen dimensions.
 */
public class MainActivity3 extends BaseActivity {

    /**
     * Read once when the class loads; URL appends "im" with no separator added, so a base ending
     * in "/" gives ".../im".
     */
    public static String Domainname = Config.getRemoteBase();
    /**
     * Target of the cookie syncs in loadData and logout, and the base that addUrlSuffix extends.
     */
    public static final String URL = Domainname + "im";


    private static final int LOGINED = 1;
    private TextView titleTV;
    private ImageView shiftIMG;
    private boolean isFinished = false;
    private String versionName;
    /**
     * Set only by the delayed runnable in loadData; cleared by closeShiftIcon once the splash has
     * been closed.
     */
    private boolean isTimeUp = false;
    /**
     * Set only when a menu response carries a non-null array; closeShiftIcon needs this and
     * isTimeUp together.
     */
    private boolean isLoadMenu = false;
    private RelativeLayout singLayout;
    private ProgressBar topProgressbar;
    private MenuResp myMenuResp;
    private ListView menuLV;
    private AsyncRoundCornerImageView avatar;
    private TextView userTV;
    private GrowTextView coinTV;
    private TextView flowersTV;
    private RelativeLayout aboutShiftLayout;
    private DrawerLayout mDrawerLayout = null;
    private ImageView iconIV;
    private Button openMenuBTN;
    private InputMethodLayout inputlayout;
    /**
     * Starts as the number of static children in menulistlayout; each successful menu response
     * adds its item count minus two, and setSize divides the drawer height by it.
     */
    private int childCount;
    private Settings mSettings;
    private ImageView loadingIV;
    /**
     * Set to false in loadData and to true in closeShiftIcon, marking whether the splash has been
     * closed.
     */
    boolean iscouldshowprogressbar = false;

    public Intent latestIntent = null;

    /**
     * 两次返回按钮点击间隔不超过3秒则退出，防止误操作
     */
    private volatile int exitTimer;
    /**
     * Replaced by each image-chooser broadcast; the dialog buttons and onActivityResult act on
     * whichever instance was created last.
     */
    private ImageSelector imageSelector;
    /**
     * Name of the script callback taken from the broadcast's "callback" extra.
     */
    private String imageSelectCallback;
    /**
     * Held only for the length of initLive, which opens it to read picture sizes and releases it
     * before returning.
     */
    private Camera mCamera;
    private String path = "rtmp://v.videohost.example/shift-live/test";
    private String subtitle_path = "rtmp://live1.evideocloud.net/live/STREAM_KEY_PLACEHOLDER";
    private String rtmpPushStreamUrl = "stream.videohost.example";
    ;
    public RelativeLayout playlayout;

    public void setIscouldshowprogressbar(boolean iscouldshowprogressbar) {
        this.iscouldshowprogressbar = iscouldshowprogressbar;
    }


    /**
     * 分享
     */
    View.OnClickListener shareclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // 当分享的内容为空生成默认的分享内容
            if (MainApplication.getShareParamBean() == null) {
                // Runs only when no share bean is stored yet, so a bean set elsewhere is kept and
                // this default is built at most once per stored-null state; the image URL comes
                // from the remote base.
                ShareParamBean shareParamBean = new ShareParamBean();
                shareParamBean.setTitle("下载Shift App玩游戏吧");
                shareParamBean.setShareTitle("在Shift和美女帅哥玩游戏吧，谁是卧底、各种小游戏等你来玩。");
                shareParamBean.setImageUrl(Config.getRemoteBase() + "undercover/images/notification_icon.png");
                shareParamBean.setDescContent("在Shift和美女帅哥玩游戏吧，谁是卧底、各种小游戏等你来玩。");
                MainApplication.setShareParamBean(shareParamBean);
            }

        }
    };


    /**
     * 监听登出的广播
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver removes itself before logging out, so a repeated ACTION_LOGOUT
            // broadcast cannot run logout a second time.
            KancartReceiverManager.unregisterReceiver(context, broadcastReceiver);
            MainActivity3.this.logout();
        }
    };


    /**
     * 检查版本是否最新
     */
    APIListener<CheckVersionResp> checkVersionListener = new APIListener<CheckVersionResp>() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(CheckVersionResp resp) {
            // The "ignore" preference holds a version string, defaulting to "0"; the dialog
            // appears only when the server says this build is not latest and its latest version
            // differs from that stored string.
            CheckVersion checkVersion = resp.getInfo();
            String ignore = SharedPreferencesLoader.getString("ignore", "0");
            if (!checkVersion.isLatest() && !ignore.equals(checkVersion.getLatest_version())) {
                // The dialog receives the download URL and the latest version string from the same
                // response.
                UpdateDialog dialog = new UpdateDialog(context, true, checkVersion.getDownload_url(), checkVersion.getLatest_version());
                dialog.show();
            }
        }

        @Override
        public void onFail(ApiException e) {

        }
    };


    //监听键盘是否显示
    InputMethodLayout.OnKeyboardChangeListener keyboardsChangeListener = new InputMethodLayout.OnKeyboardChangeListener() {

        @Override
        public void onKeyBoardStateChange(int state) {
            // Showing the keyboard locks the drawer closed and disables the menu button; hiding it
            // unlocks both. Both changes go through UIHandler.post instead of being applied inside
            // the callback, and any other state value is ignored.
            switch (state) {
                case InputMethodLayout.KEYBOARD_STATE_SHOW:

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
                case InputMethodLayout.KEYBOARD_STATE_HIDE:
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
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // AnimationActivity is started before this activity's content is set, so it sits above the
        // main screen while startup work runs below it.
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AnimationActivity.class));
        XWalkPreferences.setValue(XWalkPreferences.ANIMATABLE_XWALK_VIEW, false);

        mSettings = new Settings(this);
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A capture orientation of 0 selects landscape; every other value selects portrait.
        if (mSettings.getVideoCaptureOrientation() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        LogCat.i("oncreat", "oncreat");
        setContentView(R.layout.activity_main3);

        // Turns on debug output for the push SDK on every launch.
        XGPushConfig.enableDebug(this, true);

        ActivityIsOnTop.getInstance().setContext(context);
        // Must run before the user info request, because onResume reads the latestIntent that
        // initBasics sets.
        initBasics();

        // Startup user info goes to startUserInfoListener. Its success calls loadData, which binds
        // the drawer views and registers push, so those view fields stay null until then.
        UserAPI.getInstance(context).getUserinfo(startUserInfoListener);
    }

    /**
     * Initialises the share SDK, captures the launching intent and registers the share and
     * image-chooser receivers, both of which onDestroy unregisters.
     */
    private void initBasics() {
        //分享初始化

        ShareSDK.initSDK(this.context);
        // Without this, onResume would find latestIntent null on the first resume.
        latestIntent = this.getIntent();

        KancartReceiverManager.registerReceiver(this.context, KancartReceiverManager.Action.NOTIFICATION_WEB_SHARE_NAME, shareActionNameReceiver);
        // 注册相册选择器广播
        KancartReceiverManager.registerReceiver(context, "WB_JS_CHOSEIMAGE", choseImageReceiver);


    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // latestIntent is read here on every resume. It is set in initBasics and replaced by
        // onNewIntent, so it must not be null.
        String infoCenterUrl = latestIntent.getStringExtra("url");
        if (!StringUtil.isEmptyOrNull(infoCenterUrl)) {
        LogCat.i("PUSH", "url= " + infoCenterUrl);
        WebViewContext.syncCookie(context, infoCenterUrl);
        // The intent is swapped for an empty one so the same url is not synced again on the next
        // resume; an empty or missing url leaves latestIntent unchanged.
        latestIntent = new Intent();
        } else {
            LogCat.i("PUSH", "urlisnull");
        }
    }

    /**
     * Keeps the latest intent in latestIntent, because getIntent() goes on returning the launching
     * intent unless setIntent is called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.latestIntent = intent;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stoplay is reached on every pause; it only logs.
        stoplay();
        LogCat.i("YU", "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the share and image receivers registered in initBasics, and the logout
        // receiver registered in loadData unless it has already unregistered itself.
        KancartReceiverManager.unregisterReceiver(context, this.shareActionNameReceiver);
        KancartReceiverManager.unregisterReceiver(context, choseImageReceiver);
        // The catch also covers the case where the logout receiver was never registered because
        // startup user info never reached loadData.
        try {
            KancartReceiverManager.unregisterReceiver(context, this.broadcastReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * 登出
     */
    public void logout() {
        // Syncs the logout URL while the session cookies still exist, then rebinds push to the
        // account "*" in place of the "USER_<id>" account set in loadData. After that it clears
        // both user caches, the saved "shiftcookie", the API cookies and the XWalk cookies, syncs
        // the plain URL once more, and finally replaces this activity with the login screen.
        addUrlSuffix("/#logout");
        XGPushManager.registerPush(context, "*");


        // Setting null clears the cached account and the cached WeChat profile, so neither is
        // available to the next login.
        CacheManager.userinfoCache.set(context, null);
        CacheManager.weChatUserInfoCache.set(context, null);

        SharedPreferencesLoader.getInstance(context);
        // Empties the same key that a successful menu response fills with the API cookie.
        SharedPreferencesLoader.putString("shiftcookie","");

        ApiCookieManager.clearCookie(context);
        XWalkCookieManager mCookieManager = new XWalkCookieManager();
        mCookieManager.removeAllCookie();
        WebViewContext.syncCookie(context,URL);

        // finish is called first; the login activity still starts, because both calls take effect
        // once this method returns.
        finish();
        this.startActivity(new Intent(MainActivity3.this, UserLoginActivity.class));
    }


    @Override
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public void initView() {

        // Bound here, before user info arrives; the remaining views are bound later by loadData.
        topProgressbar = (ProgressBar) findViewById(R.id.progressbar1);
        topProgressbar.setMax(100);
        loadingIV = (ImageView) findViewById(R.id.imageview1);
        // The loading image is a sixth of the screen width and keeps a 134:65 aspect ratio: a
        // 1080-pixel screen gives 180 by 180*65/134 = 87 pixels after integer division.
        int loadingWidth = screenWidth / 6;
        int loadingHeight = loadingWidth * 65 / 134;
        ViewSizeHelper.getInstance(context).setSize(loadingIV, loadingWidth, loadingHeight);

    }

    /**
     * Called only from startUserInfoListener after GlobalUserInfo is set, so getCustomer_id here
     * reads the freshly parsed user.
     */
    private void loadData() {

        // The push account is "USER_" plus the customer id; logout later rebinds the device to
        // "*".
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
        titleTV = (TextView) findViewById(R.id.textview16);
        shiftIMG = (ImageView) findViewById(R.id.imageview9);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        FrameLayout left_drawer = (FrameLayout) findViewById(R.id.left_drawer);
        // Drawer width is 66% of the screen: 1080 pixels gives 712. The menu block is 43% of the
        // height: 1920 gives 825.
        ViewSizeHelper.getInstance(context).setWidth(left_drawer, (int) (screenWidth * 0.66));
        LinearLayout menulistlayout = (LinearLayout) findViewById(R.id.menulistlayout);
        ViewSizeHelper.getInstance(context).setHeight(menulistlayout, (int) (screenHeight * 0.43));
        // Captured before the menu request, so this counts only the static children;
        // menuRespAPIListener adds the menu items later.
        childCount = menulistlayout.getChildCount();
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

                // Each opening of the drawer requests fresh user info, which
                // drawerUserInfoListener uses to refresh the avatar, name, coins and flowers.
                getUserinfoMethod();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        openMenuBTN = (Button) findViewById(R.id.button5);
        ViewSizeHelper.getInstance(context).setWidth(openMenuBTN, screenWidth / 10, 1, 1);
        // LoginedMenu binds singLayout and aboutShiftLayout and starts the menu request; setSize,
        // run when that request succeeds, needs both layouts bound.
        LoginedMenu();
        iconIV = (ImageView) findViewById(R.id.imageviewShift);
        ViewSizeHelper.getInstance(context).setWidth(iconIV, (int) (screenWidth / 4.5), 2, 1);
        iconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


        Button shareBTN = (Button) this.findViewById(R.id.sharebtn);
        shareBTN.setOnClickListener(shareclickListener);
        // The only place the logout receiver is registered, so logout broadcasts are handled only
        // after startup user info has succeeded.
        KancartReceiverManager.registerReceiver(this.context, KancartReceiverManager.Action.ACTION_LOGOUT, this.broadcastReceiver);

        // The cookie sync for URL is deferred by 200 ms rather than run inline.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WebViewContext.syncCookie(context, URL);
            }
        }, 200);

        //加载进度条
        setIscouldshowprogressbar(false);
        // The delay is welcome_anim_time times 36 plus 1100 ms; a resource value of 50 gives 2900
        // ms. If the menu has not loaded by then, closeShiftIcon does nothing and the menu success
        // path closes the splash instead.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isTimeUp = true;
                closeShiftIcon();
            }
        }, getResources().getInteger(R.integer.welcome_anim_time) * 36 + 1100);

        playlayout = (RelativeLayout) findViewById(R.id.playvideolayout);
        // Gives the play area a 16:9 height from the screen width: 1080 gives 607.
        ViewSizeHelper.getInstance(context).setHeight(playlayout, screenWidth * 9 / 16);



    }

    /**
     * 初始化侧边菜单中的用户信息和菜单项
     */
    private void LoginedMenu() {
        // Binds the drawer's user views and the sign-in and about rows, fills them from
        // GlobalUserInfo when a user is present, and ends by requesting the menu.
        avatar = (AsyncRoundCornerImageView) findViewById(R.id.imageviewavatar);
        userTV = (TextView) findViewById(R.id.textview1);
        coinTV = (GrowTextView) findViewById(R.id.textview3);
        flowersTV = (TextView) findViewById(R.id.textview4);
        menuLV = (ListView) findViewById(R.id.listview1);
        singLayout = (RelativeLayout) findViewById(R.id.layoutgetcoin);
        singLayout.setOnClickListener(singclicklistener);
        // With no global user the labels keep their layout text; drawerUserInfoListener fills them
        // the next time the drawer opens.
        UserInfo client = GlobalUserInfo.getUserInfo();
        if (client != null) {
            LogCat.i("TAG", "client!=null");
            avatar.configDefaultLoadingImage(R.drawable.lazyload_pink)
                    .configDefaultLoadFailedImage(R.drawable.lazyload_pink)
                    .loadUrl(client.getAvatar(), screenWidth * 168 / 534, screenHeight * 168 / 943);
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        getmenulist();
    }

    /**
     * Builds no web view; it only syncs cookies for URL with the suffix appended, as logout does
     * with "/#logout".
     */
    public void addUrlSuffix(String suffix) {
        WebViewContext.syncCookie(context, URL + suffix);
    }


    /**
     * 签到领取金币
     */
    View.OnClickListener singclicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Signs in with the current customer id; the result goes to singgetcoinlistener.
            UserAPI.getInstance(context).singtogetcoin(GlobalUserInfo.getUserInfo().getCustomer_id(), singgetcoinlistener);
        }
    };

    /**
     * onStart shows the loading indicator. onFail hides it. On success, the user info request is
     * sent only when the response carries a message; without one the indicator is hidden.
     */
    APIListener singgetcoinlistener = new APIListener<SingResp>() {
        @Override
        public void onStart() {
            LoadingBuilder.loading(MainActivity3.this.context, true);
        }

        @Override
        public void onComplete(SingResp singResp) {
            // Kept in a field so that signedUserInfoListener can show it in the reward dialog once
            // the refreshed user info arrives.
            singmessage = singResp.getInfo().getMessage();
            if (singmessage != null) {
                UserAPI.getInstance(MainActivity3.this.context).getUserinfo(signedUserInfoListener);
            } else {
                LoadingBuilder.loading(MainActivity3.this.context, false);
            }
        }

        @Override
        public void onFail(ApiException e) {
            LoadingBuilder.loading(MainActivity3.this.context, false);
            ToastHelper.alert(context, "领取失败");

        }
    };
    /**
     * Holds the message from the latest sign-in response; it is read only by
     * signedUserInfoListener.
     */
    private String singmessage;



    APIListener<UserInfoResp> signedUserInfoListener = new APIListener<UserInfoResp>() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(UserInfoResp resp) {
            // Hides the loading indicator shown by singgetcoinlistener, then parses the "userinfo"
            // object with Gson. A JSONException leaves userInfo null, so the cache and labels keep
            // their old values, but the reward dialog is still shown with singmessage.
            LoadingBuilder.loading(context, false);
            String json = resp.getJson();
            UserInfo userInfo = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String userinfoStr = jsonObject.getString("userinfo");
                Gson gson = new Gson();
                userInfo = gson.fromJson(userinfoStr, UserInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (userInfo != null) {
                CacheManager.userinfoCache.set(context, userInfo);
                GlobalUserInfo.setUserInfo(userInfo);
                coinTV.setText("金币 : " + userInfo.getCoin());
                flowersTV.setText("鲜花 : " + userInfo.getFlowers());
            }
            AchiveCoinDialog mAchiveDialog = new AchiveCoinDialog(MainActivity3.this.context, true, singmessage);
            mAchiveDialog.show();
        }

        @Override
        public void onFail(ApiException e) {
            LoadingBuilder.loading(MainActivity3.this.context, false);

        }
    };


    APIListener<UserInfoResp> drawerUserInfoListener = new APIListener<UserInfoResp>() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(UserInfoResp resp) {
            // Uses the same parsing as the other user info listeners, but shows no loading
            // indicator and also refreshes the avatar and name; a JSON error leaves every drawer
            // view unchanged.
            String json = resp.getJson();
            UserInfo userInfo = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String userinfoStr = jsonObject.getString("userinfo");
                Gson gson = new Gson();
                userInfo = gson.fromJson(userinfoStr, UserInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (userInfo != null) {
                CacheManager.userinfoCache.set(context, userInfo);
                GlobalUserInfo.setUserInfo(userInfo);
                coinTV.setText("金币 : " + userInfo.getCoin());
                flowersTV.setText("鲜花 : " + userInfo.getFlowers());
                avatar.loadUrl(userInfo.getAvatar(), screenWidth * 168 / 534, screenHeight * 168 / 943);
                userTV.setText(userInfo.getName());
            }
        }

        @Override
        public void onFail(ApiException e) {
            LogCat.i("YU", "userloginisonfail");
        }
    };

    APIListener<UserInfoResp> startUserInfoListener = new APIListener<UserInfoResp>() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(UserInfoResp resp) {
            String json = resp.getJson();
            UserInfo userInfo = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String userinfoStr = jsonObject.getString("userinfo");
                Gson gson = new Gson();
                userInfo = gson.fromJson(userinfoStr, UserInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A JSON error or a response without "userinfo" leaves userInfo null, so loadData is
            // skipped and the push account, drawer and menu stay unset.
            if (userInfo != null) {
                CacheManager.userinfoCache.set(context, userInfo);
                GlobalUserInfo.setUserInfo(userInfo);
                // 添加推送
                loadData();
            }
        }

        @Override
        public void onFail(ApiException e) {
            LogCat.i("YU", "userloginisonfail");
        }
    };




    APIListener<MenuResp> menuRespAPIListener = new APIListener<MenuResp>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(MenuResp menuRes) {

            // With a null array nothing is stored, no retry is scheduled and isLoadMenu stays
            // false, so closeShiftIcon keeps waiting.
            if (menuRes.getInfo().getArray()==null){
                LogCat.i("ISNULL", "listisnull");
            }else {
                LogCat.i("ISNULL", "listisnotnull");
                myMenuResp = menuRes;
                // Adds the item count minus two: 3 static children and 5 items give 6, so setSize
                // splits 40% of the height into sixths.
                childCount = childCount + menuRes.getInfo().getArray().size()-1-1;
                // setSize runs before the adapter is set; it reveals the sign-in and about rows
                // and returns the height value passed to the adapter.
                MenuListAdapter menulistadapter = new MenuListAdapter(context, menuRes.getInfo().getArray(), setSize());
                menuLV.setOnItemClickListener(itemClickListener);
                menuLV.setAdapter(menulistadapter);
                isLoadMenu = true;
                closeShiftIcon();
                SharedPreferencesLoader.getInstance(context);
                // Saves the current API cookie under "shiftcookie"; logout empties it.
                SharedPreferencesLoader.putString("shiftcookie", ApiCookieManager.getLocalCookie(context));
            }

        }

        @Override
        public void onFail(ApiException e) {

            // Each failure schedules another request after 3 seconds, so retries continue for as
            // long as requests fail.
            UIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getmenulist();
                }
            }, 3000);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the same array the adapter was built from, so row and MenuInfo
            // match.
            MenuInfo menuInfo = myMenuResp.getInfo().getArray().get(position);
            final String url = menuInfo.getUrl();

            // Selecting a row only syncs cookies for the item's URL and closes the drawer.
            WebViewContext.syncCookie(context, url);
            mDrawerLayout.closeDrawers();
        }
    };


    /**
     * 接收分享名称的广播
     */
    BroadcastReceiver shareActionNameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("sharename");
        }
    };

    /**
     * 选择图片
     */
    private BroadcastReceiver choseImageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A new selector is created for each request, so any earlier selector and its pending
            // state are replaced.
            imageSelector = new ImageSelector(MainActivity3.this);
            imageSelector.setImageSelectListener(imageSelectListener);// 如果当前activity不想实现ImageSelectListener接口可以使用此方法设置回调

            imageSelectCallback = intent.getStringExtra("callback");// js回调jsFuntion
            LogCat.d("Main", imageSelectCallback);

            CustomerDialog dialog = new CustomerDialog(context, true);
            // The dialog offers album, camera and cancel; the three clicks map to onFirstClick,
            // onSecondClick and the empty onThirdClick.
            dialog.setContent("上传图片", "选择相册图片", "拍照", "取消").setCustomerDialogListener(imageSelectDialogListener).show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
        }
    };

    private CustomerDialog.ThreeBtnsDialogListener imageSelectDialogListener = new CustomerDialog.ThreeBtnsDialogListener() {
        @Override
        public void onFirstClick() {
            // The target is a timestamped .jpeg path in the image cache directory, which
            // getNewFileString creates if it is missing.
            imageSelector.selectImage(getNewFileString());
        }

        @Override
        public void onSecondClick() {
            // The camera opens only when external storage is present; otherwise a toast asks for a
            // card.
            if (SDCardUtil.existsSDCard()) {
                imageSelector.openCamera(getNewFileString(), 480, 1, 1);//(path, 输出图片宽度, 输出图片宽度比例, 输出图片高度比例);
            } else {
                ToastHelper.alert(context, "请安装扩展卡");
            }
        }

        @Override
        public void onThirdClick() {
        }
    };

    private ImageSelectListener imageSelectListener = new ImageSelectListener() {
        @Override
        public void onSelect() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onSelected(ImageSelectType type, ArrayList<String> imgPaths) {

            LogCat.d("ImageSelector", "onSelected   type=" + type + "");
            // 单选处理
            if (!ImageSelectType.TYPE_MULTI_IMAGE_SELECTOR.equals(type)) {

                String imagePath = imgPaths.get(0);
                LogCat.d("ImageSelector", "img=" + imagePath);
                LogCat.d("ImageSelector", "size: " + imgPaths.size());
                // The key is the current time to the second, with kk giving the hour as 01 to 24;
                // a second selection within the same second overwrites the first entry in
                // imagehash.
                String imageName = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)).toString();
                if (imagePath == null) {
                    LogCat.i("YU", "pathisnull");
                }
                MainApplication.imagehash.put(imageName, imagePath);
            }
        }

        @Override
        public void onComplete() {
        }
    };

    @Override
    public void onBackPressed() {
        doExit();
    }

    private void doExit() {
        // On the first press exitTimer is 0, so a pool task counts it up once a second for three
        // seconds and then resets it. A press while the count is nonzero exits. A second press
        // that lands before the task's first increment is treated as a first press again.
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
            // Application.exit runs first, then the process is killed so nothing keeps running.
            Application.exit(context);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }


    /**
     * 设置Activity标题
     */
    private void setActivityTitle(String title) {
        LogCat.i("YU", "title" + title);
        // The title "Shift" shows the logo image in place of text; any other title is shown as
        // text. titleTV and shiftIMG are bound in loadData.
        if (title.equals("Shift")) {
            titleTV.setVisibility(View.INVISIBLE);
            shiftIMG.setVisibility(View.VISIBLE);
        } else {
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(title);
            shiftIMG.setVisibility(View.INVISIBLE);
        }
    }

    private void checkUpdate() {
        // Reads this package's versionName; if the lookup fails, info stays null and no version
        // check runs.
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

    private void closeShiftIcon() {
        // Both the time-up flag and the menu-loaded flag must be set. Clearing isTimeUp afterwards
        // means checkUpdate runs at most once until the flag is set again.
        if (isTimeUp && isLoadMenu) {
            // The hide animation is set to keep its end state; after that the version check starts
            // and CLOSE_PROCESS is broadcast.
            Animation animation = AnimationFactory.getInstance(context).animationHid;
            animation.setFillAfter(true);
            setIscouldshowprogressbar(true);
            checkUpdate();
            isTimeUp = false;
            KancartReceiverManager.sendBroadcast(context, KancartReceiverManager.Action.CLOSE_PROCESS);
        }
    }


    /**
     * 获取用户信息
     */
    public void getUserinfoMethod() {
        // Called each time the drawer opens; the result goes to drawerUserInfoListener.
        UserAPI.getInstance(this.context).getUserinfo(this.drawerUserInfoListener);
    }

    /**
     * 获取菜单
     */
    public void getmenulist() {
        // Called once from LoginedMenu and again by every failure retry in menuRespAPIListener.
        UserAPI.getInstance(this.context).getmenu(menuRespAPIListener);
    }

    /**
     * 获取新版本
     */
    private void examiningVersion() {
        // Runs on a pool thread because it makes a blocking POST; the version request is made only
        // when the body is exactly "false". IOException and InvalidKeyException are printed and
        // skip the check.
        ScopingUtil.TransmitToThreadPool(new Runnable() {
            @Override
            public void run() {
                Request request = new Request(context, false);
                String result = null;
                try {
                    result = request.doPost(Config.getRemoteBase() + "/h5/client-mode", new Parameter());
                    if (result.equals("false")) {
                        UserAPI.getInstance(context).getVersion(versionName, checkVersionListener);
                        LogCat.i("EX", result);
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (InvalidKeyException e1) {
                    e1.printStackTrace();
                }


            }

        });
    }

    /**
     *  设置View高
     */
    private int setSize() {

        // With a 1920-pixel height and childCount 6, childheight is 128: both rows become 140
        // high, their icons and text 51 pixels, and the method returns 38 for the adapter.
        int childheight = (int) (screenHeight * 0.4 / childCount);

        singLayout.setVisibility(View.VISIBLE);
        aboutShiftLayout.setVisibility(View.VISIBLE);
        ViewSizeHelper.getInstance(context).setHeight(singLayout, (int) (childheight * 1.1));
        ViewSizeHelper.getInstance(context).setHeight(aboutShiftLayout, (int) (childheight * 1.1));

        ImageView singImageView = (ImageView) singLayout.findViewById(R.id.imageview5);
        TextView singTextView = (TextView) singLayout.findViewById(R.id.textview5);
        ViewSizeHelper.getInstance(context).setHeight(singImageView, (int) (childheight * 0.4));
        singTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (childheight * 0.4));

        ImageView aboutshiftImageView = (ImageView) aboutShiftLayout.findViewById(R.id.imageview7);
        TextView aboutshiftTextView = (TextView) aboutShiftLayout.findViewById(R.id.textview7);
        ViewSizeHelper.getInstance(context).setHeight(aboutshiftImageView, (int) (childheight * 0.4));
        aboutshiftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (childheight * 0.4));
        return (int) (childheight * 0.3);
    }


    public void stoplay() {

        LogCat.i("stoplay","stoplay");




    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The camera's picture sizes decide whether file logging starts: with a size whose height
     * reaches adviceWidth and the log recorder enabled in Settings, logs go to a "log" folder in
     * the SD cache directory.
     */
    public void initLive(String rtmp,String hub,String title,int adviceWidth,double scal){

        // The camera is opened only to read its supported sizes and is released whether or not a
        // matching size is found.
        mCamera = Camera.open();

            Camera.Size actuallySize = getactuallySize(mCamera, adviceWidth);
            if (actuallySize == null) {
                LogCat.i("size", "actuallyisnull");
                if (mCamera != null) {
                    mCamera.release();
                }
            }
            else {

                mCamera.release();
                if (mSettings.isOpenLogRecorder()) {
                    Log2FileUtil.getInstance().setLogCacheDir(
                            SDCardUtil.getSDRootPath() + ContextProperties.getConfig().sdcartCacheName
                                    + File.separator + "log");
                    Log2FileUtil.getInstance().startLog();
                }
            }


    }

    /**
     * If the last height is smaller than the first, the list is reversed into ascending order,
     * then the first size whose height is at least adviceWidth is returned. Heights 480, 720 and
     * 1080 with adviceWidth 700 give the 720 size; a null camera or no large enough height gives
     * null.
     */
    private Camera.Size getactuallySize(Camera camera, int adviceWidth) {
        Camera.Size actuallySize = null;
        if (camera != null) {
            List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
            int heightstart = sizes.get(0).height;
            int heightend = sizes.get((sizes.size()-1)).height;

            if (heightend<heightstart){
                Collections.reverse(sizes);
            }
            for (Camera.Size s : sizes) {
                LogCat.i("size", s.width + "x" + s.height + "  ,  ");
            }

            for (int i = 0; i < sizes.size(); i++) {

                if (adviceWidth <= sizes.get(i).height) {
                    return sizes.get(i);
                }
            }

        }
        return actuallySize;
    }




    /**
     * The name is a timestamp to the second plus ".jpeg", placed in the image cache directory.
     */
    private String getNewFileString(){
        String imageName = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)).toString();
        imageName += ".jpeg";
        String picturePath = getSDImageCachePath();
        picturePath += imageName;
        LogCat.i("YU","picturePath  "+picturePath);
        return picturePath;


    }



    /**
     * 获取Android机上APP的SD卡中的图片缓存文件目录
     *
     * @return String
     */
    public String getSDImageCachePath() {
        // Builds "<SD root><cache name>/image/" and creates it if it is missing; the path is
        // returned even when mkdirs fails, which is only logged.
        String picPath = this.getSDCachePath() + "/image/";
        LogCat.i("TAG","picPath = " + picPath);
        File picFile = new File(picPath);
        if (!picFile.exists()) {
            boolean isSuccess = picFile.mkdirs();
            if (isSuccess) {
                LogCat.i("TAG"," file is mkdir success");
            }else {
                LogCat.i("TAG"," file is mkdir fail");
            }
        }else {
            LogCat.i("TAG"," file is not mkdir");
        }
        return picPath;
    }

    public String getSDCachePath() {
        return SDCardUtil.getSDRootPath() + ContextProperties.getConfig().sdcartCacheName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are dropped entirely, including the super call; other results go to
        // the image selector when the request code is its own, otherwise to super.
        if (resultCode != RESULT_CANCELED) {
            LogCat.d("ImageSelector", "requestCode=" + requestCode + "   resultCode=" + resultCode);
            if (imageSelector.isImageSelect(requestCode)) {
                // 处理回复
                imageSelector.onActivityResult(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }





}
