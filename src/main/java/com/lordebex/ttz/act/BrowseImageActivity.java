/*
 * Shows a single image whose address comes from the "imageUrl" intent extra. The image is loaded
 * asynchronously at the display's width. A listener shows a loading indicator when the load starts
 * and hides it when the load completes or fails; a failure also shows a toast. If the extra is
 * null or empty, nothing is loaded and no indicator appears. Each resume writes a line to the
 * action log.
 */
package com.lordebex.ttz.act;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.jalviren.android.views.LoadingBuilder;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.StringUtil;
import com.jalviren.androidutils.equipment.DisplayUtil;
import com.jalviren.androidutils.views.AsyncImageView;
import com.jalviren.androidutils.window.ToastHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.garmero.android.R;
import com.garmero.android.logger.LogHub;

/**
 * 进行浏览图片
 */
@ContentView(R.layout.activity_broseimage)
public class BrowseImageActivity extends Activity {

    private AsyncImageView asyncImageView;

    private Activity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // inject has to run before findViewById, since the layout comes from the annotation and
        // does not exist until inject applies it.
        ViewUtils.inject(this);
        // This reference is kept so the anonymous listener can pass the activity to
        // LoadingBuilder.
        activity = this;
        asyncImageView = (AsyncImageView) findViewById(R.id.asyncImageView);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogHub.recordAction("Resuming activity " + this.getClass().toString());
    }

    protected void initView(){
        String imageuri = getIntent().getStringExtra("imageUrl");
        // A null or empty URL skips both the listener setup and the load, so the screen stays
        // blank and no loading indicator is shown.
        if(!StringUtil.isEmptyOrNull(imageuri)){
            LogCat.i("YU","imageuri  "+imageuri);
            asyncImageView.setAsyncLoadListener(imageListener);
            // The display width is passed as the target width for the loaded image.
            asyncImageView.loadUrl(imageuri, DisplayUtil.getInstance(this).getWidth());
        }
    }

    /**
     * As a field initializer this listener exists before onCreate runs, so it is ready when
     * initView attaches it.
     */
    AsyncImageView.AsyncLoadListener imageListener = new AsyncImageView.AsyncLoadListener(){

        @Override
        public void onStart(){
            LogCat.i("YU","start ");
            LoadingBuilder.loading(activity,true);
        }

        @Override
        public void onComplete(AsyncImageView image,Bitmap bitmap){
            LogCat.i("YU","imageloadsuccess ");

            // The loading indicator turned on in onStart is turned off here on success.
            LoadingBuilder.loading(activity, false);
        }

        @Override
        public void onFail(Exception e){
            LogCat.i("YU","fail ");
            ToastHelper.alert(getApplicationContext(), "图片加载失败");
            // The indicator is also turned off on failure, after the toast, so it cannot stay
            // visible when a load fails.
            LoadingBuilder.loading(activity, false);
        }
    };
}
