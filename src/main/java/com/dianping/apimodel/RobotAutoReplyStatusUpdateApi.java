/*
 * Builds the request that sets a robot auto-reply status, decoded into ImNativeOperateResponse.
 * Although it changes state, it is built with MapiRequests.get, and every input travels in the
 * query string. The endpoint is a fixed absolute address rather than one derived from
 * ParrotManager's base URL. Callers set merchantId, imClientId and status, then call buildRequest,
 * which skips whichever of them are null.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.models.ImNativeOperateResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RobotAutoReplyStatusUpdateApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String merchantId;
    public String imClientId;
    /**
     * The new status value, sent as text through toString. For example, 1 becomes status=1.
     */
    public Integer status;
    public MapiRequestOptions cachePolicy;
    private String url;

    /**
     * 构造方法
     */
    public RobotAutoReplyStatusUpdateApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // On a reported patch the constructor delegates and returns, so cachePolicy and url stay
        // null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "72956a432e68ddd66083fff67aae1bf2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "72956a432e68ddd66083fff67aae1bf2");
            return;
        }
        this.cachePolicy = MapiRequestOptions.NORMAL;
        // The address is fixed here and is not affected by the base URL configured in
        // ParrotManager.
        this.url = "http://mapi.example/dzim/consult/reply/robot/status/update.bin";
    }

    /**
     * buildRequest 生成一个request实例
     * @return MapiRequest
     */
    public MapiRequest<ImNativeOperateResponse> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0163fc7fe1315ffb04c7a6a66d8bed28", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0163fc7fe1315ffb04c7a6a66d8bed28");
        }
        // The builder starts from the fixed address literal in this method. A fresh builder per
        // call keeps parameters from earlier calls out of the URL.
        final Uri.Builder buildUpon = Uri.parse("http://mapi.example/dzim/consult/reply/robot/status/update.bin").buildUpon();
        if (this.merchantId != null) {
            buildUpon.appendQueryParameter("immerchantid", this.merchantId);
        }
        if (this.imClientId != null) {
            buildUpon.appendQueryParameter("imclientid", this.imClientId);
        }
        // A null status adds no key, so a request built without one carries only the two ids.
        if (this.status != null) {
            buildUpon.appendQueryParameter("status", this.status.toString());
        }
        // The cachePolicy in effect at this call is applied. It defaults to NORMAL.
        return MapiRequests.get(buildUpon.build().toString(), this.cachePolicy, ImNativeOperateResponse.DECODER);
    }
}
