/*
 * Adds a clear icon to an EditText. A TextWatcher shows the icon as the right drawable only while
 * the field holds text. onTouchEvent treats a release over that icon as a tap that empties the
 * field.
 */
package com.meituan.android.hplus.customizekeyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its end: shown while it holds text, a tap on it empties the
 * field.
 */
public class MtEditTextWithClearButton extends EditText {
    private final Drawable clear;

    public MtEditTextWithClearButton(Context context) {
        super(context);
        clear = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The bounds are half the intrinsic size, and onTouchEvent uses this width for its hit
        // area.
        clear.setBounds(0, 0, clear.getIntrinsicWidth() / 2, clear.getIntrinsicHeight() / 2);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, setText("") included, so clearing the field also hides
                // the icon.
                setCompoundDrawables(null, null, s.length() > 0 ? clear : null, null);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
