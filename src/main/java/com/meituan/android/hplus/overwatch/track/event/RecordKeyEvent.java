/*
 * Plain holder filled by KeyEvents.toRecord with a key's down time and code.
 */
package com.meituan.android.hplus.overwatch.track.event;

import com.meituan.robust.ChangeQuickRedirect;

public class RecordKeyEvent {

    public static ChangeQuickRedirect changeQuickRedirect;
    public long eventTime;
    public int code;
}
