/*
 * Hands the page's open-URL request to a new OpenUrlActionExecutor together with the activity and
 * returns an empty string at once; the web view is not used.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.jscallback.bean.OpenUrlParamBean;
import com.jalviren.android.commons.jscallback.jsFactory.OpenUrlActionExecutor;
import com.lordebex.ttz.act.utils.MyWebview;

public class OpenUrlAction extends JSCallbackAction<OpenUrlParamBean> {

	@Override
	protected String doAction(Activity context, OpenUrlParamBean paramBean, MyWebview webView) {
		new OpenUrlActionExecutor().execute(context, paramBean);
		return "";
	}

}
