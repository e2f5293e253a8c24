/*
 * Fourth guide page; it only supplies its layout to GuideFragment.
 */
package com.lordebex.ttz.act.views;

import com.garmero.android.R;

/**
 * 引导页第四页
 */
public class FragmentFour extends GuideFragment {

    public FragmentFour() {
        super(R.layout.fragment_welcome_four);
    }
}
