/*
 * Stores the callback name sent by the page in the static MainApplication.jsName, where other code
 * can read it; each call replaces any earlier value.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.jscallback.bean.JsNameBean;
import com.jalviren.android.context.MainApplication;
import com.lordebex.ttz.act.utils.MyWebview;

public class GetJsName extends JSCallbackAction<JsNameBean> {
	@Override
	protected String doAction(Activity context, JsNameBean paramBean, MyWebview webView) {
		MainApplication.jsName = paramBean.getCallback();
		return "";
	}
}
