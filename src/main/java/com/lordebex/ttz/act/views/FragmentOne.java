/*
 * First guide page, supplying its layout. Its no-argument playAnim is fixed to isBack true.
 */
package com.lordebex.ttz.act.views;

import com.garmero.android.R;

/**
 * 引导页第一页
 */
public class FragmentOne extends GuideFragment {

    public FragmentOne() {
        super(R.layout.fragment_welcome_one);
    }

    /**
     * 由第二页返回第一页时播放，控件从左侧进入
     */
    public void playAnim() {
        playAnim(true);
    }
}
