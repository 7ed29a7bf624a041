/*
 * Small helpers for login screens: hiding and showing the soft keyboard, checking whether a view
 * controller's activity is still usable, testing groups of strings for emptiness, and requiring
 * that a call runs on the main thread. The methods do not depend on each other, except
 * hideKeyboard, which forwards to hideKeybroad with no focused field. As in the other classes
 * here, each method first lets PatchProxy take over the call when a patch is registered.
 */
package com.meituan.epassport.core.extra;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Utils() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33636268d4ab83412119ee3e53f3026d", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33636268d4ab83412119ee3e53f3026d", new Class[0], Void.TYPE);
        }
    }

    public static void hideKeybroad(@Nullable Activity activity, @Nullable EditText focused) {
        if (PatchProxy.isSupport(new Object[]{activity, focused}, null, changeQuickRedirect, true, "f5c56d3b9288ee87b5dc50fe87600ea3", 4611686018427387904L, new Class[]{Activity.class, EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, focused}, null, changeQuickRedirect, true, "f5c56d3b9288ee87b5dc50fe87600ea3", new Class[]{Activity.class, EditText.class}, Void.TYPE);
            return;
        }
        // Without an activity there is no input method service to ask, so the call does nothing.
        if (activity == null) {
            return;
        }
        final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With a focused field, the keyboard is hidden for that field's window using
        // HIDE_IMPLICIT_ONLY. Under that flag a keyboard the user opened explicitly may stay open.
        if (focused != null) {
            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);

        } else {
            // With no field, the activity's decor view supplies the window token, and flags 0 hide
            // the keyboard however it was shown.
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    public static void showKeybroad(@Nullable Context context, @Nullable EditText focusable) {
        if (PatchProxy.isSupport(new Object[]{context, focusable}, null, changeQuickRedirect, true, "ce68112e06397b42854a1571b4391261", 4611686018427387904L, new Class[]{Context.class, EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, focusable}, null, changeQuickRedirect, true, "ce68112e06397b42854a1571b4391261", new Class[]{Context.class, EditText.class}, Void.TYPE);
            return;
        }
        // Both arguments are needed: the context supplies the service and the keyboard attaches to
        // the field. SHOW_FORCED shows the keyboard even when the user did not ask for it. Any
        // exception from the call is swallowed, so a failed show never reaches the caller.
        if (focusable == null || context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        try {
            inputMethodManager.showSoftInput(focusable, InputMethodManager.SHOW_FORCED);
        } catch (Exception ignored) {
        }
    }

    public static boolean isAlive(ViewControllerOwner<?> viewControllerOwner) {
        if (PatchProxy.isSupport(new Object[]{viewControllerOwner}, null, changeQuickRedirect, true, "b9d5c1dae46e07b4a90b9916f354a6b8", 4611686018427387904L, new Class[]{ViewControllerOwner.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{viewControllerOwner}, null, changeQuickRedirect, true, "b9d5c1dae46e07b4a90b9916f354a6b8", new Class[]{ViewControllerOwner.class}, Boolean.TYPE);
        }
        // Short-circuit order keeps getActivity() results from being dereferenced while null. The
        // result is true only when the owner exists, its activity is non-null and that activity is
        // not finishing.
        return viewControllerOwner != null && viewControllerOwner.getActivity() != null && !viewControllerOwner.getActivity().isFinishing();
    }

    public static boolean isEmpty(String... values) {
        if (PatchProxy.isSupport(new Object[]{values}, null, changeQuickRedirect, true, "4ee1c20b3ac117c3af911376657b681f", 4611686018427387904L, new Class[]{String[].class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{values}, null, changeQuickRedirect, true, "4ee1c20b3ac117c3af911376657b681f", new Class[]{String[].class}, Boolean.TYPE);
        }
        // Returns true as soon as any value is null or empty; isEmpty("a", "", "b") stops at the
        // second value. With no arguments the loop never runs and the result is false.
        for (String s : values) {
            if (TextUtils.isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    public static void checkMainThread() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "537246badb9db0b1f5720f98a0dc4567", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "537246badb9db0b1f5720f98a0dc4567", new Class[0], Void.TYPE);
            return;
        }
        // On a background thread without a Looper, myLooper() is null, which also differs from the
        // main Looper. Either way the check throws IllegalStateException naming the current
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("the login method must be invoked in main thread. the current thread is " + Thread.currentThread().getName());
        }
    }

    public static boolean checkEmptyString(CharSequence... values) {
        if (PatchProxy.isSupport(new Object[]{values}, null, changeQuickRedirect, true, "6df9a1727a24921cd45a931c65d98faf", 4611686018427387904L, new Class[]{CharSequence[].class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{values}, null, changeQuickRedirect, true, "6df9a1727a24921cd45a931c65d98faf", new Class[]{CharSequence[].class}, Boolean.TYPE);
        }
        // Same rule as isEmpty but for any CharSequence, such as an EditText's text. It is true if
        // any value is null or has length 0, and false for no arguments.
        for (CharSequence s : values) {
            if (TextUtils.isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    public static void hideKeyboard(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "682764b929cef3e6d4fa0222f3cf3906", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "682764b929cef3e6d4fa0222f3cf3906", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // Passing null for the field selects the decor-view path of hideKeybroad.
        hideKeybroad(activity, null);
    }
}
