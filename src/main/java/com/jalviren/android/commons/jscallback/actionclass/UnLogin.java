/*
 * Sends the logout broadcast through KancartReceiverManager when a page calls it. No parameters
 * are read, and the result is an empty string.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.KancartReceiverManager;
import com.jalviren.android.commons.jscallback.bean.JSActionParamBean;
import com.jalviren.androidutils.IO.LogCat;
import com.lordebex.ttz.act.utils.MyWebview;

public class UnLogin extends JSCallbackAction<JSActionParamBean> {

	@Override
	protected String doAction(Activity context, JSActionParamBean paramBean,
			MyWebview webView) {
		
		LogCat.i("unlog", "unlog");
		
		KancartReceiverManager.sendBroadcast(context, KancartReceiverManager.Action.ACTION_LOGOUT);
		
		return "";
	}

}
