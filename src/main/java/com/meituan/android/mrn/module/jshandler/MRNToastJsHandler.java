/*
 * Handles a JS bridge call that shows a toast. exec reads the parameter object and answers with an
 * error callback when that object is missing, when showType is missing or negative, or when the
 * data object is missing. Otherwise it hands data to parseJsParams and then reports success.
 * parseJsParams maps the gravity string to an Android gravity value and picks a ToastUtil variant
 * by showType, passing text, duration, margins and view id as each variant needs.
 */
package com.meituan.android.mrn.module.jshandler;

import android.view.Gravity;

import com.meituan.android.mrn.module.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * Toast 弹框
 */
public class MRNToastJsHandler extends MRNBaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * showType codes read from the JS params; any other non-negative value, such as 7, falls
     * through to the plain toast.
     */
    private static final int DEFAULT = 0;
    private static final int TOP = 1;
    private static final int TOP_WITH_GRAVITY = 2;
    private static final int WITH_GRAVITY = 3;
    private static final int TOP_WITH_GRAVITY_AND_MARGIN = 4;
    private static final int WITH_GRAVITY_AND_MARGIN = 5;

    public static final String KEY = "MRN.toast";
    public static final String GRAVITY_TOP = "TOP";
    public static final String GRAVITY_BOTTOM = "BOTTOM";
    public static final String GRAVITY_CENTER = "CENTER";

    @Override
    public String getSignature() {
        return "kRvYsScUa9KR4PCjFNq3NyyrqHz/pW5fwNK5JOVh4bsy/+l7mPDr++XBGf05qzy+JHK133bnWkl2DlbCFcjDQQ==";
    }

    @Override
    public void exec() {
        // When a redirect is set on changeQuickRedirect and PatchProxy reports support, the call
        // is dispatched through it instead and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2ef8e61d3402f7b7c0c672bbdc1d3db8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2ef8e61d3402f7b7c0c672bbdc1d3db8");
            return;
        }
        JSONObject jsonObject = getParamJSONObject();
        if (jsonObject == null) {
            jsCallbackErrorMsg("MRNToastJsHandler: params should not null");
            return;
        }
        // The -1 default makes a missing showType fail the check below, while 0 is valid and
        // selects the plain toast.
        int showType = jsonObject.optInt("showType", -1);
        JSONObject data = jsonObject.optJSONObject("data");
        if (showType < 0) {
            jsCallbackErrorMsg("toast showType should not empty");
            return;
        }

        if (data != null) {
            parseJsParams(data, showType);
            // Success is reported after the toast call returns; no result from ToastUtil is
            // checked.
            jsCallback();
        } else {
            jsCallbackErrorMsg("data should not null");
        }
    }

    private void parseJsParams(JSONObject data, int showType) {
        if (PatchProxy.isSupport(new Object[]{data, showType}, this, changeQuickRedirect, false, "b110aacac16f452cbaba1fffbb5f63d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, showType}, this, changeQuickRedirect, false, "b110aacac16f452cbaba1fffbb5f63d0");
            return;
        }
        String text = data.optString("message");
        String gravityStr = data.optString("gravity");

        // A missing or unknown gravity string keeps CENTER, and since equals is case-sensitive,
        // "top" in lowercase also stays CENTER.
        int gravity = Gravity.CENTER;
        if (GRAVITY_TOP.equals(gravityStr)) {
            gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if (GRAVITY_BOTTOM.equals(gravityStr)) {
            gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (GRAVITY_CENTER.equals(gravityStr)) {
            gravity = Gravity.CENTER;
        }
        // optInt returns 0 for absent keys, so missing margins, viewId and duration all arrive as
        // 0.
        int left = data.optInt("left");
        int top = data.optInt("top");
        int right = data.optInt("right");
        int bottom = data.optInt("bottom");
        int viewId = data.optInt("viewId");
        int duration = data.optInt("duration");
        switch (showType) {
            case TOP:
                ToastUtil.showTop(getCurrentActivity(), text, duration, viewId);
                break;
            case TOP_WITH_GRAVITY:
                ToastUtil.showTopWithGravity(getCurrentActivity(), text, duration, gravity, viewId);
                break;
            case WITH_GRAVITY:
                ToastUtil.showWithGravity(getCurrentActivity(), text, duration, gravity);
                break;
            case TOP_WITH_GRAVITY_AND_MARGIN:
                ToastUtil.showTopWithGravityAndMargin(getCurrentActivity(), text, duration, gravity, left, top, right, bottom, viewId);
                break;
            case WITH_GRAVITY_AND_MARGIN:
                ToastUtil.showWithGravityAndMargin(getCurrentActivity(), text, duration, gravity, left, top, right, bottom);
                break;
            // DEFAULT shares the default branch, so code 0 and any unlisted code both show a toast
            // with only text and duration.
            case DEFAULT:
            default:
                ToastUtil.show(getCurrentActivity(), text, duration);
                break;
        }
    }
}
