/*
 * Adds pull-to-refresh to a vertical RecyclerViewCompat by pairing the base class's header and
 * footer layouts with a second header and footer LoadingView, built from the same PullToRefresh
 * attributes. a(Context, AttributeSet) builds the list and both extra views. setRefreshingInternal
 * hides the base layout for the current mode and shows the in-list one, and e reverses that swap
 * before running the base e. a() and b() report whether the list sits at its top or bottom. Label
 * setters update both directions, while the appearance setters touch only the two headers.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.internal.LoadingView;
import com.handmark.pulltorefresh.library.view.RecyclerViewCompat;

public class PullToRefreshRecyclerViewV2 extends PullToRefreshBase {

  private RecyclerViewCompat recyclerView;

  private LoadingView headerLoadingView;
  private LoadingView footerLoadingView;

  /**
   * Holds footerLoadingView; unlike headerContainer, it is not added to the list in a(Context,
   * AttributeSet).
   */
  protected FrameLayout footerContainer;

  public PullToRefreshRecyclerViewV2(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setDisableScrollingWhileRefreshing(false);
  }

  @Override
  protected final View a(Context context, AttributeSet attrs) {
    recyclerView = new RecyclerViewCompat(context, attrs);
    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    // One TypedArray styles both loading views, so it is recycled only after both are built.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
    FrameLayout headerContainer = new FrameLayout(context);
    headerLoadingView = a(context, Mode.PULL_DOWN_TO_REFRESH, a);
    headerContainer.addView(headerLoadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Starts hidden; setRefreshingInternal shows it only while a refresh is drawn inside the list.
    headerLoadingView.setVisibility(View.GONE);
    headerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    // 以固定key添加header，有变化时刷新adapter
    if (recyclerView.Q.a("PullToRefreshRecyclerViewV2-loading-view", headerContainer) && recyclerView.getAdapter() != null) {
      recyclerView.getAdapter().notifyDataSetChanged();
    }

    footerContainer = new FrameLayout(context);
    footerLoadingView = a(context, Mode.PULL_UP_TO_REFRESH, a);
    footerContainer.addView(footerLoadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    footerLoadingView.setVisibility(View.GONE);

    a.recycle();
    this.recyclerView.setId(android.R.id.list);
    return recyclerView;
  }

  @Override
  protected final void e() {
    RecyclerView.Adapter adapter = recyclerView.getAdapter();
    // Acts only when refresh views are shown and the list has items; otherwise only the base e
    // runs.
    if (getShowViewWhileRefreshing() && adapter != null && adapter.getItemCount() != 0) {
      int scrollValue;
      boolean scroll;
      int selection;
      LoadingView originalLoadingLayout;
      LoadingView listViewLoadingLayout;

      // The header height sets the offset: negative for pull-down, positive for pull-up.
      int scrollToY = getHeaderHeight();

      switch (getCurrentMode()) {
        case PULL_UP_TO_REFRESH:
          originalLoadingLayout = getFooterLayout();
          listViewLoadingLayout = footerLoadingView;
          selection = adapter.getItemCount() - 1;
          scrollValue = scrollToY;
          // For pull-up, the scroll adjustment applies only if the last item is already the last
          // visible one.
          scroll = (recyclerView.getLastVisiblePosition() == selection);
          break;
        default:
          originalLoadingLayout = getHeaderLayout();
          listViewLoadingLayout = headerLoadingView;
          selection = 0;
          scrollValue = -scrollToY;
          scroll = (recyclerView.getFirstVisiblePosition() == 0);
          break;
      }

      originalLoadingLayout.setVisibility(View.VISIBLE);

      // Skipped when getState() is 3. Otherwise the list jumps to the edge item and the header
      // scroll is offset, e.g. a 100-pixel header on pull-down gives setHeaderScroll(-100).
      if (scroll && getState() != 3) {
        recyclerView.b(selection);
        this.setHeaderScroll(scrollValue);
      }
      listViewLoadingLayout.setVisibility(View.GONE);
      listViewLoadingLayout.a();
    }

    super.e();
  }

  @Override
  protected void setRefreshingInternal(boolean doScroll) {
    LoadingView originalLoadingLayout, listViewLoadingLayout;
    int scrollToY, selection;
    boolean scroll;

    RecyclerView.Adapter adapter = recyclerView.getAdapter();
    if (!this.getShowViewWhileRefreshing() || adapter == null || adapter.getItemCount() == 0) {
      // not showing the view while refreshing: let super handle it
      super.setRefreshingInternal(doScroll);
      return;
    }

    scroll = doScroll;

    // The base call runs without scrolling, because scrolling is done below using the header
    // height.
    super.setRefreshingInternal(false);

    switch (getCurrentMode()) {
      case PULL_UP_TO_REFRESH:
        originalLoadingLayout = getFooterLayout();
        listViewLoadingLayout = footerLoadingView;
        selection = adapter.getItemCount() - 1;
        // Offset from the current scroll by the header height: with scrollY 0 and a 100-pixel
        // header, pull-up gives -100 and pull-down gives 100.
        scrollToY = getScrollY() - getHeaderHeight();
        break;
      case PULL_DOWN_TO_REFRESH:
      default:
        originalLoadingLayout = getHeaderLayout();
        listViewLoadingLayout = headerLoadingView;
        scrollToY = getScrollY() + getHeaderHeight();
        selection = 0;
        break;
    }

    // Hide the original Loading Layout, and show
    // the list's Loading Layout
    if (scroll) {
      this.setHeaderScroll(scrollToY);
    }

    originalLoadingLayout.setVisibility(View.INVISIBLE);
    listViewLoadingLayout.setVisibility(View.VISIBLE);
    listViewLoadingLayout.b();

    if (scroll) {
      // Jumps the list to the first item for pull-down or the last for pull-up, then calls a(0).
      recyclerView.b(selection);
      a(0);
    }
  }

  /**
   * Reports top when there are no children, or when the first child maps through RecyclerView.d to
   * item 0 and its top edge is at 0.
   */
  @Override
  protected final boolean a() {
    boolean isScrolledToTop = true;
    if (recyclerView.getChildCount() > 0) {
      int firstVisibleChild = RecyclerView.d(recyclerView.getChildAt(0));
      if (firstVisibleChild == 0) {
        // A first item that is partly scrolled, with its top above 0, does not count as top.
        isScrolledToTop = recyclerView.getChildAt(0).getTop() == 0;
      } else {
        isScrolledToTop = false;
      }
    }

    return isScrolledToTop;
  }

  /**
   * Reports bottom when RecyclerView.d of the last child is at or past the last item index and
   * that child's bottom is not below the list's bottom.
   */
  @Override
  protected final boolean b() {
    // An empty list counts as scrolled to bottom.
    if (recyclerView.getChildCount() == 0) {
      return true;
    }
    int lastVisibleChild = RecyclerView.d(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
    int lastItemIndex = recyclerView.getAdapter().getItemCount() - 1;
    return lastVisibleChild >= lastItemIndex && recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getBottom();
  }

  /**
   * 下拉箭头更换图片
   */
  public void setPullImageDrawable(Drawable pull) {
    // Applies to the base header layout and the in-list header, then calls j(); footer views are
    // left unchanged.
    getHeaderLayout().setPullImageDrawable(pull);
    headerLoadingView.setPullImageDrawable(pull);
    j();
  }

  /**
   * 设置背景图
   */
  public void setFrameImageBackground(Drawable background) {
    getHeaderLayout().setFrameImageBackground(background);
    headerLoadingView.setFrameImageBackground(background);
    j();
  }

  /**
   * 设置loading动画图
   */
  @Override
  public void setLoadingDrawable(Drawable loading) {
    getHeaderLayout().setLoadingDrawable(loading);
    headerLoadingView.setLoadingDrawable(loading);
    j();
  }

  /**
   * 设置文字颜色
   */
  public void setTextColor(int textColor) {
    // Unlike the drawable setters, the color and visibility setters do not call j().
    getHeaderLayout().setTextColor(textColor);
    headerLoadingView.setTextColor(textColor);
  }

  /**
   * 设置箭头的显示的隐藏
   */
  public void setPullImageVisibility(int visibility) {
    getHeaderLayout().setPullImageVisibility(visibility);
    headerLoadingView.setPullImageVisibility(visibility);
  }

  /**
   * 设置圈的显示或隐藏
   */
  public void setFrameImageVisibility(int visibility) {
    getHeaderLayout().setFrameImageVisibility(visibility);
    headerLoadingView.setFrameImageVisibility(visibility);
  }

  /**
   * 设置刷新文字的隐藏或显示
   */
  public void setHeaderTextVisibility(int visibility) {
    getHeaderLayout().setHeaderTextVisibility(visibility);
    headerLoadingView.setHeaderTextVisibility(visibility);
  }

  /**
   * 设置loading的显示或隐藏
   */
  public void setLoadingVisibility(int visibility) {
    getHeaderLayout().setLoadingVisibility(visibility);
    headerLoadingView.setLoadingVisibility(visibility);
  }

  /**
   * 设置Header背景
   */
  public void setHeaderBackground(Drawable headerBackground) {
    // Only the in-list header gets this background; the base header layout keeps its own.
    headerLoadingView.setBackgroundDrawable(headerBackground);
  }

  /**
   * Passes the label to the base class, then to each in-list view whose direction the mode allows.
   * The null checks cover calls made before a(Context, AttributeSet) creates those views.
   */
  @Override
  public final void a(String pullLabel, Mode mode) {
    super.a(pullLabel, mode);
    if (headerLoadingView != null && mode.canPullDown()) {
      headerLoadingView.setPullLabel(pullLabel);
    }
    if (footerLoadingView != null && mode.canPullUp()) {
      footerLoadingView.setPullLabel(pullLabel);
    }
  }

  /**
   * Same pattern as the pull label, applied to the refreshing label.
   */
  @Override
  public final void b(String refreshingLabel, Mode mode) {
    super.b(refreshingLabel, mode);
    if (headerLoadingView != null && mode.canPullDown()) {
      headerLoadingView.setRefreshingLabel(refreshingLabel);
    }
    if (footerLoadingView != null && mode.canPullUp()) {
      footerLoadingView.setRefreshingLabel(refreshingLabel);
    }
  }

  /**
   * Same pattern, applied to the release label.
   */
  @Override
  public final void c(String releaseLabel, Mode mode) {
    super.c(releaseLabel, mode);

    if (headerLoadingView != null && mode.canPullDown()) {
      headerLoadingView.setReleaseLabel(releaseLabel);
    }
    if (footerLoadingView != null && mode.canPullUp()) {
      footerLoadingView.setReleaseLabel(releaseLabel);
    }
  }

}
