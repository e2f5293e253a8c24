/*
 * Opens the live-streaming view when a page asks for it, unless a playback or live layout is
 * already on screen. The Activity must be MainActivity, since every access casts to it. The stream
 * width, the two addresses, the title and the ratio come from the parameter bean. liveParentLayout
 * is sized from the screen width, and initLive starts the stream only while mEasyStreaming is
 * still null. The result is always an empty string.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalviren.android.commons.jscallback.bean.ShowStreamBean;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.ViewUtils.ViewSizeHelper;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.utils.MyWebview;

public class ShowStream extends JSCallbackAction<ShowStreamBean> {

	@Override
	protected String doAction(Activity context, ShowStreamBean paramBean,
			MyWebview webView) {
		LogCat.i("camera", "stream");
		
		// If either layout is already visible, this branch only logs, and nothing is resized or
		// started.
		if(((MainActivity)context).playlayout.getVisibility()==View.VISIBLE){
			LogCat.i("camera", "playlayoutvisible");
		}else if(((MainActivity)context).liveParentLayout.getVisibility()==View.VISIBLE){
			LogCat.i("camera", "liveParentLayoutvisible");
		}else{
		int width =paramBean.getAdvice().getWidth();
		int height = paramBean.getVideoSize().getHeight();
		
		String rtmpUrl = paramBean.getOptions().getRtmp();
		String rtmpBackUrl = paramBean.getOptions().getHub();
		String roomname = paramBean.getOptions().getTitle();
		double ratio = paramBean.getRatio();
		
		RelativeLayout layout = ((MainActivity)context).liveParentLayout;
		
		((MainActivity)context).liveParentLayout.setVisibility(View.VISIBLE);
		// The height is the screen width times ratio, truncated by the int cast. A 1080-pixel
		// screen with ratio 0.5625 gives 607.5, which is set as 607.
		ViewSizeHelper.getInstance(context).setHeight(layout,  (int)(((MainActivity)context).screenWidth*ratio));
		
		layout.setGravity(Gravity.CENTER);
		
		// start the live stream only once
		if(((MainActivity)context).mEasyStreaming==null){
			LogCat.i("camera", "mEasyStreamingisnull");
			
			((MainActivity)context).initLive(rtmpUrl,rtmpBackUrl,roomname,width,ratio);
		}
		}
		return "";
	}

	
}
