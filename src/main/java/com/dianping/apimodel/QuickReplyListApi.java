/*
 * Builds a GET request that lists quick replies and decodes the reply into a QuickReplyListDo. The
 * constructor sets the endpoint from ParrotManager's base URL and defaults requestType to NORMAL.
 * A caller may then set groupId, and buildRequest adds it to the query string only when it is
 * non-null.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.models.QuickReplyListDo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
 * 查询快捷回复列表
 * /general/platform/dzim/shell/shop_quickreply_query.bin
 * */
public final class QuickReplyListApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    /**
     * Long, and sent under the camel-case key "groupId", unlike the all-lowercase keys of the
     * other builders here.
     */
    public Long groupId;
    public MapiRequestOptions requestType;

    public QuickReplyListApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // With a redirect registered, url and requestType are left to the dispatched code.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "945ed9f6ab9fedf2cb8a975a1202c09c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "945ed9f6ab9fedf2cb8a975a1202c09c");
            return;
        }
        this.requestType = MapiRequestOptions.NORMAL;
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_quickreply_query.bin";
    }

    public MapiRequest<QuickReplyListDo> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67d68df034429de9d478f49ced1b20ce", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67d68df034429de9d478f49ced1b20ce");
        }
        Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        Long groupId = this.groupId;
        // Example: groupId = 7 appends "?groupId=7" via Long.toString; null sends the bare URL.
        if (groupId != null) {
            buildUpon.appendQueryParameter("groupId", groupId.toString());
        }
        return MapiRequests.get(buildUpon.build().toString(), this.requestType, QuickReplyListDo.DECODER);
    }
}
