/*
 * Builds a GET request that changes an existing quick reply and decodes the outcome as
 * QuickReplyOperateResultDo. The constructor fixes the URL from ParrotManager's base URL and
 * defaults requestType to NORMAL. The caller sets quickReplyId and quickReplyName, and
 * buildRequest writes each non-null one into the query string, id first, then name.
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
 * 修改快捷回复
 * /general/platform/dzim/shell/shop_quickreply_update.bin
 * */
public final class QuickReplyUpdateApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    /**
     * Identifies the reply to change; null omits quickreplyid from the query.
     */
    public Integer quickReplyId;
    /**
     * New text for the reply; null omits quickreplyname, so an update can carry the id alone.
     */
    public String quickReplyName;
    public MapiRequestOptions requestType;

    public QuickReplyUpdateApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e32c37957f120ecd9989664a57c859ca", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e32c37957f120ecd9989664a57c859ca");
            return;
        }
        this.requestType = MapiRequestOptions.NORMAL;
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_quickreply_update.bin";
    }

    public MapiRequest<QuickReplyOperateResultDo> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53768aa88e3f678f3bb4ad0dfe1e4b09", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53768aa88e3f678f3bb4ad0dfe1e4b09");
        }
        Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        Integer quickReplyId = this.quickReplyId;
        // Each parameter is appended on its own, so either may be sent without the other; both set
        // gives "?quickreplyid=3&quickreplyname=Thanks".
        if (quickReplyId != null) {
            buildUpon.appendQueryParameter("quickreplyid", quickReplyId.toString());
        }
        if (this.quickReplyName != null) {
            // Uri.Builder percent-encodes the value, so spaces, ampersands or Chinese text in a
            // name do not break the query string.
            buildUpon.appendQueryParameter("quickreplyname", this.quickReplyName);
        }
        return MapiRequests.get(buildUpon.build().toString(), this.requestType, QuickReplyOperateResultDo.DECODER);
    }
}
