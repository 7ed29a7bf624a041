/*
 * Handles the "modulePopup" bridge calls. popup turns a JSON description into an ACTION_VIEW
 * intent and starts it. The JSON supplies the URL, the display type, tap-outside dismissal,
 * animation direction, height limits, margins and corner radii, and sizes given in dp are
 * converted to pixels before they are stored as extras. The three dismiss methods post their work
 * to the host. Each one finishes the host's Activity if the host's context is an Activity, and
 * then either does nothing more, opens another URL inside this app, or asks the host to log in.
 */
package com.dianping.picassomodule.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.agentsdk.agent.BaseAgent;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.dianping.picassomodule.fragments.dialog.DialogAnimations;
import com.dianping.picassomodule.protocols.PicassoModuleProtocol;
import com.dianping.util.DisplayUtils;

import org.json.JSONObject;

@PCSBModule(name = "modulePopup", stringify = true)
@Keep
public class PMPopupModule {

    @PCSBMethod(name = "popup")
    @Keep
    public void popup(PicassoHost vc, JSONObject param, BridgeCallback callback) {
        // optString gives an empty string when "url" is absent, so a missing URL leads to the
        // no-op branch below, and the callback is not called in that case.
        String popupUrl = param.optString("url");
        if (!TextUtils.isEmpty(popupUrl)) {
            Context context = vc.getContext();
            // Switch to the popup variant of the page when something can handle it
            if (popupUrl.contains("picassomodules?")) {
                String picassoModuleUrl = popupUrl.replace("picassomodules?", "picassomodulespop?");
                if (PMPopupModule.isValidSchema(context, picassoModuleUrl)) {
                    popupUrl = picassoModuleUrl;
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(popupUrl));
            // A missing "type" is passed on as -1, which also turns off the transition override
            // further down.
            intent.putExtra("type", param.optInt("type", -1));
            intent.putExtra("finish_on_touch_outside", param.optBoolean("clickMaskToDismiss", false));

            int direction = param.optInt("direction");
            intent.putExtra("anim_direction", direction);

            int maxHeight = param.optInt("maxHeight", -1);
            // Only positive heights are sent. A zero, negative or missing value adds no extra, and
            // a value such as 300 is converted from dp to pixels.
            if (maxHeight > 0){
                intent.putExtra("max_height", DisplayUtils.dp2px(context, maxHeight));
            }

            // The minimum height follows the same rule as the maximum height.
            int minHeight = param.optInt("minHeight", -1);
            if (minHeight > 0){
                intent.putExtra("min_height", DisplayUtils.dp2px(context, minHeight));
            }

            PMPopupModule.setRadius(context, intent, param);

            JSONObject margin = param.optJSONObject("margin");
            if (margin != null) {
                int left = margin.optInt("leftMargin", -1);
                // Margins use >= 0, unlike the heights, so an explicit 0 margin is still sent. A
                // missing key defaults to -1 and adds no extra.
                if (left >= 0) {
                    intent.putExtra("space_left", DisplayUtils.dp2px(context.getApplicationContext(),left));
                }
                int top = margin.optInt("topMargin", -1);
                if (top >= 0) {
                    intent.putExtra("space_top", DisplayUtils.dp2px(context.getApplicationContext(),top));
                }
                int right = margin.optInt("rightMargin", -1);
                if (right >= 0) {
                    intent.putExtra("space_right", DisplayUtils.dp2px(context.getApplicationContext(),right));
                }
                int bottom = margin.optInt("bottomMargin", -1);
                if (bottom >= 0) {
                    intent.putExtra("space_bottom", DisplayUtils.dp2px(context.getApplicationContext(),bottom));
                }
            }
            context.startActivity(intent);

            // The transition is overridden only when the context is an Activity and the type is
            // positive. It uses the direction's enter animation and no exit animation.
            if (context instanceof Activity) {
                int type = param.optInt("type", -1);
                if (type > 0) {
                    ((Activity) context).overridePendingTransition(DialogAnimations.getAnimRes(direction), 0);
                }
            }
            // Success is reported only after startActivity returns. An exception from
            // startActivity would skip this call.
            callback.success(null);
        }
    }

    private static boolean isValidSchema(Context context, String url) {
        // Returns true when at least one activity matches an ACTION_VIEW intent for the URL,
        // queried with no flags.
        return !context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0).isEmpty();
    }

    private static void setRadius(Context context, Intent intent, JSONObject param) {
        // An integer value sets one uniform radius. A JSON object sets a custom radius with
        // per-corner flags. Any other form, such as 8.5 (a Double) or a string, adds no radius
        // extra.
        if (param.opt("cornerRadius") instanceof Integer) {
            intent.putExtra("corner_radius", DisplayUtils.dp2px(context,param.optInt("cornerRadius")));
        }
        else {
            JSONObject customCornerRadius = param.optJSONObject("cornerRadius");
            if (customCornerRadius != null) {
                // A missing "radius" key reads as 0, and each corner flag defaults to false.
                intent.putExtra("custom_corner_radius", DisplayUtils.dp2px(context,customCornerRadius.optInt("radius")));
                intent.putExtra("top_left_corners", customCornerRadius.optBoolean("leftTop", false));
                intent.putExtra("top_right_corners", customCornerRadius.optBoolean("rightTop", false));
                intent.putExtra("bottom_right_corners", customCornerRadius.optBoolean("rightBottom", false));
                intent.putExtra("bottom_left_corners", customCornerRadius.optBoolean("leftBottom", false));
            }
        }
    }

    @PCSBMethod(name = "dismiss")
    @Keep
    public void dismiss(final PicassoHost vc) {
        ((PicassoVCHost) vc).post(new Runnable() {
            @Override
            public void run() {
                // The Activity is finished only if the host's context is an Activity, and any
                // other context is left as is.
                Context context = vc.getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

    }

    @PCSBMethod(name = "dismissAndNavigateTo")
    @Keep
    public void dismissAndNavigateTo(final PicassoHost vc, final JSONObject param) {
        ((PicassoVCHost) vc).post(new Runnable() {
            @Override
            public void run() {
                Context context = vc.getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                // The navigation below runs even if the context is not an Activity. A missing URL
                // means the call only dismisses.
                String outUrl = param.optString("url");
                if (!TextUtils.isEmpty(outUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(outUrl));
                    // NEW_TASK lets the launch work from a context that is not an Activity.
                    // setPackage limits resolution to this app's own activities.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(vc.getContext().getPackageName());
                    vc.getContext().startActivity(intent);
                }
            }
        });
    }

    @PCSBMethod(name = "dismissAndLogin")
    @Keep
    public void dismissAndLogin(final PicassoHost vc, @SuppressWarnings("UnusedParameters") final JSONObject param) {
        ((PicassoVCHost) vc).post(new Runnable() {
            @Override
            public void run() {
                Context context = vc.getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                // Login is requested only when the host has an agent that reports it is not logged
                // in. The param argument is never read.
                final BaseAgent agent = ((PicassoModuleProtocol) vc).getAgent();
                if (agent != null && !agent.isLoggedIn()) {
                    ((PicassoModuleProtocol) vc).getHostInterface().login();
                }
            }
        });


    }
}
