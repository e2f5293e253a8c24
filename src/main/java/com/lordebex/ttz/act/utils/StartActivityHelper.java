/*
 * Static wrappers around startActivity. They cover a plain start, a start with a chosen
 * transition, a start with a caller-built Intent, and a start for a result. Only the openType
 * overload changes the transition; the others keep the system default.
 */
package com.lordebex.ttz.act.utils;

import android.app.Activity;
import android.content.Intent;

import com.garmero.android.R;

/**
 * 启动界面 <br>
 * openType 为入场动画：0 无动画，1 淡入淡出，4 缩放；其余值用系统默认动画。
 */
public class StartActivityHelper {

    public static final int OPEN_NONE = 0;
    public static final int OPEN_FADE = 1;
    public static final int OPEN_ZOOM = 4;

    public static void toActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void toActivity(Activity activity, Class<?> cls, int openType) {
        activity.startActivity(new Intent(activity, cls));
        // overridePendingTransition has to come right after startActivity to apply to this launch.
        overrideTransition(activity, openType);
    }

    /**
     * 带参数启动，intent 中的数据随之传递
     */
    public static void toActivity(Activity activity, Class<?> cls, Intent intent) {
        // setClass replaces any component already set on the intent and keeps its action and
        // extras.
        intent.setClass(activity, cls);
        activity.startActivity(intent);
    }

    public static void toActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        // The activity later receives requestCode in its onActivityResult.
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    private static void overrideTransition(Activity activity, int openType) {
        switch (openType) {
            case OPEN_NONE:
                // 0 and 0 mean no animation for the new screen or the old one.
                activity.overridePendingTransition(0, 0);
                break;
            case OPEN_FADE:
                activity.overridePendingTransition(R.anim.pageanim_fadein, R.anim.pageanim_fadeout);
                break;
            case OPEN_ZOOM:
                activity.overridePendingTransition(R.anim.pageanim_zoomin, R.anim.pageanim_zoomout);
                break;
            // For example, openType 2 or 3 lands here and leaves the system default transition.
            default:
                break;
        }
    }

}
