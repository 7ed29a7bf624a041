/*
 * Frames its children in a rounded background that can be recoloured later: the view keeps the
 * GradientDrawable it set as its background and changes its fill in setBubbleColor.
 */
package com.dianping.parrot.kit.widget.bubble;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The rounded bubble that frames a chat message's content, in the colour its holder gives.
 */
public class BubbleLayout extends LinearLayout {

    private final GradientDrawable bubble = new GradientDrawable();

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes follow the screen density: at density 2 the corners are 16px and the padding is
        // 20px on each side.
        bubble.setCornerRadius(8 * density);
        int padding = (int) (10 * density);
        setPadding(padding, padding, padding, padding);
        setBackgroundDrawable(bubble);
    }

    /**
     * An ARGB colour, such as Color.WHITE (-1).
     */
    public void setBubbleColor(int color) {
        bubble.setColor(color);
        invalidate();
    }
}
