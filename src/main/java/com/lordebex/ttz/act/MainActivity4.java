/*
 * Hosts the app's main screen: a web view showing remote pages, a left drawer with the user's
 * profile, coin and flower counts and a menu fetched from the server, plus video playback, camera
 * live streaming, sharing and image picking for page scripts. onCreate requests user info, and
 * only its success runs loadData, which wires the drawer, registers the push account and logout
 * receiver, loads the base page after 200 ms and fetches the menu. closeShiftIcon is reached both
 * when a page finishes loading and when the menu arrives; its steps run only after both have
 * happened. Broadcast receivers carry share results and image requests from the page; they are
 * registered in initBasics and unregistered in onDestroy, while webView, assigned in initView,
 * must exist before onResume, onPause and onDestroy use it.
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
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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

public class MainActivity4 extends BaseActivity {
	/**
	 * Read once when the class loads; URL appends "im" directly to it with no separator added.
	 */
	public static String Domainname = Config.getRemoteBase();
	public static final String URL = Domainname+"im";
	private final static int LOGINED = 0X001;
	public MyWebview webView;
	/**
	 * Set only when the page reports progress 100 and never cleared, so once true it stays true
	 * for the activity's life.
	 */
	private boolean isFinished = false;
	/**
	 * Set by the menu listener after a non-null menu array is shown; together with isFinished it
	 * gates closeShiftIcon.
	 */
	private boolean isLoadMenu = false;
	private DrawerLayout mDrawerLayout = null;
	/**
	 * Stays false until closeShiftIcon turns it on, so the top progress bar is hidden during the
	 * first page load and the menu fetch.
	 */
	boolean iscouldshowprogressbar = false;
	private String versionName;
	/**
	 * Zero means no back press is pending; a pool thread counts it up once a second and then puts
	 * it back to zero, so the field is read and written on different threads.
	 */
	private volatile int exitTimer; // 再按一次(双击)设置
	private ImageSelector imageSelector;
	/**
	 * Name of the page's JavaScript function, taken from the image broadcast and called with the
	 * picture key once an image has been chosen.
	 */
	private String imageSelectCallback;
	private RelativeLayout aboutShiftLayout;
	// 本地获取单条信息，直接设置
	private AsyncRoundCornerImageView avatar;
	private TextView userTV;
	private GrowTextView coinTV;
	private TextView flowersTV;
	private ListView menuLV;
	private ImageView iconIV;
	private Button openMenuBTN;
	private InputMethodLayout inputlayout;
	private ImageView loadingIV;
	private ProgressBar topProgressbar;
	private TextView titleTV;
	private ImageView shiftIMG;
	private MenuResp myMenuResp;
	private RelativeLayout singLayout;
	/**
	 * Starts as the number of child views in the drawer's menu layout and grows by the menu size
	 * minus 2; setSize divides by it, so it must not be zero there.
	 */
	private int childCount;
	/**
	 * Message from the sign-in response, held until the balance refresh finishes so the coin
	 * dialog can show it.
	 */
	private String singmessage;
	/**
	 * Last intent delivered to the activity; onResume reads its "url" extra once and then swaps in
	 * an empty Intent so the same link is not reloaded on later resumes.
	 */
	public Intent latestIntent = null;
	
	public BaiduVideo baiduVideo;
	public Button playBTN;
	public RelativeLayout playlayout;


	// ----------------------------live------------------------
	private Settings mSettings;
	private UAspectFrameLayout mPreviewContainer;
	public UEasyStreaming mEasyStreaming;
	private Camera mCamera;
	private UStreamingProfile mStreamingProfile;
	private String path=  "rtmp://v.live-host.example/live/test";
	  private String subtitle_path = "rtmp://live1.evideocloud.net/live/YOUR_STREAM_KEY";

	public RelativeLayout liveParentLayout;
	private String rtmpPushStreamUrl = "stream.live-host.example";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView inflates the layout that contains the web view.
		XWalkPreferences.setValue("animatable-xwalk-view", false);
		mSettings = new Settings(this);
		// Keeps the screen awake for as long as this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A stored orientation of 0 selects landscape; any other value selects portrait.
		if (mSettings.getVideoCaptureOrientation() == 0) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}


		LogCat.i("oncreat", "oncreat");
		setContentView(R.layout.activity_main4);

		XGPushConfig.enableDebug(this, true);

		// The screen's layout and drawer stay unfilled until this request succeeds, because
		// loadData is called only from startUserInfoListener.
		ActivityIsOnTop.getInstance().setContext(context);
		initBasics();
		UserAPI.getInstance(context).getUserinfo(startUserInfoListener);
	}

	// ------------------------------basic-----------------------------------

	private void initBasics() {
		ShareSDK.initSDK(context);
		// Seeds the intent that onResume checks for a pushed link on the first resume.
		latestIntent=getIntent();
		// Both receivers registered here are unregistered in onDestroy; the logout receiver is
		// registered separately in loadData.
		KancartReceiverManager.registerReceiver(context,
				KancartReceiverManager.Action.NOTIFICATION_WEB_SHARE_NAME,
				shareActionNameReceiver);

		KancartReceiverManager.registerReceiver(context, "WB_JS_CHOSEIMAGE", choseImageReceiver);
	}

	protected void onStart(){
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null whenever no live session has been set up by initLive or after stopLive released it.
		if (mEasyStreaming != null) {
			mEasyStreaming.onResume();
		}

		// Undoes pauseTimers and the offline state that onPause may have set.
		webView.resumeTimers();
		webView.onShow();
		webView.setNetworkAvailable(true);
		String infoCenterUrl=latestIntent.getStringExtra("url");
		if (!StringUtil.isEmptyOrNull(infoCenterUrl)) {
			LogCat.i("PUSH","url= "+infoCenterUrl);
			// Only http or https links on the configured base host are loaded, and cookies are
			// synced first so the request carries the session; links to other hosts or schemes are
			// logged and dropped.
			if (isRemoteBaseUrl(infoCenterUrl)) {
				WebViewContext.syncCookie(context,infoCenterUrl);
				webView.loadUrl(infoCenterUrl);
			}
			 // Replaced even when the link was rejected, so each pushed link is consumed exactly
			 // once.
			 latestIntent = new Intent();
		}
		else LogCat.i("PUSH","urlisnull");
	}

	/**
	 * Compares the link's host case-insensitively with the host of Config.getRemoteBase(); a link
	 * with no host, such as a relative path, gives a null host and returns false.
	 */
	private boolean isRemoteBaseUrl(String url) {
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(Config.getRemoteBase());
		String scheme = target.getScheme();
		String host = target.getHost();
		return host != null && host.equalsIgnoreCase(base.getHost())
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}

	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Android calls onResume after this, so the new intent's "url" extra is handled there.
		latestIntent = intent;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mEasyStreaming != null) {
			mEasyStreaming.onPause();
		}

		// Timers are paused and the page marked offline only when the application flag asks for
		// it; otherwise the page keeps running in the background.
		if (MainApplication.isCloseNetwork) {
			webView.setNetworkAvailable(false);
			webView.pauseTimers();
			LogCat.i("network", "closednetwork");
		} else
			LogCat.i("network", "notclosnetwork");


		webView.onHide();


		// Shows the play button again so playback must be restarted by a tap after the activity
		// comes back.
		stoplay();

		LogCat.i("YU","onPause");
	}

	protected void onDestroy(){
		super.onDestroy();
		KancartReceiverManager.unregisterReceiver(context, shareActionNameReceiver);
		KancartReceiverManager.unregisterReceiver(context, choseImageReceiver);
		// The logout receiver may already have unregistered itself or never been registered if
		// loadData did not run, so the exception from unregistering is ignored.
		try {
			// 登出广播在 loadData 中注册，收到时已自行注销
			KancartReceiverManager.unregisterReceiver(context, broadcastReceiver);
		} catch (IllegalArgumentException e) {
		}
		webView.setNetworkAvailable(false);
		// Hides the live layout and releases any streamer still held.
		stopLive();
	}

	/**
	 * Loads the page's logout route while the web view is still alive, then clears cached user
	 * data, the stored cookie string and both cookie stores before destroying the web view and
	 * switching to the login screen.
	 */
	public void logout(){
		addUrlSuffix("/#logout");
		// Re-registers push with the account "*", in place of the "USER_" account set in loadData.
		XGPushManager.registerPush(context,"*");

		// -----注销清空系统缓存
		// 客户信息
		CacheManager.userinfoCache.set(context, null);
		// 微信用户信息
		CacheManager.weChatUserInfoCache.set(context, null);
		// getInstance is called before the static putString, the same order the menu listener
		// uses.
		SharedPreferencesLoader.getInstance(context);
		SharedPreferencesLoader.putString("shiftcookie", "");
		ApiCookieManager.clearCookie(context);
		XWalkCookieManager cookieManager = new XWalkCookieManager();
		cookieManager.removeAllCookie();
		// Syncs the now-empty cookie state into the web view for the base URL.
		WebViewContext.syncCookie(context, URL);
		webView.destroy();
		webView.freeMemory();
		finish();
		startActivity(new Intent(this, UserLoginActivity.class));

	}
	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void initView() {
		webView = (MyWebview) findViewById(R.id.webview);
		webView.setUserAgent();

		// Lets page scripts call back into this activity.
		webView.setJSCallback(this);

		webView.setUIClient(new XWalkUIClient(webView) {
			@Override
			public void onReceivedTitle(XWalkView view, String title) {
				super.onReceivedTitle(view, title);
				// Every title the page reports goes through setActivityTitle to update the header.
				setActivityTitle(title);
			}
		});

		webView.setResourceClient(new XWalkResourceClient(webView) {
			@Override
			public void onProgressChanged(XWalkView view, int newProgress) {
				// The bar shows only while progress is below 100 and showing is allowed; for
				// example 40 with the flag on shows the bar at 40, while 100 hides it and marks
				// isFinished.
				if (newProgress != 100 && iscouldshowprogressbar == true) {
					if (topProgressbar.getVisibility() == View.GONE) {
						topProgressbar.setVisibility(View.VISIBLE);
					}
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
				// Cookies are synced for every URL the web view starts loading, including ones it
				// navigates to by itself.
				WebViewContext.syncCookie(context, url);
				LogCat.d("onLoadStarted", "url=" + url);
			}

			@Override
			public void onLoadFinished(XWalkView webView, String url) {
				super.onLoadFinished(webView, url);
				// Each finished load retries closeShiftIcon, whose steps wait for the menu as
				// well.
				closeShiftIcon();
			}
		});

		topProgressbar = (ProgressBar) findViewById(R.id.progressbar1);
		topProgressbar.setMax(100);
		titleTV = (TextView) findViewById(R.id.textview16);
		shiftIMG = (ImageView) findViewById(R.id.imageview9);

		loadingIV = (ImageView) findViewById(R.id.imageview1);
		// Sizes the loading image to a sixth of the screen width with a 134:65 shape; on a
		// 1080-pixel-wide screen that is 180 by 87 after integer division.
		int loadingWidth = screenWidth / 6;
		int loadingHeight = loadingWidth * 65 / 134;
		ViewSizeHelper.getInstance(context).setSize(loadingIV, loadingWidth,
				loadingHeight);
		
		mPreviewContainer = (UAspectFrameLayout) findViewById(R.id.container);
		liveParentLayout = (RelativeLayout)findViewById(R.id.livelayout);
	}

	/**
	 * Runs only after startUserInfoListener stored the user, so GlobalUserInfo.getUserInfo() is
	 * expected to be non-null here.
	 */
	private void loadData() {
		// Binds push messages to an account built from "USER_" and the customer id; both callbacks
		// only log.
		XGPushManager.registerPush(context, "USER_" + GlobalUserInfo.getUserInfo().getCustomer_id(),
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						Log.d("TPush", "注册成功，设备token为：" + data);
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
					}
				});
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		FrameLayout left_drawer = (FrameLayout) findViewById(R.id.left_drawer);
		// The drawer takes 66% of the screen width and the menu area 43% of the screen height.
		ViewSizeHelper.getInstance(context).setWidth(left_drawer,
				(int) (screenWidth * 0.66));
		LinearLayout menulistlayout = (LinearLayout) findViewById(R.id.menulistlayout);
		ViewSizeHelper.getInstance(context).setHeight(menulistlayout,
				(int) (screenHeight * 0.43));
		// Captured before the menu arrives; the menu listener adds to it before setSize divides by
		// it.
		childCount = menulistlayout.getChildCount();
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerSlide(View view, float v) {
			}

			@Override
			public void onDrawerOpened(View view) {
				// 打开菜单时刷新用户资料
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
		ViewSizeHelper.getInstance(context).setWidth(openMenuBTN,
				screenWidth / 10, 1, 1);
		LoginedMenu();

		iconIV = (ImageView) findViewById(R.id.imageviewShift);
		ViewSizeHelper.getInstance(context).setWidth(iconIV,
				(int) (screenWidth / 4.5), 2, 1);
		// Tapping the drawer icon reloads the current page and closes the drawer.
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
		// While the soft keyboard is up the drawer is locked closed and the menu button disabled.
		inputlayout.setOnKeyboardChangeListener(keyboardsChangeListener);

		Button shareBTN = (Button) findViewById(R.id.sharebtn);
		shareBTN.setOnClickListener(shareclickListener);

		KancartReceiverManager.registerReceiver(context,
				KancartReceiverManager.Action.ACTION_LOGOUT, broadcastReceiver);

		// The base page is loaded 200 ms later on the UI handler, with cookies synced just before.
		UIHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				WebViewContext.syncCookie(context, URL);
				webView.loadUrl(URL);
			}
		}, 200);
		// Keeps the progress bar hidden for the first load; closeShiftIcon turns it on later.
		setIscouldshowprogressbar(false);

		playlayout = (RelativeLayout) findViewById(R.id.playvideolayout);
		// Gives the video area a 16:9 height from the screen width, for example 607 pixels on a
		// 1080-pixel-wide screen.
		ViewSizeHelper.getInstance(context).setHeight(playlayout,
				screenWidth * 9 / 16);
		playBTN = (Button) findViewById(R.id.playvideo);
		baiduVideo = new BaiduVideo();
		// The play button hides itself and starts the player inside playlayout; stoplay shows it
		// again on pause.
		playBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playBTN.setVisibility(View.GONE);
				baiduVideo.initUI(playlayout, context);
				baiduVideo.onResume();
			}
		});
	}

	/**
	 * Binds the drawer's views, fills them from the cached user without a network call, and ends
	 * by requesting the menu list.
	 */
	private void LoginedMenu() {
		avatar = (AsyncRoundCornerImageView) findViewById(R.id.imageviewavatar);

		userTV = (TextView) findViewById(R.id.textview1);

		coinTV = (GrowTextView) findViewById(R.id.textview3);

		flowersTV = (TextView) findViewById(R.id.textview4);
		menuLV = (ListView) findViewById(R.id.listview1);

		singLayout = (RelativeLayout) findViewById(R.id.layoutgetcoin);
		singLayout.setOnClickListener(singclicklistener);

		// 本地获取单条信息，直接设置
		UserInfo client = GlobalUserInfo.getUserInfo();
		if (client != null) {
			LogCat.i("TAG", "client!=null");
			avatar.configDefaultLoadingImage(R.drawable.lazyload_pink)
					.configDefaultLoadFailedImage(R.drawable.lazyload_pink)

					.loadUrl(client.getAvatar(), screenWidth * 168 / 534,
							screenHeight * 168 / 943);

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
		getmenulist();
	}

	/**
	 * Appends the suffix directly to URL, so "/#logout" gives URL followed by "/#logout", and
	 * syncs cookies for that address before loading it.
	 */
	public void addUrlSuffix(String suffix) {
		WebViewContext.syncCookie(context, URL + suffix);
		webView.loadUrl(URL + suffix);
	}

	@Override
	public void onBackPressed() {
		doExit();
	}

	/**
	 * The first press, while exitTimer is zero, shows a toast and starts a pool thread that raises
	 * exitTimer once a second for three seconds and then resets it; a press while it is nonzero
	 * exits the app.
	 */
	private void doExit() {
		if (exitTimer == 0) {
			ToastHelper.alert(context, "再按一次退出"
					+ getString(com.slidingmenu.lib.R.string.app_name));
			// 在线程池开启延时计数线程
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
			Application.exit(context);
			// Kills the whole process after Application.exit, so nothing further in this activity
			// runs.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * A page title of exactly "Shift" shows the logo image instead of the text; any other title is
	 * shown as text.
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
	}

	/**
	 * Update checking runs only when the package's own info can be read; the version name is
	 * stored for the listener and the rating dialog.
	 */
	private void checkUpdate() {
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
	 * Runs its steps only when the first page has reached 100% and the menu has loaded; since
	 * neither flag is cleared, each later finished page load repeats the update check and the
	 * broadcast.
	 */
	private void closeShiftIcon() {
		if (isFinished) {
			if (isLoadMenu) {
				setIscouldshowprogressbar(true);
				checkUpdate();
				KancartReceiverManager
						.sendBroadcast(
								context,
								com.jalviren.android.commons.KancartReceiverManager.Action.CLOSE_PROCESS);
			}
		}
	}
	// 收到登出广播，强制退出登录
	BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			KancartReceiverManager.unregisterReceiver(context,
					 broadcastReceiver);
			logout();
		}
	};

	/**
	 * Shows the rating dialog when the app is up to date or the user chose to ignore the reported
	 * latest version (stored under "ignore", default "0"); otherwise shows an update dialog with
	 * the download link. Failures are ignored.
	 */
	APIListener<CheckVersionResp> checkVersionListener = new APIListener<CheckVersionResp>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(CheckVersionResp checkVersionResp) {

			CheckVersion myCheckVersion = checkVersionResp.getInfo();
			String ignore = SharedPreferencesLoader
					.getString("ignore", "0");
			if (myCheckVersion.isLatest()
					|| ignore.equals(myCheckVersion.getLatest_version())) {
				Grade grade = new Grade(context,
						versionName, webView);
				grade.showGradeDialog();

			} else {
				UpdateDialog updateDialog = new UpdateDialog(context,
						true, myCheckVersion.getDownload_url(),
						myCheckVersion.getLatest_version());
				updateDialog.show();
			}
		}

		@Override
		public void onFail(ApiException e) {

		}

	};

	/**
	 * View changes are posted through UIHandler so they run on that handler's thread whatever
	 * thread reports the keyboard state.
	 */
	InputMethodLayout.OnKeyboardChangeListener keyboardsChangeListener = new InputMethodLayout.OnKeyboardChangeListener() {

		@Override
		public void onKeyBoardStateChange(int state) {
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

			default:
				break;
			}
		}

	};

	/**
	 * Sends the sign-in request for the current customer; the reply goes to singgetcoinlistener.
	 */
	View.OnClickListener singclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			UserAPI.getInstance(context).singtogetcoin(
					GlobalUserInfo.getUserInfo().getCustomer_id(),
					singgetcoinlistener);
		}
	};
	/**
	 * Keeps the loading spinner up across two requests: a non-null sign-in message leads to a
	 * balance refresh that closes the spinner, while a null message closes it at once with no
	 * dialog.
	 */
	APIListener singgetcoinlistener = new APIListener<SingResp>() {

		@Override
		public void onStart() {
			LoadingBuilder.loading(context, true);
		}

		@Override
		public void onComplete(SingResp singResp) {
			singmessage = singResp.getInfo().getMessage();
			// 签到之后获取余额
			if (singmessage != null) {
				UserAPI.getInstance(context).getUserinfo(signedUserInfoListener);

			} else {
				LoadingBuilder.loading(context, false);
			}
		}

		@Override
		public void onFail(ApiException e) {
			LoadingBuilder.loading(context, false);
			ToastHelper.alert(context, "领取失败");

		}
	};

	// 签到后更新余额，并且在动画中显示文字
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

			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (userInfo != null) {
				CacheManager.userinfoCache.set(context, userInfo);
				GlobalUserInfo.setUserInfo(userInfo);
				// 余额增加
				coinTV.setText("金币 : " + userInfo.getCoin());

				flowersTV.setText("鲜花 : " + userInfo.getFlowers());

			}

			AchiveCoinDialog achiveCoinDialog = new AchiveCoinDialog(context,
					true, singmessage);
			achiveCoinDialog.show();
		}

		@Override
		public void onFail(ApiException e) {
			LoadingBuilder.loading(context, false);

		}

	};

	/**
	 * Same parsing as the sign-in refresh, but also reloads the avatar and name because the drawer
	 * may now show a different account's data.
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

			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (userInfo != null) {
				CacheManager.userinfoCache.set(context, userInfo);
				GlobalUserInfo.setUserInfo(userInfo);
				// 因为会更换数据，所以重新设置头像等信息
				coinTV.setText("金币 : " + userInfo.getCoin());

				flowersTV.setText("鲜花 : " + userInfo.getFlowers());
				avatar.loadUrl(userInfo.getAvatar(), screenWidth * 168
						/ 534, screenHeight * 168 / 943);

				userTV.setText(userInfo.getName());

			}

		}

		@Override
		public void onFail(ApiException e) {
			LogCat.i("YU", "userloginisonfail");

		}

	};
	/**
	 * Only a successful parse stores the user and calls loadData; a failure or parse error leaves
	 * the screen without its page, menu and drawer data.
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

			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (userInfo != null) {
				CacheManager.userinfoCache.set(context, userInfo);
				GlobalUserInfo.setUserInfo(userInfo);
				loadData();


			}

		}

		@Override
		public void onFail(ApiException e) {
			LogCat.i("YU", "userloginisonfail");

		}

	};

	/**
	 * A null menu array is only logged and leaves isLoadMenu false; otherwise the response is kept
	 * for item clicks, the list is sized and filled, and the current API cookie is saved under
	 * "shiftcookie".
	 */
	APIListener<MenuResp> menuRespAPIListener = new APIListener<MenuResp>() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(MenuResp menuResp) {

			if (menuResp.getInfo().getArray() == null)
				LogCat.i("ISNULL", "listisnull");
			else {
				LogCat.i("ISNULL", "listisnotnull");

				myMenuResp = menuResp;

				// For example, a layout with 5 children and 4 menu entries gives childCount 7.
				childCount += menuResp.getInfo().getArray().size() - 2;
				MenuListAdapter adapter = new MenuListAdapter(context,
						menuResp.getInfo().getArray(), setSize());
				menuLV.setOnItemClickListener(itemClickListener);
				menuLV.setAdapter(adapter);
				isLoadMenu = true;
				// The menu may arrive after the first page has finished, so the check is repeated
				// here.
				closeShiftIcon();

				SharedPreferencesLoader.getInstance(context);
				SharedPreferencesLoader.putString(
						"shiftcookie",
						ApiCookieManager.getLocalCookie(context));

			}

		}

		@Override
		public void onFail(ApiException e) {
			// Retries 3 seconds after each failure, with no limit, until the menu loads.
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
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position indexes the same array given to the adapter, so it depends on myMenuResp
			// set by the menu listener.
			String url = myMenuResp.getInfo().getArray().get(position).getUrl();
			WebViewContext.syncCookie(context, url);
			webView.loadUrl(url);
			mDrawerLayout.closeDrawers();

		}
	};

	public void getUserinfoMethod() {
		UserAPI.getInstance(context).getUserinfo(drawerUserInfoListener);
	}
	
	public void getmenulist() {
		UserAPI.getInstance(context).getmenu(menuRespAPIListener);
		}
	// 版本更新
	private void examiningVersion() {
		// 检测是否有新版本
		ScopingUtil.TransmitToThreadPool(new Runnable() {
			@Override
			public void run() {
				Request request = new Request(context, false);
				try {
					String result = request.doPost(Config.getRemoteBase()
							+ "/h5/client-mode", new Parameter());
					
					if (result.equals("false")) {
						UserAPI.getInstance(context).getVersion(versionName,checkVersionListener);
						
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

	// 设置元素大小以及位置
	private int setSize() {
		// Splits 40% of the screen height among childCount rows; with a 1920-pixel screen and
		// childCount 7 that is 109, so the sign-in and about rows become 119, their icons and text
		// 43, and 32 is returned to the adapter.
		int childheight = (int) (screenHeight * 0.40 / childCount);

		singLayout.setVisibility(View.VISIBLE);
		aboutShiftLayout.setVisibility(View.VISIBLE);
		ViewSizeHelper.getInstance(context).setHeight(singLayout,
				(int) (childheight * 1.1));
		ViewSizeHelper.getInstance(context).setHeight(aboutShiftLayout,
				(int) (childheight * 1.1));

		ImageView imageView = (ImageView) singLayout.findViewById(R.id.imageview5);
		TextView textView = (TextView) singLayout.findViewById(R.id.textview5);

		ViewSizeHelper.getInstance(context).setHeight(imageView,
				(int) (childheight * 0.40));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (childheight * 0.40));

		ImageView imageView1 = (ImageView) aboutShiftLayout
				.findViewById(R.id.imageview7);
		TextView textView1 = (TextView) aboutShiftLayout
				.findViewById(R.id.textview7);

		ViewSizeHelper.getInstance(context).setHeight(imageView1,
				(int) (childheight * 0.40));
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (childheight * 0.40));
		return (int) (childheight * 0.3);

	}

	public void setIscouldshowprogressbar(boolean iscouldshowprogressbar) {
		this.iscouldshowprogressbar = iscouldshowprogressbar;
	}
	
	/**
	 * Only restores the play button; the player itself is left as it is.
	 */
	public void stoplay(){
		LogCat.i("stoplay", "stoplay");
		if (playBTN != null)
			playBTN.setVisibility(View.VISIBLE);

		if (baiduVideo != null){
		}

	}

	/**
	 * Stops and releases the streamer and sets it to null so the lifecycle methods skip it; the
	 * log recorder is stopped only when settings enabled it.
	 */
	public void stopLive(){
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

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Names the file from the current time to the second (24-hour "kk" field), so two calls within
	 * one second give the same path.
	 */
	private String getNewFileString() {
		String photoName = DateFormat.format("yyyyMMdd_kkmmss",
				Calendar.getInstance(Locale.CHINA)) + ".jpeg";
		String picturePath = getSDImageCachePath() + photoName;
		LogCat.i("YU", "picturePath  " + picturePath);
		return picturePath;
	}

	/**
	 * Creates the image directory when missing and returns the path even if mkdirs fails.
	 */
	public String getSDImageCachePath() {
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

	public String getSDCachePath() {
		return SDCardUtil.getSDRootPath()
				+ ContextProperties.getConfig().sdcartCacheName;
	}

	/**
	 * Opens the camera only to read its sizes, then releases it before the streamer takes it over;
	 * with no usable size it returns without creating a streamer. The output keeps the chosen
	 * height and uses height*scal as width, so a 1280x720 size with scal 0.75 streams 540x720.
	 */
	public void initLive(String rtmp,String hub ,String title,int adviceWidth,double scal) {


		mCamera = Camera.open();
		Camera.Size actually = getactuallySize(mCamera, adviceWidth);
		if (actually == null) {
			LogCat.i("size", "actuallyisnull");
			if (mCamera != null) {
				mCamera.release();
			}
		} else{

		mCamera.release();

		if (mSettings.isOpenLogRecorder()) {
			Log2FileUtil.getInstance().setLogCacheDir(
					SDCardUtil.getSDRootPath()
							+ ContextProperties.getConfig().sdcartCacheName + "/log");
			Log2FileUtil.getInstance().startLog();
		}

			// The preview container takes height over width as its ratio, for example 720/1280 =
			// 0.5625.
			mPreviewContainer.setAspectRatio((float) actually.height / actually.width);
		  // The stream address is rtmp, and the stream name is hub and title joined by a slash.
		  UStreamingProfile.Stream stream = new UStreamingProfile.Stream(rtmp,hub+"/"+title);
		mStreamingProfile = new UStreamingProfile.Builder()
				.setVideoCaptureWidth(actually.width)
				.setVideoCaptureHeight(actually.height)
				.setVideoOutputWidth((int)(actually.height * scal))
				.setVideoOutputHeight(actually.height)
				.setVideoEncodingBitrate(
						mSettings.getVideoEncodingBitRate())
				.setVideoEncodingFrameRate(
						mSettings.getVideoFrameRate())
				.setStream(stream)
				.build();
		LogCat.i("actually", "width = "+(int)(actually.height * scal) + "height = "+actually.height);

		mEasyStreaming = new UEasyStreaming(this,
				UEasyStreaming.UEncodingType.MEDIA_X264);
		mEasyStreaming
				.setStreamingStateListener(new UEasyStreamCallback(this));

		mEasyStreaming.setAspectWithStreamingProfile(mPreviewContainer,
				mStreamingProfile);

		mEasyStreaming.onResume();
		// Switches camera after onResume has started the preview.
		mEasyStreaming.switchCamera(1);

	}
	}
	
	/**
	 * Needs initLive to have created the streamer; if it has not, the resulting exception is
	 * caught here too and ends in the same toast.
	 */
	public void onStartLive() {
		try {

			mEasyStreaming.startRecording();

		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.alert(context, "初始化控件失败");
		}
	}
	
	public void hideLive(){
		liveParentLayout.setVisibility(View.GONE);
	}



	// ------------------------------live----------------------------------

	/**
	 * 根据摄像头信息生成对应分辨率
	 * 
	 * @param camera
	 * @return
	 */
	private Camera.Size getactuallySize(Camera camera,int adviceWidth) {
		Camera.Size actuallySize = null;
		if (camera != null) {
			List<Camera.Size> mSupportedPictureSizes = camera.getParameters().getSupportedPictureSizes();
		int end = mSupportedPictureSizes.get(mSupportedPictureSizes.size()-1).height;
		int first = mSupportedPictureSizes.get(0).height;
		if (end < first)
		   Collections.reverse(mSupportedPictureSizes);
			
			for (Camera.Size size : mSupportedPictureSizes) {
				LogCat.i("size", size.width + "x" + size.height + "  ,  ");
			}
			
		for (int i = 0;i<mSupportedPictureSizes.size();i++){
			if(adviceWidth<=mSupportedPictureSizes.get(i).height){
			actuallySize = mSupportedPictureSizes.get(i);
				break;
			}
		}
	}
		return actuallySize;

	}
	// ---------------------------------------websimage------------------------------------
	View.OnClickListener shareclickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(MainApplication.getShareParamBean()==null){
				ShareParamBean shareParamBean=new ShareParamBean();
				shareParamBean.setTitle("下载Shift App玩游戏吧");
				shareParamBean.setShareTitle("在Shift和美女帅哥玩游戏吧，谁是卧底、各种小游戏等你来玩。");
				shareParamBean.setImageUrl(Config.getRemoteBase()+"undercover/images/notification_icon.png");
				shareParamBean.setDescContent("在Shift和美女帅哥玩游戏吧，谁是卧底、各种小游戏等你来玩。");
				shareParamBean.setLink(webView.getUrl());
				
				MainApplication.setShareParamBean(shareParamBean);
				
			}
			new ShareUtil().showShare(context,
					MainApplication.getShareParamBean(), false, null,webView);
		}
	};
//	分享结果返回
	BroadcastReceiver shareActionNameReceiver= new BroadcastReceiver() {
		

		@Override
		public void onReceive(Context context, Intent intent) {
			String sharename=intent.getStringExtra("sharename");
			if (!StringUtil.isEmptyOrNull(sharename)) {
				if (sharename.equals("Wechat")) {
					sharename = "message";
					webView.loadUrl("javascript:window.dispatchEvent(new CustomEvent('share', {detail: {target: '"
							+sharename+"'}}));");
				}
			}
		}
	};
	
	/**
	 * Each image request builds a fresh selector and stores the page's callback name, then offers
	 * gallery, camera or cancel; the third button does nothing.
	 */
	private BroadcastReceiver choseImageReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			imageSelector = new ImageSelector(MainActivity4.this);
			imageSelector.setImageSelectListener(imageSelectListener);
			imageSelectCallback = intent.getStringExtra("callback");
			LogCat.d("Main", imageSelectCallback);
			CustomerDialog dialog = new CustomerDialog(context, true);
			dialog.setContent("上传图片", "选择相册图片", "拍照", "取消")
					.setCustomerDialogListener(imageSelectDialogListener)
					.show();
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					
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
			// Taking a photo needs external storage because the file path comes from
			// getSDImageCachePath.
			if (SDCardUtil.existsSDCard()) {
				imageSelector.openCamera(getNewFileString(), 480, 1, 1);
			}else {
				ToastHelper.alert(context, "请安装扩展卡");
			}
		}
		
		@Override
		public void onFirstClick() {
			imageSelector.selectImage(getNewFileString());
		}
	};
	
	private ImageSelectListener imageSelectListener = new ImageSelectListener() {

		@Override
		public void onSelect() {
		}

		@Override
		public void onSelected(ImageSelectType selectType,
				ArrayList<String> imagePath) {
			LogCat.d("ImageSelector", "onSelected   type=" + selectType);
			// Only single-image results are handled; each is stored in MainApplication.imagehash
			// under a timestamp key without extension, and the page's callback is called with that
			// key rather than the file path.
			if (!ImageSelectType.TYPE_MULTI_IMAGE_SELECTOR.equals(selectType)) { // 单张
				LogCat.d("ImageSelector", "img=" + imagePath.get(0));
				LogCat.d("ImageSelector", "size: "+imagePath.size());
				final String path = imagePath.get(0);
			    // Two selections within the same second share a key, so the later path replaces
			    // the earlier one in the map.
			    final	String photoName = DateFormat.format("yyyyMMdd_kkmmss",Calendar.getInstance(Locale.CHINA)).toString();
			    if (path == null) LogCat.i("YU","pathisnull");
					MainApplication.imagehash.put(photoName, path);
					
							UIHandler.post(new Runnable() {
								
								@Override
								public void run() {
									webView.loadUrl("javascript:"
											+ imageSelectCallback + "('"
											+photoName+ "')");
									
									LogCat.i("YU",path);
									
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
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are dropped without reaching the selector or the superclass; other
		// results go to the selector when it owns the request code.
		if(resultCode != RESULT_CANCELED ){
		LogCat.d("ImageSelector", "requestCode=" + requestCode + "   resultCode=" + resultCode);
		if (imageSelector != null && imageSelector.isImageSelect(requestCode)) {
			imageSelector.onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
		}
	}

}
