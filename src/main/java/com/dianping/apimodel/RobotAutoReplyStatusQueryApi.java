/*
 * Builds a GET request that queries a robot auto-reply status, decoded into
 * RobotAutoReplayStatuVO. Unlike the requests built on ParrotManager, the endpoint is a fixed
 * absolute address in the code and does not follow a configured base URL. Callers set merchantId
 * and imClientId, then call buildRequest, which adds each non-null one as a query parameter and
 * passes the URL, cachePolicy and decoder to MapiRequests.get.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.models.RobotAutoReplayStatuVO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RobotAutoReplyStatusQueryApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sent under the key immerchantid, not merchantid.
     */
    public String merchantId;
    public String imClientId;
    public MapiRequestOptions cachePolicy;
    private String url;

    /**
     * 构造方法
     */
    public RobotAutoReplyStatusQueryApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A reported patch runs instead of the constructor body, skipping the defaults below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54f03e86c026c9d96defef7b5265ae71", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54f03e86c026c9d96defef7b5265ae71");
            return;
        }
        this.cachePolicy = MapiRequestOptions.NORMAL;
        // The address is fixed in code, so changing ParrotManager's base URL has no effect on this
        // request.
        this.url = "http://mapi.example/dzim/consult/reply/robot/status/query.bin";
    }

    /**
     * buildRequest 生成一个request实例
     * @return MapiRequest
     */
    public MapiRequest<RobotAutoReplayStatuVO> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2846fb0bd2f08ec2194daf32d9838e74", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2846fb0bd2f08ec2194daf32d9838e74");
        }
        // The builder starts from the fixed address literal in this method. Each call starts
        // clean, so the instance can be reused with new ids.
        final Uri.Builder buildUpon = Uri.parse("http://mapi.example/dzim/consult/reply/robot/status/query.bin").buildUpon();
        if (this.merchantId != null) {
            buildUpon.appendQueryParameter("immerchantid", this.merchantId);
        }
        // With both ids set, the query reads ?immerchantid=…&imclientid=…, in that order. A null
        // id is omitted.
        if (this.imClientId != null) {
            buildUpon.appendQueryParameter("imclientid", this.imClientId);
        }
        // cachePolicy defaults to NORMAL in the constructor and may be replaced before this call.
        return MapiRequests.get(buildUpon.build().toString(), this.cachePolicy, RobotAutoReplayStatuVO.DECODER);
    }
}
