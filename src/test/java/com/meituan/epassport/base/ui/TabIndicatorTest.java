/*
 * Attaches a TabIndicator to a two-page ViewPager, detaches it by passing null, and then taps the
 * second tab. The tap must return without an exception.
 */
package com.meituan.epassport.base.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The login screen's two tabs follow the pager they are given; once the pager is taken away, a tap
 * does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabIndicatorTest {

    @Test
    public void tapAfterPagerRemovedDoesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(app);
        // A minimal adapter with two pages, one for each of the indicator's two tabs. It needs
        // only a count and the view-to-object match.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        TabIndicator indicator = new TabIndicator(app);
        indicator.setViewPager(pager);
        // After this call the indicator has no pager for a tab tap to switch.
        indicator.setViewPager(null);

        indicator.getChild(1).performClick();
        // Reaching this line shows performClick returned without throwing; the tab is also still
        // enabled.
        assertTrue(indicator.getChild(1).isEnabled());
    }
}
