/*
 * Signs the user in with WeChat through ShareSDK and the app's login API. When the Activity's
 * toString contains UrlPageActivity, doAction only sets result 23 with action wechatlogin and
 * finishes, handing the request back to the caller. Otherwise it asks the Wechat platform for the
 * user's profile and shows a loading layer. paListener turns that profile into a LoginReq and a
 * cached WeChatUserInfo, then calls UserAPI.login. userApiListener stores the cookie and user
 * info, syncs the cookie for the im/ page, and either loads that page or finishes the Activity.
 * Both listeners read the context field set in doAction.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalviren.android.commons.jscallback.bean.JSActionParamBean;
import com.jalviren.android.views.LoadingBuilder;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.jalviren.androidutils.window.ToastHelper;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.utils.CacheManager;
import com.lordebex.ttz.act.utils.MyWebview;
import com.lordebex.ttz.act.utils.WebViewContext;
import com.lordebex.ttz.entity.GlobalUserInfo;
import com.selnenix.core.API.UserAPI;
import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.bean.UserInfo;
import com.selnenix.core.API.bean.WeChatUserInfo;
import com.selnenix.core.API.exception.ApiException;
import com.selnenix.core.API.req.LoginReq;
import com.selnenix.core.API.resp.UserInfoResp;
import com.selnenix.core.net.cookie.ApiCookieManager;
import com.garmero.android.Config;

import java.util.HashMap;

public class WeixinLogin extends JSCallbackAction<JSActionParamBean> {
	/**
	 * Set on each doAction call and read by both listeners, so a callback that arrives after a
	 * later call uses the newer Activity.
	 */
	Activity context;
	MyWebview webview;

	private PlatformActionListener paListener = new PlatformActionListener() {

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {

			// Any ShareSDK error is reported with the same install-WeChat message, and the loading
			// layer is hidden.
			ToastHelper.alert(context, "请安装微信");
			LoadingBuilder.loading(context, false);
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
			LogCat.i("TAG", "onComplete");
			// A null profile map counts as a failed authorization: the user is asked to log in
			// again and loading stops.
			if (data == null) {
				ToastHelper.alert(context, "授权失败，请重新登录");
				LogCat.i("TAG", "onComplete1");
				LoadingBuilder.loading(context, false);
			} else {

				LoginReq req = new LoginReq();

				// Concatenating with "" turns a missing key into the text "null" rather than a
				// null reference, so every field is a non-null string.
				String nickName = "" + data.get("nickname");
				String openId = "" + data.get("openid");
				String unionid = "" + data.get("unionid");
				String headimgurl = "" + data.get("headimgurl");
				String language = "" + data.get("language");
				String country = "" + data.get("country");
				String city = "" + data.get("city");
				String province = "" + data.get("province");
				String sex = "" + data.get("sex");


				// Each profile field goes both into the login request and into the WeChat user
				// cache, and the cache is written before the login call.
				req.method = "Shift.User.AppLogin";
				req.nickname = nickName;
				req.openid = openId;
				req.unionid = unionid;
				req.headimgurl = headimgurl;
				req.language = language;
				req.country = country;
				req.city = city;
				req.province = province;
				req.sex = sex;

				WeChatUserInfo weChatUserInfo = new WeChatUserInfo();
				weChatUserInfo.setNickName(nickName);
				weChatUserInfo.setOpenid(openId);
				weChatUserInfo.setUnionid(unionid);
				weChatUserInfo.setHeadimgurl(headimgurl);
				weChatUserInfo.setLanguage(language);
				weChatUserInfo.setCountry(country);
				weChatUserInfo.setCity(city);
				weChatUserInfo.setProvince(province);
				weChatUserInfo.setSex(sex);
				CacheManager.weChatUserInfoCache.set(context,weChatUserInfo);
				// Only logs whether the cache reads back the value just stored.
				if (CacheManager.weChatUserInfoCache.get(context)==null){
					LogCat.i("YU", "wechatisnull");
				}else {LogCat.i("YU", "wechatisnnotull");}
				UserAPI.getInstance(context).login(req, userApiListener);
			}
		}

		@Override
		public void onCancel(Platform platform, int action) {
			LoadingBuilder.loading(context, false);
		}

	};

	private APIListener<UserInfoResp> userApiListener = new APIListener<UserInfoResp>() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(UserInfoResp resp) {
			
			LoadingBuilder.loading(context, false);
			LogCat.d("cookie", "local cookie present: " + (ApiCookieManager.getLocalCookie(context) != null));

			SharedPreferencesLoader.getInstance(context);
			// The cookie held by ApiCookieManager is copied into shared preferences under
			// shiftcookie.
			SharedPreferencesLoader.putString("shiftcookie", ApiCookieManager.getLocalCookie(context));

			if(CacheManager.userinfoCache.get(context)==null){
			}
			
			ToastHelper.alert(context, "登录成功", Toast.LENGTH_SHORT);
			UserInfo userInfo = resp.getInfo();
			
			// The returned user info is stored both in the cache and in GlobalUserInfo.
			CacheManager.userinfoCache.set(context, userInfo);
			
			GlobalUserInfo.setUserInfo(userInfo);
			LogCat.i("YU", "USER_"+userInfo.getCustomer_id());

			// The cookie is synced for the remote base plus im/, the same page that is loaded
			// below without the trailing slash.
			String cookieurl = Config.getRemoteBase() + "im/";

			WebViewContext.syncCookie(context,cookieurl);

			LogCat.d("YU", "weixin login api complete @ " + context);

			// The Activity type is read from its toString text. A MainActivity reloads its own
			// WebView with the im page, and any other Activity is finished.
			if(context.toString().contains("MainActivity")){

				((MainActivity)context).webView.loadUrl(Config.getRemoteBase() + "im");
				
			}else{
				context.finish();

			}

		}

		@Override
		public void onFail(ApiException e) {
			// On failure the code only logs the exception and hides loading, and the user gets no
			// message.
			LogCat.i("TAG", "onComplete9");
			LogCat.i("TAG", e.getMessage());
			LogCat.i("TAG", e.toString());
			LogCat.i("TAG", e.getCause());
			LoadingBuilder.loading(context, false);
		}
	};

	@Override
	protected String doAction(Activity context, JSActionParamBean paramBean, MyWebview webView) {

		this.context = context;

		webview=webView;

		// A UrlPageActivity returns result code 23 with the extra action=wechatlogin and closes,
		// instead of logging in itself.
		if (context.toString().contains("UrlPageActivity")){
			
			Intent intent = new Intent();
			intent.putExtra("action", "wechatlogin");
			context.setResult(23, intent);
			LogCat.i("callback", "close");

			context.finish();
		}else{

			Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
			wechat.setPlatformActionListener(paListener);
			// showUser(null) asks ShareSDK for the authorized user's profile, and the result
			// arrives in paListener.
			wechat.showUser(null);
			// 显示loading层
			LoadingBuilder.loading(context, true);
		}
		return "";
	}
}
