/*
 * Runs a named JS bridge handler on behalf of a Picasso page and reports back through the Picasso
 * callback. The handler is run in a task posted to the main thread, so exc returns before it runs.
 * Inside that task the "method" and optional "args" fields are read, "isPicasso" is added, and the
 * call is routed to JsBridgeHelper. A CnbPicassoController supplies its own js host; any other
 * host gets a fresh CommonJsHost2 built from its context.
 */
package com.dianping.bridge;

import android.os.Handler;
import android.support.annotation.Keep;

import com.dianping.base.CnbPicassoController;
import com.dianping.bridge.callback.PicassoCallback;
import com.dianping.bridge.helper.JsBridgeHelper;
import com.dianping.bridge.jshost.CommonJsHost2;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.sankuai.meituan.android.knb.KNBInitCallback;
import com.sankuai.meituan.android.knb.KNBWebManager;

import org.json.JSONException;
import org.json.JSONObject;

@PCSBModule(name = "CNB", stringify = true)
@Keep
public class CNB {

    @PCSBMethod(name = "exc")
    @Keep
    public void exc(final PicassoHost vc, final JSONObject args, final com.dianping.picassocontroller.bridge.BridgeCallback bridge) {
        // The pending init callback is run with this host's context and then cleared, so only the
        // first call after it was set pays for it.
        KNBInitCallback initCallback = KNBWebManager.getInitCallback();
        if (initCallback != null) {
            initCallback.init(vc.getContext());
            KNBWebManager.setInitCallback(null);
        }

        // Posting to the context's main looper puts the handler work on the UI thread, whatever
        // thread the bridge call arrives on.
        new Handler(vc.getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PicassoCallback callback = new PicassoCallback(bridge);
                if (args.has("method")) {
                    try {
                        String method = args.getString("method");
                        JSONObject jsonArgs = new JSONObject();
                        if (args.has("args")) {
                            // "args" is read with getString and parsed again, so it must hold JSON
                            // object text; anything else throws and lands in the catch below.
                            JSONObject tmpArgs = new JSONObject(args.getString("args"));
                            jsonArgs = tmpArgs;
                        }
                        //扩展标识，用于区分是否picasso环境
                        jsonArgs.put("isPicasso", true);

                        if (vc instanceof CnbPicassoController) {
                            CommonJsHost2 jsHost = ((CnbPicassoController)vc).getJsHost();

                            // The controller's own host is reused across calls, and no host id is
                            // passed.
                            JsBridgeHelper.getInstance().execJsHandler(jsHost, method, jsonArgs, callback, bridge.getCallbackId());

                        } else {
                            // Without a controller a new host is built for every call, and
                            // handleJsCall is given the page's host id in its place.
                            CommonJsHost2 jsHost = new CommonJsHost2(vc.getContext());

                            JsBridgeHelper.getInstance().handleJsCall(jsHost, method, jsonArgs, callback, bridge.getCallbackId(), vc.getHostId());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // No "method" key means nothing to run, so the Picasso side gets an error with
                    // "method error" as its errMsg.
                    callback.onError("method error");
                }
            }
        });


    }
}
