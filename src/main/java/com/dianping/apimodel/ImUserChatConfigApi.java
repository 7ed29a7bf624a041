/*
 * Builds a parameterless GET request for the shop chat list configuration, decoded into
 * ImUserChatConfig. The constructor sets the NORMAL cache policy and appends the endpoint path to
 * ParrotManager's base URL. buildRequest round-trips that stored URL through a Uri builder and
 * hands it, with cachePolicy and the decoder, to MapiRequests.get.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.models.ImUserChatConfig;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImUserChatConfigApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MapiRequestOptions cachePolicy;
    private String url;

    /**
     * 构造方法
     */
    public ImUserChatConfigApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A reported patch takes over the constructor, and the early return leaves cachePolicy and
        // url unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3dd2090fb5df48d0ba9390d616c339f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3dd2090fb5df48d0ba9390d616c339f");
            return;
        }
        this.cachePolicy = MapiRequestOptions.NORMAL;
        // The base URL is read at construction time, not at build time.
        this.url=ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_chatlist_config.bin";
    }

    /**
     * buildRequest 生成一个request实例
     * @return MapiRequest
     */
    public MapiRequest<ImUserChatConfig> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1b98fcc4fc5fac024796498f9b22e747", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1b98fcc4fc5fac024796498f9b22e747");
        }
        // No query parameters are added, so the request URL is the stored url as Uri re-serialises
        // it.
        final Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        // cachePolicy is the only input a caller can change, and it is read here rather than in
        // the constructor.
        return MapiRequests.get(buildUpon.build().toString(), this.cachePolicy, ImUserChatConfig.DECODER);
    }
}
