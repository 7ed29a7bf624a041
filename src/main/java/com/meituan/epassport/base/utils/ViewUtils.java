/*
 * Static view helpers for the login screens. They convert dp to pixels, decode a drawable scaled
 * down by a sample factor, and find the FragmentActivity behind a view. They also apply the
 * theme's button background, give an empty-checked phone number test and set backgrounds across
 * API levels. setAutoFullScreenFlag chains setTranslucentStatus, a status-bar tint manager and,
 * for views that fit system windows, a one-shot WindowInsetsListener. That listener moves the root
 * view below the status bar and updates the tint.
 */
package com.meituan.epassport.base.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.ref.WeakReference;

public class ViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dp2px(Context context, float dpValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, "beebf30b5dcd73b8e96779304670f465", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, "beebf30b5dcd73b8e96779304670f465")).intValue();
        }
        // applyDimension multiplies dpValue by the display density, and the float is then rounded
        // to the nearest int. For example, 10dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics()));
    }

    public static Bitmap generateBitmapFromId(@NonNull Context context, int maxLength, @DrawableRes int resId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(maxLength), new Integer(resId)}, null, changeQuickRedirect, true, "75d69fd7f829a765287f6017db129d75", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, new Integer(maxLength), new Integer(resId)}, null, changeQuickRedirect, true, "75d69fd7f829a765287f6017db129d75");
        }
        // -1 is treated as "no resource" and yields null instead of a decode attempt.
        if (resId == -1) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int maxValue = Math.max(width, height);
        if (maxValue > maxLength) {
            // Uses integer division, and maxLength is the divisor here, so it must be above zero.
            // For example, a 1000x600 image with maxLength 300 gives 1000/300 = 3, so the decoded
            // longer side is about 333 pixels.
            options.inSampleSize = (int) (maxValue / maxLength);
        } else {
            options.inSampleSize = 1;
        }
        // Clearing the flag makes the second decode produce a real Bitmap using the chosen sample
        // size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static FragmentActivity getActivityFromView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "f4d227bd41ec5ca766e9db057fd338c3", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "f4d227bd41ec5ca766e9db057fd338c3");
        }
        Context context = view.getContext();
        // Unwraps wrappers such as theme wrappers until a FragmentActivity is found. It returns
        // null once the chain reaches a context that is not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void setButtonBackground(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "59b054fba9478a1f7879bf8c294541f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "59b054fba9478a1f7879bf8c294541f2");
            return;
        }
        // Read from the current theme at call time, so a later theme change affects only later
        // calls.
        int resId = BizThemeManager.THEME.getBtnDrawableResId();
        view.setBackgroundResource(resId);
    }


    /**
     * 设置透明状态栏，并根据窗口插入的高度调整根布局的顶部内边距
     */
    public static void setAutoFullScreenFlag(@NonNull final FragmentActivity activity, @NonNull final View rootView) {
        if (PatchProxy.isSupport(new Object[]{activity, rootView}, null, changeQuickRedirect, true, "1d5607d78809309c2ed858a5dd279c5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, rootView}, null, changeQuickRedirect, true, "1d5607d78809309c2ed858a5dd279c5c");
            return;
        }
        // The translucent window flag is set first; the tint manager is then created on the same
        // activity and given the status bar colour.
        setTranslucentStatus(activity);
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.epassport_status_bar_color);
        // The insets listener is installed only when ViewCompat.getFitsSystemWindows(rootView) is true. Otherwise
        // only the translucent flag and tint are applied.
        if (ViewCompat.getFitsSystemWindows(rootView)) {
            // The listener keeps only a weak reference to tintManager, a local here. The manager
            // may therefore be collected before insets are delivered; the listener handles that
            // case.
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new WindowInsetsListener(tintManager));
        }
    }

    /**
     * On KitKat and later, FLAG_TRANSLUCENT_STATUS is ORed into the existing window flags, so
     * other flags are kept. On older versions nothing changes.
     */
    public static void setTranslucentStatus(@NonNull final FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "5a0b591c4c78c24275857bf69a4ada04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "5a0b591c4c78c24275857bf69a4ada04");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            // The modified attributes take effect only when written back to the window.
            window.setAttributes(winParams);
        }
    }

    /**
     * Applies the status-bar inset to the root view once, then unregisters itself.
     */
    public static class WindowInsetsListener implements OnApplyWindowInsetsListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Weak so the listener does not keep the tint manager alive.
         */
        public WeakReference<SystemBarTintManager> mManagerWeakReference;

        public WindowInsetsListener(SystemBarTintManager manager) {
            if (PatchProxy.isSupport(new Object[]{manager}, this, changeQuickRedirect, false, "fb6550cf2b57701ac7758189e86c30f6", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{manager}, this, changeQuickRedirect, false, "fb6550cf2b57701ac7758189e86c30f6");
                return;
            }
            mManagerWeakReference = new WeakReference<>(manager);
        }

        @Override
        public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
            if (PatchProxy.isSupport(new Object[]{v, insets}, this, changeQuickRedirect, false, "2b701c303082fe93c237ff24d71f240b", 4611686018427387904L)) {
                return (WindowInsetsCompat) PatchProxy.accessDispatch(new Object[]{v, insets}, this, changeQuickRedirect, false, "2b701c303082fe93c237ff24d71f240b");
            }
            // When insets.getSystemWindowInsetTop() is zero, the padding is left alone. Otherwise the top padding is
            // replaced by insets.getSystemWindowInsetTop(), not added to it, so repeated calls do not stack.
            if (insets.getSystemWindowInsetTop() != 0) {
                // A null view skips padding, but the tint update and unregistering below still
                // run.
                if (v != null) {
                    v.setPadding(v.getPaddingLeft(),
                            insets.getSystemWindowInsetTop(),
                            v.getPaddingRight(),
                            v.getPaddingBottom());
                }
            }

            if (mManagerWeakReference.get() != null) {
                // Passes whether insets.getSystemWindowInsetTop() is nonzero to the manager's setStatusBarTintEnabled.
                mManagerWeakReference.get().setStatusBarTintEnabled(insets.getSystemWindowInsetTop() != 0);
            } else {
                // Reached when the tint manager has been collected; only a log line is written.
                EpassportPrint.d("window", "mManagerWeakReference is null");
            }
            // Removing itself means only the first inset dispatch is handled; later inset changes
            // do not adjust padding or tint.
            ViewCompat.setOnApplyWindowInsetsListener(v, null);

            // The insets are returned unchanged.
            return insets;
        }
    }

    public static boolean isSimplePhoneNumber(EditText et) {
        if (PatchProxy.isSupport(new Object[]{et}, null, changeQuickRedirect, true, "084bb74542217a170b647e139a08d4a8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{et}, null, changeQuickRedirect, true, "084bb74542217a170b647e139a08d4a8");
        }
        // Returns false for a null EditText or empty text. Otherwise the result is that of
        // RegularUtils.isMobileSimple on the text.
        return et != null
                && !TextUtils.isEmpty(et.getText().toString())
                && RegularUtils.isMobileSimple(et.getText().toString());
    }

    public static void setBackgroud(View v, Drawable d) {
        if (PatchProxy.isSupport(new Object[]{v, d}, null, changeQuickRedirect, true, "ec3d5b3e6e64b288291c02a0dbf559b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v, d}, null, changeQuickRedirect, true, "ec3d5b3e6e64b288291c02a0dbf559b9");
            return;
        }
        // setBackground exists from Jelly Bean; older versions use setBackgroundDrawable for the
        // same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(d);
        } else
            v.setBackgroundDrawable(d);
    }

    public static String getText(TextView idPhoneNumberOrEmail) {
        if (PatchProxy.isSupport(new Object[]{idPhoneNumberOrEmail}, null, changeQuickRedirect, true, "e532b11728611a98204932e06c315b80", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{idPhoneNumberOrEmail}, null, changeQuickRedirect, true, "e532b11728611a98204932e06c315b80");
        }
        // A null view yields an empty string, so callers can use the result without a null check.
        return idPhoneNumberOrEmail != null ? idPhoneNumberOrEmail.getText().toString() : "";
    }
}
