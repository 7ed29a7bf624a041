/*
 * Connects an expression token to a paging view so that page scrolling drives expression
 * evaluation. onCreate finds the token's view and attaches a PageChangeListener to a
 * LazyViewPager, or a ScrollListener to a ListenableView. onDisable repeats the same lookup to
 * detach that listener, and onDestroy drops both references and clears expressions. While
 * attached, PageChangeListener tracks scroll state and the page the movement started from, and
 * turns each scrolled frame into a direction. It then hands scope, offset, direction and position
 * to l.b before evaluating the exit expression or consuming the "extend" expressions. A drag
 * starting and the pager returning to idle are reported to mCallback as "start" and "end" events.
 */
package com.dianping.ppbind;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.bindingx.core.internal.l;
import com.dianping.picassocommonmodules.widget.LazyViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Handle viewPager expressions
 */
public class ViewPagerExpressionHandler extends com.alibaba.android.bindingx.core.internal.a {

    /**
     * Set by onCreate only when the token resolves to a ListenableView, and passed back to
     * removeListener by onDisable.
     */
    private com.dianping.xpbinderagent.AgentListener listener;
    /**
     * Set by onCreate only when the token resolves to a LazyViewPager; onDisable removes this same
     * instance from the pager.
     */
    private PageChangeListener pageListener;

    /**
     * Read by the PatchProxy.isSupport guard at the top of each guarded method of the outer class;
     * when the guard reports support, the call goes to accessDispatch and the method body is
     * skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * When the guard dispatches, the null assignments below are skipped, but both fields already
     * default to null.
     */
    public ViewPagerExpressionHandler(Context mContext, com.alibaba.android.bindingx.core.e mPlatformManager, Object ... mPropertyMap) {
        super(mContext, mPlatformManager, mPropertyMap);
        if (PatchProxy.isSupport(new Object[]{mContext, mPlatformManager, mPropertyMap}, this, quickRedirect, false, "f8f64673c17b9f7b873222f89313dac4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{mContext, mPlatformManager, mPropertyMap}, this, quickRedirect, false, "f8f64673c17b9f7b873222f89313dac4");
            return;
        }
        listener = null;
        pageListener = null;
    }

    /**
     * Pause and resume do no work here; an attached listener stays on its view until onDisable
     * removes it.
     */
    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    /**
     * Returns true once a listener is attached. Returns false when the token finds no view (null
     * fails both instanceof tests) or a view of neither supported type. A view that is both a
     * LazyViewPager and a ListenableView only gets the page listener, because the first branch
     * returns.
     */
    @Override
    public boolean onCreate(@NonNull String token, @NonNull String eventType) {
        if (PatchProxy.isSupport(new Object[]{token, eventType}, this, quickRedirect, false, "dad23a26f43b344c705c5e48ad9eabcf", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{token, eventType}, this, quickRedirect, false, "dad23a26f43b344c705c5e48ad9eabcf");
        }
        // TextUtils.isEmpty is true for both null and "", so either value falls back to mHostId;
        // onDisable must choose the id the same way to find the same view.
        String instanceId = TextUtils.isEmpty(mAnchorInstanceId) ? mHostId : mAnchorInstanceId;
        View view = mPlatformManager.b().findViewBy(token, instanceId);
        if (view != null && view instanceof LazyViewPager) {
            LazyViewPager pager = ((LazyViewPager) view);
            pageListener = new PageChangeListener(pager);
            pager.addOnPageChangeListener(pageListener);
            com.alibaba.android.bindingx.core.d.a("addOnPageChangeListener success ");
            return true;
        }
        if (view instanceof com.dianping.xpbinderagent.ListenableView) {
            listener = new ViewPagerExpressionHandler.ScrollListener();
            ((com.dianping.xpbinderagent.ListenableView)view)
                    .addListener(listener);
            return true;
        }
        return false;

    }

    /**
     * Mirrors onCreate's lookup and type tests so the listener is removed from the view it was
     * added to; it returns false when the token no longer resolves to a supported view.
     */
    @Override
    public boolean onDisable(@NonNull String token, @NonNull String eventType) {
        if (PatchProxy.isSupport(new Object[]{token, eventType}, this, quickRedirect, false, "6db78123e3f07cb1a0f5e882a233ae1b", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{token, eventType}, this, quickRedirect, false, "6db78123e3f07cb1a0f5e882a233ae1b");
        }
        String instanceId = TextUtils.isEmpty(mAnchorInstanceId) ? mHostId : mAnchorInstanceId;
        View view = mPlatformManager.b().findViewBy(token, instanceId);
        if (view != null && view instanceof LazyViewPager) {
            LazyViewPager pager = ((LazyViewPager) view);
            pager.removeOnPageChangeListener(pageListener);
            return true;
        }
        if (view instanceof com.dianping.xpbinderagent.ListenableView) {
            ((com.dianping.xpbinderagent.ListenableView)view)
                    .removeListener(listener);
            return true;
        }
        return false;
    }

    @Override
    public void onStart(@NonNull String token, @NonNull String eventType) {
        if (PatchProxy.isSupport(new Object[]{token, eventType}, this, quickRedirect, false, "ca6b94dac53a8fd6a9a8ac4b46cfd11d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token, eventType}, this, quickRedirect, false, "ca6b94dac53a8fd6a9a8ac4b46cfd11d");
            return;
        }

    }

    @Override
    public void onExit(@NonNull Map<String, Object> nextProps) {

    }

    /**
     * Runs super.onDestroy first, then drops both listener references and clears expressions; it
     * does not call removeListener or removeOnPageChangeListener, so detaching from views is left
     * to onDisable.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a0f7f027cfa33490e0fabb2426597e1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a0f7f027cfa33490e0fabb2426597e1a");
            return;
        }
        super.onDestroy();
        listener = null;
        pageListener = null;
        clearExpressions();
    }

    /**
     * Builds a two-entry map, for example {state: "start", source: mToken}, for mCallback; with no
     * callback set, nothing is sent or logged.
     */
    private void fireEvent(String state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, quickRedirect, false, "1206553d4b8105930410de8d170537b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, quickRedirect, false, "1206553d4b8105930410de8d170537b7");
            return;
        }
        if (mCallback != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("state", state);
            params.put("source", mToken);
            mCallback.callback(params);
            com.alibaba.android.bindingx.core.d.a(">>>>>>>>>>>fire event:(" + state + ",)");
        }
    }

    /**
     * Attached to ListenableView targets; it declares no members besides its constructor, so it
     * keeps no scroll state, unlike PageChangeListener.
     */
    private class ScrollListener implements com.dianping.xpbinderagent.AgentListener {
        public static ChangeQuickRedirect quickRedirect;

        private ScrollListener() {
            if (PatchProxy.isSupport(new Object[]{ViewPagerExpressionHandler.this}, this, quickRedirect, false, "eddbe61507a93154b1ea4c6ecea3b9cb", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{ViewPagerExpressionHandler.this}, this, quickRedirect, false, "eddbe61507a93154b1ea4c6ecea3b9cb");
            }
        }
    }

    /**
     * Derives a per-frame scroll direction from ViewPager callbacks. Each state change copies
     * currentPage into previousPage, and onPageScrolled compares that snapshot with the reported
     * position.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        public static ChangeQuickRedirect quickRedirect;

        // 保持当前currentPage
        private int currentPage;
        // 保持上一次的currentPage
        private int previousPage;
        // 保持上一次ScrollState
        private int scrollState;
        // 保持上一次ScrollDirection
        private int scrollDirection;
        /**
         * Held weakly, so this listener alone does not keep the pager reachable.
         */
        public WeakReference<LazyViewPager> pagerRef;

        /**
         * scrollState is not set here; it keeps the int default 0, which equals
         * ViewPager.SCROLL_STATE_IDLE.
         */
        public PageChangeListener(LazyViewPager pager) {
            if (PatchProxy.isSupport(new Object[]{ViewPagerExpressionHandler.this, pager}, this, quickRedirect, false, "2fb2eda81548dc9aed8b1bfda6a4b812", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{ViewPagerExpressionHandler.this, pager}, this, quickRedirect, false, "2fb2eda81548dc9aed8b1bfda6a4b812");
                return;
            }
            currentPage = 0;
            previousPage = 0;
            scrollDirection = 0;
            pagerRef = new WeakReference(pager);
        }

        /**
         * Runs for each scroll frame. When the state is IDLE, neither direction branch runs and
         * the previous frame's direction is reused.
         */
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            if (PatchProxy.isSupport(new Object[]{position, offset, offsetPixels}, this, quickRedirect, false, "0e1bb56d2625471f913129bd1373df64", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{position, offset, offsetPixels}, this, quickRedirect, false, "0e1bb56d2625471f913129bd1373df64");
                return;
            }
            // 忽略没有像素偏移的回调
            if (offsetPixels != 0) {
                // position 等于起始页时向后一页滑动(1)，否则向前一页滑动(-1)
                if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    // With previousPage 2, dragging toward page 3 reports position 2 with offset
                    // rising from 0, giving 1. Dragging toward page 1 reports position 1 with
                    // offset falling toward 0, giving -1.
                    if (previousPage == position) {
                        scrollDirection = 1;
                    } else {
                        scrollDirection = -1;
                    }
                } else if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                    if (previousPage == position) {
                        scrollDirection = 1;
                    } else {
                        scrollDirection = -1;
                    }
                }

                // Exceptions from expression work are printed and swallowed, so they do not
                // propagate into the pager's scroll dispatch.
                try {

                    l.b(mScope, offset, scrollDirection, position, mPlatformManager.a());

                    // check exit
                    if (!evaluateExitExpression(mExitExpressionPair, mScope)) {
                        // 消化 extend 表达式
                        consumeExpression(mExpressionHoldersMap, mScope, "extend");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only records the page; onPageScrollStateChanged later copies it into previousPage.
         */
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }

        /**
         * scrollState is stored before any event fires, so the next onPageScrolled sees the new
         * state. SETTLING fires nothing, so a swipe yields "start" on drag and "end" on idle. A
         * page change that settles without a drag yields only "end".
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            if (PatchProxy.isSupport(new Object[]{state}, this, quickRedirect, false, "1933266e6704fef53a8a579dabd0bcb6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{state}, this, quickRedirect, false, "1933266e6704fef53a8a579dabd0bcb6");
                return;
            }
            scrollState = state;
            // 记录上一次所在的界面
            previousPage = currentPage;
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                fireEvent("start");
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                fireEvent("end");
            }
        }

    }
}
