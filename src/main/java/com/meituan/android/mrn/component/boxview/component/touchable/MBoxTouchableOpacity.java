/*
 * Touchable opacity for box views that turns touch events into calls on a registered
 * IBoxEventHandler. handleEvent expects a JSONObject of attributes in the first argument and an
 * optional target view id in the second. When they match, it passes the clickUrl value as a click
 * and the clickLxReport value as a click report. With no handler registered, events are ignored.
 */
package com.meituan.android.mrn.component.boxview.component.touchable;

import android.content.Context;
import android.view.MotionEvent;

import com.meituan.android.mrn.component.Touchable.MTouchableOpacity;
import com.meituan.android.mrn.component.boxview.event.IBoxEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MBox专用的TouchableOpacity
 *
 * 主要特点：
 * 1) 点击事件上抛，事件内容是json格式；
 * 2) 遵循attributes规范：
 *      onPress点击事件用clickUrl，用于点击跳转URL；clickLxReport用于点击上报
 *      view上报字段统一用viewLxReport
 */
public class MBoxTouchableOpacity extends MTouchableOpacity {
    public static final String TAG_CLICKABLE = "clickUrl";
    public static final String TAG_VIEWREPORT = "viewLxReport";
    public static final String TAG_CLICKREPORT = "clickLxReport";
    public static final int TYPE_BOX_VIEW_TOUCHABLEOPACITY = 1;
    private IBoxEventHandler mClickHandler;
    public MBoxTouchableOpacity(Context context) {
        super(context);
    }

    @Override
    public void handleEvent(MotionEvent event, Object... args) {
        // Fewer than two arguments means there are no attributes or no target id, so the event is
        // dropped.
        if(args == null || args.length < 2) {
            return;
        }
        // An Integer id different from this view's id means the event is for another touchable; a
        // non-Integer second argument skips this check.
        if(args[1] instanceof Integer && getId() != (int)args[1]) {
            return;
        }
        if(mClickHandler != null) {
            JSONObject obj = (JSONObject) args[0];
            // JSONObject.get throws when a key is absent, so a missing clickUrl skips both calls,
            // while a missing clickLxReport skips only the report.
            try {
                mClickHandler.onClick(this, obj.get(TAG_CLICKABLE));
                mClickHandler.onClickReport(this, obj.get(TAG_CLICKREPORT));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void registerClickHandler(IBoxEventHandler handler) {
        mClickHandler = handler;
    }

    @Override
    public int getTouchableType() {
        return TYPE_BOX_VIEW_TOUCHABLEOPACITY;
    }
}
