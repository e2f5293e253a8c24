/*
 * Prepares share content from the page. Empty fields get default texts, an icon under the remote
 * base and the current page URL as link. The completed bean is stored in MainApplication for a
 * message or timeline share. On the h5 home page nothing is stored and fail is returned.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.jscallback.bean.ShareParamBean;
import com.jalviren.android.context.MainApplication;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.StringUtil;
import com.lordebex.ttz.act.utils.MyWebview;
import com.garmero.android.Config;

public class ShareAction extends JSCallbackAction<ShareParamBean> {

	@Override
	public String doAction(Activity context, ShareParamBean paramBean, MyWebview webView) {
		LogCat.i("YUYUETAG", "sharecallback");
		String url = webView.getUrl();
		LogCat.i("YU", "paramBean1 " + paramBean.getDescContent());
		LogCat.i("YU", "paramBean2 " + paramBean.getImageUrl());
		LogCat.i("YU", "paramBean3 " + paramBean.getLink());
		LogCat.i("YU", "paramBean4 " + paramBean.getShareTitle());
		LogCat.i("YU", "paramBean5 " + paramBean.getTitle());
		LogCat.i("YU", "url " + url);

		// Only the exact remote base plus h5/ is refused. A null URL still proceeds, and an empty
		// link then stays null.
		if (url == null || !url.equals(Config.getRemoteBase() + "h5/")) {
			if (StringUtil.isEmptyOrNull(paramBean.getTitle())) {
				paramBean.setTitle("下载Shift App玩游戏吧");
			}
			if(StringUtil.isEmptyOrNull(paramBean.getShareTitle())){
				paramBean.setShareTitle("在Shift和美女帅哥玩游戏吧，谁是卧底、各种小游戏等你来玩。");
			}
			if(StringUtil.isEmptyOrNull(paramBean.getImageUrl())){
				paramBean.setImageUrl(Config.getRemoteBase() + "undercover/images/notification_icon.png");
			}
			if(StringUtil.isEmptyOrNull(paramBean.getDescContent())){
				paramBean.setDescContent("在Shift和美女帅哥玩游戏吧，谁是卧底、各种小游戏等你来玩。");
			}
			if(StringUtil.isEmptyOrNull(paramBean.getLink())){
				paramBean.setLink(url);
			}
			// The type defaults to message, so the checks below always have a value. message goes
			// to setShareParamBean and timeline to setWechatmomentShareBean; any other type is not
			// stored, yet an empty string is still returned.
			if (StringUtil.isEmptyOrNull(paramBean.getType())) {
				paramBean.setType("message");
			}

			if(paramBean.getType().equals("message")){
				MainApplication.setShareParamBean(paramBean);
			}else if(paramBean.getType().equals("timeline")){
				MainApplication.setWechatmomentShareBean(paramBean);
			}

			return "";
		} else {
			return "fail";
		}
	}
}
