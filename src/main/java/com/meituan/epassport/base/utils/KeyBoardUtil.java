/*
 * Shows and hides the soft keyboard for a given view through the system InputMethodManager.
 * showKeyboard asks for focus at once and requests the keyboard in a delayed post. hideKeyboard
 * dismisses the keyboard right away using the view's window token. Both static methods first let
 * PatchProxy take the call when it reports support.
 */
package com.meituan.epassport.base.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyBoardUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showKeyboard(View view) {
        // When PatchProxy.isSupport returns true, accessDispatch handles the call and the body
        // below is skipped; the same check opens each method in these files.
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "841d2c62c7d60b7410f482bf68d9f52b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "841d2c62c7d60b7410f482bf68d9f52b");
            return;
        }
        // The show request runs 666 ms later on the view's message queue, after requestFocus below
        // has already run, so the view should hold focus by the time showSoftInput is called.
        view.postDelayed(() -> {
            if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "62157a0376aff4db27348c340b010d81", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "62157a0376aff4db27348c340b010d81");
            } else {
                ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
            }
        }, 666);
        view.requestFocus();
    }

    public static void hideKeyboard(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "44441986c0effe135f2006879c4c1600", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "44441986c0effe135f2006879c4c1600");
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token identifies the window whose keyboard is hidden, and a flags value of 0
        // passes no extra hide options.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
