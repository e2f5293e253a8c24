/*
 * Third guide page; it only supplies its layout to GuideFragment.
 */
package com.lordebex.ttz.act.views;

import com.garmero.android.R;

/**
 * 引导页第三页
 */
public class FragmentThree extends GuideFragment {

    public FragmentThree() {
        super(R.layout.fragment_welcome_three);
    }
}
