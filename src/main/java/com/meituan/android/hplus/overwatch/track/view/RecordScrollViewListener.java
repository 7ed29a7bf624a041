/*
 * Tracks drag, fling and stop of ScrollView and HorizontalScrollView instances from their touch
 * events and their scroll offsets on each frame. wrap installs one shared touch listener, which
 * stores each view's last offset in pointMap and its phase in stateMap, and posts frameCallback to
 * the Choreographer when a drag ends. On every frame the callback compares each flinging view's
 * offset with the stored one. It records a fling while the view still moves, then records idle
 * once it stops and drops that view. Both maps have weak keys, so tracked views can still be
 * garbage-collected.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.graphics.Point;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class RecordScrollViewListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The shared instance is created lazily by getInstance, with a second null check made under
     * the class lock.
     */
    private static volatile RecordScrollViewListener instance;
    /**
     * Last scroll offset seen for each tracked view; it is set on touch down and on every move,
     * and refreshed on each frame while the view is still flinging.
     */
    private Map<View, Point> pointMap;
    /**
     * Scroll phase per view: UNDECIDED after touch down, DRAG after a move, FLING after release
     * from a drag; the entry is removed once the fling stops.
     */
    private Map<View, ScrollState> stateMap;
    private Choreographer.FrameCallback frameCallback;
    private View.OnTouchListener scrollviewOnTouchListener;


    public RecordScrollViewListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9fb06a681f8a701f227abaed833744bf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9fb06a681f8a701f227abaed833744bf");
            return;
        }

        // 抬手后逐帧检查滚动位置，位置不再变化即视为惯性滚动结束
        frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                if (PatchProxy.isSupport(new Object[]{frameTimeNanos}, this, changeQuickRedirect, false, "e178e5283c2e194695f8f24e50af5fc7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{frameTimeNanos}, this, changeQuickRedirect, false, "e178e5283c2e194695f8f24e50af5fc7");
                    return;
                }

                // Worked trace: a move leaves point (0,120) and release sets FLING; the next frame
                // reads scrollY 180, so a fling is recorded and point becomes (0,180); the frame
                // after that still reads 180, so idle is recorded and the view is dropped from
                // both maps.
                Set<View> keys = stateMap.keySet();
                // Removals are gathered here and applied after the loop, because removing from
                // stateMap while iterating its key set would make the WeakHashMap iterator throw
                // ConcurrentModificationException.
                Set<View> removeKeys = new HashSet<>();
                if (keys.size() != 0) {
                    for (View key : keys) {
                        Point point = pointMap.get(key);
                        if (point != null) {
                            if (point.x == key.getScrollX() && point.y == key.getScrollY()) {
                                // Views in UNDECIDED or DRAG are left as they are; only a FLING
                                // view whose offset did not change is finished.
                                if (stateMap.get(key) == ScrollState.FLING) {
                                    Recorder.recordAction(key, Recorder.ACTION_SCROLL_IDLE);
                                    removeKeys.add(key);
                                    pointMap.remove(key);
                                }
                            } else {
                                if (stateMap.get(key) == ScrollState.FLING) {
                                    Recorder.recordAction(key, Recorder.ACTION_SCROLL_FLING);
                                    pointMap.put(key, new Point((int) key.getScrollX(), (int) key.getScrollY()));
                                }
                            }
                        }
                    }

                    for (View removeKey : removeKeys) {
                        stateMap.remove(removeKey);
                    }


                    // The callback re-posts itself every frame while stateMap holds any view, in
                    // any phase, and stops on the first frame that finds the map empty.
                    Choreographer.getInstance().postFrameCallback(this);
                }
            }
        };

        // Weak keys let a detached, otherwise unreferenced view be collected without ever being
        // unregistered here.
        pointMap = new WeakHashMap<>();
        stateMap = new WeakHashMap<>();
        scrollviewOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{view, event}, this, changeQuickRedirect, false, "53ea6b37c851e9bd9d7e788d85081e92", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{view, event}, this, changeQuickRedirect, false, "53ea6b37c851e9bd9d7e788d85081e92");
                }

                //监听到滚动就保存起来他的ScrollX和ScrollY
                if (view instanceof HorizontalScrollView || view instanceof ScrollView) {
                    switch (event.getAction()) {
                        // Touch down resets the view: its current offset becomes the baseline, and
                        // its phase stays UNDECIDED until a move arrives.
                        case MotionEvent.ACTION_DOWN:
                            pointMap.put(view, new Point(view.getScrollX(), view.getScrollY()));
                            stateMap.put(view, ScrollState.UNDECIDED);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            stateMap.put(view, ScrollState.DRAG);
                            pointMap.put(view, new Point((int) view.getScrollX(), (int) view.getScrollY()));
                            // A drag action is recorded on every move event, not only on the first
                            // one.
                            Recorder.recordAction(view, Recorder.ACTION_SCROLL_DRAG);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // A tap with no move leaves the view UNDECIDED, so no fling tracking
                            // starts.
                            if (stateMap.get(view) == ScrollState.DRAG) {
                                stateMap.put(view, ScrollState.FLING);
                                // Removing before posting keeps frameCallback queued at most once,
                                // so a second release during a tracked fling does not make doFrame
                                // run twice per frame.
                                Choreographer.getInstance().removeFrameCallback(frameCallback);
                                Choreographer.getInstance().postFrameCallback(frameCallback);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Returning false leaves the event unconsumed, so the view still receives it and
                // scrolls normally.
                return false;
            }
        };


    }

    public static RecordScrollViewListener getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "5d487c94411d44bec4bb8155fc797607", 4611686018427387904L)) {
            return (RecordScrollViewListener) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "5d487c94411d44bec4bb8155fc797607");
        }
        if (instance == null) {
            synchronized (RecordScrollViewListener.class) {
                if (instance == null) {
                    instance = new RecordScrollViewListener();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any touch listener already set on the view, because a View holds only one
     * OnTouchListener; every wrapped view shares the same listener and maps.
     */
    public void wrap(ScrollView scrollView) {
        if (PatchProxy.isSupport(new Object[]{scrollView}, this, changeQuickRedirect, false, "c95adf6a48c90b2011e91ab65e36eafb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scrollView}, this, changeQuickRedirect, false, "c95adf6a48c90b2011e91ab65e36eafb");
            return;
        }

        scrollView.setOnTouchListener(scrollviewOnTouchListener);
    }


    /**
     * Works the same as the ScrollView overload, for horizontal scrolling.
     */
    public void wrap(HorizontalScrollView scrollView) {
        if (PatchProxy.isSupport(new Object[]{scrollView}, this, changeQuickRedirect, false, "7f12ca9db0432b6cd512cb2124a9c2e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scrollView}, this, changeQuickRedirect, false, "7f12ca9db0432b6cd512cb2124a9c2e7");
            return;
        }
        scrollView.setOnTouchListener(scrollviewOnTouchListener);

    }
}
