/*
 * Shows the message carried by its AlertParamBean in a dialog through DialogHelper.alert, then
 * returns an empty string as its result.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.jscallback.bean.AlertParamBean;
import com.jalviren.androidutils.window.DialogHelper;
import com.lordebex.ttz.act.utils.MyWebview;

public class AlertDialogAction extends JSCallbackAction<AlertParamBean> {

	@Override
	protected String doAction(Activity context, AlertParamBean paramBean, MyWebview webView) {
		DialogHelper.alert(context, paramBean.getMessage());
		return "";
	}
	
}
