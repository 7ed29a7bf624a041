/*
 * Builds a GET request that deletes one quick reply and decodes the outcome as a
 * QuickReplyOperateResultDo. A caller constructs the object, which fixes the endpoint from
 * ParrotManager's base URL and defaults requestType to NORMAL. It then assigns quickReplyId,
 * optionally replaces requestType, and calls buildRequest, which places the id in the query
 * string.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.models.QuickReplyOperateResultDo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
 * 删除快捷回复
 * /general/platform/dzim/shell/shop_quickreply_delete.bin
 * */
public final class QuickReplyDeleteApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    /**
     * Boxed so that null means unset; a null id leaves the quickreplyid parameter out instead of
     * sending zero.
     */
    public Integer quickReplyId;
    public MapiRequestOptions requestType;

    public QuickReplyDeleteApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is registered, the defaults below are not assigned here and the
        // dispatched code decides the object's state.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ace8db659ffd0ea9881eb9294bee24bd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ace8db659ffd0ea9881eb9294bee24bd");
            return;
        }
        this.requestType = MapiRequestOptions.NORMAL;
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_quickreply_delete.bin";
    }

    public MapiRequest<QuickReplyOperateResultDo> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e643eeef3b5d6c647c35b911eda5b1a", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e643eeef3b5d6c647c35b911eda5b1a");
        }
        Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        Integer quickReplyId = this.quickReplyId;
        // Example: quickReplyId = 42 gives the base URL plus the delete path followed by
        // "?quickreplyid=42"; null gives the bare path.
        if (quickReplyId != null) {
            buildUpon.appendQueryParameter("quickreplyid", quickReplyId.toString());
        }
        return MapiRequests.get(buildUpon.build().toString(), this.requestType, QuickReplyOperateResultDo.DECODER);
    }
}
