/*
 * Builds a GET request for the shop's send-group units, decoded into ImSendGroupDo. The
 * constructor sets the NORMAL cache policy and an endpoint under ParrotManager's base URL. Callers
 * set userId and shopId, then call buildRequest, which appends each non-null one as a query
 * parameter and passes the URL, cachePolicy and decoder to MapiRequests.get. The same
 * ImSendGroupDo type is returned by the filtered variant, SendGroupUnitsByTypeApi.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.models.ImSendGroupDo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SendGroupUnitsApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String userId;
    public String shopId;
    public MapiRequestOptions cachePolicy;
    private String url;

    /**
     * 构造方法
     */
    public SendGroupUnitsApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A reported patch takes over the constructor, and the return leaves both fields below
        // unassigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "489b4eb2accb8ea607c709e704c234cc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "489b4eb2accb8ea607c709e704c234cc");
            return;
        }
        this.cachePolicy = MapiRequestOptions.NORMAL;
        // The base URL is read once, so the endpoint is fixed for the lifetime of this instance.
        this.url=ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryunits.bin";
    }

    /**
     * buildRequest 生成一个request实例
     * @return MapiRequest
     */
    public MapiRequest<ImSendGroupDo> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fac7ecc6ec2a26b1fef1b1b80e3c878e", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fac7ecc6ec2a26b1fef1b1b80e3c878e");
        }
        // A new builder on each call means the query reflects only the current field values.
        final Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        if (this.userId != null) {
            buildUpon.appendQueryParameter("userid", this.userId);
        }
        // userId "7" and shopId "42" give ?userid=7&shopid=42. Either one is dropped when null.
        if (this.shopId != null) {
            buildUpon.appendQueryParameter("shopid", this.shopId);
        }
        // The cachePolicy read here can be changed by the caller after construction.
        return MapiRequests.get(buildUpon.build().toString(), this.cachePolicy, ImSendGroupDo.DECODER);
    }
}
