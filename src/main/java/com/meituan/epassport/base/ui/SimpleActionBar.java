/*
 * Applies theme colors from BizThemeManager to an action bar at construction, and offers two ways
 * to put a back image on its left side. Each constructor runs the superclass setup first and then
 * init, unless the PatchProxy guard takes the call. showLeftImage wires the image to finish the
 * hosting activity, while setLeftImage attaches the caller's listener instead. Both fall back to
 * the bundled back drawable when the theme's resource yields none.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 标题栏: 带图片后退按钮
 */
public class SimpleActionBar extends PassportActionBar {

    /**
     * Passed to the PatchProxy guards in this class; when a guard reports support, the body after
     * it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SimpleActionBar(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5382e1f174ac8e2ef87c33440ad4239b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5382e1f174ac8e2ef87c33440ad4239b");
        } else {
            // Runs after the superclass constructor, so the bar setters used by init act on a
            // fully built bar.
            init();
        }
    }

    public SimpleActionBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d70c651886c632fe5b4b267f7a5878e9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d70c651886c632fe5b4b267f7a5878e9");
        } else {
            init();
        }
    }

    public SimpleActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "db5f59df08097fc88220a64476a02c65", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "db5f59df08097fc88220a64476a02c65");
        } else {
            init();
        }
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "64ddc1e30b92825bfeae21734e538ec2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "64ddc1e30b92825bfeae21734e538ec2");
            return;
        }
        // Background, title and right view each take their own theme color; the right view uses
        // the general theme color rather than a toolbar-specific one.
        setBarBackground(BizThemeManager.THEME.getToolbarBackgroundColor());
        setTitleColor(BizThemeManager.THEME.getToolbarTitleColor());
        setRightViewColor(BizThemeManager.THEME.getThemeColor());
    }


    public void showLeftImage() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c6854daa466ceb4211872237057c8166", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c6854daa466ceb4211872237057c8166");
            return;
        }
        Drawable leftDrawable = ContextCompat.getDrawable(getContext(), BizThemeManager.THEME.getBackButtonDrawableResId());
        // If the theme's drawable lookup returns null, the bundled back arrow is used, so the left
        // view always receives a drawable when that resource resolves.
        leftDrawable = null == leftDrawable ? ContextCompat.getDrawable(getContext(), R.drawable.epassport_back) : leftDrawable;
        setLeftViewDrawable(leftDrawable);
        setLeftClickListener((view) -> {
            // The guard passes no instance here, since the lambda uses only its view argument.
            if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "23b40004b469531b9705ab7abc1093d0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "23b40004b469531b9705ab7abc1093d0");
                return;
            }
            // The activity is found from the tapped view; when none is found the tap does nothing
            // rather than failing.
            FragmentActivity activity = ViewUtils.getActivityFromView(view);
            if (activity != null) {
                activity.finish();
            }
        });
    }

    /**
     * Shows the themed back image, as showLeftImage does, with the caller's own click action in
     * place of finishing the activity (none for null).
     */
    public void setLeftImage(OnClickListener listener) {
        Drawable leftDrawable = ContextCompat.getDrawable(getContext(), BizThemeManager.THEME.getBackButtonDrawableResId());
        setLeftViewDrawable(null == leftDrawable ? ContextCompat.getDrawable(getContext(), R.drawable.epassport_back) : leftDrawable);
        setLeftClickListener(listener);
    }
}
