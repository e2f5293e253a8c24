/*
 * Shows the video player for a URL sent by the page, sized from a height ratio, but only while the
 * hosting MainActivity's live layout is not visible.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;
import android.view.View;

import com.jalviren.android.commons.jscallback.bean.ShowPlayerBean;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.ViewUtils.ViewSizeHelper;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.utils.MyWebview;

public class ShowPlayer extends JSCallbackAction<ShowPlayerBean>{
	/**
	 * 显示播放器，高度按屏幕宽度乘以传入的比例设置
	 */
	@Override
	protected String doAction(Activity context, ShowPlayerBean paramBean, MyWebview webView) {
		LogCat.i("play","sdasdasdasd");
		// While the live layout is visible nothing changes and an empty string is returned.
		if(((MainActivity)context).liveParentLayout.getVisibility()!= View.VISIBLE)
		{
			((MainActivity)context).playlayout.setVisibility(View.VISIBLE);

			String height = paramBean.getHeight();
			String url = paramBean.getUrl();
			LogCat.i("play","url" + url);
			((MainActivity)context).baiduVideo.setURL(url);
			// The height field is a ratio, not pixels: with screenWidth 1080 and height 0.5625 the
			// layout gets 607.5. A non-numeric value makes parseFloat throw NumberFormatException.
			float ratio = Float.parseFloat(height);
			ViewSizeHelper.getInstance(context).setHeight(((MainActivity)context).playlayout,MainActivity.screenWidth * ratio);
			((MainActivity)context).playlayout.setVisibility(View.VISIBLE);

			LogCat.i("play",ratio + "");
		}
		return "";
	}
}
