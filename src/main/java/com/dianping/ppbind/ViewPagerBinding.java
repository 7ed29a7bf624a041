/*
 * Turns page scrolling of a LazyViewPager into expression input and start/end callbacks. onCreate
 * finds the pager by eventType and anchor and registers a PageChangeListener. While a page is off
 * alignment, the listener derives a direction and feeds the offset, direction and position into
 * mScope, then consumes "pagechanged" expressions unless the exit expression holds. Scroll-state
 * changes fire "start" when dragging begins and "end" when the pager goes idle. onDisable looks
 * the pager up again to remove the listener.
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

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ViewPagerBinding extends com.alibaba.android.bindingx.core.internal.a {
  public static ChangeQuickRedirect changeQuickRedirect;
  public PageChangeListener pageListener;

  public ViewPagerBinding(Context context, com.alibaba.android.bindingx.core.e platformManager, Object... config) {
    super(context, platformManager, config);
  }

  @Override
  public void onDestroy() {
    pageListener = null;
    clearExpressions();
    super.onDestroy();
  }

  @Override
  public boolean onDisable(@NonNull String eventType, @NonNull String token) {
    // The pager is found again with the same anchor rule as onCreate, so the listener is removed
    // only if that lookup returns a LazyViewPager.
    String anchorId = TextUtils.isEmpty(mAnchorInstanceId) ? mHostId : mAnchorInstanceId;
    View view = mPlatformManager.b().findViewBy(eventType, anchorId);
    if (view != null && view instanceof LazyViewPager) {
      LazyViewPager pager = (LazyViewPager) view;
      pager.removeOnPageChangeListener(pageListener);
      pageListener = null;
      clearExpressions();
      com.alibaba.android.bindingx.core.d.a("addOnPageChangeListener success ");
      return true;
    }
    com.alibaba.android.bindingx.core.d.a("addOnPageChangeListener fail ");
    return false;
  }

  @Override
  public void onActivityResume() {

  }

  @Override
  public void onActivityPause() {

  }

  @Override
  public void onExit(@NonNull Map<String, Object> callbackProps) {

  }

  @Override
  public boolean onCreate(@NonNull String eventType, @NonNull String token) {
    String anchorId = TextUtils.isEmpty(mAnchorInstanceId) ? mHostId : mAnchorInstanceId;
    View view = mPlatformManager.b().findViewBy(eventType, anchorId);
    if (view != null && view instanceof LazyViewPager) {
      LazyViewPager pager = (LazyViewPager) view;
      pageListener = new PageChangeListener(pager);
      pager.addOnPageChangeListener(pageListener);
      com.alibaba.android.bindingx.core.d.a("addOnPageChangeListener success ");
      return true;
    }
    com.alibaba.android.bindingx.core.d.a("addOnPageChangeListener fail ");
    return false;
  }

  @Override
  public void onStart(@NonNull String eventType, @NonNull String token) {

  }

  class PageChangeListener implements ViewPager.OnPageChangeListener {
    public WeakReference<LazyViewPager> pagerRef;
    private int scrollState;
    private int currentPage;
    /**
     * Page recorded at the latest scroll-state change; direction is measured against it.
     */
    private int selectedPage;
    private int direction;

    public PageChangeListener(LazyViewPager pager) {
      currentPage = 0;
      selectedPage = 0;
      direction = 0;
      pagerRef = new WeakReference<>(pager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // A zero pixel offset means the pages are aligned, so nothing is computed or consumed.
      if (positionOffsetPixels != 0) {
        if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
          // position is the first page shown, so a position equal to the starting page means
          // moving forward (1) and a lower one means moving back (-1). For example, starting on
          // page 2, dragging forward reports 2 and dragging back reports 1.
          if (selectedPage == position) {
            direction = 1;
          } else {
            direction = -1;
          }
        } else if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
          if (selectedPage == position) {
            direction = 1;
          } else {
            direction = -1;
          }
        }
        try {
          // While idle, direction keeps its last value, since only the dragging and settling
          // branches set it.
          l.b(mScope, positionOffset, direction, position, mPlatformManager.a());
          if (!evaluateExitExpression(mExitExpressionPair, mScope)) {
            consumeExpression(mExpressionHoldersMap, mScope, "pagechanged");
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    }

    @Override
    public void onPageSelected(int position) {
      currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      scrollState = state;
      // selectedPage changes only here, so a page selected mid-scroll does not affect direction
      // until the next state change.
      selectedPage = currentPage;
      if (state == ViewPager.SCROLL_STATE_DRAGGING) {
        fireEvent("start");
      } else if (state == ViewPager.SCROLL_STATE_IDLE) {
        fireEvent("end");
      }
    }
  }

  /**
   * Reports only the state and token; nothing is sent without a callback.
   */
  private void fireEvent(String state) {
    if (mCallback != null) {
      Map<String, Object> map = new HashMap<>();
      map.put("state", state);
      map.put("source", mToken);
      mCallback.callback(map);
      com.alibaba.android.bindingx.core.d.a(">>>>>>>>>>>fire event:(" + state + ",)");
    }
  }
}
