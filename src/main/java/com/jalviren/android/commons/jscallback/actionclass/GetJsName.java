package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.jscallback.bean.JsNameaBean;
import com.jalviren.android.context.MainApplication;
import com.lordebex.ttz.act.utils.MyWebview;

public class GetJsName extends JSCallbackAction<JsNameaBean> {
	@Override
	protected String doAction(Activity context, JsNameaBean paramBean, MyWebview webView) {
		MainApplication.jsName = paramBean.getCallback();
		return "";
	}
}
