/*
 * Builds a title bar with a back area, a main title and a second title. It inflates a double-text
 * layout directly into the given parent, then binds the shared controls through TitleBarBase and
 * the two title views here. Only the main title text and the root background are set in this
 * class, and the back and right-side controls use the inherited methods.
 */
package com.sankuai.xm.ui.titlebar;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.R;

/**
 * 左边返回按钮+主标题和副标题
 */
public class DoubleTitleBar extends TitleBarBase {

    /**
     * This hook is separate from the inherited TitleBarBase.patchRedirect, so the patch checks in
     * this class and in the base class are decided independently.
     */
    public static ChangeQuickRedirect patchRedirect27;
    /**
     * The layout's tv_title must be a Button or a subclass of it, or the cast in bindTitleViews
     * fails.
     */
    private Button titleView;
    private TextView secondTitleView;

    public DoubleTitleBar(Context context, ViewGroup parent) {
        Object[] objArr = {context, parent};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect27;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8bc537d25014690d9a4f2facd3adfef5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8bc537d25014690d9a4f2facd3adfef5");
            return;
        }
        // With attachToRoot set to true, inflate returns parent, not the new layout's root, so the
        // later findViewById calls search the whole parent.
        View barView = LayoutInflater.from(context).inflate(R.layout.new_titlebar_double_text, parent, true);
        // Every setter depends on the fields set here, so this must finish before setTitle or
        // setRootBackgroundColor is called.
        bindTitleViews(barView);

    }

    public void bindTitleViews(View rootView) {
        Object[] objArr = {rootView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect27;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "29b3e7d8175a40fedeb00fc191ef944b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "29b3e7d8175a40fedeb00fc191ef944b");
            return;
        }
        // bindViews runs first so the base fields exist. It inflates the left and right stubs, so
        // this binding can succeed only once per inflated layout.
        bindViews(rootView);

        titleView = (Button) rootView.findViewById(R.id.tv_title);
        // Nothing in this class writes to secondTitleView after this lookup.
        secondTitleView = (TextView) rootView.findViewById(R.id.tv_title_second);
    }

    public void setTitle(CharSequence text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect27;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "882b3c996ec8c60e4982ef00a3344e09", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "882b3c996ec8c60e4982ef00a3344e09");
            return;
        }
        titleView.setText(text);

    }


    public void setRootBackgroundColor(@ColorInt int color) {
        // The colour is boxed into the argument array so the patch hook receives it as an object.
        Object[] objArr = {new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect27;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dfde60a0268ed54e8a179604f5971c39", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dfde60a0268ed54e8a179604f5971c39");
            return;
        }
        // This uses the field bindViews found by R.id.rootview, not the rootView argument
        // passed to bindTitleViews.
        rootView.setBackgroundColor(color);

    }

}
