/*
 * Builds the request that reports messages as read for a shop chat, with the response decoded into
 * IMSettingResult. Although it updates state, it is built with MapiRequests.get, and every input
 * travels in the query string. The constructor sets the NORMAL cache policy and an endpoint under
 * ParrotManager's base URL. Callers set userId, shopId, clientType and messageIds, then call
 * buildRequest, which skips any field left null.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.models.IMSettingResult;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MessageReadUpdateApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String userId;
    public String shopId;
    public Integer clientType;
    /**
     * Sent as one string value, so any list format inside it is the caller's. Separators such as
     * commas are percent-encoded by appendQueryParameter.
     */
    public String messageIds;
    public MapiRequestOptions cachePolicy;
    private String url;

    /**
     * 构造方法
     */
    public MessageReadUpdateApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A reported patch replaces the constructor body, and the return leaves cachePolicy and
        // url null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52e24b151d775e0d71f691e2fa144347", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52e24b151d775e0d71f691e2fa144347");
            return;
        }
        this.cachePolicy = MapiRequestOptions.NORMAL;
        // The base URL is resolved once, when the object is created.
        this.url=ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_msgread_update.bin";
    }

    /**
     * buildRequest 生成一个request实例
     * @return MapiRequest
     */
    public MapiRequest<IMSettingResult> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "23b18f8bc0069ba99d82c44714df55c4", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "23b18f8bc0069ba99d82c44714df55c4");
        }
        // Keys are appended in the order userid, shopid, clienttype, messageids, each only when
        // its field is non-null.
        final Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        if (this.userId != null) {
            buildUpon.appendQueryParameter("userid", this.userId);
        }
        if (this.shopId != null) {
            buildUpon.appendQueryParameter("shopid", this.shopId);
        }
        if (this.clientType != null) {
            // clientType 1 is sent as clienttype=1 through Integer.toString.
            buildUpon.appendQueryParameter("clienttype", this.clientType.toString());
        }
        if (this.messageIds != null) {
            buildUpon.appendQueryParameter("messageids", this.messageIds);
        }
        // Because this is a GET, cachePolicy decides how the result may be reused. It defaults to
        // NORMAL and is read here.
        return MapiRequests.get(buildUpon.build().toString(), this.cachePolicy, IMSettingResult.DECODER);
    }
}
