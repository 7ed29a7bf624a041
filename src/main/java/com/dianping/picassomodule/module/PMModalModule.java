/*
 * Shows a toast for the bridge method "toast" in the "moduleModal" module, using the JSON keys
 * "message", "duration" and "position". The toast is attached to the agent's navBar when the host
 * is a PicassoChassisWrapper that has one, and to the host's Activity otherwise. getToastGravity
 * turns "position" into a gravity, and a "top" or "bottom" position also gets a 50dp margin on
 * that side.
 */
package com.dianping.picassomodule.module;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassomodule.PicassoModuleAgent;
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper;
import com.dianping.picassomodule.utils.PicassoChassisWrapper;
import com.sankuai.meituan.android.ui.widget.ToastView;

import org.json.JSONObject;

/**
 * Picasso Module的Modal模块
 * toast
 */
@PCSBModule(name = "moduleModal", stringify = true)
public class PMModalModule {

    /**
     * Only PicassoHostWrapper hosts get a toast, and it is built and shown when the runnable posted
     * to the main thread runs, not during this call.
     */
    @PCSBMethod
    public void toast(final PicassoHost vc, final JSONObject params, BridgeCallback callback) {
        if (vc instanceof PicassoHostWrapper) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    String message = params.optString("message");
                    // optInt gives 0 when "duration" is missing or not a number, and that 0 is
                    // passed to ToastView unchanged.
                    int duration = params.optInt("duration");
                    com.dianping.shield.dynamic.widget.NavBarView navBar = null;
                    if (vc instanceof PicassoChassisWrapper) {
                        // Throws ClassCastException if the chassis agent is not a
                        // PicassoModuleAgent.
                        PicassoModuleAgent picassoModuleAgent = (PicassoModuleAgent) ((PicassoChassisWrapper) vc).getAgent();
                        navBar = picassoModuleAgent.navBar;
                    }
                    ToastView toastView;
                    if (navBar != null) {
                        toastView = new ToastView(navBar, message, duration).setGravity(getToastGravity(params.optString("position")));
                    } else {
                        // The fallback casts the host context to Activity, so a non-Activity
                        // context throws here.
                        toastView = new ToastView((Activity) vc.getContext(), message, duration).setGravity(getToastGravity(params.optString("position")));
                    }
                    // Only "top" and "bottom" get a margin. For example, "top" gives
                    // TOP|CENTER_HORIZONTAL with 50dp above, while "center" gets no margin.
                    if ("top".equals(params.optString("position"))) {
                        toastView.setMargins(0, ToastView.dp2px(vc.getContext(), 50), 0, 0);
                    } else if ("bottom".equals(params.optString("position"))) {
                        toastView.setMargins(0, 0, 0, ToastView.dp2px(vc.getContext(), 50));
                    }
                    toastView.show();
                }
            });
        }
    }

    /**
     * A null or empty position, and any value other than "center" or "top" (for example "left"),
     * gives BOTTOM|CENTER_HORIZONTAL.
     */
    private int getToastGravity(String position) {
        if (TextUtils.isEmpty(position)) {
            return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        if (position.equals("center")) {
            return Gravity.CENTER;
        } else if (position.equals("top")) {
            return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }

    }
}
