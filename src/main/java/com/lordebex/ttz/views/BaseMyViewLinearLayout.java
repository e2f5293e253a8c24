/*
 * Base LinearLayout for custom views: both constructors cache the context, the activity's layout
 * inflater and the display width and height for subclasses. They also enable drawing so that
 * onDraw runs.
 */
package com.lordebex.ttz.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalviren.androidutils.equipment.DisplayUtil;

public class BaseMyViewLinearLayout extends LinearLayout {

    protected int screenWidth;
    protected int screenHeight;
    protected LayoutInflater inflater;
    protected Context context;

    public BaseMyViewLinearLayout(Context context) {
        super(context);
        this.context = context;
        initParams();
    }

    public BaseMyViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initParams();
    }

    private void initParams() {
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException here.
        inflater = ((Activity)context).getLayoutInflater();
        screenWidth = DisplayUtil.getInstance(context).getWidth();
        screenHeight = DisplayUtil.getInstance(context).getHeight();
        this.setWillNotDraw(false);
    }


}
