/*
 * Extra details attached to a RecordViewAction: scroll edge flags and distance, recorded motion
 * events, a key event kept as a string, and the first and last visible item positions.
 */
package com.meituan.android.hplus.overwatch.track.event;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Keep
public class RecordViewActionArgs {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean scrollToHeader;
    public boolean scrollToFooter;
    public int[] scrollDistance;

    public List<RecordMotionEvent> motionEvents;

    public String keyEvent;


    public int firstVisibleViewPosition;


    public int lastVisibleViewPosition;
}
