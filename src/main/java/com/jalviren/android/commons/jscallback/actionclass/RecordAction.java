/*
 * Starts or stops voice recording for the page, based on the bean's state string.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.jscallback.bean.RecordStateParamBean;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.pool.ThreadPool;
import com.lordebex.ttz.act.utils.MyWebview;
import com.lordebex.ttz.act.utils.RecordThreadHelper;

public class RecordAction extends JSCallbackAction<RecordStateParamBean> {


	@Override
	protected String doAction(final Activity context, RecordStateParamBean paramBean, MyWebview webView) {
		LogCat.i("YU", "******************");
		// start runs RecordThreadHelper.startRecord on a background pool thread. stop runs on the
		// calling thread and uploads what stopRecord returns, together with the page's callback.
		// Any other state does nothing.
		if (paramBean.getState().equals("start")) {
			ThreadPool.threadBackgroundPool(new Runnable() {
				@Override
				public void run() {
					RecordThreadHelper.startRecord(webView);
				}
			});
		} else if (paramBean.getState().equals("stop")) {
			RecordThreadHelper.upLoadRecord(RecordThreadHelper.stopRecord(context), paramBean.getCallback(), context);
		}

		return "";
	}

}
