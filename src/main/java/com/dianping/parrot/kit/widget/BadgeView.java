/*
 * A TextView preset for a badge: single-line, white, centred text without the font's extra top and
 * bottom padding, so a short count sits in the middle of a small background. hide removes it from
 * layout with GONE rather than INVISIBLE.
 */
package com.dianping.parrot.kit.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small round badge on a tab: white, centred text (an unread count) on the background the caller
 * sets.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setSingleLine(true);
        setIncludeFontPadding(false);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
