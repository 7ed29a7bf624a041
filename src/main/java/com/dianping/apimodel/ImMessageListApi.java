/*
 * Builds a GET request for the shop chat message list, decoded into ImMessageList. The constructor
 * sets the NORMAL cache policy and an endpoint under ParrotManager's base URL. Callers fill any of
 * the ten public filter fields and then call buildRequest. That method turns every non-null field
 * into one query parameter, in a fixed order, and passes the URL, cachePolicy and decoder to
 * MapiRequests.get. Fields are read at build time, so they must be set before buildRequest is
 * called.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.models.ImMessageList;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImMessageListApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Integer appType;
    public Integer status;
    public Integer lastMessageId;
    public String lastMessageIdStr;
    public Integer maxNum;
    public String userId;
    public String shopId;
    public Integer shopType;
    public Integer chatType;
    public String source;
    public MapiRequestOptions cachePolicy;
    private String url;

    /**
     * 构造方法
     */
    public ImMessageListApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch, the constructor delegates and returns early, so the
        // default cachePolicy and url below are not assigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a09c54cd7a1f2e347659638b1e5d614b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a09c54cd7a1f2e347659638b1e5d614b");
            return;
        }
        this.cachePolicy = MapiRequestOptions.NORMAL;
        // The endpoint is captured once, at construction. Instances created before the base URL
        // changes keep the old address.
        this.url=ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_chatmessage.bin";
    }

    /**
     * buildRequest 生成一个request实例
     * @return MapiRequest
     */
    public MapiRequest<ImMessageList> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3daf0cd8eda4f9e8cd8d87db76ff97da", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3daf0cd8eda4f9e8cd8d87db76ff97da");
        }
        // Parameters are appended in the order of the checks below. A null field is left out
        // entirely, so the server sees no key for it rather than an empty value.
        final Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        if (this.appType != null) {
            // Integer fields are sent through toString, so appType 2 becomes apptype=2, and a
            // negative value such as -1 is sent as apptype=-1.
            buildUpon.appendQueryParameter("apptype", this.appType.toString());
        }
        if (this.status != null) {
            buildUpon.appendQueryParameter("status", this.status.toString());
        }
        // lastMessageId and lastMessageIdStr are checked independently. If both are set, both
        // lastmessageid and lastmessageidstr are sent, with the numeric one first.
        if (this.lastMessageId != null) {
            buildUpon.appendQueryParameter("lastmessageid", this.lastMessageId.toString());
        }
        if (this.lastMessageIdStr != null) {
            buildUpon.appendQueryParameter("lastmessageidstr", this.lastMessageIdStr);
        }
        if (this.maxNum != null) {
            // maxNum 20 with every other field null gives a query of only ?maxnum=20.
            buildUpon.appendQueryParameter("maxnum", this.maxNum.toString());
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
        if (this.chatType != null) {
            buildUpon.appendQueryParameter("chattype", this.chatType.toString());
        }
        if (this.source != null) {
            buildUpon.appendQueryParameter("source", this.source);
        }
        // The current cachePolicy is used here, so a caller may swap it after construction but
        // before this call.
        return MapiRequests.get(buildUpon.build().toString(), this.cachePolicy, ImMessageList.DECODER);
    }
}
