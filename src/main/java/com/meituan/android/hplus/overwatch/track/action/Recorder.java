/*
 * Turns user interaction into stored RecordViewAction entries, with all state kept in static
 * fields. Touch events pile up in a queue. A DOWN event fixes the view under the finger, and UP or
 * CANCEL schedules a main-looper message two Choreographer frames later. That message replays the
 * queue as one motion-event record. Click, long click, fling and scroll-idle calls clear the queue
 * and drop that pending message, so a gesture that ended in a recognised action is not also kept
 * as raw motion. Network requests are stored only when their host and path match a configured
 * pattern.
 */
package com.meituan.android.hplus.overwatch.track.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;

import com.meituan.android.hplus.overwatch.track.Track;
import com.meituan.android.hplus.overwatch.track.event.KeyEvents;
import com.meituan.android.hplus.overwatch.track.event.MotionEvents;
import com.meituan.android.hplus.overwatch.track.event.RecordMotionEvent;
import com.meituan.android.hplus.overwatch.track.event.RecordViewAction;
import com.meituan.android.hplus.overwatch.track.event.RecordViewActionArgs;
import com.meituan.android.hplus.overwatch.track.net.RequestInfo;
import com.meituan.android.hplus.overwatch.track.store.StoreFactory;
import com.meituan.android.hplus.overwatch.track.util.ScreenShot;
import com.meituan.android.hplus.overwatch.track.util.ViewUtils;
import com.meituan.android.hplus.overwatch.track.window.WindowInspector;
import com.sankuai.android.jarvis.b;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Pattern;

public final class Recorder {


    /**
     * These are input codes for recordAction(View, int). They differ from the sub-type codes
     * handed to buildRecordViewAction: ACTION_EDIT is 6, but an edit is built with sub-type 4.
     */
    public static final int ACTION_CLICK = 1;
    public static final int ACTION_LONG_CLICK = 2;
    public static final int ACTION_SCROLL_DRAG = 3;
    public static final int ACTION_SCROLL_FLING = 4;
    public static final int ACTION_SCROLL_IDLE = 5;
    public static final int ACTION_EDIT = 6;
    public static final int ACTION_MOTION_EVENT = 7;

    public static final int MESSAGE_WHAT_MOTION_EVENT = 1;
    /**
     * Holds every raw event since the last reset, MOVE events included. postActionDelay compares
     * the head by identity, so clearing the queue is how a pending motion record gets invalidated.
     */
    private static final Queue<RecordMotionEvent> motionEventQueue = new LinkedBlockingQueue<>();
    /**
     * Set on DOWN and held weakly, so it can read null once the view is gone. UP and CANCEL then
     * drop the gesture.
     */
    private static WeakReference<View> presumedView;
    /**
     * Window location, measured size and XPath are captured together at DOWN time.
     * recordMotionEvent uses them to express each event's position as a percentage of that view.
     */
    private static int[] presumedViewLocation = new int[2];
    private static int[] presumedViewRect;
    private static String presumedViewXpath;
    /**
     * WebView scroll offsets captured at drag start. SCROLL_IDLE compares against them.
     */
    private static int webviewPositionX = 0;
    private static int webviewPositionY = 0;
    private static Handler handler;
    public static volatile boolean openRecorder = true;

  /**
   * Does nothing unless Track reports that recording is needed. ensureHandler must run before the
   * handler is touched by removeMessages below.
   */
  public static void recordAction(View view, @Recorder.Action int action) {

        if(!Track.getInstance().isNeedRecord()) {
            return;
        }

        ensureHandler();

        switch (action) {
            case ACTION_CLICK:
                // Clearing the queue and removing a not-yet-handled motion message drops the
                // raw-gesture record for the same touch.
                motionEventQueue.clear();
                handler.removeMessages(MESSAGE_WHAT_MOTION_EVENT);
                recordClick(view);
                break;
            case ACTION_LONG_CLICK:
                motionEventQueue.clear();
                handler.removeMessages(MESSAGE_WHAT_MOTION_EVENT);
                recordLongClick(view);
                break;
            // A fling only cancels the pending raw gesture; the scroll is recorded later, on
            // SCROLL_IDLE.
            case ACTION_SCROLL_FLING:
                motionEventQueue.clear();
                handler.removeMessages(MESSAGE_WHAT_MOTION_EVENT);
                break;
            case ACTION_SCROLL_DRAG:
                if (view instanceof WebView) {
                    webviewPositionX = view.getScrollX();
                    webviewPositionY = view.getScrollY();
                }
                break;
            // A WebView is recorded only if its offset moved since the drag. For example, drag at
            // (0,120) and idle at (0,120) records nothing and leaves the pending motion record
            // alive. Other views are always recorded.
            case ACTION_SCROLL_IDLE:
                if (view instanceof WebView && (view.getScrollX() != webviewPositionX || view.getScrollY() != webviewPositionY)) {
                    motionEventQueue.clear();
                    handler.removeMessages(MESSAGE_WHAT_MOTION_EVENT);
                    recordScroll(view);
                } else if (!(view instanceof WebView)) {
                    motionEventQueue.clear();
                    handler.removeMessages(MESSAGE_WHAT_MOTION_EVENT);
                    recordScroll(view);
                }
                break;
            // Unlike clicks and scrolls, an edit leaves the queued gesture and its pending message
            // untouched.
            case ACTION_EDIT:
                recordEdit(view);
                break;
            // Reached from the handler message. The queue is cleared only after recordMotionEvent
            // has copied it.
            case ACTION_MOTION_EVENT:
                recordMotionEvent(view, motionEventQueue);
                motionEventQueue.clear();
                break;
        }
    }

    /**
     * When tracking is off, the queue is emptied so stale events cannot leak into a later gesture.
     */
    public static void recordAction(MotionEvent event) {

        if(!Track.getInstance().isNeedRecord()) {
            motionEventQueue.clear();
            return;
        }

        ensureHandler();

        // Every action type is queued, so the stored gesture spans from DOWN through all MOVEs to
        // UP or CANCEL.
        RecordMotionEvent motionEvent = MotionEvents.toRecord(event);
        motionEventQueue.add(motionEvent);

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // If no view is found under the finger, the previous presumed view and its
                // geometry stay in place.
                dealDownEvent(event);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With no live presumed view there is nothing to attribute the gesture to, so it
                // is discarded.
                if (presumedView != null && presumedView.get() != null) {
                    postActionDelay(presumedView.get());
                } else {
                    motionEventQueue.clear();
                }
                break;

        }
    }

    /**
     * Unlike recordAction, this path does not consult isNeedRecord.
     */
    public static void action(KeyEvent keyEvent) {
        recordKeyEvent(keyEvent);
    }

    /**
     * Looks up the URL's host in the concern map and tests each of its patterns against the full
     * path with matches(). For example, "/api/.*" accepts "/api/list" but not "/v1/api/list". A
     * malformed URL is printed and not stored.
     */
    public static void request(RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }

        boolean flag = false;
        try {
            URI uri = new URI(requestInfo.url);

            String host = uri.getHost();
            String path = uri.getPath();
            Map<String, List<String>> concernUrl = Track.getInstance().getConcernUrl();
            if(concernUrl.get(host) != null) {
                for(String concern : concernUrl.get(host)) {
                    // Each pattern is compiled again on every request.
                    Pattern p = Pattern.compile(concern);
                    if (p.matcher(path).matches()) {
                        flag = true;
                        break;
                    }
                }
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Unlike user actions, the request record is stored directly on the calling thread, and
        // its page comes from getCurrentActivityName.
        if (flag) {
            RecordViewAction action = new RecordViewAction();
            action.subType = requestInfo.url;
            action.type = "request";
            action.value = requestInfo.body;
            action.time = SystemClock.uptimeMillis();
            action.page = WindowInspector.getInstance().getCurrentActivityName();
            StoreFactory.getInstance().storeViewAction(action);
        }
    }

    /**
     * The handler is bound to the main looper, so the ACTION_MOTION_EVENT replay runs on the main
     * thread with the view carried in msg.obj.
     */
    private static void ensureHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MESSAGE_WHAT_MOTION_EVENT) {
                        recordAction((View) msg.obj, Recorder.ACTION_MOTION_EVENT);
                    }
                }
            };
        }
    }

    /**
     * Targets the message at handler and snapshots the current queue head. The nested frame
     * callbacks delay the check until the second frame after this call.
     */
    private static void postActionDelay(final View view) {
        final Message message = Message.obtain(handler, MESSAGE_WHAT_MOTION_EVENT);
        final RecordMotionEvent motionEvent = motionEventQueue.peek();
        message.obj = view;

        // wait two frames; only send if no newer motion event has been queued meanwhile
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                    @Override
                    public void doFrame(long frameTimeNanos) {
                        // This is an identity check on the head. The message is sent only if
                        // nothing cleared the queue during those frames, such as a click, long
                        // click, fling or scroll record. New events appended without a clear keep
                        // the same head and do not block it.
                        if (motionEvent == motionEventQueue.peek()) {
                            handler.sendMessage(message);
                        }
                    }
                });
            }
        });
    }

    private static void dealDownEvent(MotionEvent event) {
        // Raw coordinates are screen-based and are truncated to int before ViewUtils resolves the
        // view.
        View object = ViewUtils.getLocationView(new int[]{(int) event.getRawX(), (int) event.getRawY()});

        if(object != null) {
            presumedView = new WeakReference<View>(object);
            // The same array is overwritten in place on each DOWN.
            object.getLocationInWindow(presumedViewLocation);
            presumedViewRect = new int[]{object.getMeasuredWidth(), object.getMeasuredHeight()};
            presumedViewXpath = ViewUtils.getXPath(object);
        }
    }

    /**
     * The screenshot of the root view is taken before the action is built. Only the store call
     * goes inside the Runnable handed to execute; the view is read on the calling thread.
     */
    private static void recordClick(final View view) {
        if(Track.getInstance().getScreenShotSwitch()) {
            ScreenShot.screenShot(view.getRootView());
        }

        final RecordViewAction action = buildRecordViewAction(view, 1);
        b.b().execute(new Runnable() {
            @Override
            public void run() {
                    StoreFactory.getInstance().storeViewAction(action);
            }
        });
    }

    /**
     * Same flow as recordClick but built with sub-type 2.
     */
    private static void recordLongClick(final View view) {
        if(Track.getInstance().getScreenShotSwitch()) {
            ScreenShot.screenShot(view.getRootView());
        }

        final RecordViewAction action = buildRecordViewAction(view, 2);
        b.b().execute(new Runnable() {
            @Override
            public void run() {
                StoreFactory.getInstance().storeViewAction(action);
            }
        });
    }

    /**
     * Views other than EditText are ignored, with no screenshot and no record.
     */
    private static void recordEdit(final View view) {
        if (!(view instanceof EditText)) {
            return;
        }

        if(Track.getInstance().getScreenShotSwitch()) {
            ScreenShot.screenShot(view.getRootView());
        }

        final RecordViewAction action = buildRecordViewAction(view, 4);
        b.b().execute(new Runnable() {
            @Override
            public void run() {
                StoreFactory.getInstance().storeViewAction(action);
            }
        });
    }

    /**
     * Builds a sub-type 3 record whose args depend on the kind of scrolling view. Any exception,
     * such as a null child or adapter, silently drops the record.
     */
    private static void recordScroll(final View view) {
        try {
            final RecordViewAction viewAction = buildRecordViewAction(view, 3);
            RecordViewActionArgs args = new RecordViewActionArgs();
            if (view instanceof WebView || view instanceof ScrollView) {
                args.scrollDistance = new int[]{view.getScrollX(), view.getScrollY()};
            } else if (view instanceof AbsListView) {
                AbsListView listView = (AbsListView) view;
                args.firstVisibleViewPosition = listView.getFirstVisiblePosition();
                args.lastVisibleViewPosition = listView.getLastVisiblePosition();
                if(args.firstVisibleViewPosition == 0 && listView.getChildAt(args.firstVisibleViewPosition).getY() >= listView.getPaddingTop()) {
                    args.scrollToHeader = true;
                }

                // Footer needs the last adapter item visible and the last child completely
                // visible. It is skipped when scrollToHeader is set, so a list that fits entirely
                // reports only the header.
                if(!args.scrollToHeader && args.lastVisibleViewPosition >= listView.getAdapter().getCount()-1
                        && ViewUtils.simpleCheckCompletelyVisible(listView.getChildAt(listView
                        .getChildCount()-1))) {
                    args.scrollToFooter = true;
                }
            } else if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // Positions are adapter positions. Only vertical layouts get header and footer
                // flags; horizontal ones record positions alone.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    args.firstVisibleViewPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    args.lastVisibleViewPosition = linearLayoutManager.findLastVisibleItemPosition();

                    if(linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {

                        if(args.firstVisibleViewPosition == 0) {
                            View firstView = layoutManager.getChildAt(args.firstVisibleViewPosition);
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) firstView.getLayoutParams();
                            if(firstView.getY() >= (linearLayoutManager.getPaddingTop()+layoutParams.topMargin)) {
                                args.scrollToHeader = true;
                            }
                        }

                        // For example, with 20 items, a last completely visible position of 19
                        // marks the footer.
                        if (!args.scrollToHeader && linearLayoutManager.findLastCompletelyVisibleItemPosition() >= recyclerView
                                .getAdapter().getItemCount()-1) {
                            args.scrollToFooter = true;
                        }
                    }
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // First visible comes from the first span and last visible from the last span,
                    // not the maximum. Spans reporting [11, 10] give 10.
                    args.firstVisibleViewPosition = staggeredGridLayoutManager
                            .findFirstVisibleItemPositions(null)[0];
                    int[] positions = staggeredGridLayoutManager
                            .findLastVisibleItemPositions(null);
                    args.lastVisibleViewPosition = positions[positions.length - 1];

                    if(staggeredGridLayoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {

                        if(args.firstVisibleViewPosition == 0) {
                            View firstView = layoutManager.getChildAt(args.firstVisibleViewPosition);
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) firstView.getLayoutParams();
                            if(firstView.getY() >= (recyclerView.getPaddingTop()+layoutParams.topMargin)) {
                                args.scrollToHeader = true;
                            }
                        }

                        int[] completePositions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
                        // The length guard avoids indexing an empty array.
                        if (!args.scrollToHeader && completePositions.length > 0 && completePositions[completePositions.length-1] >= recyclerView.getAdapter().getItemCount()-1) {
                            args.scrollToFooter = true;
                        }
                    }
                }
            } else {
                // Any other view records its raw scroll offsets.
                args.scrollDistance = new int[]{view.getScrollX(), view.getScrollY()};
            }
            viewAction.args = args;
            b.b().execute(new Runnable() {
                @Override
                public void run() {
                        StoreFactory.getInstance().storeViewAction(viewAction);
                }
            });
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The screenshot is taken before the empty check, so it happens even when nothing is then
     * recorded.
     */
    private static void recordMotionEvent(final View view, final Queue<RecordMotionEvent> motionEventQueue) {
        if(Track.getInstance().getScreenShotSwitch()) {
            ScreenShot.screenShot(view.getRootView());
        }
        if (motionEventQueue.isEmpty() || presumedView == null || presumedView.get() == null) {
            return;
        }

        final RecordViewAction viewAction = buildRecordViewAction(view, 5);

        for (RecordMotionEvent motionEvent : motionEventQueue) {
            float[] position = new float[]{motionEvent.x, motionEvent.y};
            // Positions are mapped against the DOWN view's window location and measured size. A
            // null result leaves the event's percent fields as they were.
            float[] percentPosition = ViewUtils.transformPercentPosition(presumedViewLocation, presumedViewRect, position);
            if (percentPosition != null) {
                motionEvent.percentX = percentPosition[0];
                motionEvent.percentY = percentPosition[1];
            }
            // Only the DOWN event carries the XPath; all others get an empty string.
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                motionEvent.xPath = presumedViewXpath;
            } else {
                motionEvent.xPath = "";
            }
        }

        RecordViewActionArgs args = new RecordViewActionArgs();
        // The queue is copied into a list because the caller clears the queue right after this
        // returns. The event objects themselves are shared, not copied.
        args.motionEvents = new ArrayList<>(motionEventQueue);
        viewAction.args = args;
        b.b().execute(new Runnable() {
            @Override
            public void run() {
                    StoreFactory.getInstance().storeViewAction(viewAction);
            }
        });

    }

    private static void recordKeyEvent(KeyEvent keyEvent) {

        // Only back-key events that are tracked and not cancelled get through; any other key is
        // ignored.
        if(keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK || !keyEvent.isTracking() || keyEvent.isCanceled()) {
            return;
        }

        // With no view, the record has no XPath, value or location; the key event's text goes in
        // args instead.
        final RecordViewAction viewAction = buildRecordViewAction(null, 6);
        RecordViewActionArgs args = new RecordViewActionArgs();
        args.keyEvent = KeyEvents.toString(keyEvent);
        viewAction.args = args;

        b.b().execute(new Runnable() {
            @Override
            public void run() {
                    StoreFactory.getInstance().storeViewAction(viewAction);
            }
        });

    }

    // action is the sub type code resolved by RecordViewAction.getSubTypeName
    private static RecordViewAction buildRecordViewAction(View view, int action) {
        // Type is always "userAction". time is uptime in milliseconds. page is set only when an
        // activity is current, and view-derived fields only when a view is given.
        RecordViewAction viewAction = new RecordViewAction();
        viewAction.subType = RecordViewAction.getSubTypeName(action);
        viewAction.type = "userAction";

        if (WindowInspector.getInstance().getCurrentActivity() != null) {
            viewAction.page = WindowInspector.getInstance().getCurrentActivity().getClass().getName();
        }

        viewAction.time = SystemClock.uptimeMillis();

        if(view != null) {
            viewAction.xPath = ViewUtils.getXPath(view);
            viewAction.value = ViewUtils.getViewText(view);
            viewAction.loc = ViewUtils.getViewLocationOnScreen(view);
        }

        return viewAction;
    }

    /**
     * The flag is volatile and written under the class lock. Nothing in this class reads it.
     */
    public  static void closeRecorder() {
        synchronized (Recorder.class) {
            openRecorder = false;
        }
    }

    public  static void openRecorder() {
        synchronized (Recorder.class) {
            openRecorder = true;
        }
    }

    /**
     * This is a source-retained marker with no members or value list, used on recordAction's
     * action parameter. It is discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }
}
