/*
 * Answers the "getNetworkType" bridge call by reading the current connection class through
 * NetworkUtil and returning it in a small response object with status, message and data fields.
 */
package com.meituan.android.mtnb.network;

import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetNetworkTypeCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object onExecute(JsNativeCommandResult message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "07c5c50fbe62f7927ceff8c37b4ce625", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "07c5c50fbe62f7927ceff8c37b4ce625");
        }
        JsNativeBridge jsBridge = this.getJsBridge();
        NetworkResponse response = new NetworkResponse();
        // Without a bridge there is no activity to query, so data stays null, yet the reply still
        // carries status 0 and "ok".
        if (jsBridge != null) {
            response.data = new NetworkData();
            response.data.networkType = NetworkUtil.getNetworkTypeName(jsBridge.getActivity());
        }
        response.message = "ok";
        // The incoming result is marked 10 on every path, whatever status the returned body holds.
        message.setStatus(10);
        response.status = 0;
        return response;
    }

    class NetworkResponse {
        public int status;
        public String message;
        public NetworkData data;
    }

    class NetworkData {
        public String networkType;
    }
}
