/*
 * Converts touch events to and from RecordMotionEvent records and builds synthetic single-pointer
 * gestures. toRecord copies an event's action, time, raw position, button state, device id and
 * every pointer; toString serializes that record. fromString parses a string back and rebuilds a
 * MotionEvent stamped with the current uptime. The generate methods create a down event, then
 * move, up and cancel events that reuse the down event's down time, so the series reads as one
 * gesture; getPointerProperties supplies the single pointer's id and tool type from the input
 * source.
 */
package com.meituan.android.hplus.overwatch.track.event;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.meituan.android.hplus.overwatch.track.util.SerializeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public final class MotionEvents {

    /**
     * Gap in milliseconds between down and up in the two-argument generateUpEvent; a down at 1000
     * gives an up at 1200.
     */
    private static final long CLICK_TIME = 200;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String toString(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, null, changeQuickRedirect, true, "709876fdc2dcccf11eaf2ad0f907450c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{event}, null, changeQuickRedirect, true, "709876fdc2dcccf11eaf2ad0f907450c");
        }
        RecordMotionEvent recordMotionEvent = toRecord(event);
        return SerializeUtil.toGson(recordMotionEvent);
    }

    public static RecordMotionEvent toRecord(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, null, changeQuickRedirect, true, "8ec1231736da38dabddf9e6dada6b879", 4611686018427387904L)) {
            return (RecordMotionEvent) PatchProxy.accessDispatch(new Object[]{event}, null, changeQuickRedirect, true, "8ec1231736da38dabddf9e6dada6b879");
        }
        final RecordMotionEvent recordEvent = new RecordMotionEvent();
        // getAction keeps the pointer index bits of ACTION_POINTER_DOWN and ACTION_POINTER_UP, and
        // fromString feeds the value back unchanged.
        recordEvent.action = event.getAction();
        recordEvent.eventTime = event.getEventTime();
        // Raw screen coordinates of the first pointer; the per-pointer positions below come from
        // getX(i) and getY(i), which are relative to the view the event was dispatched to.
        recordEvent.x = event.getRawX();
        recordEvent.y = event.getRawY();
        recordEvent.buttonState = event.getButtonState();
        recordEvent.deviceId = event.getDeviceId();
        recordEvent.pointers = new LinkedList<>();
        // The list keeps pointers in index order, and id keeps each pointer's identifier within
        // the gesture.
        for (int i = 0; i < event.getPointerCount(); i++) {
            RecordPointer pointer = new RecordPointer();
            pointer.id = event.getPointerId(i);
            pointer.x = event.getX(i);
            pointer.y = event.getY(i);
            pointer.toolType = event.getToolType(i);
            recordEvent.pointers.add(pointer);
        }
        return recordEvent;
    }

    public static MotionEvent fromString(String eventString) {
        if (PatchProxy.isSupport(new Object[]{eventString}, null, changeQuickRedirect, true, "dacaf433663206b8af2bb9b71a2d8084", 4611686018427387904L)) {
            return (MotionEvent) PatchProxy.accessDispatch(new Object[]{eventString}, null, changeQuickRedirect, true, "dacaf433663206b8af2bb9b71a2d8084");
        }
        // Only pointers, action, buttonState and deviceId are read back; the stored eventTime, raw
        // x and y, and the other fields do not reach the rebuilt event.
        final RecordMotionEvent recordEvent = SerializeUtil.fromJson(eventString, RecordMotionEvent.class);
        // If the parsed record's pointers field is null, size() throws NullPointerException; an
        // empty list yields an event with zero pointers.
        int pointerCount = recordEvent.pointers.size();
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointerCount];
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointerCount];
        for (int i = 0; i < pointerCount; i++) {
            RecordPointer pointer = recordEvent.pointers.get(i);
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pointer.x;
            coords[i].y = pointer.y;
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = pointer.id;
            properties[i].toolType = pointer.toolType;
        }
        // Down time and event time are both the current uptime, so a rebuilt event carries replay
        // time rather than recorded time and reports no elapsed time since its own down.
        long downEventTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        // Remaining arguments: meta state 0, x and y precision 1, edge flags 0, source 0 and flags
        // 0.
        return MotionEvent.obtain(downEventTime, eventTime, recordEvent.action, pointerCount, properties, coords,
                0, recordEvent.buttonState, 1, 1, recordEvent.deviceId, 0, 0, 0);
    }

    /**
     * from holds the view-relative x and y of the single pointer; indexes 0 and 1 of from and
     * fromRaw are read, so each needs at least two entries.
     */
    public static MotionEvent generateDownEvent(float[] from, float[] fromRaw, int source, int buttonState) {

        if (PatchProxy.isSupport(new Object[]{from, fromRaw, source, buttonState}, null, changeQuickRedirect, true, "edd2aa83fb1f3959cfaff468cac4a60d", 4611686018427387904L)) {
            return (MotionEvent) PatchProxy.accessDispatch(new Object[]{from, fromRaw, source, buttonState}, null, changeQuickRedirect, true, "edd2aa83fb1f3959cfaff468cac4a60d");
        }

        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[1];
        coords[0] = new MotionEvent.PointerCoords();
        MotionEvent.PointerProperties[] properties = getPointerProperties(source);

        coords[0].clear();
        coords[0].x = from[0];
        coords[0].y = from[1];
        // Each synthetic down or up pointer gets pressure 0 and size 1 after clear() zeroes the
        // other axes.
        coords[0].pressure = 0;
        coords[0].size = 1;

        // This becomes the down time that generateMoveEvent, generateUpEvent and
        // generateCancelEvent copy from the event they are given.
        long downEventTime = SystemClock.uptimeMillis();

        return MotionEvent.obtain(downEventTime, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 1, properties, coords, 0, buttonState,
                fromRaw[0], fromRaw[1], 0, 0, source, 0);
    }

    /**
     * Uses the short obtain form: one pointer at to[0], to[1] with meta state 0, carrying only the
     * down event's down time and the caller's eventTime.
     */
    public static MotionEvent generateMoveEvent(MotionEvent downEvent, long eventTime, float[] to) {

        if (PatchProxy.isSupport(new Object[]{downEvent, eventTime, to}, null, changeQuickRedirect, true, "ab1327b724ec51fe94b52e484e7a761d", 4611686018427387904L)) {
            return (MotionEvent) PatchProxy.accessDispatch(new Object[]{downEvent, eventTime, to}, null, changeQuickRedirect, true, "ab1327b724ec51fe94b52e484e7a761d");
        }

        return MotionEvent.obtain(downEvent.getDownTime(), eventTime, MotionEvent.ACTION_MOVE, to[0], to[1], 0);
    }

    /**
     * Builds the matching up event at the caller's eventTime, copying source, button state and x
     * and y precision from the down event; the tool type is derived from the same source.
     */
    public static MotionEvent generateUpEvent(MotionEvent downEvent, long eventTime, float[] to) {

        if (PatchProxy.isSupport(new Object[]{downEvent, eventTime, to}, null, changeQuickRedirect, true, "d8b21e2a3115673962d3292a8a08e538", 4611686018427387904L)) {
            return (MotionEvent) PatchProxy.accessDispatch(new Object[]{downEvent, eventTime, to}, null, changeQuickRedirect, true, "d8b21e2a3115673962d3292a8a08e538");
        }

        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[1];
        coords[0] = new MotionEvent.PointerCoords();
        MotionEvent.PointerProperties[] properties = getPointerProperties(downEvent.getSource());

        coords[0].clear();
        coords[0].x = to[0];
        coords[0].y = to[1];
        coords[0].pressure = 0;
        coords[0].size = 1;

        return MotionEvent.obtain(downEvent.getDownTime(), eventTime, MotionEvent.ACTION_UP, 1, properties, coords, 0,
                downEvent.getButtonState(), downEvent.getXPrecision(), downEvent.getYPrecision(), 0, 0, downEvent.getSource(), 0);
    }

    /**
     * Same as the three-argument form, but fixes the up time at CLICK_TIME after the down, e.g.
     * 5000 to 5200, so the pair forms a quick tap.
     */
    public static MotionEvent generateUpEvent(MotionEvent downEvent, float[] to) {

        if (PatchProxy.isSupport(new Object[]{downEvent, to}, null, changeQuickRedirect, true, "f90119ccc40a3a61e2b6bbdefc3f149f", 4611686018427387904L)) {
            return (MotionEvent) PatchProxy.accessDispatch(new Object[]{downEvent, to}, null, changeQuickRedirect, true, "f90119ccc40a3a61e2b6bbdefc3f149f");
        }

        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[1];
        coords[0] = new MotionEvent.PointerCoords();
        MotionEvent.PointerProperties[] properties = getPointerProperties(downEvent.getSource());

        coords[0].clear();
        coords[0].x = to[0];
        coords[0].y = to[1];
        coords[0].pressure = 0;
        coords[0].size = 1;

        return MotionEvent.obtain(downEvent.getDownTime(), downEvent.getDownTime() + CLICK_TIME, MotionEvent.ACTION_UP, 1,
                properties, coords,
                0, downEvent.getButtonState(), downEvent.getXPrecision(), downEvent.getYPrecision(), 0, 0, downEvent.getSource(), 0);
    }

    /**
     * Cancels at the current uptime, keeping the given event's down time and its first pointer's
     * view-relative x and y.
     */
    public static MotionEvent generateCancelEvent(MotionEvent upEvent) {
        if (PatchProxy.isSupport(new Object[]{upEvent}, null, changeQuickRedirect, true, "7e33050fa8091534b26b775f52124dc1", 4611686018427387904L)) {
            return (MotionEvent) PatchProxy.accessDispatch(new Object[]{upEvent}, null, changeQuickRedirect, true, "7e33050fa8091534b26b775f52124dc1");
        }

        return MotionEvent.obtain(upEvent.getDownTime(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, upEvent.getX(), upEvent.getY(), 0);
    }

    /**
     * Always returns a one-element array with pointer id 0, matching the pointer count of 1 that
     * every caller passes to obtain.
     */
    private static MotionEvent.PointerProperties[] getPointerProperties(int source) {
        if (PatchProxy.isSupport(new Object[]{source}, null, changeQuickRedirect, true, "64d06146ae567217d51467271a7eb265", 4611686018427387904L)) {
            return (MotionEvent.PointerProperties[]) PatchProxy.accessDispatch(new Object[]{source}, null, changeQuickRedirect, true, "64d06146ae567217d51467271a7eb265");
        }

        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[1];
        properties[0] = new MotionEvent.PointerProperties();

        properties[0].clear();
        properties[0].id = 0;

        // Matched by exact value, so a source carrying bits beyond one of these constants falls to
        // TOOL_TYPE_UNKNOWN; SOURCE_TOUCHSCREEN gives TOOL_TYPE_FINGER.
        switch (source) {
            case InputDevice.SOURCE_MOUSE:
                properties[0].toolType = MotionEvent.TOOL_TYPE_MOUSE;
                break;
            case InputDevice.SOURCE_STYLUS:
                properties[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
                break;
            case InputDevice.SOURCE_TOUCHSCREEN:
                properties[0].toolType = MotionEvent.TOOL_TYPE_FINGER;
                break;
            default:
                properties[0].toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
                break;
        }
        return properties;
    }

}
