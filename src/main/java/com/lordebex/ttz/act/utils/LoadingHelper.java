/*
 * Animates a row of loading dots in a repeating wave: each dot scales up to 1.4 times about its
 * centre and back down, one after another, and the wave restarts after the last dot. The
 * constructor builds one zoom-in and one zoom-out animation per dot. play attaches listeners and
 * schedules each dot's zoom-in, each zoom-in end starts the matching zoom-out, and the last dot's
 * end schedules replay. close only hides the container view.
 */
package com.lordebex.ttz.act.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.UIHandler;

public class LoadingHelper {

    private Context context;
    private View loadingView;

    /**
     * Dots indexed in step with animZoomIn and animZoomOut, which are both sized from this array's
     * length.
     */
    private View[] loadingPoint;
    private Animation[] animZoomIn;
    private Animation[] animZoomOut;

    private final float zoomLevel = 1.4f;
    private long durationMillis = 100;

    public LoadingHelper(Context context, View loadingView, View[] loadingPoint) {
        this.context = context;
        this.loadingView = loadingView;
        this.loadingPoint = loadingPoint;
        animZoomIn = new Animation[loadingPoint.length];
        animZoomOut = new Animation[loadingPoint.length];

        for(int i=0;i<loadingPoint.length;i++) {
            animZoomIn[i] = new ScaleAnimation(1, zoomLevel, 1, zoomLevel, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animZoomOut[i] = new ScaleAnimation(zoomLevel, 1, zoomLevel, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            animZoomIn[i].setFillAfter(true);
            // fillAfter keeps each dot at its end scale, so a dot stays enlarged between its
            // zoom-in and its zoom-out.
            animZoomOut[i].setFillAfter(true);

            animZoomIn[i].setDuration(durationMillis);
            animZoomOut[i].setDuration(durationMillis);
        }

    }

    public void play() {

        for(int i=0;i<loadingPoint.length;i++) {
            // Listeners are attached only here; replay reuses them.
            animZoomIn[i].setAnimationListener(new MyAnimationListener(loadingPoint[i],i));
            play(i);
        }

    }

    public void replay() {
        for(int i=0;i<loadingPoint.length;i++) {
            play(i);
        }
    }

    private void play(final int index) {
        // Staggers the dots by two animation lengths: with 100 ms, dot 0 starts at 0 ms, dot 1 at
        // 200 ms and dot 2 at 400 ms.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogCat.d("LOADING", "播放" + index);
                loadingPoint[index].startAnimation(animZoomIn[index]);
            }
        }, index * (durationMillis * 2L));
    }

    public void close() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private class MyAnimationListener implements Animation.AnimationListener {

        private View view;
        private int index;

        public MyAnimationListener(View view, int i) {
            this.view = view;
            this.index = i;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            view.startAnimation(animZoomOut[index]);

            // Only the last dot restarts the wave, 100 ms after its zoom-in ends; with three dots
            // that is 400 + 100 + 100 = 600 ms after play.
            if(index == loadingPoint.length - 1) {
                UIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        replay();
                    }
                }, durationMillis);
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
