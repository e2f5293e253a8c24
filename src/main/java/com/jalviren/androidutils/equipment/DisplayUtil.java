/*
 * Reads screen size and density from the DisplayMetrics captured when the instance is created, and
 * converts between px and dip with rounding. Each getInstance call creates a new object.
 */
package com.jalviren.androidutils.equipment;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * DisplayUtil: 屏幕尺寸与单位换算（像素）
 */
public class DisplayUtil {

    private final Resources resources;
    private final DisplayMetrics metrics;

    private DisplayUtil(Context context) {
        resources = context.getResources();
        metrics = resources.getDisplayMetrics();
    }

    public static DisplayUtil getInstance(Context context) {
        return new DisplayUtil(context);
    }

    /** 屏幕宽度 */
    public int getWidth() {
        return metrics.widthPixels;
    }

    /** 屏幕高度 */
    public int getHeight() {
        return metrics.heightPixels;
    }

    /** 状态栏高度，系统未定义时为 0 */
    public int getStatusBarHeight() {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public int px2dip(int px) {
        // Adding 0.5 before the int cast rounds half up for positive values. For example, at
        // density 1.5, 100 px becomes 66.67 + 0.5, which gives 67.
        return (int) (px / metrics.density + 0.5f);
    }

    public int dip2px(int dip) {
        return (int) (dip * metrics.density + 0.5f);
    }

}
