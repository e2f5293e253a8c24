/*
 * Decides at launch whether to show a five-page guide or go straight on, and runs that guide.
 * checkFirstRunOrNewVersion reads the installed version code and two saved preferences; when it
 * returns false it has already routed away, so onCreate never inflates the layout. When it returns
 * true, initView wires the five fragment fields into a GuideViewPager and a circle indicator, and
 * the page listener plays the animation of the selected fragment while hiding the others.
 * welcomeCheckout saves the first-run flag and the version code, then hands off through
 * toMainActivity, which picks the login or main screen from cached user info and finishes this
 * activity two seconds later.
 */
package com.lordebex.ttz.act;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.ViewUtils.ViewSizeHelper;
import com.jalviren.androidutils.equipment.DisplayUtil;
import com.lordebex.ttz.act.entry.MainActivityEntry;
import com.lordebex.ttz.act.utils.CacheManager;
import com.lordebex.ttz.act.views.FragmentFive;
import com.lordebex.ttz.act.views.FragmentFour;
import com.lordebex.ttz.act.views.FragmentOne;
import com.lordebex.ttz.act.views.FragmentThree;
import com.lordebex.ttz.act.views.FragmentTwo;
import com.lordebex.ttz.act.views.GuideViewPager;
import com.lordebex.ttz.adapter.GuideViewPagerAdapter;
import com.lordebex.ttz.views.CircleFlowIndicator;
import com.garmero.android.R;
import com.garmero.android.logger.LogHub;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends FragmentActivity {

    /**
     * The five pages are held as single instances because the adapter list and the page listener
     * must address the same fragment objects; the listener calls their animation and hide methods
     * directly.
     */
    private FragmentOne one = new FragmentOne();
    private FragmentTwo two = new FragmentTwo();
    private FragmentThree three = new FragmentThree();
    private FragmentFour four = new FragmentFour();
    private FragmentFive five = new FragmentFive();

    /**
     * Filled by checkFirstRunOrNewVersion from the package info and written to preferences by
     * welcomeCheckout, so the value saved is the one read at startup.
     */
    private int versionCode;
    private final String versionCodeStr = "versionCode"; // 版本信息
    private final String firstRunStr = "firstRun"; // 首次运行标记

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On false the next screen has already been started and no layout is set; the activity
        // stays empty until the delayed finish in toMainActivity.
        if (checkFirstRunOrNewVersion()) {
            setContentView(R.layout.activity_welcome);
            initView();
        }
    }

    private void init() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 800);
        LogCat.d("step", getClass().getName() + " onResume ");
        LogHub.recordAction("Resuming activity "+getClass().toString());
    }

    private boolean checkFirstRunOrNewVersion() {

        // A saved version code that is non-zero and lower than the installed one shows the guide
        // at once; otherwise the guide shows only while the first-run flag is unset. Example:
        // saved 3, installed 5 gives true; saved 5, installed 5 with the flag set routes on and
        // gives false; saved 0 means nothing stored yet and falls to the flag check.
        boolean showWelcome = true;

//        判断是否新版
        try {
            // Any exception while reading package info or preferences is swallowed, and the
            // first-run flag check below still decides.
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
            int savedVersionCode = SharedPreferencesLoader.getInstance(getApplicationContext()).getInt(this.versionCodeStr, 0);
            if (savedVersionCode != 0 && savedVersionCode < this.versionCode) {
                return showWelcome; // 新版本
            }
        } catch (Exception e) {
        }

//        判断是否第一次运行
        boolean hasRun = SharedPreferencesLoader.getInstance(getApplicationContext()).getBoolean(firstRunStr, false);
        // A set flag means welcomeCheckout ran on an earlier launch, so navigation starts here
        // with withAnim false: no animation to login, zoom to main.
        if (hasRun) {
            showWelcome = false;
            toMainActivity(false);
        }

        return showWelcome;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void welcomeCheckout(View view) {
        // Both values are saved before leaving so that the next launch with the same version skips
        // the guide through the flag check.
        SharedPreferencesLoader.getInstance(getApplicationContext()).putBoolean(firstRunStr, true);
        SharedPreferencesLoader.getInstance(getApplicationContext()).putInt(versionCodeStr, versionCode);
        toMainActivity(true);
    }

    /**
     * Holds this activity and serves as the context for the user info cache lookup.
     */
    private Context context = this;

    /**
     * 跳入首页
     */
    private void toMainActivity(boolean withAnim) {
        LogCat.d("ENV", "CacheManager.userinfoCache.get(context)=" + CacheManager.userinfoCache.get(context));
        // A null cached user info is treated as not logged in.
        if (CacheManager.userinfoCache.get(context) == null) {// 未登录
            MainActivityEntry.toUserLoginActivity(this, withAnim);
        } else { // 已登录
            // The flag is inverted here: coming from the guide (withAnim true) fades the main
            // screen in, while a direct skip zooms it in.
            MainActivityEntry.toMainActivity(this, !withAnim);
        }
        // This activity is finished 2000 ms after the next screen is started rather than right
        // away.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }


    private GuideViewPager viewPager;
    private CircleFlowIndicator circleFlowIndicator;
    private RelativeLayout circleFlowIndicatorLayout;
    private List<Fragment> fragments;

    //    初始化控件
    public void initView() {

        // Pages two to five start hidden so only page one shows content before any page change;
        // the listener re-hides them as pages change.
        two.invisibleViews();
        three.invisibleViews();
        four.invisibleViews();
        five.invisibleViews();

        viewPager = (GuideViewPager) findViewById(R.id.guideviewpager);
        viewPager.setBackGround(BitmapFactory.decodeResource(this.getResources(), R.drawable.welcome_background));
        fragments = new ArrayList<Fragment>();
        fragments.add(one);
        fragments.add(two);
        fragments.add(three);
        fragments.add(four);
        fragments.add(five);
        GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(onPageChangeListener);

        circleFlowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        circleFlowIndicator.setColors(
                Color.WHITE,
                Color.WHITE,
                (int) getResources().getDimension(R.dimen.viewflow_circle_radius),
                1.5f);
        // The indicator is handed to the pager and brought to the front so it draws above the
        // pages.
        viewPager.setFlowIndicator(circleFlowIndicator);
        circleFlowIndicator.bringToFront();

        circleFlowIndicatorLayout = (RelativeLayout) findViewById(R.id.layout1);
        circleFlowIndicatorLayout.bringToFront();

        // Top margin of the indicator layout is half the screen width converted to dp, plus 220
        // dp, converted back to px. Example at density 3 on a 1080 px wide screen: 540 px is 180
        // dp, plus 220 gives 400 dp, which becomes 1200 px.
        int imageWidth = DisplayUtil.getInstance(this).getWidth() / 2;
        int marginTopDP = DisplayUtil.getInstance(this).px2dip(imageWidth) + 220;
        marginTopDP = DisplayUtil.getInstance(this).dip2px(marginTopDP);
        ViewSizeHelper.getInstance(this).margin(circleFlowIndicatorLayout, 0, marginTopDP, 0, 0);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Starts at 0 because the pager opens on the first page, and is updated after every
        // selection to tell forward moves from backward ones.
        private int lastPage = 0;
        private boolean isBack = false;

        @Override
        public void onPageSelected(int position) {
            // 是否返回上一页
            if (position < lastPage) {
                isBack = true;
            } else {
                isBack = false;
            }
            // Each case plays the animation of the selected fragment and hides the other four.
            // Page 0 animates only when reached by going back, pages 1 to 3 receive the direction,
            // and page 4 animates without it. Example: moving from page 2 to page 1 sets isBack
            // and calls two.playAnim(true).
            switch (position) {
                case 0:
                    if (isBack) {
                        one.playAnim();
                    }
                    two.invisibleViews();
                    three.invisibleViews();
                    four.invisibleViews();
                    five.invisibleViews();
                    break;
                case 1:
                    two.playAnim(isBack);
                    one.invisibleViews();
                    three.invisibleViews();
                    four.invisibleViews();
                    five.invisibleViews();
                    break;
                case 2:
                    three.playAnim(isBack);
                    one.invisibleViews();
                    two.invisibleViews();
                    four.invisibleViews();
                    five.invisibleViews();
                    break;
                case 3:
                    four.playAnim(isBack);
                    one.invisibleViews();
                    three.invisibleViews();
                    two.invisibleViews();
                    five.invisibleViews();
                    break;
                case 4:
                    five.playAnim();
                    one.invisibleViews();
                    two.invisibleViews();
                    three.invisibleViews();
                    four.invisibleViews();
                // Case 4 has no break and continues into default, which only breaks.
                default:
                    break;
            }

            lastPage = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };


}
