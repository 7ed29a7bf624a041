/*
 * One pointer of a recorded motion event: its id, view-relative x and y, and tool type.
 */
package com.meituan.android.hplus.overwatch.track.event;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class RecordPointer {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int id;
    public float x;
    public float y;
    public int toolType;
}
