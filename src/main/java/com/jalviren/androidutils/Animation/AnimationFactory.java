/*
 * Loads the platform fade-out animation into a static field. getInstance creates the single
 * instance on its first call, under the class lock and with the application context, so no
 * activity is held.
 */
package com.jalviren.androidutils.Animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * AnimationFactory: 公用动画 <br>
 * getInstance 之后可取用 animationHid（淡出隐藏），全应用共用同一个对象。
 */
public class AnimationFactory {

    /** 淡出隐藏 */
    public static Animation animationHid;

    private static AnimationFactory instance;

    private AnimationFactory(Context context) {
        // Set only here, so animationHid stays null until getInstance has run once.
        animationHid = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
    }

    public static synchronized AnimationFactory getInstance(Context context) {
        if (instance == null) {
            instance = new AnimationFactory(context.getApplicationContext());
        }
        return instance;
    }

}
