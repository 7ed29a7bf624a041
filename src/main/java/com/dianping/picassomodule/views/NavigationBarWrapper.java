/*
 * Implements d by forwarding each call to the titleBar passed to the constructor. NavItemArgument
 * values become NavigationItemView buttons built with the stored context. The two array methods
 * make one button per argument and tag each with its index under R.id.id_picasso_index. All those
 * buttons share one click listener, which can read the tag to tell which button was pressed.
 */
package com.dianping.picassomodule.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.dianping.agentsdk.framework.w;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.R;
import com.dianping.picassocontroller.module.NavigatorModule;
import com.dianping.picassocontroller.widget.NavigationItemView;
import com.dianping.picassocontroller.widget.d;
import com.dianping.shield.component.widgets.f;
import com.dianping.shield.component.widgets.g;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NavigationBarWrapper implements d {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Never reassigned after construction; every method except setShadowColor dereferences it, so
     * it must be non-null.
     */
    public w titleBar;

    public NavigationBarWrapper(Context context, w titleBar) {
        Object[] objArr = {context, titleBar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54a0679ab875bab5d441ce1be997aca3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54a0679ab875bab5d441ce1be997aca3");
            return;
        }
        this.context = context;
        this.titleBar = titleBar;
    }

    /**
     * Returns the result of a() on whatever titleBar.w() gives, or false when w() returns null;
     * w() is called once for the check and again for the call.
     */
    @Override // com.dianping.picassocontroller.widget.d
    public boolean a() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ca17d4de03047216e82471ee5837c24", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ca17d4de03047216e82471ee5837c24")).booleanValue();
        }
        if (this.titleBar.w() != null) {
            return this.titleBar.w().a();
        }
        return false;
    }

    @Override // com.dianping.picassocontroller.widget.d
    public void setHidden(boolean hidden) {
        Object[] objArr = {new Byte(hidden ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "17306255c02e7b0889e042e59160149f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "17306255c02e7b0889e042e59160149f");
        } else if (hidden) {
            this.titleBar.y();
        } else {
            this.titleBar.C();
        }
    }

    /**
     * Builds a single button and passes it to titleBar.a with both flags true; unlike the array
     * methods, it does not call B() first and sets no index tag.
     */
    @Override // com.dianping.picassocontroller.widget.d
    public void a(NavigatorModule.NavItemArgument navItemArgument, View.OnClickListener onClickListener) {
        Object[] objArr = {navItemArgument, onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08677f8188ce111d331ee1c009b044a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "08677f8188ce111d331ee1c009b044a2");
            return;
        }
        NavigationItemView navigationItemView = new NavigationItemView(this.context);
        navigationItemView.a(navItemArgument);
        navigationItemView.setOnClickListener(onClickListener);
        this.titleBar.a(navigationItemView, true, true);
    }

    @Override // com.dianping.picassocontroller.widget.d
    public void a(NavigatorModule.NavItemArgument[] navItemArgumentArr, View.OnClickListener onClickListener) {
        Object[] objArr = {navItemArgumentArr, onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "879adfe3b85fd54d4dd328de3eb4427f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "879adfe3b85fd54d4dd328de3eb4427f");
        } else if (navItemArgumentArr == null || navItemArgumentArr.length == 0) {
        } else {
            this.titleBar.B();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.leftMargin = PicassoUtils.dip2px(this.context, 8.0f);
            // Walks from the last index down to the first, so three arguments are added in the
            // order 2, 1, 0; each view's tag and its String key both carry that index.
            for (int length = navItemArgumentArr.length - 1; length >= 0; length--) {
                NavigationItemView navigationItemView = new NavigationItemView(this.context);
                navigationItemView.setOnClickListener(onClickListener);
                navigationItemView.setTag(R.id.id_picasso_index, Integer.valueOf(length));
                navigationItemView.a(navItemArgumentArr[length]);
                this.titleBar.a(navigationItemView, String.valueOf(length), onClickListener);
            }
        }
    }

    @Override // com.dianping.picassocontroller.widget.d
    public void b(NavigatorModule.NavItemArgument[] navItemArgumentArr, View.OnClickListener onClickListener) {
        Object[] objArr = {navItemArgumentArr, onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97705e643a070f0f5b82a1dfe99d8036", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97705e643a070f0f5b82a1dfe99d8036");
        } else if (navItemArgumentArr == null || navItemArgumentArr.length == 0) {
        } else {
            // Nothing happens unless titleBar is also a g and its w() result is non-null.
            if (this.titleBar instanceof g) {
                f titleBarWidget = this.titleBar.w();
                if (titleBarWidget != null) {
                    // Called once before the loop, in the same role that titleBar.B() has in the
                    // method above.
                    titleBarWidget.b();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.leftMargin = PicassoUtils.dip2px(this.context, 8.0f);
                    for (int length = navItemArgumentArr.length - 1; length >= 0; length--) {
                        NavigationItemView navigationItemView = new NavigationItemView(this.context);
                        navigationItemView.setOnClickListener(onClickListener);
                        navigationItemView.setTag(R.id.id_picasso_index, Integer.valueOf(length));
                        navigationItemView.a(navItemArgumentArr[length]);
                        // Same reverse order and index tagging as the method above, but each
                        // button goes to the widget's b with its index string as the key.
                        titleBarWidget.b(navigationItemView, String.valueOf(length), onClickListener);
                    }
                }
            }
        }
    }

    @Override // com.dianping.picassocontroller.widget.d
    public void setBackgroundColor(int color) {
        Object[] objArr = {new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e65649adc56b29e829e6dd7061297c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e65649adc56b29e829e6dd7061297c3");
        } else {
            // The int is a packed ARGB color, so 0xFFFFFFFF gives an opaque white background.
            this.titleBar.setTitlebarBackground(new ColorDrawable(color));
        }
    }

    /**
     * The color is accepted and ignored.
     */
    @Override // com.dianping.picassocontroller.widget.d
    public void setShadowColor(int color) {
    }
}
