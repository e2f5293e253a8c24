/*
 * Hosts the app's main web page in a drawer layout, together with a side menu, a daily coin claim,
 * image picking for page scripts, video playback and live camera streaming. onCreate asks for the
 * user's info, and only when that succeeds does loadData set up the drawer, register for push
 * under the customer id, and load the main URL after a short delay. Three flags, isFinished from
 * page progress, isTimeUp from a timer and isLoadMenu from the menu response, gate closeShiftIcon,
 * which enables the progress bar, runs the update check and broadcasts CLOSE_PROCESS once all
 * three are true. Broadcast receivers link page scripts to sharing and image selection, and logout
 * clears caches and cookies before returning to the login screen. Streaming needs initLive before
 * onStartLive, and stopLive releases the streamer.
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
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.lordebex.ttz.IO.stream.UEasyStreamCallback;
import com.lordebex.ttz.act.entry.MainActivityEntry;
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
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class MainActivity5 extends BaseActivity{

	/**
	 * Resolved once when the class loads, so URL and every addUrlSuffix target are fixed from that
	 * moment, while other calls read Config.getRemoteBase() fresh.
	 */
	public static String Domainname = Config.getRemoteBase();
	public static final String URL = Domainname+"im";
	public MyWebview webView;
	private static  final int LOGINED =1;

	private String versionName;
	private Button openMenuBTN;
	private AsyncRoundCornerImageView avatar;
	private TextView userTV,titleTV,flowersTV;
	private GrowTextView coinTV;
	private ListView menuLV;
	private ImageView shiftIMG,loadingIV;
	private RelativeLayout singLayout,aboutShiftLayout;
	/**
	 * Incremented on a pool thread by doExit and read on the UI thread, hence volatile; a non-zero
	 * value means a back press came within about three seconds of the first one.
	 */
	private volatile int exitTimer;
	/**
	 * Starts as the number of children in the menu list layout and is then raised by the menu item
	 * count minus two; setSize divides by it.
	 */
	private int childCount;
	private ProgressBar topProgressbar;
	/**
	 * isFinished, isTimeUp and isLoadMenu must all be true before closeShiftIcon does anything.
	 */
	private boolean isFinished = false,isTimeUp = false,isLoadMenu = false;
	private DrawerLayout mDrawerLayout = null;
	/**
	 * While false, the top progress bar stays hidden whatever the page progress; it is off during
	 * startup and turned on by closeShiftIcon.
	 */
	boolean iscouldshowprogressbar = false;
	private ImageView welcomeIV,iconIV;
	private AnimationDrawable welcomeAnimDrawable;
	/**
	 * Last intent delivered to the activity; onResume loads its "url" extra once and then swaps in
	 * an empty intent.
	 */
	public Intent latestIntent = null;
	private MenuResp myMenuResp;
	/**
	 * Message from the coin claim response, kept until the refreshed user info arrives and then
	 * shown in the coin dialog.
	 */
	private String singmessage ;
    private  ImageSelector imageSelector;
    /**
     * Name of the page function that receives the key of the picked image.
     */
    private String imageSelectCallback;
	private InputMethodLayout inputlayout;

	private UAspectFrameLayout mPreviewContainer;
	public RelativeLayout liveParentLayout,playlayout;
	private UStreamingProfile mStreamingProfile;
	public UEasyStreaming mEasyStreaming;

	public BaiduVideo baiduVideo;
	private Camera mCamera;
	private Settings mSettings;
	private String path = "rtmp://video.example/shift-live/test";
	private String subtitle_path = "rtmp://live1.evideocloud.net/live/YOUR_STREAM_KEY";
	private String rtmpPushStreamUrl = "stream.example";
	public Button playBTN;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so it is already in place when the layout's web view is
		// created.
		XWalkPreferences.setValue("animatable-xwalk-view", false);
		mSettings = new Settings(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A stored orientation of 0 means landscape; any other value gives portrait.
		if (mSettings.getVideoCaptureOrientation() == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		LogCat.i("oncreat","oncreat");
		setContentView(R.layout.activity_main5);

		XGPushConfig.enableDebug(this, true);
		ActivityIsOnTop.getInstance().setContext(context);
		initBasics();

		// On success startUserInfoListener caches the user and runs loadData; on failure it only
		// logs, so the drawer and main page are not set up.
		UserAPI.getInstance(context).getUserinfo(startUserInfoListener);

	}

	/**
	 * Records the launching intent for onResume and registers the share and image receivers, both
	 * unregistered in onDestroy.
	 */
	private void initBasics() {
		ShareSDK.initSDK(context);
		latestIntent = getIntent();
		// 分享通知
		KancartReceiverManager.registerReceiver(context, KancartReceiverManager.Action.NOTIFICATION_WEB_SHARE_NAME, shareActionNameReceiver);
		// WB_JS_CHOSEIMAGE
		KancartReceiverManager.registerReceiver(context, "WB_JS_CHOSEIMAGE", choseImageReceiver);

	}
	@Override
	protected void onStart() {

		super.onStart();

	}
	public void setIscouldshowprogressbar(boolean iscouldshowprogressbar) {
		this.iscouldshowprogressbar = iscouldshowprogressbar;
	}

	/**
	 * Reverses what onPause did to the streamer, timers and network state, then loads any URL
	 * carried by the latest intent.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mEasyStreaming != null) {
			mEasyStreaming.onResume();
		}
		// webView is assigned in initView and is dereferenced here without a null check.
		webView.resumeTimers();
		webView.onShow();
		webView.setNetworkAvailable(true);
		String infoCenterUrl = latestIntent.getStringExtra("url");
		if (!StringUtil.isEmptyOrNull(infoCenterUrl)) {
			LogCat.i("PUSH", "url= " + infoCenterUrl);
			WebViewContext.syncCookie(context, infoCenterUrl);
			webView.loadUrl(infoCenterUrl);
			// An empty intent returns null for "url", so the same pushed URL is not loaded again
			// on the next resume.
			latestIntent = new Intent();
		}else
		{
			LogCat.i("PUSH","urlisnull");
		}


	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only stored here; the load happens in the onResume that follows.
		latestIntent = intent;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mEasyStreaming != null) {
			mEasyStreaming.onPause();
		}
        // Timers are paused and the network is reported down only when the application-wide flag
        // asks for it; otherwise page scripts keep running in the background.
        if (MainApplication.isCloseNetwork == true) {
            webView.setNetworkAvailable(false);
            webView.pauseTimers();
            LogCat.i("network","closednetwork");
        }else
        {
            LogCat.i("network","notclosnetwork");
        }

		webView.onHide();
		// Playback is always stopped on pause, which also brings back the play button.
		stoplay();
		LogCat.i("YU","onPause");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		KancartReceiverManager.unregisterReceiver(context, shareActionNameReceiver);
		KancartReceiverManager.unregisterReceiver(context, choseImageReceiver);
		// The logout receiver is registered only in loadData and unregisters itself on receipt, so
		// this call may throw IllegalArgumentException, which is ignored.
		try {
			// 登出广播在 loadData 中注册，收到时已自行注销
			KancartReceiverManager.unregisterReceiver(context, broadcastReceiver);
		} catch (IllegalArgumentException e) {
		}
        webView.setNetworkAvailable(false);
		stopLive();

	}

	public  void logout(){
		// Loads the page's logout route first, then clears local state.
		addUrlSuffix("/#logout");
		// Registers push under "*", replacing the "USER_" plus customer id account set in
		// loadData.
		XGPushManager.registerPush(context, "*");
		//清除缓存
		CacheManager.userinfoCache.set(context, null);
		CacheManager.weChatUserInfoCache.set(context, null);

		// 清除cookie
		SharedPreferencesLoader.getInstance(context);
		// Empties the cookie string that the menu listener saves under "shiftcookie".
		SharedPreferencesLoader.putString("shiftcookie","");
		ApiCookieManager.clearCookie(context);
		XWalkCookieManager cookieManager = new XWalkCookieManager();			//消毁cookie
		cookieManager.removeAllCookie();
		// Runs after both the API cookie store and the web cookie store have been emptied.
		WebViewContext.syncCookie(context, URL);		//清除webviewcookie

		// The web view is gone after this, so nothing later in the activity may use webView.
		webView.destroy();
		webView.freeMemory();

		finish();
		startActivity(new Intent(this,UserLoginActivity.class));


	}

	//消息分享

	View.OnClickListener shareclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A default share bean is built only when none is stored app-wide; its link is the
			// page URL at the first click, and later clicks reuse the stored bean unchanged.
			if (MainApplication.getShareParamBean() == null) {
				ShareParamBean shareParamBean = new ShareParamBean();

				shareParamBean.setTitle("下载Shift App玩游戏吧");
				shareParamBean.setShareTitle("在Shift和美女帅哥玩游戏吧，谁是卧底、各种小游戏等你来玩。");
				shareParamBean.setImageUrl(Config.getRemoteBase() + "undercover/images/notification_icon.png");
				shareParamBean.setDescContent("在Shift和美女帅哥玩游戏吧，谁是卧底、各种小游戏等你来玩。");

				shareParamBean.setLink(webView.getUrl());
				MainApplication.setShareParamBean(shareParamBean);
			}

			ShareUtil shareUtil = new ShareUtil();
			shareUtil.showShare(context, MainApplication.getShareParamBean(), false, null, webView);

		}
	};
	// 用户从其它设备登录广播
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// Registered in loadData for ACTION_LOGOUT and removed on first receipt, so a second
		// broadcast cannot start a second logout.
		@Override
		public void onReceive(Context context, Intent intent) {
			//此条广播接收到即注销
			KancartReceiverManager.unregisterReceiver(context, broadcastReceiver);
			logout();
		}
	};
	//检查版本

	APIListener<CheckVersionResp> checkVersionListener = new APIListener<CheckVersionResp>() {
		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(CheckVersionResp checkVersionResp) {
			CheckVersion checkVersion = checkVersionResp.getInfo();
			// Holds the version the user chose to skip, defaulting to "0"; if the server reports
			// 2.1 as latest and "2.1" is stored, the update dialog is skipped and the rating
			// dialog shows instead.
			String ignore = SharedPreferencesLoader.getString("ignore", "0");
			//判断是否为最新版，弹出更新窗口:曾经忽略过的版本不再提示
			if (!checkVersion.isLatest() && !ignore.equals(checkVersion.getLatest_version())) {
				UpdateDialog updateDialog = new UpdateDialog(context, true, checkVersion.getDownload_url(),checkVersion.getLatest_version());
				updateDialog.show();
			}else {
				Grade grade = new Grade(context, versionName,webView);
				grade.showGradeDialog();
			}

		}

		@Override
		public void onFail(ApiException exception) {

		}

	};

	InputMethodLayout.OnKeyboardChangeListener keyboardsChangeListener = new InputMethodLayout.OnKeyboardChangeListener() {
		// While the keyboard is up, the drawer is locked closed and the menu button disabled; both
		// are restored when it hides, and the changes are posted through UIHandler so they run on
		// the UI thread.
		@Override
		public void onKeyBoardStateChange(int state) {
			switch (state){
				case InputMethodLayout.KEYBOARD_STATE_SHOW:
					LogCat.i("YU","mianthread"+Thread.currentThread().getId());
					 UIHandler.post(new Runnable() {
						 @Override
						 public void run() {
						 mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
						 openMenuBTN.setEnabled(false);
					 }
				 });
					LogCat.i("InputMethodLayout",""+ state);
					break;
				case InputMethodLayout.KEYBOARD_STATE_HIDE:
					UIHandler.post(new Runnable() {
						@Override
						public void run() {
							mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
							openMenuBTN.setEnabled(true);
						}
					});
					LogCat.i("InputMethodLayout",""+ state);
					break;

			}
		}
	};

	View.OnClickListener singclicklistener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Claims coins for the customer id held in GlobalUserInfo, which startUserInfoListener
			// set.
			UserAPI.getInstance(context).singtogetcoin(GlobalUserInfo.getUserInfo().getCustomer_id(),singgetcoinlistener);
		}
	};

	APIListener singgetcoinlistener = new APIListener<SingResp>(){

		// The loading spinner shown here is hidden either below when there is no message or by
		// signedUserInfoListener after the user info reload.
		@Override
		public void onStart() {
			LoadingBuilder.loading(context, true);
		}

		@Override
		public void onComplete(SingResp singResp) {

			singmessage = singResp.getInfo().getMessage();
			// With a message, the user info is refetched so the coin and flower labels update
			// before the dialog; a null message ends quietly with no dialog.
			if(singmessage != null)
			{
				UserAPI.getInstance(context).getUserinfo(signedUserInfoListener);
			}else
			{
				LoadingBuilder.loading(context, false);
			}

		}

		@Override
		public void onFail(ApiException exception) {
			LoadingBuilder.loading(context, false);
			ToastHelper.alert(context, "领取失败");
		}
	};

	APIListener<UserInfoResp> signedUserInfoListener = new APIListener<UserInfoResp>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(UserInfoResp resp) {
			LoadingBuilder.loading(context, false);
			String json = resp.getJson();
			UserInfo userInfo = null;
			try {
				String userinfoStr = new JSONObject(json).getString("userinfo");
				Gson gson = new Gson();
				userInfo = gson.fromJson(userinfoStr, UserInfo.class);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			if (userInfo!=null) {
				CacheManager.userinfoCache.set(context, userInfo);
				GlobalUserInfo.setUserInfo(userInfo);
				coinTV.setText("金币 : " + userInfo.getCoin());
				flowersTV.setText("鲜花 : " + userInfo.getFlowers());
			}
			AchiveCoinDialog achiveCoinDialog = new AchiveCoinDialog(context,true,singmessage);
			achiveCoinDialog.show();
		}

		@Override
		public void onFail(ApiException exception) {
			LoadingBuilder.loading(context, false);

		}
	};

	/**
	 * Refetched every time the drawer opens, so the coins, flowers, avatar and name in the drawer
	 * stay current.
	 */
	APIListener<UserInfoResp> drawerUserInfoListener = new APIListener<UserInfoResp>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(UserInfoResp resp) {

			String json = resp.getJson();
			UserInfo userInfo = null;
			try {
				String userinfoStr = new JSONObject(json).getString("userinfo");
				Gson gson = new Gson();
				userInfo = gson.fromJson(userinfoStr, UserInfo.class);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			if (userInfo!=null) {
				CacheManager.userinfoCache.set(context, userInfo);
				GlobalUserInfo.setUserInfo(userInfo);
				coinTV.setText("金币 : " + userInfo.getCoin());
				flowersTV.setText("鲜花 : " + userInfo.getFlowers());
				// Avatar size scales with the screen: on 1080 by 1920 it is 1080*168/534 = 339 by
				// 1920*168/943 = 342 pixels, using integer division.
				avatar.loadUrl(userInfo.getAvatar(), screenWidth * 168 / 534, screenHeight * 168 / 943);
				userTV.setText(userInfo.getName());
			}
		}

		@Override
		public void onFail(ApiException exception) {
			LogCat.i("YU","userloginisonfail");
		}
	};

	/**
	 * Gate for loadData: only a user info response that parses fully leads to it.
	 */
	APIListener<UserInfoResp> startUserInfoListener = new APIListener<UserInfoResp>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(UserInfoResp resp) {
			String json = resp.getJson();
			UserInfo userInfo = null;
			try {
				String userinfoStr = new JSONObject(json).getString("userinfo");
				Gson gson = new Gson();
				userInfo = gson.fromJson(userinfoStr, UserInfo.class);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			if (userInfo!=null) {
				CacheManager.userinfoCache.set(context, userInfo);
				GlobalUserInfo.setUserInfo(userInfo);
				loadData();
			}
		}

		@Override
		public void onFail(ApiException exception) {
			LogCat.i("YU","userloginisonfail");
		}
	};



	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" }) @Override
	public void initView() {
		webView = (MyWebview) findViewById(R.id.webview);
		webView.setUserAgent();
		// initView is an override, so the base class decides when it runs; the page title drives
		// the header, and progress drives the top bar and the isFinished flag.
		webView.setJSCallback(this);
		webView.setUIClient(new XWalkUIClient(webView) {

			@Override
			public void onReceivedTitle(XWalkView view, String title) {
				super.onReceivedTitle(view, title);
				setActivityTitle(title);

			}

		});
		webView.setResourceClient(new XWalkResourceClient(webView) {

			@Override
			public void onProgressChanged(XWalkView view, int newProgress) {
				// The bar hides at 100 or whenever showing is disabled, and reaching 100 sets
				// isFinished even while hidden; at 40 with showing enabled, the bar is made
				// visible and set to 40.
				if(newProgress == 100 || !iscouldshowprogressbar)
				{
					topProgressbar.setVisibility(View.GONE);
					if (newProgress == 100) {
						isFinished = true;
					}
				}else{
					if(topProgressbar.getVisibility()==View.GONE){
						topProgressbar.setVisibility(View.VISIBLE);
					}
					topProgressbar.setProgress(newProgress);
				}

				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onLoadStarted(XWalkView view, String url) {
				super.onLoadStarted(view, url);
				// Cookies are synced for every URL at the start of its load, not only for the main
				// URL.
				WebViewContext.syncCookie(context, url);
				LogCat.d("onLoadStarted", "url=" + url);
			}
			@Override
			public void onLoadFinished(XWalkView webView, String url) {
				super.onLoadFinished(webView, url);
				// Each finished load retries closing the splash, which succeeds only once the
				// timer and menu flags are also set.
				closeShiftIcon();

			}
		});


		topProgressbar = (ProgressBar) findViewById(R.id.progressbar1);
		topProgressbar.setMax(100);
		titleTV = (TextView) findViewById(R.id.textview16);
		shiftIMG = (ImageView) findViewById(R.id.imageview9);
		loadingIV = (ImageView)findViewById(R.id.imageview1);
		// The loading image takes a sixth of the screen width and keeps a 134 to 65 shape: 1080
		// wide gives 180 by 180*65/134 = 87.
		int loadingwidth = screenWidth/6;
		int loadingheight = loadingwidth * 65/134;

		ViewSizeHelper.getInstance(context).setSize(loadingIV,loadingwidth,loadingheight);

		mPreviewContainer = (UAspectFrameLayout) findViewById(R.id.container);


		liveParentLayout = (RelativeLayout) findViewById(R.id.livelayout);

	}


	/**
	 * 加载数据
	 */


	private void loadData() {


		// Needs GlobalUserInfo to be set, which startUserInfoListener does just before calling
		// loadData; the push account is "USER_" plus the customer id.
		XGPushManager.registerPush(context,"USER_" + GlobalUserInfo.getUserInfo().getCustomer_id(), new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("TPush","注册成功，设备token为：" + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("TPush","注册失败，错误码：" + errCode + ",错误信息：" + msg);
			}
		});
		// 菜单实现
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		FrameLayout left_drawer = (FrameLayout)findViewById(R.id.left_drawer);
		// The drawer is 66 percent of the screen width and the menu list area 43 percent of its
		// height.
		ViewSizeHelper.getInstance(context).setWidth(left_drawer,(int)(screenWidth * 0.66));

		LinearLayout menulistlayout = (LinearLayout)findViewById(R.id.menulistlayout);
		ViewSizeHelper.getInstance(context).setHeight(menulistlayout,(int)(screenHeight*0.43));
		// Read before the menu arrives; menuRespAPIListener adds to it later.
		childCount = menulistlayout.getChildCount();
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View view, float v) {

			}

			@Override
			public void onDrawerOpened(View view) {
				// Each opening triggers a fresh user info request.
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
		ViewSizeHelper.getInstance(context).setWidth(openMenuBTN,screenWidth/10,1,1);
		// Binds the drawer's user views and starts the menu request.
		LoginedMenu();


		iconIV = (ImageView) findViewById(R.id.imageviewShift);
		ViewSizeHelper.getInstance(context).setWidth(iconIV,(int)(screenWidth/4.5),2,1);

		iconIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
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
        //解决软键盘弹起时页面上拉显示区域过大问题
        inputlayout = (InputMethodLayout) findViewById(R.id.inputlayout);
        inputlayout.setOnKeyboardChangeListener(keyboardsChangeListener);
		// 分享按钮实现
		Button shareBTN = (Button) findViewById(R.id.sharebtn);
		shareBTN.setOnClickListener(shareclickListener);
		// 其它设备登录
		KancartReceiverManager.registerReceiver(context, KancartReceiverManager.Action.ACTION_LOGOUT, broadcastReceiver);


		// After 200 ms the main URL is loaded with synced cookies and the animation screen is
		// started on top.
		UIHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				WebViewContext.syncCookie(context,URL);
				webView.loadUrl(URL);
				Intent it = new Intent(MainActivity5.this,AnimationActivity.class);
				startActivity(it);
			}
		},200);

		// The progress bar stays hidden during startup until closeShiftIcon turns it back on.
		setIscouldshowprogressbar(false);
		// Two delays run in a row: 100 ms, then welcome_anim_time*36+1000 ms, so a value of 50
		// sets isTimeUp about 2.9 s after loadData.
		UIHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				UIHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isTimeUp = true;
						closeShiftIcon();
					}
				}, getResources().getInteger(R.integer.welcome_anim_time) * 36 +1000);

			}
		}, 100);

		playlayout = (RelativeLayout) findViewById(R.id.playvideolayout);
		// The player area uses a 16:9 shape: 1080 wide gives 1080*9/16 = 607 pixels tall.
		ViewSizeHelper.getInstance(context).setHeight(playlayout,screenWidth * 9 / 16);
		playBTN = (Button) findViewById(R.id.playvideo);
		baiduVideo = new BaiduVideo();
		// The player UI is built only on tap; stoplay later shows the button again, so each
		// playback starts with a fresh initUI call.
		playBTN.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playBTN.setVisibility(View.GONE);
				baiduVideo.initUI(playlayout,context);
				baiduVideo.onResume();
			}
		});

	}

/**
 * 登陆后侧滑栏显示
 */
	private void LoginedMenu() {

		// Binds the drawer's user views, fills them from the cached global user and requests the
		// menu list.
		avatar = (AsyncRoundCornerImageView) findViewById(R.id.imageviewavatar);
		userTV = (TextView) findViewById(R.id.textview1);
		coinTV = (GrowTextView) findViewById(R.id.textview3);
		flowersTV = (TextView) findViewById(R.id.textview4);
		menuLV = (ListView) findViewById(R.id.listview1);
		singLayout = (RelativeLayout)findViewById(R.id.layoutgetcoin);
		singLayout.setOnClickListener(singclicklistener);

		// 用户信息
		UserInfo client = GlobalUserInfo.getUserInfo();
		// With no cached user, the labels stay empty and the avatar gets no click handler.
		if(client!=null){
			LogCat.i("TAG","client!=null");
			avatar.configDefaultLoadingImage(R.drawable.lazyload_pink)
					.configDefaultLoadFailedImage(R.drawable.lazyload_pink)
					.loadUrl(client.getAvatar(),screenWidth*168/534,screenHeight*168/943);

			// 头像链接
			avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					webView.loadUrl(Config.getRemoteBase() + "user/profile"); // 显示个人中心
					mDrawerLayout.closeDrawers();
				}
			});

			userTV.setText(client.getName());
			coinTV.setText("金币 : " + client.getCoin());
			flowersTV.setText("鲜花 : " + client.getFlowers());
		}else
		{
			LogCat.i("TAG","client=null");
		}
		aboutShiftLayout = (RelativeLayout) findViewById(R.id.layout7);
		aboutShiftLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivityEntry.toAboutShiftActivity(context); // 显示关于Shift
			}
		});

		// Failures retry every 3 s through menuRespAPIListener.
		getmenulist();

	}
	// 执行URL
	public void addUrlSuffix(String suffix) {

		// The suffix is appended to URL directly, so "/#logout" gives Domainname + "im/#logout".
		WebViewContext.syncCookie(context, URL + suffix);
		webView.loadUrl(URL + suffix);

	}

	@Override
	public void onBackPressed() {
		// Back never navigates the web view; it always goes to the double-press exit.
		doExit();

	}
	private void doExit() {
		// The first press shows a toast and starts a pool task that raises exitTimer once a second
		// three times and then resets it to 0, so a second press within about three seconds exits
		// the app and kills the process.
		if (exitTimer == 0 ) {
			ToastHelper.alert(context, "再按一次退出" + getString(com.slidingmenu.lib.R.string.app_name));
			ScopingUtil.TransmitToThreadPool(new Runnable() {
				public void run() {
					for (int i = 0; i < 3; i++) {
						exitTimer++;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {}
					}
					exitTimer =0;
				}
			});
		} else {
			Application.exit(context);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private void setActivityTitle(String title) {
		LogCat.i("YU", "title" + title);
        // Only a title of exactly "Shift" shows the logo image; any other title is shown as text.
        if (title.equals("Shift")) {
			titleTV.setVisibility(View.INVISIBLE);
			shiftIMG.setVisibility(View.VISIBLE);
        } else {
			titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(title);
			shiftIMG.setVisibility(View.INVISIBLE);
        }
	}
	/**
	 * If the package lookup fails, versionName stays unset and no update check runs; when it
	 * succeeds, versionName feeds both the version request and the rating dialog.
	 */
	private void checkUpdate() {
		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info != null) {
			versionName = info.versionName;
			LogCat.i("CHECK",versionName);
			//检查版本更新函数
			examiningVersion();


		}
	}

	private void closeShiftIcon() {
		// Acts only when all three flags are true; resetting isTimeUp, which only the startup
		// timer sets, means the update check and broadcast run at most once after loadData.
		if(isFinished&&isTimeUp&&isLoadMenu) {
			AnimationFactory.getInstance(context);
			Animation anim = AnimationFactory.animationHid;
			anim.setFillAfter(true);
			setIscouldshowprogressbar(true);
			checkUpdate();

			isTimeUp = false;
			KancartReceiverManager.sendBroadcast(context, KancartReceiverManager.Action.CLOSE_PROCESS);
		}
	}

	/**
	 * 获取用户信息
	 */
	public void getUserinfoMethod(){
		UserAPI.getInstance(context).getUserinfo(drawerUserInfoListener);
	}

	/**
	 * 获取菜单列表
	 */
	public void getmenulist(){
		UserAPI.getInstance(context).getmenu(menuRespAPIListener);
	}
	/**
	 *
	 * 菜单加载与绑定事件
	 */
	APIListener<MenuResp> menuRespAPIListener = new APIListener<MenuResp>() {
		@Override
		public void onStart() {


		}

		@Override
		public void onComplete(MenuResp menuResp) {
			// A null item array leaves isLoadMenu false, so closeShiftIcon never passes its gate
			// from this path.
			if(menuResp.getInfo().getArray() == null)
			{
				LogCat.i("ISNULL","listisnull");
			}else
			{
				LogCat.i("ISNULL","listisnotnull");
			myMenuResp = menuResp;
				// Adds the item count minus two: a layout with 3 children and 5 menu items gives
				// 6, the divisor in setSize.
				childCount +=menuResp.getInfo().getArray().size()-2;
			// setSize sizes the two fixed rows and returns the item height the adapter uses.
			MenuListAdapter adapter = new MenuListAdapter(context,menuResp.getInfo().getArray(),setSize());
			menuLV.setOnItemClickListener(itemClickListener);
			menuLV.setAdapter(adapter);
				isLoadMenu = true;
				closeShiftIcon();

			SharedPreferencesLoader.getInstance(context);
			// Saves the current API cookie under "shiftcookie"; logout blanks it.
			SharedPreferencesLoader.putString("shiftcookie",ApiCookieManager.getLocalCookie(context));
			}
		}

		@Override
		public void onFail(ApiException exception) {
			// Retries every 3 s with no limit until the menu loads.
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
			// The position indexes the same array given to the adapter, kept in myMenuResp.
			String url = myMenuResp.getInfo().getArray().get(position).getUrl();
			WebViewContext.syncCookie(context,url);
			webView.loadUrl(url);
			mDrawerLayout.closeDrawers();
	}
};

	/**
	 *
	 * 分享事件
	 */
	BroadcastReceiver shareActionNameReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only "Wechat" is handled: it is renamed "message" and sent to the page as a 'share'
			// CustomEvent, and any other name is ignored.
			String sharename = intent.getStringExtra("sharename");
			if (!StringUtil.isEmptyOrNull(sharename)) {
                if (sharename.equals("Wechat")) {
                    sharename = "message";
					webView.loadUrl("javascript:window.dispatchEvent(new CustomEvent('share', {detail: {target: '"	+ sharename + "'}}));");
                }
			}
		}
	};

	/**
	 * 图片上传广播
	 */
	private BroadcastReceiver choseImageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A new selector is made for each request, and the callback name from the intent
			// replaces any previous one.
			imageSelector = new ImageSelector(MainActivity5.this);
			imageSelector.setImageSelectListener(imageSelectListener);
			imageSelectCallback = intent.getStringExtra("callback");

			LogCat.d("Main", imageSelectCallback);

			final CustomerDialog dialog = new CustomerDialog(context,true);
			// First button opens the album, second the camera, third does nothing.
			dialog.setContent("上传图片", "选择相册图片", "拍照", "取消").setCustomerDialogListener(imageSelectDialogListener).show();
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});

		}
	};

	private CustomerDialog.ThreeBtnsDialogListener imageSelectDialogListener = new CustomerDialog.ThreeBtnsDialogListener() {

		@Override
		public void onThirdClick() {
		}

		@Override
		public void onSecondClick() {
			// The camera needs external storage because the photo is written under the SD cache
			// image folder.
			if (SDCardUtil.existsSDCard()) {
				imageSelector.openCamera(getNewFileString(), 480, 1, 1);
			} else {
				ToastHelper.alert(context, "请安装扩展卡");
			}

		}

		@Override
		public void onFirstClick() {

			imageSelector.singleSelectImage();
		}
	};

	private ImageSelectListener imageSelectListener = new ImageSelectListener() {

		@Override
		public void onSelected(ImageSelectType type, ArrayList<String> imagePath) {

			LogCat.d("ImageSelector", "onSelected   type="+type);



			// Multi-select results are ignored; only the first path of any other selection is
			// used.
			if(!ImageSelectType.TYPE_MULTI_IMAGE_SELECTOR.equals(type)) // 过滤多选
			{
				LogCat.d("ImageSelector", "img="+imagePath.get(0));
				LogCat.d("ImageSelector", "size: " + imagePath.size());
				final String path = imagePath.get(0);

				// The key has second precision, so two picks in the same second overwrite the same
				// imagehash entry.
				final String photoName = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)).toString();
				if(path==null)
				{
					LogCat.i("YU","pathisnull");
				}
				MainApplication.imagehash.put(photoName,path);
				UIHandler.post(new Runnable() {
					@Override
					public void run() {
					// The page receives the timestamp key rather than the file path; the path
					// stays in MainApplication.imagehash.
					webView.loadUrl("javascript:" + imageSelectCallback + "('" + photoName + "')");
					LogCat.i("YU",path);
					}
				});


			}

		}

		@Override
		public void onSelect() {}

		@Override
		public void onComplete() {}

		@Override
		public void onCancel() {}

	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results are dropped entirely, without reaching the selector or super.
		if (resultCode!=RESULT_CANCELED)
		{
			LogCat.d("ImageSelector", "requestCode=" + requestCode + "   resultCode="+ resultCode);

			if (imageSelector.isImageSelect(requestCode))
			{
				imageSelector.onActivityResult(requestCode, resultCode, data);
			}
			else
			{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}

	}

	private void examiningVersion(){

		// The client-mode request runs on a pool thread; only a reply of exactly "false" leads to
		// the version request, and any other reply or an IO or key failure skips it.
		ScopingUtil.TransmitToThreadPool(new Runnable() {
			@Override
			public void run() {
				Request request = new Request(context,false);
				try {
					String result = request.doPost(Config.getRemoteBase() + "/h5/client-mode",new Parameter());
					if(result.equals("false")) {
						UserAPI.getInstance(context).getVersion(versionName,checkVersionListener);
						LogCat.i("EX",result);
					}

				} catch (IOException e) {
					e.printStackTrace();
				} catch (InvalidKeyException e) {
					e.printStackTrace();
				}

			}
		});
	}

	private int setSize() {
		// Row height is 40 percent of the screen height split over childCount: 1920 high with
		// childCount 6 gives 128, so both fixed rows are 140, their icons 51, their text 51 px,
		// and 38 is returned.
		int childheight = (int)((screenHeight*0.4)/childCount);
		singLayout.setVisibility(View.VISIBLE);
		aboutShiftLayout.setVisibility(View.VISIBLE);
		ViewSizeHelper.getInstance(context).setHeight(singLayout,(int)(childheight * 1.1));
		ViewSizeHelper.getInstance(context).setHeight(aboutShiftLayout,(int)(childheight * 1.1));
		ImageView imageView = (ImageView)singLayout.findViewById(R.id.imageview5);
		TextView textView = (TextView)singLayout.findViewById(R.id.textview5);
		ViewSizeHelper.getInstance(context).setHeight(imageView,(int)(childheight*0.4));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(childheight * 0.4));
		ImageView imageView1 = (ImageView)aboutShiftLayout.findViewById(R.id.imageview7);
		TextView textView1 = (TextView)aboutShiftLayout.findViewById(R.id.textview7);
		ViewSizeHelper.getInstance(context).setHeight(imageView1,(int)(childheight*0.4));
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (childheight * 0.4));
		return (int)(childheight*0.3);
	}

public void hideLive(){

	liveParentLayout.setVisibility(View.GONE);
}
	/**
	 * Called from onPause; it shows the play button again and pauses and destroys the player, but
	 * keeps the object for reuse.
	 */
	public void stoplay(){
		LogCat.i("stoplay","stoplay");
		if ( playBTN != null) {
						playBTN.setVisibility(View.VISIBLE);
					}
		if(baiduVideo != null) {
			baiduVideo.onPause();
			baiduVideo.onDestroy();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

public void initLive(String rtmp,String hub,String title,int adviceWidth,double scal){
	// The camera is opened only to read its sizes and is released before streaming starts; with no
	// suitable size, no streamer is created.
	mCamera = Camera.open();
	Camera.Size actually = getactuallySize(mCamera,adviceWidth);
	if(actually==null)
	{
		LogCat.i("size","actuallyisnull");
		if (mCamera != null) {
			mCamera.release();
		}
	}else {
		mCamera.release();
		if(mSettings.isOpenLogRecorder())
		{
			Log2FileUtil.getInstance().setLogCacheDir(SDCardUtil.getSDRootPath()+ ContextProperties.getConfig().sdcartCacheName+"/log");
			Log2FileUtil.getInstance().startLog();
		}
		// Output width scales the capture height: a 1280 by 720 capture with scal 0.75 gives 540
		// by 720 output and a preview ratio of 720/1280 = 0.5625.
		int outputWidth = (int)(actually.height*scal);
		mPreviewContainer.setAspectRatio((float) actually.height / actually.width);
		// The stream name is hub and title joined by "/".
		UStreamingProfile.Stream stream = new UStreamingProfile.Stream(rtmp,hub+"/"+title);
		mStreamingProfile = new UStreamingProfile.Builder()
				.setVideoCaptureWidth(actually.width)
				.setVideoCaptureHeight(actually.height)
				.setVideoOutputWidth(outputWidth)
				.setVideoOutputHeight(actually.height)
				.setVideoEncodingBitrate(mSettings.getVideoEncodingBitRate())
				.setVideoEncodingFrameRate(mSettings.getVideoFrameRate())
				.setStream(stream)
				.build();

		LogCat.i("actually", "width = " + outputWidth + "height = " + actually.height);
		mEasyStreaming = new UEasyStreaming(this, UEasyStreaming.UEncodingType.MEDIA_X264);
		mEasyStreaming.setStreamingStateListener(new UEasyStreamCallback(this));


		mEasyStreaming.setAspectWithStreamingProfile(mPreviewContainer, mStreamingProfile);
		mEasyStreaming.onResume();
		// The streamer is resumed and switched to camera 1 right after setup, before any recording
		// starts.
		mEasyStreaming.switchCamera(1);
	}
}
/**
 * Needs a streamer from a successful initLive; any exception is caught and reported with a toast.
 */
public void onStartLive(){
try {

	mEasyStreaming.startRecording();
} catch (Exception e) {
	e.printStackTrace();
	ToastHelper.alert(context,"初始化控件失败");
}
}


	public void stopLive(){
		// Hides the live layout in every case, but the teardown runs only when a streamer exists;
		// setting it to null afterwards makes onResume and onPause skip it.
		liveParentLayout.setVisibility(View.GONE);
		if (mEasyStreaming != null) {

			mEasyStreaming.stopRecording();
			if(mSettings.isOpenLogRecorder())
			{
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

	// 调整机型与器摄像头支持的最小分辨率
	private Camera.Size getactuallySize(Camera camera,int advice){
		// Returns the smallest supported picture size whose height is at least advice, or null
		// when the camera is null or no size is tall enough.
		Camera.Size size = null;
		if(camera == null){
			return  size;
		}
			List<Camera.Size> mSupportedPictureSizes = camera.getParameters().getSupportedPictureSizes();
			int first = mSupportedPictureSizes.get(0).height;
			int end = mSupportedPictureSizes.get(mSupportedPictureSizes.size()-1).height;
			// The list is put in ascending height order, judged only from its first and last
			// heights; heights 480, 720 and 1080 with advice 600 give 720.
			if(end<first)
			{
				Collections.reverse(mSupportedPictureSizes);
			}
			for(Camera.Size capturesize : mSupportedPictureSizes)
			{
				LogCat.i("size",capturesize.width + "x" +capturesize.height+"  ,  ");
			}
			for(int i = 0; i< mSupportedPictureSizes.size();i++)
			{
				if(advice <=mSupportedPictureSizes.get(i).height)
				{
					size = mSupportedPictureSizes.get(i);
					break;
				}
			}
		return size;
	}

	private String getNewFileString() {

		String fileName = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)).toString();
		fileName = fileName + ".jpeg";
		String picturePath = getSDImageCachePath() + fileName;
		LogCat.i("YU","picturePath  "+picturePath);
		return picturePath;
	}

	public  String getSDImageCachePath() {
		// 图片文件目录
		String picPath = getSDCachePath() + "/image/";

		LogCat.i("TAG", "picPath = " + picPath);

		File picFile = new File(picPath);

		if (!picFile.exists()) {  // 如果文件夹不存在，则创建
			if (picFile.mkdirs()) {
				LogCat.i("TAG", " file is mkdir success");
			} else {
				LogCat.i("TAG", " file is mkdir fail");
			}
		} else  // 如果文件夹存在，则不创建
		{
			LogCat.i("TAG", " file is not mkdir");
		}
		return picPath;
	}
	public String getSDCachePath() {
		// Root of the app's cache on external storage; the image and log folders sit below it.
		return SDCardUtil.getSDRootPath() + ContextProperties.getConfig().sdcartCacheName;
	}


}
