/*
 * Describes one fixed endpoint whose response is decoded as UserInfoFiledDO. Callers set shopId
 * and userId, may change method, then call buildRequest. buildRequest appends each non-null field
 * as a query parameter and creates the request with method and that decoder.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.BasicMapiRequest;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.models.UserInfoFiledDO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UserInfoFileListApi {
    public static ChangeQuickRedirect patchRedirect;

    public String shopId;
    public String userId;

    private String url;
    public MapiRequestOptions method;

    public UserInfoFileListApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e23ae7c65aee7e82ed5a4146ce62792f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e23ae7c65aee7e82ed5a4146ce62792f");
            return;
        }
        // method defaults to NORMAL but stays public for callers to override before building.
        this.method = MapiRequestOptions.NORMAL;
        this.url = "https://api.example/merchant/im/userinfo/showfiledlist.bin";
    }

    public MapiRequest<UserInfoFiledDO> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4f6917fede2f7e6e72d1fb560c49152c", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4f6917fede2f7e6e72d1fb560c49152c");
        }
        Uri.Builder buildUpon = Uri.parse("https://api.example/merchant/im/userinfo/showfiledlist.bin").buildUpon();
        // Each field is skipped when null, so with both null the request uses the bare endpoint.
        // With both set, shopid precedes userid, for example shopid=5&userid=9.
        if (this.shopId != null) {
            buildUpon.appendQueryParameter("shopid", this.shopId);
        }
        if (this.userId != null) {
            buildUpon.appendQueryParameter("userid", this.userId);
        }
        // The UserInfoFiledDO decoder ties the returned request's result type to that model.
        return BasicMapiRequest.create(buildUpon.build().toString(), this.method, UserInfoFiledDO.DECODER);
    }

}
