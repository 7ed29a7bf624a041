/*
 * Holds one position, time, action, button state and device id of a motion event, with no
 * per-pointer data.
 */
package com.meituan.android.hplus.overwatch.track.event;

import com.meituan.robust.ChangeQuickRedirect;

public class RelativeMotionEvent {

    public static ChangeQuickRedirect changeQuickRedirect;

    public float x;
    public float y;
    public long eventTime;
    public int action;
    public int buttonState;
    public int deviceId;
}
