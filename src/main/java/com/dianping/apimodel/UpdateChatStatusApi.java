/*
 * Builds a GET request that updates a conversation's status for a shop and user pair, and decodes
 * the reply into SimpleMsg. The constructor sets the URL from ParrotManager's base URL and
 * defaults requestType to NORMAL. The caller fills shopId, userId and chatType. buildRequest
 * appends each non-null value as a query parameter, in the order shopid, userid, chattype.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.model.SimpleMsg;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
 * 更新会话状态
 * /general/platform/dzim/shell/shop_updatechatstatus.bin
 * */
public final class UpdateChatStatusApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    public String shopId;
    public String userId;
    /**
     * Sent as its decimal string under chattype; null leaves that parameter out.
     */
    public Integer chatType;
    /**
     * Preset to NORMAL in the constructor and read at build time, so callers may override it
     * before buildRequest.
     */
    public MapiRequestOptions requestType;

    public UpdateChatStatusApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b12cd97cb110918267d1f0aee29efdf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b12cd97cb110918267d1f0aee29efdf");
            return;
        }
        this.requestType = MapiRequestOptions.NORMAL;
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_updatechatstatus.bin";
    }

    public MapiRequest<SimpleMsg> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e092086a1c0e9c38ef9fbe51ae7ad7dc", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e092086a1c0e9c38ef9fbe51ae7ad7dc");
        }
        // Example: shopId "s1", userId "u2", chatType 1 produce "?shopid=s1&userid=u2&chattype=1";
        // string ids go in as given apart from percent-encoding.
        Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        String shopId = this.shopId;
        if (shopId != null) {
            buildUpon.appendQueryParameter("shopid", shopId);
        }
        String userId = this.userId;
        if (userId != null) {
            buildUpon.appendQueryParameter("userid", userId);
        }
        Integer chatType = this.chatType;
        if (chatType != null) {
            buildUpon.appendQueryParameter("chattype", chatType.toString());
        }
        // Any unset field is simply missing from the query; nothing here checks that shopId or
        // userId is present before the request is built.
        return MapiRequests.get(buildUpon.build().toString(), this.requestType, SimpleMsg.DECODER);
    }
}
