/*
 * Static helpers for the passport screens. They show and hide the soft keyboard, check that a
 * controller's activity is still running, test strings for emptiness and require the main thread.
 */
package com.meituan.epassport.base.extra;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.epassport.base.ViewControllerOwner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * With an EditText, it hides the keyboard using that view's window token and flag 1, the
     * platform's HIDE_IMPLICIT_ONLY. Without one, it uses the activity's decor view token and flag
     * 0. A null activity does nothing.
     */
    public static void hideKeybroad(Activity installActivity, EditText editText) {
        Object[] objArr = {installActivity, editText};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "c2edd0165a82195c75af114eedaf0334", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "c2edd0165a82195c75af114eedaf0334");
        } else if (installActivity != null) {
            InputMethodManager manager = (InputMethodManager) installActivity.getSystemService("input_method");
            if (editText != null) {
                manager.hideSoftInputFromWindow(editText.getWindowToken(), 1);
            } else if (manager != null) {
                manager.hideSoftInputFromWindow(installActivity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    public static void showKeybroad(Context context, EditText editText) {
        Object[] objArr = {context, editText};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "8881b30c9c5c44e70c7cf1ec404d4419", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "8881b30c9c5c44e70c7cf1ec404d4419");
        } else if (editText != null && context != null) {
            // Flag 2 is the platform's SHOW_FORCED. Any exception thrown inside the try is caught
            // and dropped, so a failure never reaches the caller.
            InputMethodManager manager = (InputMethodManager) context.getSystemService("input_method");
            try {
                manager.showSoftInput(editText, 2);
            } catch (Exception e) {
            }
        }
    }

    /**
     * True only when the controller is present, its activity is present and that activity is not
     * finishing. getActivity() may be called up to three times.
     */
    public static boolean isAlive(ViewControllerOwner<?> viewController) {
        Object[] objArr = {viewController};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "ed4bda4b600d8e77ca6f5cab9b3d9154", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, redirect, true, "ed4bda4b600d8e77ca6f5cab9b3d9154")).booleanValue();
        } else if (viewController == null || viewController.getActivity() == null || viewController.getActivity().isFinishing()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True as soon as any element is null or empty. isEmpty("a", "") is true, isEmpty("a") is
     * false and a call with no arguments is false. A null array itself throws NullPointerException
     * in the loop.
     */
    public static boolean isEmpty(String... targets) {
        Object[] objArr = {targets};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "0f186c6400ed779db0104e851726f8e6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, redirect, true, "0f186c6400ed779db0104e851726f8e6")).booleanValue();
        }
        for (String target : targets) {
            if (TextUtils.isEmpty(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A thread with no Looper also fails the check, because myLooper() then returns null, which
     * differs from the main Looper.
     */
    public static void checkMainThread() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "0480fcc469846bb23ce00d215189fdfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "0480fcc469846bb23ce00d215189fdfc");
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("the login method must be invoked in main thread. the current thread is " + Thread.currentThread().getName());
        }
    }

    /**
     * Same rule as isEmpty, but for any CharSequence, so an empty Editable taken from an EditText
     * counts as empty.
     */
    public static boolean checkEmptyString(CharSequence... targets) {
        Object[] objArr = {targets};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "fb7ed97f1aef3b27bd8d042eeb2d1007", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, redirect, true, "fb7ed97f1aef3b27bd8d042eeb2d1007")).booleanValue();
        }
        for (CharSequence target : targets) {
            if (TextUtils.isEmpty(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the decor-view path of hideKeybroad, because no EditText is passed.
     */
    public static void hideKeyboard(@NonNull Activity installActivity) {
        Object[] objArr = {installActivity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "29edf72afafd66c57d50a7ee237c56bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "29edf72afafd66c57d50a7ee237c56bf");
        } else {
            hideKeybroad(installActivity, null);
        }
    }
}
