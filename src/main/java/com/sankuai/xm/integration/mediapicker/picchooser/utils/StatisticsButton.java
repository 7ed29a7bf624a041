/*
 * A Button that times each press from ACTION_DOWN to ACTION_UP in milliseconds of wall-clock time
 * and exposes the result through getClickDuration.
 */
package com.sankuai.xm.integration.mediapicker.picchooser.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatisticsButton extends Button {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Wall-clock time of the pending press, or 0 when none is pending.
     */
    private long touchDownTime;
    /**
     * Milliseconds of the last completed press; 0 while a press is in progress or when the last UP
     * had no matching DOWN.
     */
    private int clickDuration;

    public StatisticsButton(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e42f7aeb390360498ba1b5ca40d361be", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e42f7aeb390360498ba1b5ca40d361be");
        }
    }

    public StatisticsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "42de8e8b99049d5b3ae6ea2e47d3921c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "42de8e8b99049d5b3ae6ea2e47d3921c");
        }
    }

    public StatisticsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "75fa82af2887b97623268bd58c9e0621", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "75fa82af2887b97623268bd58c9e0621");
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] objArr = {ev};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a999357c6340cc3d49b7b02a25c53ac1", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a999357c6340cc3d49b7b02a25c53ac1")).booleanValue();
        }
        // Only ACTION_DOWN and ACTION_UP change the fields; MOVE, CANCEL and other actions leave
        // them as they are.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickDuration = 0;
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // For a DOWN at 1000 ms and an UP at 1180 ms the duration is 180.
                if (touchDownTime > 0 && clickDuration == 0) {
                    clickDuration = (int) (System.currentTimeMillis() - touchDownTime);
                } else {
                    clickDuration = 0;
                }
                // Cleared so a later UP without its own DOWN cannot be timed from this press and
                // falls to the branch that stores 0.
                touchDownTime = 0;
                break;
        }
        // The fields are updated before super handles the event, so a click listener run for this
        // UP reads the new duration; returning super's result keeps normal click handling.
        return super.onTouchEvent(ev);
    }

    public int getClickDuration() {
        return clickDuration;
    }
}
