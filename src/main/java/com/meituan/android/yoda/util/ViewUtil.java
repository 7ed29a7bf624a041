/*
 * Small stateless view helpers for the verification pages, each callable on its own: ids, soft
 * input, keyboard, activity liveness, text measuring and fitting, cursor colour and id names. Most
 * of them do nothing when handed a null view or window.
 */
package com.meituan.android.yoda.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * View helpers of the verification pages.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Gives a view without an id a generated one, so that it can host a fragment.
     */
    public static void ensureViewId(View view) {
        // Only views without an id change; generateViewId avoids clashes with ids from resources.
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
    }

    public static void setWindowSoftInput(Window window, int mode) {
        if (window != null) {
            window.setSoftInputMode(mode);
        }
    }

    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void showKeyboard(View view) {
        if (view != null) {
            // Focus comes first because the input method opens for the focused view.
            view.requestFocus();
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * The height of text drawn with the paint; bounds receives the text's bounds.
     */
    public static int getTextHeight(Paint paint, String text, Rect bounds) {
        // The bounds are the tight box of the glyphs, so "Ag" measures taller than "a"; the Rect
        // passed in is overwritten.
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /**
     * The height of one line of text drawn with the paint.
     */
    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height: -28.2 and 7.4 give
        // 35.6, rounded up to 36.
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    /**
     * Draws the field's cursor in the colour (Android 10 and later; earlier ones keep theirs).
     */
    public static void setEditTextCursorColor(EditText editText, int color) {
        // setTextCursorDrawable exists from Android 10; the cursor is 2dp wide and as tall as the
        // text size in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(color);
            cursor.setSize((int) Utils.dp2px(2), (int) editText.getTextSize());
            editText.setTextCursorDrawable(cursor);
        }
    }

    /**
     * Shrinks the text size until the text fits one line of the screen's width less the view's
     * padding.
     */
    public static void resizeTextView(TextView textView) {
        if (textView == null || textView.getText().length() == 0) {
            return;
        }
        int width = textView.getResources().getDisplayMetrics().widthPixels - textView.getPaddingLeft() - textView.getPaddingRight();
        // Measuring on a copy leaves the view untouched until the final size is set.
        Paint paint = new Paint(textView.getPaint());
        float size = textView.getTextSize();
        paint.setTextSize(size);
        String text = textView.getText().toString();
        // Steps down 1px at a time and stops at 1px even if the text still overflows; with 1000px
        // free, a text 1100px wide at 40px shrinks until it measures 1000 or less.
        while (size > 1 && paint.measureText(text) > width) {
            size--;
            paint.setTextSize(size);
        }
        // Pixels, because getTextSize returned pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * The view's id name, or "" for a view without one.
     */
    public static String getViewIdentity(View view) {
        if (view == null || view.getId() == View.NO_ID) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            // Generated ids have no entry name, so the lookup throws and the numeric id comes back
            // as text.
            return String.valueOf(view.getId());
        }
    }
}
