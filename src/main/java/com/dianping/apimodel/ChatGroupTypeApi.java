/*
 * Builds a GET request that fetches the chat group type list and decodes the reply into a
 * ChatGroupTypeDTO. The constructor fixes the endpoint by putting ParrotManager's base URL in
 * front of the path and sets requestType to NORMAL. buildRequest then combines that URL and the
 * current requestType into a MapiRequest with no query parameters.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.models.ChatGroupTypeDTO;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
 * 获取会话分组列表
 *
 * /dzim/message/shopchatgrouptype.bin
 * */
public final class ChatGroupTypeApi {
    /**
     * Static redirect hook checked first in each method; when PatchProxy.isSupport accepts it,
     * accessDispatch runs instead and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    public MapiRequestOptions requestType;

    public ChatGroupTypeApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd87a3d929bcb8a6d8f0e7bbebc15f93", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd87a3d929bcb8a6d8f0e7bbebc15f93");
            return;
        }
        this.requestType = MapiRequestOptions.NORMAL;
        // The base URL is read only once here, so later changes to ParrotManager's base URL do not
        // reach an instance that already exists.
        this.url = ParrotManager.getInstance().getBaseUrl() + "/dzim/message/shopchatgrouptype.bin";
    }

    public MapiRequest<ChatGroupTypeDTO> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "17b4d76df566f40af1e197b1b2ca157a", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "17b4d76df566f40af1e197b1b2ca157a");
        }
        // No parameters are appended; requestType is read at call time, so a caller may replace it
        // between construction and this call.
        return MapiRequests.get(Uri.parse(this.url).buildUpon().build().toString(), this.requestType, ChatGroupTypeDTO.DECODER);
    }
}
