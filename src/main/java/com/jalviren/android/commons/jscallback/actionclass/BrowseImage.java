/*
 * Opens the image browser screen through MainActivityEntry.toBrowseImageActivity with the bean's
 * current picture and returns an empty string; no other bean field is read.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.jscallback.bean.BrowseImageBean;
import com.lordebex.ttz.act.entry.MainActivityEntry;
import com.lordebex.ttz.act.utils.MyWebview;

public class BrowseImage extends JSCallbackAction<BrowseImageBean> {
	@Override
	protected String doAction(Activity context, BrowseImageBean paramBean, MyWebview webView) {
		MainActivityEntry.toBrowseImageActivity(context, paramBean.getCurPic());
		return "";
	}
}
