/*
 * Dims the view while a finger is down and restores its earlier alpha on lift or cancel. Either
 * way the event then goes on to ReactViewGroup's dispatch, whose result is returned. The pressed
 * flag and the saved alpha are the only state, and they are shared between the down and up
 * handling. As an MTouchableInterface it reports its view id, the name "onPress" and no list
 * token.
 */
package com.meituan.android.mrn.component.Touchable;

import android.content.Context;
import android.view.MotionEvent;

import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.android.mrn.component.list.event.MTouchableInterface;
import com.meituan.android.mrn.component.list.event.ViewToken;

/**
 * A view that a native touch dispatcher hands taps to, and that dims to its active opacity while
 * it is pressed. Subclasses say what a tap does (handleEvent) and which kind they are.
 */
public abstract class MTouchableOpacity extends ReactViewGroup implements MTouchableInterface {
    /**
     * The opacity while pressed until "activeOpacity" sets another, as RN's TouchableOpacity.
     */
    private static final float DEFAULT_ACTIVE_OPACITY = 0.2f;
    private static final String EVENT_NAME = "onPress";

    /**
     * Alpha used while pressed, from 0 (invisible) to 1 (opaque), and not range-checked. A change
     * made during a press takes effect on the next press.
     */
    private float mTouchableOpacity = DEFAULT_ACTIVE_OPACITY;
    private float mAlphaBeforePress;
    private boolean mPressed;

    public MTouchableOpacity(Context context) {
        super(context);
    }

    public void setTouchableOpacity(float opacity) {
        mTouchableOpacity = opacity;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The pressed flag stops a second DOWN from saving the dimmed alpha as the one to restore.
        // For example, alpha 1.0 dims to 0.2 on DOWN and returns to 1.0 on UP or CANCEL.
        if (action == MotionEvent.ACTION_DOWN && !mPressed) {
            mPressed = true;
            mAlphaBeforePress = getAlpha();
            setAlpha(mTouchableOpacity);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mPressed) {
            mPressed = false;
            setAlpha(mAlphaBeforePress);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public int getEventId() {
        return getId();
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    /**
     * A touchable outside a list has no list position.
     */
    @Override
    public ViewToken getViewToken() {
        return null;
    }
}
