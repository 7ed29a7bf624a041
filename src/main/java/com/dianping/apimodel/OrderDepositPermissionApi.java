/*
 * Builds a GET request that asks whether a shop has the order deposit permission, decoded into
 * ImOrderPermissionDO. The constructor sets the NORMAL cache policy and appends the endpoint path
 * to ParrotManager's base URL. Callers set shopId and call buildRequest, which adds it when
 * non-null and passes the URL, cachePolicy and decoder to MapiRequests.get.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.models.ImOrderPermissionDO;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OrderDepositPermissionApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String shopId;
    public MapiRequestOptions cachePolicy;
    private String url;

    /**
     * 构造方法
     */
    public OrderDepositPermissionApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch, the constructor returns after dispatching, so the
        // defaults below are not set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b13a493e54b7dff1b08915c58f456e95", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b13a493e54b7dff1b08915c58f456e95");
            return;
        }
        this.cachePolicy = MapiRequestOptions.NORMAL;
        // The path is used exactly as spelled here, and the base URL is taken once, at
        // construction.
        this.url=ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_desposit_permission.bin";
    }

    /**
     * buildRequest 生成一个request实例
     * @return MapiRequest
     */
    public MapiRequest<ImOrderPermissionDO> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b33d23427681f96edc2c20e1042a8e80", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b33d23427681f96edc2c20e1042a8e80");
        }
        final Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        if (this.shopId != null) {
            // This endpoint receives the key in camel case, shopId, rather than the lowercase
            // shopid used by the other shop requests in this package. For example, shopId "42"
            // gives ?shopId=42.
            buildUpon.appendQueryParameter("shopId", this.shopId);
        }
        // The response is decoded with ImOrderPermissionDO.DECODER under the cachePolicy current
        // at this call.
        return MapiRequests.get(buildUpon.build().toString(), this.cachePolicy, ImOrderPermissionDO.DECODER);
    }
}
