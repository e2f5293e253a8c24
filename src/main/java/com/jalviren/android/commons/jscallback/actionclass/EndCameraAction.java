/*
 * Ends both live and playback by calling stopLive, then stoplay, on the hosting MainActivity. The
 * context must be a MainActivity, or the cast throws.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.jscallback.bean.JSActionParamBean;
import com.jalviren.androidutils.IO.LogCat;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.utils.MyWebview;

public class EndCameraAction extends JSCallbackAction<JSActionParamBean>{

	@Override
	protected String doAction(Activity context, JSActionParamBean paramBean, MyWebview webView) {
		LogCat.i("camera", "endcameraaction");
		((MainActivity) context).stopLive();
		((MainActivity) context).stoplay();
		return "";
	}
}
