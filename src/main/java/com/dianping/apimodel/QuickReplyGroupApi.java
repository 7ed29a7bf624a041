/*
 * Builds a GET request for quick reply group information and decodes the reply into a
 * QuickReplyGroupDO. The constructor fixes the URL by prefixing ParrotManager's base URL and
 * defaults requestType to NORMAL. buildRequest takes no inputs beyond these two fields, so every
 * instance produces the same URL.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.models.QuickReplyGroupDO;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
 * 获取分组信息
 * /dzim/message/merchant/quickreplygroup/shop_quickreplygroup_get.bin
 * */
public final class QuickReplyGroupApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    /**
     * Public and preset to NORMAL; callers may assign another MapiRequestOptions before
     * buildRequest, which reads it at call time.
     */
    public MapiRequestOptions requestType;

    public QuickReplyGroupApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb917aa4c35f66019943757266544708", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb917aa4c35f66019943757266544708");
            return;
        }
        this.requestType = MapiRequestOptions.NORMAL;
        this.url = ParrotManager.getInstance().getBaseUrl() + "/dzim/message/merchant/quickreplygroup/shop_quickreplygroup_get.bin";
    }

    public MapiRequest<QuickReplyGroupDO> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A registered redirect replaces the whole request construction and its result is returned
        // as is.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9d13dcd817ed1724289274c7b75324e", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9d13dcd817ed1724289274c7b75324e");
        }
        // No query parameters exist for this call, so the parsed URL is rebuilt with nothing
        // appended.
        return MapiRequests.get(Uri.parse(this.url).buildUpon().build().toString(), this.requestType, QuickReplyGroupDO.DECODER);
    }
}
