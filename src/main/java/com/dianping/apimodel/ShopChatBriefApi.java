/*
 * Builds a parameterless GET request for a shop chat brief, decoded into ImShopMessage. The
 * constructor sets the NORMAL cache policy and appends the endpoint path to ParrotManager's base
 * URL. buildRequest passes that stored URL through a Uri builder and hands it, with cachePolicy
 * and the decoder, to MapiRequests.get.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.models.ImShopMessage;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShopChatBriefApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MapiRequestOptions cachePolicy;
    private String url;

    /**
     * 构造方法
     */
    public ShopChatBriefApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A reported patch replaces the constructor body, and the return leaves cachePolicy and
        // url null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ebfd7d7e256b7d24c5fd93cbc2e9fb57", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ebfd7d7e256b7d24c5fd93cbc2e9fb57");
            return;
        }
        this.cachePolicy = MapiRequestOptions.NORMAL;
        // The base URL is captured at construction, so later changes to it do not reach this
        // instance.
        this.url=ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_chatbrief.bin";
    }

    /**
     * buildRequest 生成一个request实例
     * @return MapiRequest
     */
    public MapiRequest<ImShopMessage> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d82f4920e6a54e569da8ea62635ea553", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d82f4920e6a54e569da8ea62635ea553");
        }
        // Nothing is appended, so the request URL is simply the stored url as Uri re-serialises
        // it.
        final Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        // cachePolicy is the caller's only lever and is read here, at build time.
        return MapiRequests.get(buildUpon.build().toString(), this.cachePolicy, ImShopMessage.DECODER);
    }
}
