/*
 * Mutable holder for one scroll sample: an action code, the horizontal and vertical scroll
 * offsets, and an onTouch flag, all set by the constructor.
 */
package com.meituan.android.hplus.overwatch.track.view;

import com.meituan.robust.ChangeQuickRedirect;

public class ScrollParam {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int action;
    public int scrollX, scrollY;
    public boolean onTouch;

    public ScrollParam(int action, int scrollX, int scrollY, boolean onTouch) {
        this.action = action;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.onTouch = onTouch;
    }
}
