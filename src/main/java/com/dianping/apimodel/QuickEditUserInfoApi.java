/*
 * Describes one fixed endpoint whose response is decoded as ImCommonResponseDO. Callers fill in
 * shopId, userId, type and text, may change method, then call buildRequest. buildRequest appends
 * the non-null fields as query parameters and creates the request with that method and decoder.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.BasicMapiRequest;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.models.ImCommonResponseDO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class QuickEditUserInfoApi {
    public static ChangeQuickRedirect patchRedirect;

    public String shopId;
    public String userId;
    public String text;
    public Integer type;

    private String url;
    public MapiRequestOptions method;

    public QuickEditUserInfoApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "802f1d35d23db5d6c14b24b6bd1e983d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "802f1d35d23db5d6c14b24b6bd1e983d");
            return;
        }
        // NORMAL is only a default; method is public and read again on each buildRequest call.
        this.method = MapiRequestOptions.NORMAL;
        this.url = "https://api.example/merchant/im/userinfo/quickedit.bin";
    }

    public MapiRequest<ImCommonResponseDO> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5aebe311a6b4bb06423b8fea3a37cc38", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5aebe311a6b4bb06423b8fea3a37cc38");
        }
        Uri.Builder buildUpon = Uri.parse("https://api.example/merchant/im/userinfo/quickedit.bin").buildUpon();
        // Null fields are left out. Set ones are appended in the order shopid, userid, type, text.
        // Uri.Builder percent-encodes values, so text "a b" goes out as a%20b.
        if (this.shopId != null) {
            buildUpon.appendQueryParameter("shopid", this.shopId);
        }
        if (this.userId != null) {
            buildUpon.appendQueryParameter("userid", this.userId);
        }
        if (this.type != null) {
            // type is an Integer, so 2 becomes type=2. A null type omits the key rather than
            // sending a default value.
            buildUpon.appendQueryParameter("type", this.type.toString());
        }
        if (this.text != null) {
            buildUpon.appendQueryParameter("text", this.text);
        }
        return BasicMapiRequest.create(buildUpon.build().toString(), this.method, ImCommonResponseDO.DECODER);
    }

}
