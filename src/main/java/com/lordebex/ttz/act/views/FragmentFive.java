/*
 * Last guide page, supplying its layout to GuideFragment. Its no-argument playAnim always plays
 * the forward animation.
 */
package com.lordebex.ttz.act.views;

import com.garmero.android.R;

/**
 * 引导页第五页
 */
public class FragmentFive extends GuideFragment {

    public FragmentFive() {
        super(R.layout.fragment_welcome_five);
    }

    /**
     * 由第四页进入最后一页时播放，控件从右侧进入
     */
    public void playAnim() {
        playAnim(false);
    }
}
