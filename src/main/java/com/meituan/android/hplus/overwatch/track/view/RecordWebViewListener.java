/*
 * Derives drag, fling and stop actions for WebViews from their touch events and their scroll
 * offsets on each frame. wrap puts one shared touch listener on each WebView. That listener keeps
 * the latest offset per view in pointMap and its phase in stateMap, and after a release from a
 * drag it posts frameCallback to the Choreographer. On each frame, a flinging view that moved
 * records a fling and stores its new offset, while one that did not move records idle and is
 * forgotten. Both maps hold their views weakly.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.graphics.Point;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class RecordWebViewListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily built shared instance; all wrapped WebViews share its maps and callbacks.
     */
    private static volatile RecordWebViewListener instance;
    /**
     * Most recent scroll offset per WebView, which is the baseline each frame compares against.
     */
    private Map<View, Point> pointMap;
    /**
     * Phase per WebView: UNDECIDED on touch down, DRAG on move, FLING on release after a drag; the
     * entry is cleared when the fling stops.
     */
    private Map<View, ScrollState> stateMap;
    private Choreographer.FrameCallback frameCallback;

    private View.OnTouchListener webviewOnTouchListener;

    public RecordWebViewListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4ef43fc0c50249e9c3e5afeda1d1b025", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4ef43fc0c50249e9c3e5afeda1d1b025");
            return;
        }

        // 抬手后逐帧检查滚动位置，位置不再变化即视为惯性滚动结束
        frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                if (PatchProxy.isSupport(new Object[]{frameTimeNanos}, this, changeQuickRedirect, false, "a14d9cca84eb388f203939546edefc60", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{frameTimeNanos}, this, changeQuickRedirect, false, "a14d9cca84eb388f203939546edefc60");
                    return;
                }

                Set<View> keys = stateMap.keySet();
                // Finished views are collected here and removed from stateMap after the loop,
                // because a WeakHashMap key-set iterator throws ConcurrentModificationException
                // when the map changes during iteration.
                Set<View> removeKeys = new HashSet<>();
                if (keys.size() != 0) {
                    for (View key : keys) {
                        Point point = pointMap.get(key);
                        if (point != null) {
                            // Example: a release at scrollY 300 sets FLING; a frame reading 420
                            // records a fling and stores 420; the next frame still reads 420, so
                            // it records idle and drops the view.
                            if (point.x == key.getScrollX() && point.y == key.getScrollY()) {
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
                    // The callback is posted again every frame while any view remains in stateMap,
                    // whatever its phase, and the first frame that finds the map empty ends the
                    // loop.
                    Choreographer.getInstance().postFrameCallback(this);
                }
            }
        };

        pointMap = new WeakHashMap<>();
        stateMap = new WeakHashMap<>();
        webviewOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{view, event}, this, changeQuickRedirect, false, "58be63900f3237b9068d562fb60d3ee2", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{view, event}, this, changeQuickRedirect, false, "58be63900f3237b9068d562fb60d3ee2");
                }

                //监听到滚动就保存起来他的ScrollX和ScrollY
                if (view instanceof WebView) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            pointMap.put(view, new Point(view.getScrollX(), view.getScrollY()));
                            stateMap.put(view, ScrollState.UNDECIDED);
                            break;
                        // Each move event records a drag and refreshes the baseline offset.
                        case MotionEvent.ACTION_MOVE:
                            stateMap.put(view, ScrollState.DRAG);
                            pointMap.put(view, new Point((int) view.getScrollX(), (int) view.getScrollY()));
                            Recorder.recordAction(view, Recorder.ACTION_SCROLL_DRAG);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // Only a release that follows a drag starts fling tracking; a plain
                            // tap leaves the view UNDECIDED.
                            if (stateMap.get(view) == ScrollState.DRAG) {
                                stateMap.put(view, ScrollState.FLING);
                                // Removing first keeps frameCallback queued at most once, even if
                                // several WebViews are released before the next frame.
                                Choreographer.getInstance().removeFrameCallback(frameCallback);
                                Choreographer.getInstance().postFrameCallback(frameCallback);
                            }
                            break;
                        default:
                            break;
                    }
                }


                // Because the event is not consumed, the WebView still scrolls and handles taps as
                // usual.
                return false;

            }
        };
    }


    public static RecordWebViewListener getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "a2527d5f6593e407ff775c1a9cae5c64", 4611686018427387904L)) {
            return (RecordWebViewListener) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "a2527d5f6593e407ff775c1a9cae5c64");
        }

        if (instance == null) {
            synchronized (RecordWebViewListener.class) {
                if (instance == null) {
                    instance = new RecordWebViewListener();
                }
            }
        }
        return instance;
    }


    /**
     * Replaces any touch listener already set on the WebView, because a View holds only one
     * OnTouchListener.
     */
    public void wrap(WebView webView) {
        if (PatchProxy.isSupport(new Object[]{webView}, this, changeQuickRedirect, false, "6542b8c9071012fe6bf6300c5e2dd676", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{webView}, this, changeQuickRedirect, false, "6542b8c9071012fe6bf6300c5e2dd676");
            return;
        }

        webView.setOnTouchListener(webviewOnTouchListener);
    }
}
