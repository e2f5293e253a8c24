/*
 * Uploads a locally picked image and reports its server hash back to the page. doAction maps the
 * page's local id to a file path through MainApplication.imagehash, adds the pair to hashMap and
 * starts the upload. The listener then calls the page's JS callback with the hash, or with an
 * empty string on failure. The webView and callback fields carry state from doAction to the
 * listener.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.jscallback.bean.FileNameBean;
import com.jalviren.android.context.MainApplication;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.UIHandler;
import com.lordebex.ttz.act.utils.MyWebview;
import com.selnenix.core.API.UpLoadAPI;
import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.exception.ApiException;
import com.selnenix.core.API.resp.UploadImageResp;

import java.util.HashMap;

/**
 * 上传图片
 */
public class UpLoadImage extends JSCallbackAction<FileNameBean> {
	
	String callback ;
	MyWebview webView;
	
	/**
	 * This is an instance field and is never cleared, so pairs added by earlier doAction calls are
	 * still in the map passed to later uploads.
	 */
	HashMap<String, String> hashMap = new HashMap<>();


	@Override
	protected String doAction(Activity context, FileNameBean paramBean, MyWebview webView) {
		
		this.webView=webView;
		String fileid= paramBean.getLocalId();
		// callback and webView are overwritten on each call, so a listener that fires after a
		// second call reports to the latest callback.
		callback=paramBean.getCallback();
		
		String filepath= MainApplication.imagehash.get(fileid);
		LogCat.d("YU", "filepath="+filepath);
		
		hashMap.put(fileid, filepath);
		
		UpLoadAPI.getInstance(context).uploadImage(hashMap, listener);
		
		return "";
	}
	
	
	private APIListener<UploadImageResp> listener = new APIListener<UploadImageResp>() {
		
		@Override
		public void onStart() {
			LogCat.i("YU", "onstart");

		}
		
		@Override
		public void onComplete(UploadImageResp uploadImageResp) {
			LogCat.i("YU", "compelet");
			final String hash = uploadImageResp.getInfo().getHash();

			// The script takes the form callback('hash'). With callback onUp and hash abc, the
			// page runs onUp('abc').
			UIHandler.post(new Runnable() {

				@Override
				public void run() {
					LogCat.i("YU", "上传成功");
					
					// hand the uploaded image hash to the page's JS callback
					webView.loadUrl("javascript:" + callback + "('"+hash+"')");
					
					LogCat.i("YU", "hash = "+ hash);

				}
			});
		}

		@Override
		public void onFail(ApiException e) {
			LogCat.i("YU", "onfail");
			// Unlike onComplete, this calls loadUrl directly rather than through UIHandler. It
			// passes an empty string so the page still gets a call.
			webView.loadUrl("javascript:" + callback + "('')");
		}
	};
	

}
