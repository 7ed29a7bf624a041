/*
 * Extends RN's JSTouchDispatcher with a list of native touchables. A subclass fills the list
 * through registerTouchableEvent and walks it in dispatchTouchable. The root view group and a
 * shared coordinate buffer are kept for the subclass's target lookup.
 */
package com.meituan.android.mrn.component.list.event;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.facebook.react.uimanager.JSTouchDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch dispatcher that a root view uses in place of RN's JS one: the subclass decides, in
 * handleTouchEvent, which registered native touchables get the event through dispatchTouchable.
 */
public abstract class MAbstractTouchEventDispatcher extends JSTouchDispatcher {

    protected final ViewGroup mRootViewGroup;
    /**
     * Filled with the touch's coordinates in the target view by the target lookup.
     */
    protected final float[] mTargetCoordinates = new float[2];
    /**
     * Kept in registration order. Nothing removes entries, and nothing stops the same touchable
     * being added twice.
     */
    protected final List<MTouchableInterface> mRegisteredTouchableEvents = new ArrayList<>();

    public MAbstractTouchEventDispatcher(ViewGroup viewGroup) {
        super(viewGroup);
        mRootViewGroup = viewGroup;
    }

    public void registerTouchableEvent(MTouchableInterface touchableEvent) {
        mRegisteredTouchableEvents.add(touchableEvent);
    }

    /**
     * Hands the event and its arguments to the registered touchables.
     */
    public abstract void dispatchTouchable(MotionEvent event, Object... params);
}
