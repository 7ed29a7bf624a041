/*
 * Turns a KeyEvent into a RecordKeyEvent holding its down time and key code, and serializes that
 * record to a string through SerializeUtil.toGson.
 */
package com.meituan.android.hplus.overwatch.track.event;

import android.view.KeyEvent;

import com.meituan.android.hplus.overwatch.track.util.SerializeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class KeyEvents {


    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * keyEvent must be non-null; it is dereferenced without a check.
     */
    public static RecordKeyEvent toRecord(KeyEvent keyEvent) {
        if (PatchProxy.isSupport(new Object[]{keyEvent}, null, changeQuickRedirect, true, "4b474d0562c3d3a5c5cf0a047e0577eb", 4611686018427387904L)) {
            return (RecordKeyEvent) PatchProxy.accessDispatch(new Object[]{keyEvent}, null, changeQuickRedirect, true, "4b474d0562c3d3a5c5cf0a047e0577eb");
        }
        RecordKeyEvent recordKeyEvent = new RecordKeyEvent();
        // Down time, not event time, is stored and the action is dropped, so the down and up
        // events of one key press yield identical records.
        recordKeyEvent.eventTime = keyEvent.getDownTime();
        recordKeyEvent.code = keyEvent.getKeyCode();
        return recordKeyEvent;
    }

    public static String toString(KeyEvent keyEvent) {
        if (PatchProxy.isSupport(new Object[]{keyEvent}, null, changeQuickRedirect, true, "439d0a678f84ccb59ba55bb946a09469", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{keyEvent}, null, changeQuickRedirect, true, "439d0a678f84ccb59ba55bb946a09469");
        }
        RecordKeyEvent recordKeyEvent = toRecord(keyEvent);
        return SerializeUtil.toGson(recordKeyEvent);
    }
}
