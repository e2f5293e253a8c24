/*
 * Opens the user login screen through MainActivityEntry.toUserLoginActivity with false. It returns
 * an empty string without reading the parameter bean.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.jscallback.bean.JSActionParamBean;
import com.lordebex.ttz.act.entry.MainActivityEntry;
import com.lordebex.ttz.act.utils.MyWebview;

public class loginAction extends JSCallbackAction<JSActionParamBean> {

	@Override
	protected String doAction(Activity context, JSActionParamBean paramBean,
			MyWebview webView) {

		MainActivityEntry.toUserLoginActivity(context, false);
		return "";
	}
}
