/*
 * Handles a JSON HTTP reply for a ConnectionClient. A successful response is passed to
 * ConnectionClient.handleResponse together with the client, and any failure becomes a fixed result
 * sent to the client's listener.
 */
package com.sankuai.xm.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.login.beans.ConnectResult;
import com.sankuai.xm.network.httpurlconnection.JsonResponseHandler;

import org.json.JSONObject;

public class ConnectionClient$1 extends JsonResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owning client; both callbacks pass it to static ConnectionClient helpers, so it must be set
     * before either callback runs.
     */
    public ConnectionClient client;

    @Override
    public final void onSuccess(JSONObject response) throws Exception {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "d5c3662a7a3a23a1edc0a9fa22042d89", 6917529027641081856L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "d5c3662a7a3a23a1edc0a9fa22042d89", new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            ConnectionClient.handleResponse(this.client, response);
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, "2cee9838bd78229ce848f5c60e303b70", 6917529027641081856L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, "2cee9838bd78229ce848f5c60e303b70", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // The failure code and message are not carried over: every failure yields the same result,
        // built from 1, 0L and nulls.
        ConnectResult result = ConnectResult.create(1, 0L, null, null, null, null);
        ConnectionClient.getListener(this.client).onConnectResult(result);
    }
}
