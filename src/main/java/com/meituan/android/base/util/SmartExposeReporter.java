/*
 * Reports an item as effectively exposed once its view is still visible enough after a countdown.
 * Each report call hooks recycle listeners onto the container. It then finds or creates the
 * reporter for the tag in a static map, replaces any timer already keyed by the item view's hash
 * code, and starts a new ExposeCountDownTimer. When the timer finishes, it checks visibility
 * through an ExposeCheckable and either fires the callback, restarts, or removes itself depending
 * on the flags and view state. Removing a tag's last timer drops that tag's reporter from the map.
 */
package com.meituan.android.base.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SmartExposeReporter {

    /**
     * Length in milliseconds of one check round, used by the overloads that take no countDownTime.
     */
    public static final int ExposeCountDownTime = 500;

    /**
     * Fraction of the item's height or width that must be on screen for the vertical and
     * horizontal checks to pass.
     */
    public static final float ExposeRatio = 0.7f;

    /**
     * Bit flags combined into the flags argument; this one is 0, so it adds no condition, and
     * recycling is handled by the listeners set in report.
     */
    public static final int FLAG_CANCEL_TIMER_WHEN_ITEM_VIEW_RECYCLED = 0;
    public static final int FLAG_CANCEL_TIMER_WHEN_ITEM_VIEW_INVISIBLE = 1;
    public static final int FLAG_CANCEL_TIMER_WHEN_COUNT_DOWN_OVER = 1 << 1;

    /**
     * One reporter per tag. The overloads without a tag pass the empty string, so they all share a
     * single reporter.
     */
    private static HashMap<String, SmartExposeReporter> reporterMap = new HashMap<>();

    /**
     * Keyed by the item view's hash code, so a given view has at most one pending timer per tag.
     */
    private SparseArray<ExposeCountDownTimer> exposeCountDownTimerSparseArray;

    public static final ExposeCheckable verticalExposeCheckable = new ExposeCheckable() {

        @Override
        public boolean isEffectiveExpose(View itemView, ViewGroup visibleAreaView) {
            if (itemView == null || visibleAreaView == null) {
                return false;
            }
            Rect rect = new Rect();
            boolean rectVisible = itemView.getGlobalVisibleRect(rect);
            // Strictly greater: with a 200px tall item, 150 visible pixels pass (150 > 140), but
            // exactly 140 fails. getGlobalVisibleRect returns false when no part is visible.
            return rectVisible && rect.bottom - rect.top > itemView.getHeight() * ExposeRatio;
        }
    };

    public static final ExposeCheckable horizonExposeCheckable = new ExposeCheckable() {

        @Override
        public boolean isEffectiveExpose(View itemView, ViewGroup visibleAreaView) {
            if (itemView == null || visibleAreaView == null) {
                return false;
            }
            Rect rect = new Rect();
            boolean rectVisible = itemView.getGlobalVisibleRect(rect);
            // The same rule as the vertical check, applied to width: a 300px wide item needs more
            // than 210 visible pixels.
            return rectVisible && rect.right - rect.left > itemView.getWidth() * ExposeRatio;
        }
    };

    public static final ExposeCheckable adsExposeCheckable = new ExposeCheckable() {
        @Override
        public boolean isEffectiveExpose(View itemView, ViewGroup visibleAreaView) {
            // Any visible pixel at all counts as exposure; no ratio is applied.
            return itemView != null && visibleAreaView != null && itemView.getGlobalVisibleRect(
                    new Rect());
        }
    };

    public SmartExposeReporter() {
        exposeCountDownTimerSparseArray = new SparseArray<>();
    }

    public static <T> void report(final T item, View itemView, ViewGroup visibleAreaView, ExposeCheckable exposeCheckable, Callback<T> exposeCallback, final Bundle bundle, int countDownTime) {
        report(item, itemView, visibleAreaView, exposeCheckable, exposeCallback, bundle, countDownTime, 0);
    }

    public static <T> void report(final T item, View itemView, ViewGroup visibleAreaView, ExposeCheckable exposeCheckable, Callback<T> exposeCallback) {
        report(item, itemView, visibleAreaView, exposeCheckable, exposeCallback, null, ExposeCountDownTime, 0);
    }

    public static <T> void report(final T item, View itemView, ViewGroup visibleAreaView, final Bundle bundle, ExposeCheckable exposeCheckable, Callback<T> exposeCallback) {
        report(item, itemView, visibleAreaView, exposeCheckable, exposeCallback, bundle, ExposeCountDownTime, 0);
    }

    public static <T> void report(final T item, View itemView, ViewGroup visibleAreaView, ExposeCheckable exposeCheckable, Callback<T> exposeCallback, final Bundle bundle, int countDownTime, int flags) {
        report(item, itemView, visibleAreaView, exposeCheckable, exposeCallback, bundle, countDownTime, flags, "");
    }

    public static <T> void report(final T item, View itemView, ViewGroup visibleAreaView, ExposeCheckable exposeCheckable, Callback<T> exposeCallback, final Bundle bundle, int countDownTime, String tag) {
        report(item, itemView, visibleAreaView, exposeCheckable, exposeCallback, bundle, countDownTime, 0, tag);
    }

    /**
     * 检测并有效曝光上报，其中countDownTime(默认500ms)为有效曝光的判断标准，相关规则如下：
     * 1. 通过{@link ExposeCheckable#isEffectiveExpose}判断一个item目前是否满足曝光的最小可视标准;
     * 2. 修改flags参数（默认：0）
     * {@link SmartExposeReporter#FLAG_CANCEL_TIMER_WHEN_ITEM_VIEW_INVISIBLE} 如果在曝光检测中，itemView变得不可视，该轮曝光检测取消
     * {@link SmartExposeReporter#FLAG_CANCEL_TIMER_WHEN_COUNT_DOWN_OVER} 在曝光检测结束后，不继续下一轮检测
     * {@link SmartExposeReporter#FLAG_CANCEL_TIMER_WHEN_ITEM_VIEW_RECYCLED} 值为0，不附加取消条件；itemView被回收时的取消由RecyclerListener完成
     * 若flag = 0 则表示未达到有效曝光时重新开启下一轮曝光检测。
     *
     * @param item 列表数据、类型变量，作为callback的方法参数
     * @param itemView 列表视图
     * @param visibleAreaView 可视曝光区域的容器
     * @param exposeCheckable 曝光规则定义
     * @param exposeCallback 有效曝光的回调
     * @param bundle 附加数据，作为callback的方法参数
     * @param countDownTime 曝光检测轮数间的间隔时长
     * @param tag 标签，用于唯一定义一组曝光检测，没有需求可忽略 {@link SmartExposeReporter#report(Object, View, ViewGroup, ExposeCheckable, Callback)}
     * @param flags 定义曝光的执行逻辑，见上说明
     */
    public static <T> void report(final T item, View itemView, ViewGroup visibleAreaView, ExposeCheckable exposeCheckable, Callback<T> exposeCallback, final Bundle bundle, int countDownTime, int flags, String tag) {
        // Any null required argument makes the call a no-op; the tag and bundle may be null.
        if (item == null || itemView == null || visibleAreaView == null || exposeCheckable == null || exposeCallback == null) {
            return;
        }
        // Each call installs a fresh listener, replacing whatever recycler listener the container
        // had before.
        if (visibleAreaView instanceof AbsListView) {
            ((AbsListView) visibleAreaView).setRecyclerListener(new AbsListView.RecyclerListener() {
                @Override
                public void onMovedToScrapHeap(View view) {
                    cancelExposeCountDownTimer(view);
                }
            });
        }
        if (visibleAreaView instanceof RecyclerView) {
            ((RecyclerView) visibleAreaView).setRecyclerListener(new RecyclerView.RecyclerListener() {
                @Override
                public void onViewRecycled(RecyclerView.ViewHolder holder) {
                    cancelExposeCountDownTimer(holder.itemView);
                }
            });
        }
        SmartExposeReporter reporter;
        if (reporterMap.containsKey(tag)) {
            reporter = reporterMap.get(tag);
        } else {
            reporter = new SmartExposeReporter();
            reporterMap.put(tag, reporter);
        }
        // A rebound view restarts its countdown, so only the latest item shown in that view can be
        // reported.
        if (reporter.exposeCountDownTimerSparseArray.get(itemView.hashCode()) != null) {
            reporter.exposeCountDownTimerSparseArray.get(itemView.hashCode()).cancel();
            reporter.exposeCountDownTimerSparseArray.remove(itemView.hashCode());
        }
        ExposeCountDownTimer<T> exposeCountDownTimer = new ExposeCountDownTimer<>(reporter, item, itemView, visibleAreaView, exposeCheckable, exposeCallback, bundle, countDownTime, flags, tag);
        // The timer is stored before it starts, so purge in onFinish always finds its own entry.
        reporter.exposeCountDownTimerSparseArray.put(itemView.hashCode(), exposeCountDownTimer);
        exposeCountDownTimer.start();
    }

    /**
     * The caller does not know which tag a view was reported under, so every reporter is searched.
     * The recursion also cancels timers on descendant views, such as child items inside a recycled
     * row.
     */
    static void cancelExposeCountDownTimer(View itemView) {
        for (Map.Entry<String, SmartExposeReporter> entry : reporterMap.entrySet()) {
            SmartExposeReporter reporter = entry.getValue();
            if (reporter.exposeCountDownTimerSparseArray.get(itemView.hashCode()) != null) {
                reporter.exposeCountDownTimerSparseArray.get(itemView.hashCode()).cancel();
                reporter.exposeCountDownTimerSparseArray.remove(itemView.hashCode());
            }
        }
        if (itemView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) itemView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                cancelExposeCountDownTimer(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Holds the views weakly so a pending countdown does not keep a discarded view alive. The hash
     * code is saved separately because it is still needed for removal after the view is collected.
     */
    private static class ExposeCountDownTimer<T> extends CountDownTimer {

        private WeakReference<View> itemViewRef;
        private WeakReference<ViewGroup> visibleAreaViewRef;
        private T item;
        private Rect itemViewGlobalVisibleRect = new Rect();
        private int itemViewHashCode;
        private ExposeCheckable exposeCheckable;
        private Callback<T> exposeCallback;
        private Bundle extra;
        private String tag;
        private int flags;
        private SmartExposeReporter reporter;

        public ExposeCountDownTimer(SmartExposeReporter reporter, T item, View itemView, ViewGroup visibleAreaView, ExposeCheckable exposeCheckable, Callback<T> exposeCallback, final Bundle bundle, int countDownTime, int flags, String tag) {
            // The interval equals the total time, so each round amounts to a single onFinish and
            // onTick does no work.
            super(countDownTime, countDownTime);
            this.reporter = reporter;
            this.item = item;
            itemViewHashCode = itemView.hashCode();
            itemViewRef = new WeakReference<>(itemView);
            visibleAreaViewRef = new WeakReference<>(visibleAreaView);
            this.exposeCheckable = exposeCheckable;
            this.exposeCallback = exposeCallback;
            extra = bundle;
            this.flags = flags;
            this.tag = tag;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            View itemView = itemViewRef.get();
            ViewGroup visibleAreaView = visibleAreaViewRef.get();
            // Once either view has been collected, nothing is left to check, so the timer is
            // dropped without reporting.
            if (itemView == null || visibleAreaView == null) {
                purge();
            } else if (exposeCheckable.isEffectiveExpose(itemView, visibleAreaView)) {
                exposeCallback.onEffectiveExpose(itemView.getContext(), item, extra);
                purge();
            } else if ((flags & FLAG_CANCEL_TIMER_WHEN_ITEM_VIEW_INVISIBLE) != 0 && !itemView.getGlobalVisibleRect(itemViewGlobalVisibleRect)) {
                purge();
            } else if ((flags & FLAG_CANCEL_TIMER_WHEN_COUNT_DOWN_OVER) != 0) {
                purge();
            } else if (visibleAreaView.getWindowToken() == null) {
                purge();
            } else {
                // Restarting the same timer begins another full countDownTime round. With flags 0,
                // checks repeat until the item is exposed, the view is recycled, either view is
                // collected, or the visible area is detached from its window.
                start();
            }
        }

        /**
         * Removes the entry by the saved hash code, which works even after the view itself is
         * gone.
         */
        private void purge() {
            reporter.exposeCountDownTimerSparseArray.remove(itemViewHashCode);
            // Drops a tag's reporter when its last timer ends, so the static map does not keep
            // empty reporters.
            if (reporter.exposeCountDownTimerSparseArray.size() == 0) {
                reporterMap.remove(tag);
            }
        }
    }

    /**
     * Decides whether an item view currently counts as exposed within the visible area; checked at
     * the end of every round.
     */
    public interface ExposeCheckable {
        boolean isEffectiveExpose(View itemView, ViewGroup visibleAreaView);
    }

    /**
     * Called at most once per timer, with the item view's context and the bundle passed to report.
     */
    public interface Callback<T> {
        void onEffectiveExpose(Context context, T item, Bundle bundle);
    }
}
