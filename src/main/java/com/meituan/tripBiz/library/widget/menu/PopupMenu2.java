/*
 * Wraps a PopupWindow that shows a vertical RecyclerView of MenuItem2 entries below an anchor view
 * and dims the host activity's window while it is open. The setters chain and only store
 * configuration. The constructor builds the list view and adapter, but the window itself is
 * created on the first show(), which is when height, width, animation style and the icon setting
 * are read. The adapter shares the menuItems list with this class, and an item click in the
 * adapter calls dismiss(); the window's dismiss listener then restores the activity's brightness
 * before notifying the caller's listener.
 */
package com.meituan.tripBiz.library.widget.menu;

import com.meituan.tripBiz.R;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;


import java.util.ArrayList;
import java.util.List;

public class PopupMenu2 {

    private RecyclerView recyclerView;
    private MenuAdapter adapter;

    private int width;
    private int height;

    private int animStyle;
    private boolean animateOnShow;
    private boolean useAnimation;
    private boolean showIcons;

    private float dimAmount;

    private List<MenuItem2> menuItems;
    private PopupWindow popupWindow;
    private Activity activity;

    private PopupWindow.OnDismissListener dismissListener;

    private static final int defaultAnimStyle = R.style.Trip_Biz_Menu_Anim;

    public interface ItemClickInterceptor {
        /**
         * Return true to prevent item from being marked as selected and prevent popup menu from closing.
         */
        boolean intercept(MenuItem2 item);
    }


    /**
     * Defaults are a height of 480 pixels, wrap-content width, icons shown, animations on and
     * dimming to 0.75 alpha.
     */
    public PopupMenu2(Activity activity) {

        menuItems = new ArrayList<>();

        height = 480;
        width = ViewGroup.LayoutParams.WRAP_CONTENT;
        showIcons = true;
        animateOnShow = true;
        useAnimation = true;
        dimAmount = 0.75f;

        this.activity = activity;
        initViews();
    }

    private void initViews() {
        // The view is inflated with a null parent because it only becomes the popup's content
        // later, and the layout's root must be a RecyclerView.
        recyclerView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.trip_biz_popup_menu, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter receives menuItems itself rather than a copy. It is created here so that
        // setItemClickInterceptor works before the first show.
        adapter = new MenuAdapter(activity, this, menuItems, showIcons);
    }

    /**
     * show() calls this only once per instance. Setter calls made afterwards do not reach the
     * window, and a later showIcons change does not reach the adapter; item changes become visible
     * through the shared list after refresh().
     */
    private PopupWindow createPopupWindow() {

        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(recyclerView);
        popupWindow.setHeight(height);
        popupWindow.setWidth(width);
        popupWindow.setOutsideTouchable(false);
        if(useAnimation) {
            // An animStyle of 0 (the unset value) or any negative value falls back to the default
            // style.
            popupWindow.setAnimationStyle(animStyle > 0 ? animStyle : defaultAnimStyle);
        }
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
               // Restores the activity window from dimAmount back to full opacity over 300 ms,
               // mirroring the 240 ms dim in show().
               if(PopupMenu2.this.animateOnShow)  {
                    startAlphaAnimation(PopupMenu2.this.dimAmount,
                            1f, 300);
               }
                if(dismissListener != null) {
                    dismissListener.onDismiss();
                }

            }
        });
        adapter.setItems(menuItems);
        adapter.setShowIcons(showIcons);
        recyclerView.setAdapter(adapter);
        return popupWindow;
    }

    public PopupMenu2 setHeight(int height) {
        // Accepts positive pixel sizes and the two layout constants; anything else, for example 0
        // or -5, becomes WRAP_CONTENT.
        if(height > 0 || height == ViewGroup.LayoutParams.WRAP_CONTENT || height == ViewGroup.LayoutParams.MATCH_PARENT) {
            this.height = height;
        } else {
            this.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        return this;
    }

    public PopupMenu2 setWidth(int width) {
        // WRAP_CONTENT (-2) is not matched here but ends up with the same value through the else
        // branch, as do 0 and other negatives.
        if(width > 0 || width == ViewGroup.LayoutParams.MATCH_PARENT) {
            this.width = width;
        } else {
            this.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        return this;
    }

    public PopupMenu2 setShowIcons(boolean show) {
        this.showIcons = show;
        return this;
    }

    /**
     * Clearing and refilling keeps the same list object the adapter holds, so items must be
     * non-null. On-screen rows change only after a rebind or refresh().
     */
    public PopupMenu2 setItems(List<MenuItem2> items) {
        this.menuItems.clear();
        this.menuItems.addAll(items);
        return this;
    }

    public PopupMenu2 setAnimateOnShow(boolean animate) {
        this.animateOnShow = animate;
        return this;
    }

    public PopupMenu2 setUseAnimation(boolean use) {
        this.useAnimation = use;
        return this;
    }

    public PopupMenu2 setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public PopupMenu2 setItemClickInterceptor(ItemClickInterceptor item) {
        this.adapter.setItemClickInterceptor(item);
        return this;
    }

    /**
     * Calling this again while the popup is open does nothing, so the dim animation does not
     * restart.
     */
    public PopupMenu2 show(View anchor, int xOffset, int yOffset) {
        if(popupWindow == null) {
            createPopupWindow();
        }
        if(!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor, xOffset, yOffset);

            if(this.animateOnShow) {
                startAlphaAnimation(1f, dimAmount, 240);
            }
        }
        return this;
    }


    public boolean isShowing() {
        if(popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }


    private void startAlphaAnimation(float start, float end, int duration) {
        // Each animation frame writes the value into the activity window's alpha and reapplies the
        // attributes, so show() fades the window from 1.0 to 0.75 by default.
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        ValueAnimator va = ValueAnimator.ofFloat(start, end);
        va.setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                params.alpha = (Float) animation.getAnimatedValue();
                activity.getWindow()
                        .setAttributes(params);
            }
        });
        va.start();
    }

    /**
     * Before the first show, or once the popup is closed, this does nothing and the dismiss
     * listener does not fire.
     */
    public void dismiss() {
        if(popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Rebinds the rows from the shared menuItems list, for example after callers change the items'
     * selected or enabled flags.
     */
    public void refresh() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
