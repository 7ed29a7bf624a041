/*
 * Builds a GET request for the shop business card endpoint whose response is decoded into
 * BusinessCardDO. The constructor fixes the endpoint by appending a path to ParrotManager's base
 * URL and sets the NORMAL cache policy. Callers then set shopId, and optionally replace
 * cachePolicy, before calling buildRequest, which reads those public fields at that moment. Each
 * buildRequest call starts from a fresh Uri builder, so one instance can be reused after its
 * fields change.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.models.BusinessCardDO;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BusinessCardApi {
    /**
     * Static hook shared by every instance of this class; PatchProxy consults it at the start of
     * the constructor and of buildRequest.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String shopId;
    public MapiRequestOptions cachePolicy;
    private String url;

    /**
     * 构造方法
     */
    public BusinessCardApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports a patch for this constructor, the patched code runs instead, and
        // the return skips both assignments below, leaving cachePolicy and url null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4fc4b7b561b05cfc416305fde3b995f7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4fc4b7b561b05cfc416305fde3b995f7");
            return;
        }
        this.cachePolicy = MapiRequestOptions.NORMAL;
        // The base URL is read only once, here, so a later change to ParrotManager's base URL does
        // not reach an instance that already exists.
        this.url=ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_businesscard.bin";
    }

    /**
     * buildRequest 生成一个request实例
     * @return MapiRequest
     */
    public MapiRequest<BusinessCardDO> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f8597ccb52d0d19b76f52f3d1aedb681", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f8597ccb52d0d19b76f52f3d1aedb681");
        }
        final Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        // A null shopId adds no parameter at all. For example, shopId "42" gives the stored url
        // followed by ?shopid=42, with the value encoded by appendQueryParameter.
        if (this.shopId != null) {
            buildUpon.appendQueryParameter("shopid", this.shopId);
        }
        return MapiRequests.get(buildUpon.build().toString(), this.cachePolicy, BusinessCardDO.DECODER);
    }
}
