/*
 * Starts payment the same way as WIFIKeyPayAction, but reads a WKPayParam and keeps its WKUtils
 * local, so no instance lasts between calls. The order id is read inside the posted Runnable, and
 * doAction returns an empty string without waiting.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.jscallback.bean.WKPayParam;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.UIHandler;
import com.lordebex.ttz.act.utils.MyWebview;
import com.lordebex.ttz.act.utils.wkpay.WKUtils;

public class WKPayAction  extends JSCallbackAction<WKPayParam> {

	@Override
	protected String doAction(final Activity context, final WKPayParam paramBean, MyWebview webView) {

		LogCat.i("WKPay", "WKPay do action");
		

		UIHandler.post(new Runnable() {
			@Override
			public void run() {
				WKUtils wkUtils = new WKUtils(context);
				wkUtils.authAndPay(paramBean.getOrderId());
			}
		});
		return "";
	}

}
