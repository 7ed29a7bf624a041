/*
 * Drives a SuperSwipeRefreshLayout with synthetic touch events and checks the header and list
 * offsets and the listener calls. The layout wraps a RecyclerView target and a header whose child
 * is 100 px tall, and it is measured and laid out before any drag so that it has found its target.
 * The drag helper sends a down, a move every 10 px and an up, and the listener records refresh and
 * enable events in the order they arrive.
 */
package com.dianping.parrot.kit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen's pull for older messages: a pull past the header's height asks to refresh, a
 * short pull does not, and ending the refresh hides the header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuperSwipeRefreshLayoutTest {

    @Test
    public void pullPastTheHeaderRefreshesAndShortPullDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        SuperSwipeRefreshLayout layout = new SuperSwipeRefreshLayout(app);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // -1 is MATCH_PARENT for both sizes, so the list fills the layout.
        layout.addView(list, new FrameLayout.LayoutParams(-1, -1));
        FrameLayout header = new FrameLayout(app);
        // This 100 px height is what the pulls below are measured against; the hidden header sits
        // at -100.
        header.addView(new View(app), new FrameLayout.LayoutParams(-1, 100));
        layout.setHeaderView(header);
        List<String> events = new ArrayList<>();
        layout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                events.add("refresh");
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                events.add("enable " + enable);
            }
        });
        // Measuring to exactly 480 by 800 and laying out is what lets getTarget return the list on
        // the next check.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        assertEquals(list, layout.getTarget());

        // A 150 px finger movement counts as a short pull: no refresh fires and after release the
        // header is back at -100.
        drag(layout, 150);
        assertFalse(events.contains("refresh"));
        assertEquals(-100f, header.getTranslationY(), 0.01f);

        // A 400 px drag goes past the header: the listener hears enable true and refresh, the
        // header settles at 0 and the list is pushed down by the header's 100 px.
        drag(layout, 400);
        assertTrue(events.toString(), events.contains("enable true") && events.contains("refresh"));
        assertEquals(0f, header.getTranslationY(), 0.01f);
        assertEquals(100f, list.getTranslationY(), 0.01f);

        // Ending the refresh moves both views back: header to -100, list to 0.
        layout.setRefreshing(false);
        assertEquals(-100f, header.getTranslationY(), 0.01f);
        assertEquals(0f, list.getTranslationY(), 0.01f);
    }

    /**
     * Moves start at y 110 and step by 10 up to 100 + dy, so dy 150 sends 15 moves from 110 to
     * 250; each move's time grows with y, and the up lands at 100 + dy at t + 1000.
     */
    private static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= 100 + dy; y += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
    }
}
