/*
 * Describes a user-info lookup whose URL is the base URL from ParrotManager plus a fixed path,
 * with the response decoded as ImUserInfoDO. Callers set shopId and userId, may change method,
 * then call buildRequest.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.BasicMapiRequest;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.models.ImUserInfoDO;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UserInfoGetApi {
    public static ChangeQuickRedirect patchRedirect;

    public String shopId;
    public String userId;

    private String url;
    public MapiRequestOptions method;

    public UserInfoGetApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0e8f595f5b9850e0b8014d658787d196", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0e8f595f5b9850e0b8014d658787d196");
            return;
        }
        this.method = MapiRequestOptions.NORMAL;
        // The base URL is read once, here. A later change to ParrotManager's base URL does not
        // reach an existing instance, because buildRequest parses this stored field.
        this.url = ParrotManager.getInstance().getBaseUrl() + "/merchant/im/userinfo/get.bin";
    }

    public MapiRequest<ImUserInfoDO> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d5cac0a245ae759fb4f07d15da1ed707", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d5cac0a245ae759fb4f07d15da1ed707");
        }
        Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        // Both keys are appended without null checks, shopid before userid. So, unlike the other
        // endpoints in this package, neither parameter is skipped.
        buildUpon.appendQueryParameter("shopid", this.shopId)
                .appendQueryParameter("userid", this.userId);
        return BasicMapiRequest.create(buildUpon.build().toString(), this.method, ImUserInfoDO.DECODER);
    }

}
