/*
 * Serializable snapshot that MotionEvents.toRecord fills and fromString reads back; percentX,
 * percentY and xPath are not set by toRecord.
 */
package com.meituan.android.hplus.overwatch.track.event;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Keep
public class RecordMotionEvent {


    public static ChangeQuickRedirect changeQuickRedirect;

    public long eventTime;

    /**
     * Raw screen position of the first pointer.
     */
    public float x;
    public float y;
    public float percentX;
    public float percentY;

    public int action;
    public int buttonState;

    public int deviceId;
    public String xPath;

    public List<RecordPointer> pointers;
}
