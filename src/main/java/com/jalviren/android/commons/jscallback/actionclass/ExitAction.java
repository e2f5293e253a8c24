/*
 * Exits the whole application through MainApplication.exit when the page requests it; the
 * ExitParamBean is not read and an empty string is returned.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.jscallback.bean.ExitParamBean;
import com.jalviren.android.context.MainApplication;
import com.lordebex.ttz.act.utils.MyWebview;

public class ExitAction extends JSCallbackAction<ExitParamBean> {

	@Override
	protected String doAction(Activity context, ExitParamBean paramBean, MyWebview webView) {
		MainApplication.exit();
		return "";
	}

}
