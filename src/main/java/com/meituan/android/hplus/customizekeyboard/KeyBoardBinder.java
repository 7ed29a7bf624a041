/*
 * Stands in for the system soft keyboard on registered fields. registerEditText turns off the
 * system keyboard and shows this one when a touch is released. show inflates the subclass's layout
 * into the activity's content view once, and press edits the current target's text at its
 * selection. All registered fields share one keyboard view and one target, so keys go to the field
 * touched last.
 */
package com.meituan.android.hplus.customizekeyboard;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A keyboard of the app's own keys in place of the system one: a registered EditText shows it at
 * the bottom of the activity when touched. A key types its text, the delete key removes the
 * character before the cursor and the complete key closes the keyboard.
 */
public abstract class KeyBoardBinder implements IKeyboardBinder {
    protected final Activity activity;
    private View keyboard;
    private EditText target;
    /**
     * 0 means not set. A colour chosen before the keyboard exists is applied when show inflates
     * it, so 0 itself is never applied there.
     */
    private int completeColor;

    public KeyBoardBinder(Activity act) {
        activity = act;
    }

    /** The keyboard's layout: keys are TextViews, with keyboard_delete and keyboard_complete. */
    public abstract int getKeyboardResId();

    public void setCompleteColor(int color) {
        completeColor = color;
        if (keyboard != null) {
            ((TextView) keyboard.findViewById(R.id.keyboard_complete)).setTextColor(color);
        }
    }

    @Override
    public void registerEditText(final EditText editText) {
        // The field still takes focus and shows its cursor, but focus alone no longer opens the
        // system keyboard.
        editText.setShowSoftInputOnFocus(false);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    show(editText);
                }
                // Returning false lets the EditText handle the touch too, so the cursor moves to
                // where the user tapped.
                return false;
            }
        });
    }

    @Override
    public void unregisterEditText(EditText editText) {
        editText.setShowSoftInputOnFocus(true);
        editText.setOnTouchListener(null);
        // Hides only when this field currently owns the keyboard.
        if (target == editText) {
            hide();
        }
    }

    /** Back closes the keyboard first: answers true when it did. */
    public boolean interceptorOnBackPressed() {
        // Also false when the keyboard has never been shown.
        if (keyboard == null || keyboard.getVisibility() != View.VISIBLE) {
            return false;
        }
        hide();
        return true;
    }

    private void show(EditText editText) {
        // The system keyboard is hidden first, in case it was already open for this field.
        target = editText;
        ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (keyboard == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // Inflated with the content view as parent for its layout params but not attached,
            // then added at the bottom, over the page.
            keyboard = LayoutInflater.from(activity).inflate(getKeyboardResId(), content, false);
            content.addView(keyboard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            bindKeys(keyboard);
            if (completeColor != 0) {
                setCompleteColor(completeColor);
            }
        }
        keyboard.setVisibility(View.VISIBLE);
    }

    private void hide() {
        if (keyboard != null) {
            keyboard.setVisibility(View.GONE);
        }
    }

    /**
     * Every TextView under the layout becomes a key, delete and complete included. Other views get
     * no listener.
     */
    private void bindKeys(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bindKeys(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View key) {
                    press(key);
                }
            });
        }
    }

    private void press(View key) {
        if (key.getId() == R.id.keyboard_complete) {
            hide();
            return;
        }
        // Selection ends can be -1 when there is no cursor, so both are clamped to 0. The ends can
        // also come in either order, hence the min and max below.
        int start = Math.max(0, target.getSelectionStart());
        int end = Math.max(0, target.getSelectionEnd());
        if (key.getId() != R.id.keyboard_delete) {
            // A key's text replaces the selection. For example, typing 'X' over the selection 3 to
            // 5 of "1234567" gives "123X67".
            target.getText().replace(Math.min(start, end), Math.max(start, end), ((TextView) key).getText());
        } else if (start != end) {
            target.getText().delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            target.getText().delete(start - 1, start);
        }
    }
}
