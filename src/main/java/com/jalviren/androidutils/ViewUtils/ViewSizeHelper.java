/*
 * Sets view width, height and margins in pixels by editing the view's LayoutParams and writing
 * them back with setLayoutParams, which requests a new layout. A view with no params gets
 * wrap_content params. Margin methods wrap params that lack margin support in MarginLayoutParams.
 * getInstance returns one shared instance and does not use the Context passed in.
 */
package com.jalviren.androidutils.ViewUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewSizeHelper: 以像素设置控件的宽高与外边距
 */
public class ViewSizeHelper {

    private static final ViewSizeHelper instance = new ViewSizeHelper();

    private ViewSizeHelper() {
    }

    public static ViewSizeHelper getInstance(Context context) {
        return instance;
    }

    public void setWidth(View view, int width) {
        ViewGroup.LayoutParams params = params(view);
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * 设置宽度，并按 宽:高 = ratioWidth:ratioHeight 设置高度
     */
    public void setWidth(View view, int width, int ratioWidth, int ratioHeight) {
        // Uses integer division. For example, width 300 at 16:9 gives a height of 300*9/16 = 168.
        // A ratioWidth of 0 throws ArithmeticException.
        setSize(view, width, width * ratioHeight / ratioWidth);
    }

    public void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = params(view);
        params.height = height;
        view.setLayoutParams(params);
    }

    public void setHeight(View view, float height) {
        // The cast truncates toward zero, so 99.9 becomes 99.
        setHeight(view, (int) height);
    }

    public void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = params(view);
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public void margin(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    public void marginBottom(View view, int bottom) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        params.bottomMargin = bottom;
        view.setLayoutParams(params);
    }

    /**
     * 控件宽度：已布局时取实际宽度，否则取设定宽度，再否则按内容测量
     */
    public int getWidth(View view) {
        // getWidth is 0 before the first layout pass, so the fallbacks below apply.
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only positive values count, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) fall through to
        // measuring.
        if (params != null && params.width > 0) {
            return params.width;
        }
        // An UNSPECIFIED spec lets the view report the width its content wants.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredWidth();
    }

    private ViewGroup.LayoutParams params(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // These new params take effect only when the caller passes them to setLayoutParams.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    private ViewGroup.MarginLayoutParams marginParams(View view) {
        ViewGroup.LayoutParams params = params(view);
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) params;
        }
        // Params of a subclass that is already MarginLayoutParams are returned as-is. Otherwise
        // the copy keeps only width and height.
        return new ViewGroup.MarginLayoutParams(params);
    }

}
