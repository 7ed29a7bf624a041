/*
 * Builds a GET request that pages through the shop chat list, decoded into ImUserChatItem. The
 * constructor sets the NORMAL cache policy and an endpoint under ParrotManager's base URL. Callers
 * set size and startId before calling buildRequest, which adds each non-null one as a query
 * parameter and passes the URL, cachePolicy and decoder to MapiRequests.get.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.models.ImUserChatItem;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImUserChatListApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Integer size;
    public Integer startId;
    public MapiRequestOptions cachePolicy;
    private String url;

    /**
     * 构造方法
     */
    public ImUserChatListApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // On a reported patch the constructor delegates and returns, so neither default below is
        // applied.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb32dc47d28941ce09c0f7845d4173d2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb32dc47d28941ce09c0f7845d4173d2");
            return;
        }
        this.cachePolicy = MapiRequestOptions.NORMAL;
        // Captured once, so this instance keeps the base URL that was current when it was created.
        this.url=ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_chatlist.bin";
    }

    /**
     * buildRequest 生成一个request实例
     * @return MapiRequest
     */
    public MapiRequest<ImUserChatItem> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8238278f7836bd636bbd2e093da6499", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8238278f7836bd636bbd2e093da6499");
        }
        // Each call creates a new builder from url, so parameters never pile up across repeated
        // buildRequest calls.
        final Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        if (this.size != null) {
            buildUpon.appendQueryParameter("size", this.size.toString());
        }
        if (this.startId != null) {
            // The key is sent exactly as written, in camel case, unlike size. For example, size 20
            // and startId 100 give ?size=20&startId=100, and a null startId drops that key.
            buildUpon.appendQueryParameter("startId", this.startId.toString());
        }
        return MapiRequests.get(buildUpon.build().toString(), this.cachePolicy, ImUserChatItem.DECODER);
    }
}
