/*
 * Builds a GET request that pages through shop chat groups, decoded into ShopChatGroupItemDo. The
 * constructor sets the NORMAL cache policy and an endpoint under ParrotManager's base URL. Unlike
 * the other ParrotManager-based requests in this package, that endpoint lives under a
 * /dzim/message path. Callers set offset, limit and chatGroupType, then call buildRequest, which
 * appends each non-null one and passes the URL, cachePolicy and decoder to MapiRequests.get.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.models.ShopChatGroupItemDo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShopChatGroupListApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Paging is by offset and limit. To get the next page, a caller raises offset by limit, for
     * example from 0 to 20 when limit is 20.
     */
    public Integer offset;
    public Integer limit;
    public Integer chatGroupType;
    public MapiRequestOptions cachePolicy;
    private String url;

    /**
     * 构造方法
     */
    public ShopChatGroupListApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // On a reported patch the constructor delegates and returns before setting cachePolicy and
        // url.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10d8b5223f334c0f42e448f87f3777e5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10d8b5223f334c0f42e448f87f3777e5");
            return;
        }
        this.cachePolicy = MapiRequestOptions.NORMAL;
        // The base URL is read once, and the path differs from the shell endpoints used elsewhere
        // in this package.
        this.url=ParrotManager.getInstance().getBaseUrl() + "/dzim/message/queryshopchatgrouplist.bin";
    }

    /**
     * buildRequest 生成一个request实例
     * @return MapiRequest
     */
    public MapiRequest<ShopChatGroupItemDo> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e483274c5d175a84d9e59559158018b4", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e483274c5d175a84d9e59559158018b4");
        }
        // A fresh builder on each call keeps earlier parameters out of the URL when the instance
        // is reused for the next page.
        final Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        if (this.offset != null) {
            buildUpon.appendQueryParameter("offset", this.offset.toString());
        }
        if (this.limit != null) {
            buildUpon.appendQueryParameter("limit", this.limit.toString());
        }
        if (this.chatGroupType != null) {
            // The key is lowercase chatgrouptype. offset 20, limit 20 and chatGroupType 1 give
            // ?offset=20&limit=20&chatgrouptype=1.
            buildUpon.appendQueryParameter("chatgrouptype", this.chatGroupType.toString());
        }
        // The response is decoded with ShopChatGroupItemDo.DECODER under the cachePolicy in effect
        // at this call.
        return MapiRequests.get(buildUpon.build().toString(), this.cachePolicy, ShopChatGroupItemDo.DECODER);
    }
}
