/*
 * Starts the live session on MainActivity three seconds after a page requests it, and returns an
 * empty string at once.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.jscallback.bean.JSActionParamBean;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.UIHandler;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.utils.MyWebview;

public class StartCameraAction extends JSCallbackAction<JSActionParamBean> {

	@Override
	protected String doAction(Activity context, JSActionParamBean paramBean,
			MyWebview webView) {
		
		LogCat.i("camera", "startcameraaction");
		
		// The cast to MainActivity happens only when the Runnable runs after 3000 ms, so another
		// Activity type fails then, not here.
		UIHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				((MainActivity) context).onStartLive();
			}
		}, 3000);
		return "";
	}

}
