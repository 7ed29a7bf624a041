/*
 * Describes one fixed endpoint whose response is decoded as ImCommonResponseDO. Callers set the
 * public shopId, type and clientType fields, may change method, then call buildRequest.
 * buildRequest turns each non-null field into a query parameter and returns the request.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.BasicMapiRequest;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.models.ImCommonResponseDO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MerchantGrayGetApi {
    public static ChangeQuickRedirect patchRedirect;

    public String shopId;
    public String type;
    public Integer clientType;

    private String url;
    public MapiRequestOptions method;

    public MerchantGrayGetApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "04bf6686d0c92227b055d0c3a82fe88a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "04bf6686d0c92227b055d0c3a82fe88a");
            return;
        }
        // method starts as NORMAL but stays public, so a caller can replace it before
        // buildRequest.
        this.method = MapiRequestOptions.NORMAL;
        this.url = "https://api.example/dzim/message/merchant/gray/get.bin";
    }

    public MapiRequest<ImCommonResponseDO> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5b66ade5f360298d60fc2e54aa36074b", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5b66ade5f360298d60fc2e54aa36074b");
        }
        Uri.Builder buildUpon = Uri.parse("https://api.example/dzim/message/merchant/gray/get.bin").buildUpon();
        // Every parameter is optional: a null field adds nothing. Set fields are appended in the
        // order clienttype, type, shopid, so with only shopId = "12" the query is just shopid=12.
        if (this.clientType != null) {
            // clientType is an Integer rendered by toString, so 3 becomes clienttype=3.
            buildUpon.appendQueryParameter("clienttype", this.clientType.toString());
        }
        if (this.type != null) {
            buildUpon.appendQueryParameter("type", this.type);
        }
        if (this.shopId != null) {
            buildUpon.appendQueryParameter("shopid", this.shopId);
        }

        // The decoder passed here makes the returned request typed to ImCommonResponseDO.
        return BasicMapiRequest.create(buildUpon.build().toString(), this.method, ImCommonResponseDO.DECODER);
    }

}
