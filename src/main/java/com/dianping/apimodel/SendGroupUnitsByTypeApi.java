/*
 * Builds a GET request for send-group units filtered by type and paged, decoded into
 * ImSendGroupDo, the same model as SendGroupUnitsApi. The constructor sets the NORMAL cache policy
 * and an endpoint under ParrotManager's base URL. Callers fill any of unitType, userId, shopId,
 * shopType, start and limit, then call buildRequest. That method appends every non-null field in a
 * fixed order and passes the URL, cachePolicy and decoder to MapiRequests.get.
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

public final class SendGroupUnitsByTypeApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Integer unitType;
    public String userId;
    public String shopId;
    public Integer shopType;
    /**
     * start and limit are sent as given. To page, a caller advances start itself, for example from
     * 0 to 20 with limit 20.
     */
    public Integer start;
    public Integer limit;
    public MapiRequestOptions cachePolicy;
    private String url;

    /**
     * 构造方法
     */
    public SendGroupUnitsByTypeApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch, the constructor returns early, and the defaults below
        // are not set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7fefda6f574362b9bb15c9c3e6f850b5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7fefda6f574362b9bb15c9c3e6f850b5");
            return;
        }
        this.cachePolicy = MapiRequestOptions.NORMAL;
        // The base URL is read once, when the object is constructed.
        this.url=ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryunit_bytype.bin";
    }

    /**
     * buildRequest 生成一个request实例
     * @return MapiRequest
     */
    public MapiRequest<ImSendGroupDo> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e3517ff0cc32d2cdab4edf9580f97bf", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e3517ff0cc32d2cdab4edf9580f97bf");
        }
        // Keys are appended as unittype, userid, shopid, shoptype, start, limit, each only when
        // its field is non-null.
        final Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        if (this.unitType != null) {
            // Integer fields go through toString, so unitType 3 is sent as unittype=3.
            buildUpon.appendQueryParameter("unittype", this.unitType.toString());
        }
        if (this.userId != null) {
            buildUpon.appendQueryParameter("userid", this.userId);
        }
        if (this.shopId != null) {
            buildUpon.appendQueryParameter("shopid", this.shopId);
        }
        if (this.shopType != null) {
            buildUpon.appendQueryParameter("shoptype", this.shopType.toString());
        }
        if (this.start != null) {
            buildUpon.appendQueryParameter("start", this.start.toString());
        }
        if (this.limit != null) {
            // unitType 3, start 0 and limit 20, with the ids left null, give
            // ?unittype=3&start=0&limit=20.
            buildUpon.appendQueryParameter("limit", this.limit.toString());
        }
        // The cachePolicy current at this call governs how the response may be reused.
        return MapiRequests.get(buildUpon.build().toString(), this.cachePolicy, ImSendGroupDo.DECODER);
    }
}
