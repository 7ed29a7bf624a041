/*
 * A FrameLayout that implements ITitleBar, so title bar views can sit in layouts and be passed
 * around as ITitleBar.
 */
package com.dianping.titans.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.dianping.titans.ui.ITitleBar;

/**
 * Base of the title bars that a web or hybrid page puts above its content.
 */
public class BaseTitleBar extends FrameLayout implements ITitleBar {
    public BaseTitleBar(Context context) {
        super(context);
    }
}
