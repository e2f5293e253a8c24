/*
 * Passes an image-pick request from the page on as a broadcast: the bean's crop, size, quality,
 * callback and aspect values are copied into Intent extras and sent through KancartReceiverManager
 * under WB_JS_CHOSEIMAGE.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;
import android.content.Intent;

import com.jalviren.android.commons.KancartReceiverManager;
import com.jalviren.android.commons.jscallback.bean.ChoseImageBean;
import com.lordebex.ttz.act.utils.MyWebview;

public class ChoseImage extends JSCallbackAction<ChoseImageBean> {
	@Override
	protected String doAction(Activity context, ChoseImageBean paramBean, MyWebview webView) {
		Intent intent =new Intent();
		intent.putExtra("crop",paramBean.getCrop());
		intent.putExtra("maxPX",paramBean.getMaxPX());
		intent.putExtra("quality", paramBean.getQuality());
		intent.putExtra("callback", paramBean.getCallback());
		// Integer.valueOf throws on a non-numeric aspect. The Integer result binds to the
		// Serializable putExtra overload, so a missing aspect stays null instead of becoming 0.
		intent.putExtra("aspectX", paramBean.getAspectX() == null ? null : Integer.valueOf(paramBean.getAspectX()));
		intent.putExtra("aspectY", paramBean.getAspectY() == null ? null : Integer.valueOf(paramBean.getAspectY()));
		KancartReceiverManager.sendBroadcast(context, "WB_JS_CHOSEIMAGE",intent);
		return "";
	}
	
}
