package com.lordebex.ttz.act;

import android.app.Activity;
import android.os.Bundle;

import com.jalviren.androidutils.equipment.DisplayUtil;

/**
 * Base of the app's screens: keeps the activity in context, the screen size in screenWidth and
 * screenHeight (set before the subclass sets its layout), and runs initView() as soon as the
 * layout is set.
 */
public abstract class BaseActivity extends Activity {

    protected Activity context;

    public static int screenWidth;
    public static int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        screenWidth = DisplayUtil.getInstance(this).getWidth();
        screenHeight = DisplayUtil.getInstance(this).getHeight();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
    }

    /**
     * 初始化控件，setContentView之后调用
     */
    protected abstract void initView();
}
