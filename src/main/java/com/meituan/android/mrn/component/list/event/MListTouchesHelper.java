/*
 * Turns a list touch event into React Native touch payloads. createsPointersArray builds one map
 * per pointer, holding page and view-local coordinates in DIP, the target tag, a timestamp, the
 * pointer id and optional section and item indices. sendTouchEvent pairs that array with the
 * indices of the changed pointers. It then passes both to the RCTEventEmitter under the JS event
 * name for the touch type.
 */
package com.meituan.android.mrn.component.list.event;

import android.view.MotionEvent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.uimanager.events.TouchEventType;

public class MListTouchesHelper {
    public static final String TOP_TOUCH_END_KEY = "topTouchEnd";
    public static final String TOP_TOUCH_CANCEL_KEY = "topTouchCancel";
    public static final String CHANGED_TOUCHES_KEY = "changedTouches";
    public static final String TOUCHES_KEY = "touches";
    public static final String TARGET_KEY = "target";
    public static final String SECTION_INDEX = "sectionIndex";
    public static final String ITEM_INDEX = "itemIndex";
    private static final String PAGE_X_KEY = "pageX";
    private static final String PAGE_Y_KEY = "pageY";
    private static final String LOCATION_X_KEY = "locationX";
    private static final String LOCATION_Y_KEY = "locationY";
    private static final String TIMESTAMP_KEY = "timestamp";
    private static final String POINTER_IDENTIFIER_KEY = "identifier";

    public static WritableArray createsPointersArray(int targetTag, MListTouchEvent event) {
        WritableArray pointers = Arguments.createArray();
        MotionEvent motionEvent = event.getMotionEvent();
        // Offset between the motion event coordinates and the target view's position
        float offsetX = motionEvent.getX() - event.getViewX();
        float offsetY = motionEvent.getY() - event.getViewY();
        for (int i = 0; i < motionEvent.getPointerCount(); i++) {
            WritableMap touch = Arguments.createMap();
            touch.putDouble(PAGE_X_KEY, PixelUtil.toDIPFromPixel(motionEvent.getX(i)));
            touch.putDouble(PAGE_Y_KEY, PixelUtil.toDIPFromPixel(motionEvent.getY(i)));
            // Local coordinates shift every pointer by the primary pointer's offset from the view.
            // For example, getX() 300 and view x 100 give an offset of 200, so a pointer at 350 px
            // gets a localX of 150 px before the DIP conversion.
            float localX = motionEvent.getX(i) - offsetX;
            float localY = motionEvent.getY(i) - offsetY;
            touch.putDouble(LOCATION_X_KEY, PixelUtil.toDIPFromPixel(localX));
            touch.putDouble(LOCATION_Y_KEY, PixelUtil.toDIPFromPixel(localY));
            touch.putInt(TARGET_KEY, targetTag);
            touch.putDouble(TIMESTAMP_KEY, event.getTimestampMs());
            // The pointer id is stored as a double rather than an int.
            touch.putDouble(POINTER_IDENTIFIER_KEY, motionEvent.getPointerId(i));
            int eventSectionIndex = event.getSectionIndex();
            int eventItemIndex = event.getItemIndex();
            // If either index is negative, both keys are left out of this pointer's map.
            if (eventSectionIndex >= 0 && eventItemIndex >= 0) {
                touch.putInt(SECTION_INDEX, eventSectionIndex);
                touch.putInt(ITEM_INDEX, eventItemIndex);
            }
            pointers.pushMap(touch);
        }
        return pointers;
    }

    public static void sendTouchEvent(
            RCTEventEmitter rctEventEmitter,
            TouchEventType touchEventType,
            int targetTag,
            MListTouchEvent event) {
        WritableArray pointers = createsPointersArray(targetTag, event);
        MotionEvent motionEvent = event.getMotionEvent();
        WritableArray changedPointers = Arguments.createArray();
        switch (touchEventType) {
            case START:
            case END:
                // START and END mark only the pointer at the action index, which is the one that
                // went down or up.
                changedPointers.pushInt(motionEvent.getActionIndex());
                break;
            case MOVE:
            case CANCEL:
                // MOVE and CANCEL mark every pointer as changed, using indices 0 through count
                // minus 1.
                for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                    changedPointers.pushInt(i);
                }
                break;
            default:
                // Any other enum value throws before anything is emitted.
                throw new RuntimeException("Unknown touch type: " + touchEventType);
        }
        rctEventEmitter.receiveTouches(
                TouchEventType.getJSEventName(touchEventType), pointers, changedPointers);
    }
}
