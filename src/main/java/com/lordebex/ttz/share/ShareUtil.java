/*
 * Opens a OnekeyShare dialog filled from a ShareParamBean. showShare copies the title, text, links
 * and image into the dialog, then adds three things: a listener that reports the share result, the
 * customize callback, and a refresh logo. The callback field replaces the content for the
 * WechatMoments platform with MainApplication's WeChat Moments bean whenever that bean exists.
 */
package com.lordebex.ttz.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.jalviren.android.commons.KancartReceiverManager;
import com.jalviren.android.commons.jscallback.bean.ShareParamBean;
import com.jalviren.android.context.MainApplication;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.exception.ExceptionUtil;
import com.jalviren.androidutils.window.ToastHelper;
import com.lordebex.ttz.act.utils.MyWebview;
import com.garmero.android.Config;
import com.garmero.android.R;

import java.util.HashMap;

public class ShareUtil {

	private final String TAG = "SHARE";

	/**
	 * This runs for each platform chosen in the dialog. Only WechatMoments is changed, and only
	 * when the bean is non-null; otherwise the values set in showShare are kept.
	 */
	cn.sharesdk.onekeyshare.ShareContentCustomizeCallback callback =
			new cn.sharesdk.onekeyshare.ShareContentCustomizeCallback() {

				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					if("WechatMoments".equals(platform.getName())) {
						ShareParamBean
								wechatmoment = MainApplication.getWechatmomentShareBean();
						if(wechatmoment != null) {
							paramsToShare.setUrl(wechatmoment.getLink());
							paramsToShare.setImageUrl(wechatmoment.getImageUrl());
							paramsToShare.setTitle(wechatmoment.getTitle());
							paramsToShare.setText(wechatmoment.getDescContent());
							paramsToShare.setTitleUrl(wechatmoment.getLink());
						}
					}
				}
			};

	/**
	 * 弹出分享框
	 */
	public void showShare(final Context context, ShareParamBean shareObj, boolean silent, String platform, final MyWebview webView) {

		OnekeyShare oks = new OnekeyShare();

		oks.setTitle(shareObj.getTitle());

		oks.setText(shareObj.getDescContent());
		// The share link is used as both the title URL and the content URL.
		oks.setTitleUrl(shareObj.getLink());

		oks.setImageUrl(shareObj.getImageUrl());
		oks.setUrl(shareObj.getLink());

		// 评论
		oks.setComment(context.getString(R.string.share));
		// 标题
		oks.setSite(context.getString(com.slidingmenu.lib.R.string.app_name));
		oks.setSiteUrl(Config.getRemoteBase());

		// The silent flag is passed straight through to OnekeyShare.
		oks.setSilent(silent);

		Log.i(TAG, "share " + shareObj.toString());
		Log.i(TAG, "ImageUrl " + shareObj.getImageUrl());
		Log.i(TAG, "Url " + shareObj.getLink());

		oks.setTheme(OnekeyShareTheme.CLASSIC);

		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
				LogCat.i("SHARE", "complete");
				LogCat.i("sharename", "complete: " + platform.getName());
				Intent intent = new Intent();
				intent.putExtra("sharename", platform.getName());
				// On success, the platform name is broadcast in the "sharename" extra, so
				// receivers can react to which platform was used.
				KancartReceiverManager.sendBroadcast(context, KancartReceiverManager.Action.NOTIFICATION_WEB_SHARE_NAME, intent);
				ToastHelper.alert(context, "分享成功");
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				// Both error and cancel clear the platform's stored account before telling the
				// user.
				platform.removeAccount();
				ExceptionUtil.showException(TAG, throwable);
				Log.i(TAG, "throwable  " + throwable.toString() + " " + throwable.getCause() + " " + throwable.getMessage());
				Log.i(TAG, "platform  " + platform.getName() + " " + platform.getId());
				ToastHelper.alert(context, "分享失败");
			}

			@Override
			public void onCancel(Platform platform, int i) {
				platform.removeAccount();
				Log.i(TAG, "platform  " + platform.getName() + " " + platform.getId());
				ToastHelper.alert(context, "取消分享");
			}
		});

		// With a null platform, the user picks the platform from the dialog.
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.setDialogMode();
		// Setting the callback here is what applies the WechatMoments override above.
		oks.setShareContentCustomizeCallback(callback);

		// 定制分享面板中的自定义logo
		Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ssdk_oks_refresh);
		String label = "刷新";
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				webView.reload();
			}
		};
		// The extra refresh entry reloads the web view that was passed in, not the current page of
		// the context.
		oks.setCustomerLogo(enableLogo, label, listener);

		// 显示分享面板
		oks.show(context);
	}


}
