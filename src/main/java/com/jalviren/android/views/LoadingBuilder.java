/*
 * Shows or hides a full-screen loading overlay, with all view work posted to the UI thread through
 * UIHandler. Each call inflates a fresh layout, sets the spinner width to one sixth of the screen
 * width, starts its frame animation and registers the view with LoadingHelper under the key
 * "loading" before showing or dismissing it.
 */
package com.jalviren.android.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.ViewUtils.ViewSizeHelper;
import com.jalviren.androidutils.equipment.DisplayUtil;
import com.jalviren.androidutils.views.LoadingHelper;
import com.garmero.android.R;

public class LoadingBuilder {

    public static void loading(final Activity context, final boolean show) {

        UIHandler.post(new Runnable() {
            @SuppressLint("HandlerLeak")
            @Override
            public void run() {
                int screenWidth = DisplayUtil.getInstance(context).getWidth();
                int screenHeight = DisplayUtil.getInstance(context).getHeight();

                View contentView = LayoutInflater.from(context).inflate(R.layout.view_pop_loading, null);
                View loadingView = contentView.findViewById(R.id.view1);
                // The spinner width scales with the screen; for example, a 1080-pixel-wide screen
                // gives 180.
                ViewSizeHelper.getInstance(context).setWidth(loadingView, screenWidth / 6, 1, 1);
                final AnimationDrawable anim = (AnimationDrawable) context.getResources().getDrawable(R.drawable.frame_loading);
                loadingView.setBackgroundDrawable(anim);
                anim.start();
                // The overlay is registered again on every call, hiding included, so the key
                // always points at the newest view.
                LoadingHelper.registerDialog("loading", contentView, screenWidth, screenHeight, true);
                if(show) {
                    // Any message delivered to this handler calls onBackPressed on the activity
                    // that requested the overlay.
                    LoadingHelper.show(context, "loading", new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            context.onBackPressed();
                        }
                    });
                }else {
                    LoadingHelper.dismiss(context);
                }
            }
        });

    }

}
