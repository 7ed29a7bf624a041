/*
 * Turns scrolling of a bound view into binding events. onCreate looks up the scrolling view by
 * reference id and registers one of three listener kinds, chosen by the view types found. Each
 * listener works out positions and deltas and passes them to the inherited handleScrollEvent. The
 * RecyclerView listener also reports an endScroll event through fireEndScroll when scrolling goes
 * idle, and the plain-view listener reports a turn event when the vertical direction reverses.
 * onDisable repeats the same lookups so it can remove the listener stored in the matching field,
 * and onDestroy drops the stored listener references.
 */
package com.dianping.ppbind;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dianping.picasso.view.scroller.CustomizedScrollView;
import com.dianping.xpbinderagent.XPBinderView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 滚动的 expression 实现
 */
public class ScrollExpressionHandler extends com.alibaba.android.bindingx.core.internal.b {
    /**
     * Patch hook read by every PatchProxy.isSupport check in this class. When a redirect is
     * reported, accessDispatch runs in place of the method and the body below it is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Each listener field keeps the exact instance registered in onCreate, because onDisable can
     * only remove a listener by that same reference.
     */
    private ViewScrollListener viewListener;                      // View 级的监听器
    private NestedScrollView.OnScrollChangeListener nestedListener; // NestedScrollView 级的监听器
    private RecyclerScrollListener recyclerListener;
    public ScrollExpressionHandler(Context context, com.alibaba.android.bindingx.core.e platform, Object... args) {
        super(context, platform, args);
        // With an active patch the patched logic runs instead, and the field resets below are
        // skipped.
        if (PatchProxy.isSupport(new Object[]{context, platform, args}, this, quickRedirect, false, "c7caecd7b42d4838f805ae28cbbcf159", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, platform, args}, this, quickRedirect, false, "c7caecd7b42d4838f805ae28cbbcf159");
            return;
        }	
        this.viewListener = null;
        this.nestedListener = null;
        this.recyclerListener =null;
    }

    /**
     * 根据目标 View 的类型注册对应的滚动监听
     */
    @Override
    public boolean onCreate(@NonNull String refId, @NonNull String expression) {
        if (PatchProxy.isSupport(new Object[]{refId, expression}, this, quickRedirect, false, "36ab753a37731bc9586f63bea23b3ffb", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{refId, expression}, this, quickRedirect, false, "36ab753a37731bc9586f63bea23b3ffb");
        }
        //获取滚动事件的instance id，一般为host view的instance id，如果指定了 anchor 的话，以 anchor 为准
        String instanceId = TextUtils.isEmpty(mAnchorInstanceId) ? mHostId : mAnchorInstanceId;
        // scrollTarget is required: if it is missing, onCreate returns false and registers
        // nothing.
        View scrollTarget = mPlatformManager.b().findViewBy(refId,instanceId);
        // target comes from a second lookup with the extra true argument and may be null; in that
        // case the ViewTreeObserver path in the final else is used.
        View target = mPlatformManager.b().findViewBy(refId,true,instanceId);
        if (scrollTarget == null) {
            return false;
        }

        // 通过创建滚动监听来实现
        if (target != null) {
            // The order of the tests decides the listener. For example, a RecyclerView target
            // whose scrollTarget is an XPBinderView takes the observer branch, not the
            // RecyclerView branch, because the XPBinderView test comes first.
            if (target instanceof CustomizedScrollView) {//如果使用了 NestedScrollView
                nestedListener = new NestedScrollListener();
                ((CustomizedScrollView) target).addScrollChangeListener(nestedListener);
            } else if(scrollTarget instanceof XPBinderView){//XPBinderView，在 target 上监听滚动
                // For an XPBinderView, notifications come from the target's observer, while the
                // listener still reads positions from scrollTarget.
                ViewTreeObserver observer = target.getViewTreeObserver();
                // A ViewTreeObserver that is no longer alive throws IllegalStateException when a
                // listener is added, so registration is abandoned and false is returned.
                if(observer == null || !observer.isAlive()){
                    return false;
                }
                viewListener = new ViewScrollListener(scrollTarget);
                observer.addOnScrollChangedListener(viewListener);
            } else if(target instanceof RecyclerView){
                // RecyclerView callbacks deliver per-frame deltas and the idle state that the
                // endScroll report needs.
                recyclerListener = new RecyclerScrollListener();
                ((RecyclerView)target).addOnScrollListener(recyclerListener);
            } else {//其他情况下的监听器
                 // 直接通过 addOnScrollChangedListener 来做即可
                ViewTreeObserver observer = scrollTarget.getViewTreeObserver();
                // Same liveness guard as above, this time applied to scrollTarget's own observer.
                if(observer == null || !observer.isAlive()){
                    return false;
                }
                viewListener = new ViewScrollListener(scrollTarget);
                observer.addOnScrollChangedListener(viewListener);
            }

        } else {
            // 直接通过 addOnScrollChangedListener 来做即可
            ViewTreeObserver observer = scrollTarget.getViewTreeObserver();
            if(observer == null || !observer.isAlive()){
                return false;
            }
            viewListener = new ViewScrollListener(scrollTarget);
            observer.addOnScrollChangedListener(viewListener);
        }

        // Reaching here means exactly one listener was registered and stored in its field.
        return true;
    }

    /**
     * 移除滚动监听
     */
    @Override
    public boolean onDisable(@NonNull String refId,  @NonNull String expression) {
        if (PatchProxy.isSupport(new Object[]{refId, expression}, this, quickRedirect, false, "d6cd75418533979ced1f2d657f5ecfc9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{refId, expression}, this, quickRedirect, false, "d6cd75418533979ced1f2d657f5ecfc9");
        }
        // Base cleanup runs before the lookups, so it happens even when scrollTarget is missing
        // and false is returned.
        super.onDisable(refId, expression);

        String instanceId = TextUtils.isEmpty(mAnchorInstanceId) ? mHostId : mAnchorInstanceId;
        View scrollTarget = mPlatformManager.b().findViewBy(refId,instanceId);
        View target = mPlatformManager.b().findViewBy(refId,true,instanceId);
        if (scrollTarget == null) {
            return false;
        }

        if (target != null) {
            // These tests follow the same view kinds as onCreate, so the instance removed is the
            // one stored for that kind. For a RecyclerView target, both the recycler listener and
            // the observer listener are removed.
            if (target instanceof CustomizedScrollView) {
                ((CustomizedScrollView) target).removeScrollChangeListener(nestedListener);
            } else if(target instanceof RecyclerView && !(scrollTarget instanceof XPBinderView)){
                ((RecyclerView)target).removeOnScrollListener(recyclerListener);
                ViewTreeObserver observer = scrollTarget.getViewTreeObserver();
                if(observer == null || !observer.isAlive()){
                    return false;
                }
                observer.removeOnScrollChangedListener(viewListener);
            } else if(scrollTarget instanceof XPBinderView){//XPBinderView,需要移除 target 上的监听器
                // Removed from the target's observer, which is where onCreate registered it for an
                // XPBinderView.
                ViewTreeObserver observer = target.getViewTreeObserver();
                if(observer == null || !observer.isAlive()){
                    return false;
                }
                observer.removeOnScrollChangedListener(viewListener);
            } else {
                ViewTreeObserver observer = scrollTarget.getViewTreeObserver();
                if(observer == null || !observer.isAlive()){
                    return false;
                }
                observer.removeOnScrollChangedListener(viewListener);
            }
        } else {
            ViewTreeObserver observer = scrollTarget.getViewTreeObserver();
            if(observer == null || !observer.isAlive()){
                return false;
            };
            observer.removeOnScrollChangedListener(viewListener);
        }

        return true;
    }

    /**
     * Listeners are already active from onCreate, so apart from the patch check this does nothing.
     */
    @Override
    public void onStart(@NonNull String refId, @NonNull String expression) {
        if (PatchProxy.isSupport(new Object[]{refId, expression}, this, quickRedirect, false, "c25f84ed2112b664c0100dd818f877fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{refId, expression}, this, quickRedirect, false, "c25f84ed2112b664c0100dd818f877fd");
            return;
        }
    }


    /**
     * Pause and resume leave the listeners registered, so scroll events keep arriving while
     * paused.
     */
    @Override
    public void onActivityPause() {

    }


    @Override
    public void onActivityResume() {
    }

    /**
     * Calls the base destroy, drops the three listener references, then clears the expressions.
     * Detaching listeners from views happens in onDisable.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "43d5642ba166a3e81e05b9e2329df453", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "43d5642ba166a3e81e05b9e2329df453");
            return;
        }
        super.onDestroy();
        //清除滚动监听器
        if (viewListener != null) {
            viewListener = null;
        }
        if(nestedListener != null){
            nestedListener = null;
        }
        if (recyclerListener != null) {
            recyclerListener = null;
        }
        // 清除组件持有
        clearExpressions();
    }

    /**
     * 触发滚动结束事件
     * @param totalDeltaX 滚动的 x 位移
     * @param totalDeltaY 滚动的 y 位移
     * @param deltaX1 偏移量(相对上一次onScroll)
     * @param deltaY1 偏移量(相对上一次onScroll)
     */
    private void fireEndScroll(int totalDeltaX, int totalDeltaY, int deltaX1, int deltaY1, int totalTurnDx, int totalTurnDy) {
        // Does nothing when mCallback is null. Every distance goes through nativeToWeb before it
        // is put in the map. The RecyclerView listener passes 0 for both turn totals, so tdx and
        // tdy arrive as the converted value of 0.
        if (PatchProxy.isSupport(new Object[]{totalDeltaX, totalDeltaY, deltaX1, deltaY1, totalTurnDx, totalTurnDy}, this, quickRedirect, false, "7b1127e4b2115e3663688daddd647cf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{totalDeltaX, totalDeltaY, deltaX1, deltaY1, totalTurnDx, totalTurnDy}, this, quickRedirect, false, "7b1127e4b2115e3663688daddd647cf8");
            return;
        }
        if (mCallback != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("state", "endScroll");
            //向前端反馈滚动的位移信息，将 native 坐标系转化成 web 坐标系传给前端
            double totalDeltaXDouble = mPlatformManager.a().nativeToWeb(totalDeltaX);
            double totalDeltaYDouble = mPlatformManager.a().nativeToWeb(totalDeltaY);

            params.put("x", totalDeltaXDouble);
            params.put("y", totalDeltaYDouble);

            double deltaX1Double = mPlatformManager.a().nativeToWeb(deltaX1);
            double deltaY1Double = mPlatformManager.a().nativeToWeb(deltaY1);

            params.put("dx", deltaX1Double);
            params.put("dy", deltaY1Double);

            double turnDx = mPlatformManager.a().nativeToWeb(totalTurnDx);
            double turnDy = mPlatformManager.a().nativeToWeb(totalTurnDy);

            params.put("tdx", turnDx);
            params.put("tdy", turnDy);
            params.put("source", mToken);

            mCallback.callback(params);
            com.alibaba.android.bindingx.core.d.a(">>>>>>>>>>>fire event:( endScroll," + totalDeltaXDouble + "," + totalDeltaYDouble + "," + deltaX1Double + "," + deltaY1Double + "," + turnDx + "," + turnDy + ")");
        }
    }

    /**
     * NestedScrollView 滚动变化监听
     */
    class NestedScrollListener implements NestedScrollView.OnScrollChangeListener {
        /**
         * Patch hook for this listener, checked the same way as the outer class's hook.
         */
        public static ChangeQuickRedirect quickRedirect;

        public NestedScrollListener() {
            if (PatchProxy.isSupport(new Object[]{ScrollExpressionHandler.this}, this, quickRedirect, false, "eebbf6f636e1519fd24585548f30ae80", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{ScrollExpressionHandler.this}, this, quickRedirect, false, "eebbf6f636e1519fd24585548f30ae80");
            }
        }

        /**
         * Reports the absolute position with deltas from the previous callback. For example,
         * scrollY moving from 100 to 120 gives dy 20. Turn values are 0 because this listener does
         * not track direction.
         */
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (PatchProxy.isSupport(new Object[]{v, scrollX, scrollY, oldScrollX, oldScrollY}, this, quickRedirect, false, "7c15284eb1868f37cfbfb31ec4163c2f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v, scrollX, scrollY, oldScrollX, oldScrollY}, this, quickRedirect, false, "7c15284eb1868f37cfbfb31ec4163c2f");
                return;
            }
            //计算相对于上一次滚动的位移
            handleScrollEvent(scrollX, scrollY, scrollX - oldScrollX, scrollY - oldScrollY, 0, 0);
        }

    }

    /**
     * RecyclerView 滚动变化监听
     */
    class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Patch hook for this listener, checked the same way as the outer class's hook.
         */
        public static ChangeQuickRedirect quickRedirect;

        /**
         * X 轴滚动的总量
         */
        public int totalDx = 0;
        /**
         * Y 轴滚动的总量
         */
        public int totalDy = 0;

        /**
         * Deltas from the most recent onScrolled, reported as dx/dy in endScroll.
         */
        public int lastDx = 0;
        public int lastDy = 0;

        public RecyclerScrollListener() {
            if (PatchProxy.isSupport(new Object[]{ScrollExpressionHandler.this}, this, quickRedirect, false, "8345d143c537b0aa4cfc4b26af201a20", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{ScrollExpressionHandler.this}, this, quickRedirect, false, "8345d143c537b0aa4cfc4b26af201a20");
                return;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, newState}, this, quickRedirect, false, "d6f42b28b004477250f848050c8a7ae6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, newState}, this, quickRedirect, false, "d6f42b28b004477250f848050c8a7ae6");
                return;
            }
            // On IDLE the accumulated totals and the last frame's deltas are reported. Totals are
            // not reset here, so the next scroll continues from them.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滚动结束
                fireEndScroll(totalDx, totalDy, lastDx, lastDy, 0, 0);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, dx, dy}, this, quickRedirect, false, "162c931409b54e567101abe217bf17c8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, dx, dy}, this, quickRedirect, false, "162c931409b54e567101abe217bf17c8");
                return;
            }
            //保存 dx dy，用于滚动结束时上报的偏移量
            lastDx = dx;
            // Saved before the accumulation so endScroll can report the final frame's step.
            lastDy = dy;

            //累计 X 轴滚动量
            totalDx += dx;
            //累计 Y 轴滚动量
            totalDy += dy;

            //忽略 view 滚动到外部的情况，超过顶部时直接置 0
            totalDx = totalDx > 0 ? totalDx : 0;
            // Clamping keeps both totals at or above 0. For example, totalDy 10 followed by dy -15
            // gives -5, which is stored as 0.
            totalDy = totalDy > 0 ? totalDy : 0;

            //当前列表滚动到顶部时，重置 totalDy 为0
            if (!recyclerView.canScrollVertically(-1)) {
                // canScrollVertically(-1) is false when the list cannot move up, meaning it is at
                // the top, so totalDy restarts at 0 whatever the sum was.
                totalDy = 0;
            }

            //分发滚动事件
            handleScrollEvent(totalDx, totalDy, dx, dy, 0, 0);

        }

    }

    /**
     * 普通 View 的滚动监听，同时检测 Y 轴的滚动转向
     */
    private class ViewScrollListener implements ViewTreeObserver.OnScrollChangedListener {
        /**
         * Patch hook for this listener, checked the same way as the outer class's hook.
         */
        public static ChangeQuickRedirect quickRedirect;
        /**
         * lastScrollX/Y hold the last position seen, turnStartX/Y mark where the current direction
         * began, and lastDeltaX/Y hold the previous nonzero step.
         */
        private int lastScrollX = 0;
        private int lastScrollY = 0;
        private int turnStartX = 0;
        private int turnStartY = 0;
        private int lastDeltaX = 0;
        private int lastDeltaY = 0;
        /**
         * The view whose position is read. For an XPBinderView this can differ from the view whose
         * observer fires.
         */
        private View targetView;

        public ViewScrollListener(View targetView) {
            if (PatchProxy.isSupport(new Object[]{ScrollExpressionHandler.this, targetView}, this, quickRedirect, false, "294048c1a29d2c0a293846cd8965e1c4", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{ScrollExpressionHandler.this, targetView}, this, quickRedirect, false, "294048c1a29d2c0a293846cd8965e1c4");
                return;
            }
            this.targetView = targetView;
        }

        @Override
        public void onScrollChanged() {
            if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "7102e158690b1aa6bb649c5c459f557c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "7102e158690b1aa6bb649c5c459f557c");
                return;
            }
            // XPBinderView supplies its own scroll position, and other views use the standard
            // getScrollX/getScrollY.
            int scrollX = 0;
            int scrollY = 0;
            //如果当前滚动的 View 是 XPBinderView，通过它提供的方法获取滚动的位置
            if (targetView instanceof XPBinderView) {
                scrollX = ((XPBinderView)targetView).getXPBinderScrollX();
                scrollY = ((XPBinderView)targetView).getXPBinderScrollY();
            }
            else {
                scrollX = targetView.getScrollX();
                scrollY = targetView.getScrollY();
            }
            // The observer can fire when targetView's position has not changed, so unchanged
            // positions are ignored and the stored deltas are kept.
            if (scrollX == lastScrollX && scrollY == lastScrollY) {
                return;
            }
            //X 轴的变化量
            int dx = scrollX - lastScrollX;
            //Y 轴的变化量
            int dy = scrollY - lastScrollY;

            // The position is stored before the turn check, so a turn sets turnStartY to the
            // current position.
            lastScrollX = scrollX;
            lastScrollY = scrollY;
            //如果前后没变化，保留上一次的变化量
            if (dx == 0 && dy == 0) {
                return;
            }
            //检查是否发生了滚动转向事件
            boolean isTurned = false;
            //检查 Y 轴转向
            if (!isSameDirection(dy, lastDeltaY)) {
                //设置新的转向开始点
                turnStartY = lastScrollY;
                isTurned = true;
            }
            // On a turn callback turnDy is 0, because turnStartY was just reset. For example,
            // after moving down with lastDeltaY 5, a move from 100 to 97 gives dy -3, a turn, and
            // turnDy 0. A further move to 93 keeps the direction and gives turnDy -4.
            int turnDx = lastScrollX - turnStartX;
            int turnDy = lastScrollY - turnStartY;
            lastDeltaX = dx;
            lastDeltaY = dy;

            //触发滚动转向事件
            if (isTurned) {
                // The turn event is fired before the regular scroll event for the same step.
                fireEventByState("turn", lastScrollX, lastScrollY, dx, dy, turnDx, turnDy);
            }

            //分发滚动事件
            handleScrollEvent(lastScrollX, lastScrollY, dx, dy, turnDx, turnDy);

        }

        /**
         * 和前一次动作相比是不是方向一致
         *
         * @param delta          当前滚动的量
         * @param lastSignedDelta 上一次方向量
         * @return 是否方向一致
         */
        private boolean isSameDirection(int delta, int lastSignedDelta) {
            if (PatchProxy.isSupport(new Object[]{delta, lastSignedDelta}, this, quickRedirect, false, "c4884aeec23082fd26711d9f4ca9d61a", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{delta, lastSignedDelta}, this, quickRedirect, false, "c4884aeec23082fd26711d9f4ca9d61a");
            }
            // A zero on either side never counts as the same direction. So the first step after
            // creation (lastDeltaY 0) and any purely horizontal step (dy 0) are treated as turns.
            return delta > 0 && lastSignedDelta > 0 || delta < 0 && lastSignedDelta < 0;
        }

    }



}
