/*
 * A TextView that hides itself whenever its text is empty and shows itself otherwise, because text
 * changes pass through the overridden two-argument setText.
 */
package com.meituan.epassport.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * A tab's count badge: shows the count, or nothing when it is 0 or cleared.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the badge text size, in dp. */
    public void setTodoBadgeSize(float sizeDp) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setBadgeCount(int count) {
        // Zero and negative counts both clear the text: -3 gives null, so the view goes GONE.
        setText(count > 0 ? String.valueOf(count) : null);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Runs after the text is stored, so visibility follows the current text. Null and "" both
        // count as empty.
        setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
