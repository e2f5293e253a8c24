/*
 * Indicator contract: reacts to ViewFlow view switches, takes a GuideViewPager and receives scroll
 * positions.
 */
package com.lordebex.ttz.views;

import com.jalviren.androidutils.views.ViewFlow;
import com.lordebex.ttz.act.views.GuideViewPager;

public abstract interface ViewPagerFlowIndicator extends ViewFlow.ViewSwitchListener {
    void setGuideViewPager(GuideViewPager viewPager);
    void onScrolled(int h, int v, int oldh, int oldv);
}
