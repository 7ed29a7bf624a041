/*
 * On a finger lift, hit-tests the touch against the inherited root view group, finds the view with
 * the returned tag inside the wrapped view group, and walks up to its nearest MTouchableOpacity
 * ancestor. That view's native-id tag and view id are then handed to each non-null registered
 * touchable listener. Other touch actions are ignored.
 */
package com.meituan.android.mrn.component.list.event;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.uimanager.TouchTargetHelper;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.meituan.android.mrn.component.R;
import com.meituan.android.mrn.component.Touchable.MTouchableOpacity;

public class NativeEventDispatcher extends MAbstractTouchEventDispatcher {

    private ViewGroup mViewGroup;

    public NativeEventDispatcher(ViewGroup view) {
        super(view);
        mViewGroup = view;
    }

    @Override
    public void handleTouchEvent(MotionEvent event, EventDispatcher eventDispatcher) {
        // Down, move and cancel events are dropped, so at most one dispatch happens per gesture.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        int targetTag = findTargetTagAndSetCoordinates(event);
        // If the hit tag lies outside this view group's subtree, this yields null and nothing is
        // dispatched.
        View targetView = mViewGroup.findViewById(targetTag);
        MTouchableOpacity closestTouchableOpacitiyView = findClosestTouchableOpacity(targetView);
        if (closestTouchableOpacitiyView != null) {
            dispatchTouchable(event, closestTouchableOpacitiyView.getTag(R.id.view_tag_native_id), closestTouchableOpacitiyView.getId());
        }

    }

    private MTouchableOpacity findClosestTouchableOpacity(View targetView) {
        View tempView = targetView;
        // A view with no parent is never tested, so the walk stops before a detached top view.
        while (tempView != null && tempView.getParent() != null) {
            //the nearest MTouchableOpacity in the ancestor chain
            if (tempView instanceof MTouchableOpacity) {
                return (MTouchableOpacity) tempView;
            }
            //stop once the parent is no longer a View
            if (!(tempView.getParent() instanceof View)) {
                return null;
            }
            tempView = (View) tempView.getParent();
        }
        return null;
    }

    private int findTargetTagAndSetCoordinates(MotionEvent event) {
        // Also fills the inherited mTargetCoordinates with the hit point as a side effect.
        return TouchTargetHelper.findTargetTagAndCoordinatesForTouch(event.getX(), event.getY(), mRootViewGroup,
                mTargetCoordinates, null);
    }

    @Override
    public void dispatchTouchable(MotionEvent event, Object... params) {
        // Listeners receive params in order: native-id tag first, then view id.
        for (MTouchableInterface mti : mRegisteredTouchableEvents) {
            if (mti!=null)
            mti.handleEvent(event, params);
        }
    }

    @Override
    public void registerTouchableEvent(MTouchableInterface touchableEvent) {
        super.registerTouchableEvent(touchableEvent);
    }
}
