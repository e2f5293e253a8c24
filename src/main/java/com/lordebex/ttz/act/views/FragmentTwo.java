/*
 * Second guide page; it only supplies its layout to GuideFragment.
 */
package com.lordebex.ttz.act.views;

import com.garmero.android.R;

/**
 * 引导页第二页
 */
public class FragmentTwo extends GuideFragment {

    public FragmentTwo() {
        super(R.layout.fragment_welcome_two);
    }
}
