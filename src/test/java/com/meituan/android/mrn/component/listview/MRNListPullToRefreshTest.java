/*
 * Drives MRNListPullToRefreshRecyclerView with synthetic drags. The header is hidden above the
 * list by a negative top padding, a downward pull scrolls it into view, and a release fires
 * onRefresh only when the header is fully out. Scroll-back runs on the main looper, so the test
 * advances that looper before it checks scroll positions.
 */
package com.meituan.android.mrn.component.listview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.uimanager.DisplayMetricsHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRNListPullToRefreshTest {

    /**
     * Sends a down at from, four moves in equal steps and an up at to, all at x 10; for a pull of
     * one header height the moves land at a quarter, a half, three quarters and the whole of it.
     */
    private static void drag(View view, float from, float to) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, step, MotionEvent.ACTION_MOVE, 10, from + (to - from) * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 10, to, 0));
    }

    @Test
    public void pullingTheHeaderFullyOutRefreshesOnceUntilCompletedAndNotWhenDisabled() {
        Application app = RuntimeEnvironment.getApplication();
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(app);
        MRNListPullToRefreshRecyclerView list = new MRNListPullToRefreshRecyclerView(app);
        list.getRefreshableView().setLayoutManager(new LinearLayoutManager(app));
        final int[] refreshes = {0};
        list.setOnRefreshListener(new MRNListPullToRefreshBaseLayout.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(MRNListPullToRefreshBaseLayout<RecyclerView> refreshView) {
                refreshes[0]++;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The header is the layout's first child, and its height sets both the hidden padding and
        // the distance that a pull is measured against.
        int header = list.getChildAt(0).getHeight();
        assertEquals(-header, list.getPaddingTop());

        // Released before the header is fully out: no refresh, back to rest.
        drag(list, 100, 100 + header);
        // Idling for a second lets the scroll-back finish before the scroll position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, refreshes[0]);
        assertEquals(0, list.getScrollY());

        // A drag of one header height fell short, but three header heights bring the header fully
        // out and start the refresh.
        drag(list, 100, 100 + 3 * header);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, refreshes[0]);
        // While the refresh runs, the list stays scrolled by minus the header height, which holds
        // the header in view.
        assertEquals(-header, list.getScrollY());
        // A pull while refreshing starts nothing new.
        drag(list, 100, 100 + 3 * header);
        assertEquals(1, refreshes[0]);

        // onRefreshComplete ends the refresh, and the header scrolls away again once the looper
        // has run.
        list.onRefreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getScrollY());

        // With Mode.DISABLED the same full pull no longer reaches the listener.
        list.setMode(MRNListPullToRefreshBaseLayout.Mode.DISABLED);
        drag(list, 100, 100 + 3 * header);
        assertEquals(1, refreshes[0]);
    }
}
