/*
 * Holds the back area and right-side controls shared by title bars. bindViews takes an already
 * inflated layout, records its root view, inflates the left and right ViewStubs, and caches the
 * back layout, back image, back text, right text and two right images. Every other method works on
 * those cached views, so bindViews must run first, or the field a method uses is still null unless
 * it returns early. Each public method first offers its call to PatchProxy through the static
 * patchRedirect and returns at once when that dispatch is supported.
 */
package com.sankuai.xm.ui.titlebar;

import android.content.res.ColorStateList;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.R;

public class TitleBarBase {
    /**
     * All methods in this class check this hook, including methods a subclass inherits.
     * DoubleTitleBar's own methods check patchRedirect27 instead.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Back clicks are bound to this enclosing layout, not to backImage or backText.
     */
    protected LinearLayout backLayout;
    protected ImageView backImage;
    protected TextView backText;
    /**
     * The text setter, text colour, background, enabled state, click listener and showRightText
     * all act on this one view.
     */
    protected TextView rightText;
    protected ImageView rightImage2;
    protected ImageView rightImage3;

    protected View rootView;
    /**
     * After inflate, each stub leaves the view hierarchy, so these fields keep references to views
     * that are no longer shown.
     */
    protected ViewStub leftStub;
    protected ViewStub rightStub;

    public void bindViews(View root) {
        Object[] objArr = {root};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e107695f37aafddbfd0ef366200f03bb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e107695f37aafddbfd0ef366200f03bb");
            return;
        }
        // This stays null if the layout has no R.id.rootview. Only code that uses rootView
        // would then fail.
        rootView = root.findViewById(R.id.rootview);

        // Both ids must refer to ViewStub elements in the given layout, or the casts fail.
        leftStub = (ViewStub) root.findViewById(R.id.titlebar_left_view);
        rightStub = (ViewStub) root.findViewById(R.id.title_bar_right_view);
        // ViewStub.inflate swaps the stub for its layout and returns that layout. A second call on
        // the same stub throws because the stub no longer has a parent, so bindViews can run only
        // once per layout.
        View backView = leftStub.inflate();
        // The back views are looked up only inside the inflated left view, not across the whole
        // root.
        backLayout = (LinearLayout) backView.findViewById(R.id.ly_back_view);
        backImage = (ImageView) backView.findViewById(R.id.img_back);
        backText = (TextView) backView.findViewById(R.id.text_back);
        // The right-side controls are looked up only inside the inflated right view, in the same
        // way as the back controls.
        View rightView = rightStub.inflate();
        rightText = (TextView) rightView.findViewById(R.id.btn_right_text_button);
        rightImage2 = (ImageView) rightView.findViewById(R.id.btn_right_image_button2);
        rightImage3 = (ImageView) rightView.findViewById(R.id.btn_right_image_button3);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "236d794609c920ef6a5987ef3f2f010b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "236d794609c920ef6a5987ef3f2f010b");
            return;
        }
        // A null listener is passed straight through to setOnClickListener on the back layout.
        backLayout.setOnClickListener(listener);
    }

    public void setBackText(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d45975f9ca37b43e13c303459862ed3a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d45975f9ca37b43e13c303459862ed3a");
            return;
        }
        // The text is changed whether or not backText is currently visible, so setting text does
        // not show it.
        backText.setText(text);
    }

    public void showBackText() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0aea393ad586af18e6a0c6af171334a7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0aea393ad586af18e6a0c6af171334a7");
            return;
        }
        // This sets VISIBLE directly, with no check of the current state, so repeated calls change
        // nothing further.
        backText.setVisibility(View.VISIBLE);
    }

    public void hideBackText() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d3d56c1c41600db45300bbb3ef6e8a72", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d3d56c1c41600db45300bbb3ef6e8a72");
            return;
        }
        // GONE removes the text from layout as well as from view, so the back area takes up only
        // the space of its other content.
        backText.setVisibility(View.GONE);
    }

    public void setRightText(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0f581b58a4728d7a00b78ebf20365ef5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0f581b58a4728d7a00b78ebf20365ef5");
            return;
        }
        // Only the text is set here. Visibility is left unchanged, and showRightText is needed to
        // display it.
        rightText.setText(text);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "74f16a728fc581527f269ed07eea7a42", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "74f16a728fc581527f269ed07eea7a42");
            return;
        }
        // Right-side clicks are bound only to rightText. The two image buttons take their own
        // listeners.
        rightText.setOnClickListener(listener);
    }

    public void setRightEnabled(boolean enabled) {
        // The boolean goes into the patch argument array as a Byte, 1 for true and 0 for false.
        Object[] objArr = {new Byte(enabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4ecfaae507bb2005bdf033f19b7268ca", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4ecfaae507bb2005bdf033f19b7268ca");
            return;
        }
        // Enabled state is set without changing visibility or colour. Any visual difference
        // depends on rightText's colour state list or background.
        rightText.setEnabled(enabled);

    }

    public void showRightText() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "32c86841543a3d61c9bd2ab1ca0facdb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "32c86841543a3d61c9bd2ab1ca0facdb");
            return;
        }
        // This method sets rightText to VISIBLE, and no method in this class sets rightText back
        // to hidden.
        rightText.setVisibility(View.VISIBLE);
    }

    public void setRightImage2Resource(@DrawableRes int resId) {
        Object[] objArr = {new Integer(resId)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "63e0cf930a600e1ee7b913a1b0410f65", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "63e0cf930a600e1ee7b913a1b0410f65");
            return;
        }
        // The image is set whether or not rightImage2 is visible. showRightImage2 must be called
        // separately to display it.
        rightImage2.setImageResource(resId);
    }

    public void setRightImage2ClickListener(View.OnClickListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e22273650a170f386c5efa3e9fca841a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e22273650a170f386c5efa3e9fca841a");
            return;
        }
        // A null listener is passed straight through to setOnClickListener on rightImage2.
        rightImage2.setOnClickListener(listener);

    }

    public void setRightTextColor(ColorStateList colorList) {
        Object[] objArr = {colorList};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f0a909af2c622de9e7b65fdd8fe5af93", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f0a909af2c622de9e7b65fdd8fe5af93");
            return;
        }
        // A null list leaves the current text colours in place instead of being passed to
        // setTextColor.
        if (colorList == null) {

            return;
        }
        // A ColorStateList lets the colour follow view states such as the enabled flag that
        // setRightEnabled sets.
        rightText.setTextColor(colorList);
    }

    public void setRightBackgroundResource(int resId) {
        Object[] objArr = {new Integer(resId)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "108dfe8d83aa14f60523b3817ab34db1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "108dfe8d83aa14f60523b3817ab34db1");
            return;
        }
        // Ids of zero or below return with the background unchanged. For example, resId 0 leaves
        // the current background as it is, so this method cannot clear it.
        if (resId <= 0) {
            return;
        }
        rightText.setBackgroundResource(resId);
    }

    public void showRightImage2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "474313a2e079f9696075a55e684e8a22", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "474313a2e079f9696075a55e684e8a22");
            return;
        }
        // This does not check whether an image resource has been set, so it may show an empty
        // image view.
        rightImage2.setVisibility(View.VISIBLE);
    }

    public void hideRightImage2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3ddd447d2937d80182d072671f811ec8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3ddd447d2937d80182d072671f811ec8");
            return;
        }
        // GONE removes rightImage2 from layout, so the other right-side controls are laid out
        // without its space.
        rightImage2.setVisibility(View.GONE);
    }

    public void setRightImage3ClickListener(View.OnClickListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4eedbb8b11e6816f84e4232d80c2ea76", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4eedbb8b11e6816f84e4232d80c2ea76");
            return;
        }
        // rightImage3 keeps a separate listener from rightImage2 and rightText, so each image
        // button reports its own clicks.
        rightImage3.setOnClickListener(listener);

    }

    public void setRightImage3Resource(@DrawableRes int resId) {
        Object[] objArr = {new Integer(resId)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d3e82266fc8632bc9edd5f8d6e4794f9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d3e82266fc8632bc9edd5f8d6e4794f9");
            return;
        }
        // Unlike setRightBackgroundResource, this method has no check on resId, so every value
        // goes straight to setImageResource.
        rightImage3.setImageResource(resId);
    }

    public void showRightImage3() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7fa5be680ccdfe3895b23a555e50063b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7fa5be680ccdfe3895b23a555e50063b");
            return;
        }
        // Showing rightImage3 does not affect rightImage2, so the two image buttons are shown and
        // hidden independently.
        rightImage3.setVisibility(View.VISIBLE);
    }

    public void hideRightImage3() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f5b6d3c72c43678df7a6867c5065d6f0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f5b6d3c72c43678df7a6867c5065d6f0");
            return;
        }
        // GONE removes rightImage3 from layout in the same way as hideRightImage2.
        rightImage3.setVisibility(View.GONE);
    }

}
