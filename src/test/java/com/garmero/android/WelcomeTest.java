/*
 * Starts the manifest's launcher activity in three states and checks what it does. With nothing
 * saved it shows a five-page guide whose last button opens login, saves firstRun and versionCode
 * and finishes the launcher about 2000 ms later. guideDone saves the flags of an earlier run at
 * version 1; with a cached user the launcher goes straight to MainActivity. If the package's
 * versionCode is raised to 2, the guide shows again and nothing is started.
 */
package com.garmero.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.UserLoginActivity;
import com.lordebex.ttz.act.views.GuideViewPager;
import com.lordebex.ttz.adapter.GuideViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static com.garmero.android.TestSupport.idle;
import static com.garmero.android.TestSupport.nextStarted;
import static com.garmero.android.TestSupport.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher guide: first run, a later run and a version upgrade, from the manifest's launcher. */
@RunWith(AppTestRunner.class)
public class WelcomeTest {

    /** The guide ran once before with the installed version 1. */
    private static void guideDone() {
        // The loader instance must exist before the static putters below can write.
        SharedPreferencesLoader.getInstance(RuntimeEnvironment.getApplication());
        SharedPreferencesLoader.putBoolean("firstRun", true);
        SharedPreferencesLoader.putInt("versionCode", 1);
    }

    private static ViewGroup page(GuideViewPager pager, int page) {
        // support-v4 wraps a fragment's layout in a NoSaveStateFrameLayout
        ViewGroup view = (ViewGroup) ((GuideViewPagerAdapter) pager.getAdapter()).getItem(page).getView();
        // A page far from the current one has no view yet, so null here means skip it; otherwise
        // child 0 unwraps the support wrapper.
        return view == null ? null : (ViewGroup) view.getChildAt(0);
    }

    @Test
    public void firstRunShowsTheGuideAndItsCheckoutOpensLogin() throws Exception {
        Activity welcome = startLauncher();
        GuideViewPager pager = welcome.findViewById(R.id.guideviewpager);
        assertEquals(5, pager.getAdapter().getCount());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The order jumps back from 4 to 2 and then to 0, so each page's state is checked as it is
        // left in either direction.
        for (int page : new int[]{1, 2, 3, 4, 2, 0}) {
            pager.setCurrentItem(page, false);
            idle(10);
            for (int other = 0; other < 5; other++) { // 页面的 View 只在当前页及其左右两页存在
                ViewGroup root = page(pager, other);
                if (root != null) {
                    // Of the pages that have views, only the current one shows its first child.
                    assertEquals("page " + other + " on " + page, other == page, root.getChildAt(0).getVisibility() == View.VISIBLE);
                }
            }
        }
        pager.setCurrentItem(4, false);
        idle(10);
        ViewGroup last = page(pager, 4);
        // The page's last child is its enter button.
        last.getChildAt(last.getChildCount() - 1).performClick(); // 立即体验

        assertEquals(UserLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(SharedPreferencesLoader.getBoolean("firstRun", false));
        assertEquals(1, SharedPreferencesLoader.getInt("versionCode", 0));
        // Login has already started, but the launcher closes only later: it still runs now and is
        // finishing after 2000 ms of idle time.
        assertFalse(welcome.isFinishing());
        idle(2000);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterRunWithCachedUserOpensTheMainScreen() throws Exception {
        guideDone();
        TestSupport.login("welcome-later");
        Activity welcome = startLauncher();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(welcome.findViewById(R.id.guideviewpager));
    }

    @Test
    public void versionUpgradeShowsTheGuideAgain() throws Exception {
        guideDone();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The installed versionCode 2 is now above the 1 saved by guideDone, which counts as an
        // upgrade.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 2;
        Activity welcome = startLauncher();
        assertNotNull(welcome.findViewById(R.id.guideviewpager));
        idle(2000);
        // Even after the 2000 ms that closed the launcher on first run, nothing is started and the
        // launcher stays open while the guide waits for its button.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(welcome.isFinishing());
    }
}
