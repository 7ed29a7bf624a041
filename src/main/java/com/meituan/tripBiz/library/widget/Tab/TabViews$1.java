package com.meituan.tripBiz.library.widget.Tab;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Touch listener that runs the same long-press timer as TabViews.onTouchEvent, for events that
 * reach a view it is attached to.
 */
public class TabViews$1 implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final TabViews views;


    public TabViews$1(TabViews views) {
        this.views = views;
    }


    @Override
    public boolean onTouch(View this_, MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{this_, motionEvent}, this, changeQuickRedirect, false, "ca59eb4445d27ce407ed317b856be34a", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{this_, motionEvent}, this, changeQuickRedirect, false, "ca59eb4445d27ce407ed317b856be34a", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                views.removeCallbacks(TabViews.getLongPressRunnable(views));
                break;
            case MotionEvent.ACTION_DOWN:
                // Writes go through the TabViews static accessors because the fields are private.
                // The moved flag and the runnable are the same ones TabViews.onTouchEvent uses.
                TabViews.setMoved(views, false);
                TabViews.setDownX(views, (int) x);
                TabViews.setDownY(views, (int) y);
                views.postDelayed(TabViews.getLongPressRunnable(views), 3000);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!TabViews.isMoved(views)) {
                    if (Math.abs(x - TabViews.getDownX(views)) > TabViews.getTouchSlop(views) || Math.abs(y - TabViews.getDownY(views)) > TabViews.getTouchSlop(views)) {
                        TabViews.setMoved(views, true);
                        views.removeCallbacks(TabViews.getLongPressRunnable(views));
                    }
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own handling, such as its
        // click listener, still runs while the timer is pending.
        return false;
    }
}
