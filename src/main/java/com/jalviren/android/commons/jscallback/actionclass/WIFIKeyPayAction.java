/*
 * Starts payment for the page's order id by posting, through UIHandler, the creation of a WKUtils
 * on the given Activity and a call to its authAndPay. The Activity and the WKUtils instance are
 * kept in fields. doAction returns an empty string without waiting for the post.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.jscallback.bean.WIFIKeyPayParamBean;
import com.jalviren.androidutils.UIHandler;
import com.lordebex.ttz.act.utils.MyWebview;
import com.lordebex.ttz.act.utils.wkpay.WKUtils;

public class WIFIKeyPayAction  extends JSCallbackAction<WIFIKeyPayParamBean> {

	private Activity context;
	
	private WKUtils wkUtils = null;
	
	@Override
	protected String doAction(final Activity context, final WIFIKeyPayParamBean paramBean, MyWebview webView) {
		
		this.context = context;

		UIHandler.post(new Runnable() {
			@Override
			public void run() {
				
				// A new instance replaces the field on every run.
				wkUtils = new WKUtils(context);
				wkUtils.authAndPay(paramBean.getOrderId());
			}
		});
		return "";
	}
	

}
