/*
 * A FrameLayout pager that holds an InnerPager list view, a DotIndicatorView of navigation dots, a
 * ScrollPageAdapter and a LinearLayoutManager, and passes many of its setters straight to one of
 * them. A direction change goes to the inner view, the adapter and the layout manager together,
 * then the dots are redrawn. Autoplay uses one Handler message id: start clears any queued copy
 * before posting a delayed one, and stop removes it. The itemCountChanged flag makes the dot and
 * autoplay setters act even when their value is unchanged, and resets the page indices to -1. The
 * nested SmoothScrollLayoutManager scales smooth-scroll speed by the visible list size.
 */
package com.dianping.picassocommonmodules.widget;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.list.ListComponentView;
import com.dianping.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LazyViewPager extends FrameLayout implements ListComponentView {
    /**
     * Handed to each PatchProxy.isSupport call in this class's methods; when a check succeeds, the
     * call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Replaces the smooth scroll with a LinearSmoothScroller whose speed depends on list size;
     * pager must be assigned before a smooth scroll runs, because the speed calculation reads
     * pager.direction.
     */
    class SmoothScrollLayoutManager extends LinearLayoutManager {

        public static ChangeQuickRedirect changeRedirect;
        public LazyViewPager pager;


        protected SmoothScrollLayoutManager() {
            super(null);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, state, new Integer(position)}, this, changeRedirect, false, "e55c74c311c17c16b889a60653d0a364", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, state, new Integer(position)}, this, changeRedirect, false, "e55c74c311c17c16b889a60653d0a364");
                return;
            }
            // A new scroller is built on every call, aimed at position and started on this layout
            // manager.
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        public static ChangeQuickRedirect changeRedirect;

                        // 滚动速度按列表可见宽/高（dp）缩放
                        @Override
                        public float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                            if (PatchProxy.isSupport(new Object[]{displayMetrics}, this, changeRedirect, false, "4cc10b52826b51f1695168fe67a37b7c", 4611686018427387904L)) {
                                return (Float) PatchProxy.accessDispatch(new Object[]{displayMetrics}, this, changeRedirect, false, "4cc10b52826b51f1695168fe67a37b7c");
                            }
                            // The result is milliseconds per pixel, so a larger value scrolls
                            // slower. The base at 480 dpi is 150/480 = 0.3125; a horizontal list
                            // whose width converts to 360 dp then gives 0.3125*150/360 ≈ 0.13, so
                            // wider lists move each pixel faster.
                            float v = 150f / displayMetrics.densityDpi;
                            // A width or height of 0 skips the scaling and so never divides by a
                            // zero size; a direction other than HORIZONTAL or VERTICAL also keeps
                            // the base value.
                            if (pager.direction == LinearLayoutManager.HORIZONTAL && recyclerView.getWidth() != 0) {
                                v = (v * 150) / DisplayUtils.pxToDip(recyclerView.getContext(), recyclerView.getWidth());
                            } else if (pager.direction == LinearLayoutManager.VERTICAL && recyclerView.getHeight() != 0) {
                                v = (v * 150) / DisplayUtils.pxToDip(recyclerView.getContext(), recyclerView.getHeight());
                            }
                            return v;
                        }
                    };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }

    /**
     * Declares no methods; setOnPageChangedListener only stores an instance.
     */
    public interface OnPageChangedListener {

    }

    // 自动播放任务id
    private static final int AUTOPLAT_TASK_ID = 1001;
    /**
     * HORIZONTAL by default; setDirection keeps innerView, adapter and layoutManager in step with
     * this value.
     */
    private int direction = LinearLayoutManager.HORIZONTAL;
    // 当前可见page
    private int currentIndex;
    // 将要移动到的page
    private int pendingIndex;
    /**
     * Returned by getInnerView as a RecyclerView; listener, scroll-lock, click and direction calls
     * are forwarded to it, and only setAdapter checks it for null first.
     */
    private InnerPager innerView;
    /**
     * The dot style setters and updateNaviDot use it without a null check, so it must exist before
     * any of them runs.
     */
    private DotIndicatorView naviDot;
    // 页面构造
    private ScrollPageAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Carries the delayed AUTOPLAT_TASK_ID message that startAutoPlayTimer posts and
     * stopAutoPlayTimer removes.
     */
    private Handler handler;
    // 数据变化
    private boolean itemCountChanged;
    // 正在更新adapter数据
    private boolean updating;

    private OnPageChangedListener onPageChangedListener;
    /**
     * getCachedItems returns this same SparseArray rather than a copy, so callers read and change
     * this very instance.
     */
    private SparseArray<PicassoModel> cachedItems;
    /**
     * False by default; setCircularScrollEnable calls the adapter only when the value changes.
     */
    private boolean circularScroll = false;
    // 自动轮播
    private boolean autoPlay;
    /**
     * Milliseconds. It stays 0 until setAutoPlayTimeInteval runs, in which case the message is
     * posted with no delay.
     */
    private int autoPlayInterval;
    // 显示导航点
    private boolean showPageControl;
    public SparseArray<PicassoModel> getCachedItems() {
        return cachedItems;
    }
    @Override
    public RecyclerView getInnerView() {
        return innerView;
    }
    // 设置翻页监听listener
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect, false, "904079ab91f9a9b56003d67fad634a4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect, false, "904079ab91f9a9b56003d67fad634a4d");
            return;
        }
        innerView.addOnPageChangeListener(listener);
    }
    // 删除翻页监听listener
    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect, false, "863171a700223b9485535e7f7242dcae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect, false, "863171a700223b9485535e7f7242dcae");
            return;
        }
        innerView.removeOnPageChangeListener(listener);
    }
    // 设置adapter
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeRedirect, false, "1d1849eaf80f92eddcaf1e962e06c631", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeRedirect, false, "1d1849eaf80f92eddcaf1e962e06c631");
            return;
        }
        // The cast throws ClassCastException for any adapter that is not a ScrollPageAdapter. The
        // field is stored even while innerView is null, so getAdapter and the other setters see it
        // before it is attached.
        this.adapter = (ScrollPageAdapter) adapter;
        if (innerView != null) {
            innerView.setAdapter(adapter);
        }
    }
    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }
    // 轮播继续
    public void resumeAutoPlay() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeRedirect, false, "15218fb5f92267f006653fb7b2feccb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeRedirect, false, "15218fb5f92267f006653fb7b2feccb3");
            return;
        }
        // Does nothing while autoPlay is false. startAutoPlayTimer clears a queued message before
        // posting, so repeated resumes leave one pending message.
        if (autoPlay) {
            // 开启自动轮播任务
            startAutoPlayTimer();
        }
    }
    // 轮播暂停
    public void pauseAutoPlay() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeRedirect, false, "eba2a81afb65dcb48075056be2700dcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeRedirect, false, "eba2a81afb65dcb48075056be2700dcf");
            return;
        }
        // Only removes the queued message. autoPlay stays true, so a later resumeAutoPlay starts
        // it again.
        if (autoPlay) {
            // 停止自动轮播任务
            stopAutoPlayTimer();
        }
    }
    // 开启首尾循环滑动
    public void setCircularScrollEnable(boolean circularScroll) {
        if (PatchProxy.isSupport(new Object[]{new Byte(circularScroll ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "962018c8ca16599398d9036a8c880b74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(circularScroll ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "962018c8ca16599398d9036a8c880b74");
            return;
        }
        // An unchanged value skips the adapter call; adapter must already be set when the value
        // does change.
        if (this.circularScroll != circularScroll) {
            this.circularScroll = circularScroll;
            adapter.setInfiniteLoop(circularScroll);
        }
    }

    public DotIndicatorView getNaviDot() {
        return naviDot;
    }

    // 显示导航点
    public void setShowPageControl(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "b72ef12d837a8018a9ee5b3b95ffaa0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "b72ef12d837a8018a9ee5b3b95ffaa0f");
            return;
        }
        // Redraws when the flag flips, or when itemCountChanged is set, so the dot count follows
        // new data even if the flag is the same.
        if (show != showPageControl || itemCountChanged) {
            showPageControl = show;
            updateNaviDot();
        }
    }
    // 设置轮播组件滑动方向
    public void setDirection(int direction) {
        if (PatchProxy.isSupport(new Object[]{new Integer(direction)}, this, changeRedirect, false, "da5b3337817b5ac50a6221f1ccef50c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(direction)}, this, changeRedirect, false, "da5b3337817b5ac50a6221f1ccef50c0");
            return;
        }
        // The same direction returns without touching anything. Any value other than HORIZONTAL
        // sets the layout manager to VERTICAL, while innerView and adapter get the raw value.
        if (direction != this.direction) {
            this.direction = direction;
            innerView.setDirection(direction);
            adapter.setOrientation(direction);
            if (direction == LinearLayoutManager.HORIZONTAL) {
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            } else {
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            }
            // The dots are refreshed last because updateNaviDot hides them for any direction other
            // than HORIZONTAL.
            updateNaviDot();
        }
    }

    public void setDisableScroll(boolean disableScroll) {
        if (PatchProxy.isSupport(new Object[]{new Byte(disableScroll ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "516ea192f578ebc52046c6cef14dc91f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(disableScroll ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "516ea192f578ebc52046c6cef14dc91f");
            return;
        }
        innerView.setDisableScroll(disableScroll);
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.onPageChangedListener = listener;
    }
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect, false, "4dd903ec2278fb7755c3e75fe1a98671", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect, false, "4dd903ec2278fb7755c3e75fe1a98671");
            return;
        }
        // Overrides View.setOnClickListener without calling super, so the listener goes only to
        // innerView's touch-click hook and this FrameLayout keeps no click listener of its own.
        innerView.setOnTouchClickListener(listener);
    }

    public void setItemCountChanged(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "63c7b8bbde0cb6884d146333326e69db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "63c7b8bbde0cb6884d146333326e69db");
            return;
        }
        // True resets currentIndex and pendingIndex to -1, and updateNaviDot then passes -1 to the
        // dots; false leaves both indices unchanged. While the flag is set, setShowPageControl and
        // setAutoPlay act even when their value is the same.
        itemCountChanged = flag;
        if (itemCountChanged) {
            currentIndex = -1;
            pendingIndex = -1;
        }
    }
    // 切换导航点
    public void updateNaviDot() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeRedirect, false, "27ed93d45ce6519d768d5e16005cfa68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeRedirect, false, "27ed93d45ce6519d768d5e16005cfa68");
            return;
        }
        // 只有多于一页、横向模式、配置显示导航点，才展示
        if (showPageControl && direction == LinearLayoutManager.HORIZONTAL && adapter.getPageCount() > 1) {
            // Count and index are pushed before the dots are made visible: 3 pages give 3 dots,
            // and currentIndex is passed as it is. A single page or vertical mode takes the GONE
            // branch, which also frees the dots' layout space.
            naviDot.setTotalDot(adapter.getPageCount());
            naviDot.setCurrentIndex(currentIndex);
            naviDot.setVisibility(View.VISIBLE);
        } else {
            naviDot.setVisibility(View.GONE);
        }
    }
    // 开启自动循环
    public void setAutoPlay(boolean autoPlay) {
        if (PatchProxy.isSupport(new Object[]{new Byte(autoPlay ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "ff2aa2b127461a8b2555da2541b99595", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(autoPlay ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "ff2aa2b127461a8b2555da2541b99595");
            return;
        }
        // The timer is touched only on a change or while itemCountChanged is set. These calls run
        // before this.autoPlay is assigned, so startAutoPlayTimer's early-return test reads the
        // previous value.
        if (autoPlay != this.autoPlay || itemCountChanged) {
            if (autoPlay) {
                startAutoPlayTimer();
            } else {
                stopAutoPlayTimer();
            }
        }
        this.autoPlay = autoPlay;
    }

    public void setAutoPlayTimeInteval(int autoPlayInteval) {
        if (PatchProxy.isSupport(new Object[]{new Integer(autoPlayInteval)}, this, changeRedirect, false, "c13cfa6a3d5de3e01a5244b1c9837dd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(autoPlayInteval)}, this, changeRedirect, false, "c13cfa6a3d5de3e01a5244b1c9837dd2");
            return;
        }
        // Seconds in, milliseconds stored: 3 becomes 3000. The new interval applies to the next
        // posted message; a message already queued keeps its old delay.
        this.autoPlayInterval = autoPlayInteval * 1000;
    }
    // 开启定时自动更新循环
    public void startAutoPlayTimer() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeRedirect, false, "7e37f8cdb4e8406cf16479352b902a70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeRedirect, false, "7e37f8cdb4e8406cf16479352b902a70");
            return;
        }
        // Clearing first means this method never leaves two autoplay messages queued.
        stopAutoPlayTimer();
        // Returns early only when autoPlay is false and there are also fewer than 2 pages. For
        // example, autoPlay true with one page still posts, and so does autoPlay false with 3
        // pages.
        if (!autoPlay && adapter.getPageCount() < 2) {
            return;
        }
        handler.sendEmptyMessageDelayed(AUTOPLAT_TASK_ID, autoPlayInterval);
    }
    //停止定时过程
    public void stopAutoPlayTimer() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeRedirect, false, "2a65ccce249f881d5edd6d4cc80350b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeRedirect, false, "2a65ccce249f881d5edd6d4cc80350b5");
            return;
        }
        // Removes every queued message with this id, and does nothing when none is queued.
        handler.removeMessages(AUTOPLAT_TASK_ID);
    }
    // DotIndicatorView的外观修改
    public void setDotNormalColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeRedirect, false, "b5afcabaaaadb683d7c31c3b6ce5965c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeRedirect, false, "b5afcabaaaadb683d7c31c3b6ce5965c");
            return;
        }
        naviDot.setDotNormalColor(color);
    }

    public void setDotPressedColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeRedirect, false, "bb7b1510b7e6a3f5230c6d6ef6884684", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeRedirect, false, "bb7b1510b7e6a3f5230c6d6ef6884684");
            return;
        }
        naviDot.setDotPressedColor(color);
    }

    public void setDotNormalDrawable(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeRedirect, false, "9cba143cbf553fcbe2ccdbe9d1965f58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeRedirect, false, "9cba143cbf553fcbe2ccdbe9d1965f58");
            return;
        }
        naviDot.setDotNormalId(id);
    }

    public void setDotPressedDrawable(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeRedirect, false, "b2fe151dfedf8163b8546509adbc3f12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeRedirect, false, "b2fe151dfedf8163b8546509adbc3f12");
            return;
        }
        naviDot.setDotPressedId(id);
    }

    /**
     * Replaces the dots' layout params with FrameLayout params, which set the gravity and margins
     * they get from a FrameLayout parent.
     */
    public void setDotLayoutParams(FrameLayout.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeRedirect, false, "4a97bb231093317ed627e42ccbee08ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeRedirect, false, "4a97bb231093317ed627e42ccbee08ec");
            return;
        }
        naviDot.setLayoutParams(params);
    }

    public void setUpdating(boolean flag) {
        // Only stores the flag; no other method shown here reads it.
        this.updating = flag;
    }


    protected LazyViewPager() {
        super(null);
    }


}
