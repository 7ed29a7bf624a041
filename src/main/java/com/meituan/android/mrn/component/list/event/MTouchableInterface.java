/*
 * Contract for touchable list views: they handle a MotionEvent with extra arguments and expose an
 * event id, name, type and ViewToken.
 */
package com.meituan.android.mrn.component.list.event;

import android.view.MotionEvent;

public interface MTouchableInterface {
    public void handleEvent(MotionEvent event, Object... args);

    public int getEventId();

    public String getEventName();

    public int getTouchableType();

    public ViewToken getViewToken();
}
