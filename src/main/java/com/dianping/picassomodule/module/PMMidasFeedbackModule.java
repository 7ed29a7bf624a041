/*
 * Sends ad feedback from a Picasso script. The script's act, feedback text, third-party URLs and
 * extra tracking map are collected on the host's executor and submitted through AdFeedback with
 * the host's context, then the script is answered.
 */
package com.dianping.picassomodule.module;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.midas.ad.feedback.AdFeedback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@PCSBModule(name = "moduleMidasFeedback", stringify = true)
public class PMMidasFeedbackModule {
    /**
     * Read first by feedback. When PatchProxy supports the call, the dispatched replacement runs
     * and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Submits on the host's executor, so the host must be a PicassoVCHost or the cast
     * throws. The callback gets an empty object after submit returns.
     */
    @PCSBMethod
    public void feedback(PicassoHost host, final JSONObject param, final BridgeCallback callback) {
        Object[] objArr = {host, param, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "490a02869853d459af002d418d3c3c56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "490a02869853d459af002d418d3c3c56");
            return;
        }

        ((PicassoVCHost) host).post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0e792add07be39d9af2af0c39d77eb79", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0e792add07be39d9af2af0c39d77eb79");
                    return;
                }
                // A missing act gives 0 and a missing feedback gives an empty string. Each
                // thirdURLs element goes through optString, so a missing index yields an empty
                // string instead of throwing.
                int act = param.optInt("act");
                String suggest = param.optString("feedback");
                JSONArray thirdURLs = param.optJSONArray("thirdURLs");
                List<String> thirdURLList = new ArrayList<>();
                if (thirdURLs != null) {
                    for (int i = 0; i < thirdURLs.length(); i++) {
                        thirdURLList.add(thirdURLs.optString(i));
                    }
                }

                Map<String, String> tracker = null;
                // Gson reads the extra object's JSON text as a String-to-String map. A missing
                // extra, or JSON that Gson reads as null, leaves tracker to the empty map created
                // below.
                if (param.optJSONObject("extra") != null) {
                    tracker = new Gson().fromJson(param.optJSONObject("extra").toString(), new TypeToken<Map<String, String>>() {
                    }.getType());
                }
                if (tracker == null) {
                    tracker = new HashMap<>();
                }
                // Always added, and it overwrites any "adbridge" entry that came from extra.
                tracker.put("adbridge", "1");

                AdFeedback midasFeedback = new AdFeedback(host.getContext());
                midasFeedback.submit(suggest,
                        act,
                        thirdURLList,
                        tracker);

                // Success is sent with an empty object once submit returns. The result of the
                // submission is not reported to the script.
                callback.success(new JSONObject());
            }

        });
    }
}
