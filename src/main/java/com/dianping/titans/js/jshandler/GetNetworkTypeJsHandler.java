/*
 * Reports the active network connection to a JavaScript caller, doing the lookup on the KNB thread
 * pool. The result holds the numeric type and subtype from ConnectivityManager, plus a readable
 * networkType from NetworkUtil when one is available. A failure is logged and answered with an
 * error message instead of a result.
 */
package com.dianping.titans.js.jshandler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dianping.networklog.AppEnv;
import com.dianping.titans.utils.NetworkUtil;
import com.sankuai.meituan.android.knb.KNBRuntime;

import org.json.JSONObject;

public class GetNetworkTypeJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        KNBRuntime.getRuntime().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    ConnectivityManager conman = (ConnectivityManager) jsHost().getContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    // With no connectivity service or no active network, the success callback
                    // still fires with an empty object rather than an error.
                    if (conman != null) {
                        NetworkInfo networkInfo = conman.getActiveNetworkInfo();
                        if (networkInfo != null) {
                            result.put("type", networkInfo.getType());
                            result.put("subType", networkInfo.getSubtype());
                            String typeStr = NetworkUtil.getNetworkTypeString(jsHost().getContext());
                            // networkType is added only when NetworkUtil returns a non-empty
                            // string, so callers may get type and subType without it.
                            if (!"".equals(typeStr)) {
                                result.put("networkType", typeStr);
                            }
                        }
                    }
                } catch (Exception e) {
                    // The stack trace is written to AppEnv and also sent as the error message; the
                    // return prevents a second, successful callback.
                    AppEnv.write(Log.getStackTraceString(e), 35);
                    jsCallbackErrorMsg(Log.getStackTraceString(e));
                    return;
                }
                jsCallback(result);
            }
        });
    }

    @Override
    public int jsHandlerType() {
        return 1;
    }
}
