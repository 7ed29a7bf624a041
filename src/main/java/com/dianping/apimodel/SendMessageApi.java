/*
 * Builds a POST request that sends a chat message and decodes the reply into SimpleMsg. Callers
 * set any subset of the ten public fields after construction. buildRequest copies each non-null
 * field, in the fixed order of its checks, into a flat array of alternating lowercase keys and
 * string values. That array is passed to MapiRequests.post. There is no requestType field, and the
 * URL is fixed in the constructor from ParrotManager's base URL.
 */
package com.dianping.apimodel;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.model.SimpleMsg;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/*
 * 发送消息
 * /general/platform/dzim/shell/shop_sendmessage.bin
 * */
public final class SendMessageApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    /**
     * Integer fields are boxed so that null means omitted; set values are sent through toString,
     * so 1 becomes "1".
     */
    public Integer userFirst;
    public Integer appType;
    public Integer type;
    /**
     * String fields such as shopId and userId are passed into the array unchanged.
     */
    public String shopId;
    public String userId;
    public String message;
    public Integer shopType;
    public String extraData;
    public String cx;
    public String source;

    public SendMessageApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is registered, the url assignment below is left to the dispatched code.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ecf406c136a1f9d71f1f0d754dc8f1a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ecf406c136a1f9d71f1f0d754dc8f1a");
            return;
        }
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_sendmessage.bin";
    }

    public MapiRequest<SimpleMsg> buildRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "79a39da7e445fe8501bb58e5b7bcfade", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "79a39da7e445fe8501bb58e5b7bcfade");
        }
        // Pairs appear in the order of the checks below; for example, setting only type = 1 and
        // message = "hi" yields ["type", "1", "message", "hi"].
        ArrayList arrayList = new ArrayList();
        if (this.userFirst != null) {
            arrayList.add("userfirst");
            arrayList.add(this.userFirst.toString());
        }
        if (this.appType != null) {
            arrayList.add("apptype");
            arrayList.add(this.appType.toString());
        }
        if (this.type != null) {
            arrayList.add("type");
            arrayList.add(this.type.toString());
        }
        if (this.shopId != null) {
            arrayList.add("shopid");
            arrayList.add(this.shopId);
        }
        if (this.userId != null) {
            arrayList.add("userid");
            arrayList.add(this.userId);
        }
        if (this.message != null) {
            arrayList.add("message");
            arrayList.add(this.message);
        }
        if (this.shopType != null) {
            arrayList.add("shoptype");
            arrayList.add(this.shopType.toString());
        }
        if (this.extraData != null) {
            arrayList.add("extradata");
            arrayList.add(this.extraData);
        }
        if (this.cx != null) {
            arrayList.add("cx");
            arrayList.add(this.cx);
        }
        if (this.source != null) {
            arrayList.add("source");
            arrayList.add(this.source);
        }
        // With every field null the array is empty and the post carries no parameters; the array's
        // length is always even.
        return MapiRequests.post(this.url, SimpleMsg.DECODER, (String[]) arrayList.toArray(new String[arrayList.size()]));
    }
}
