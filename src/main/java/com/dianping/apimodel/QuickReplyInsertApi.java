/*
 * Builds a POST request that adds a quick reply with the name in quickReplyName and decodes the
 * result as QuickReplyOperateResultDo. Unlike the GET builders beside it, it has no requestType
 * field. Its one parameter goes to MapiRequests.post as a key/value string array and is not added
 * to the URL.
 */
package com.dianping.apimodel;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.models.QuickReplyOperateResultDo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/*
 * 新增快捷回复
 * /general/platform/dzim/shell/shop_quickreply_insert.bin
 * */
public final class QuickReplyInsertApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    /**
     * Null leaves the name out, so the post then carries an empty parameter array.
     */
    public String quickReplyName;

    public QuickReplyInsertApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6fdff5c35e5c5fe07b79ac3ef8a23691", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6fdff5c35e5c5fe07b79ac3ef8a23691");
            return;
        }
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_quickreply_insert.bin";
    }

    public MapiRequest<QuickReplyOperateResultDo> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef8e9c328731c477188384a106df2506", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef8e9c328731c477188384a106df2506");
        }
        // The list holds alternating keys and values, so its length is always even; a name of "Hi"
        // gives ["quickreplyname", "Hi"].
        ArrayList arrayList = new ArrayList();
        if (this.quickReplyName != null) {
            arrayList.add("quickreplyname");
            arrayList.add(this.quickReplyName);
        }
        // Converts the raw list into the String[] that MapiRequests.post takes after the URL and
        // decoder.
        return MapiRequests.post(this.url, QuickReplyOperateResultDo.DECODER, (String[]) arrayList.toArray(new String[arrayList.size()]));
    }
}
