/*
 * Wraps a SendService built against a caller-chosen base URL. The constructor asks
 * MTNB.getRetrofit for a Retrofit instance on baseUrl and creates the service. getSendMessage
 * passes the body string to it and returns the Call without running it.
 */
package com.meituan.android.mtnb.basicBusiness.proxy.service;

import com.meituan.android.mtnb.MTNB;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;

public class SendAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SendService service;

    public SendAdapter(String baseUrl) {
        Object[] args = {baseUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "ff329d7c32156a1c7a0974f8ff5ba4c7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "ff329d7c32156a1c7a0974f8ff5ba4c7");
            return;
        }
        this.service = MTNB.getRetrofit(baseUrl).create(SendService.class);
    }

    /**
     * SendCommand passes either the message body or an empty string here, and enqueues the
     * returned Call itself.
     */
    public Call<String> getSendMessage(String body) {
        Object[] args = {body};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "d19cb408aa92ee6efcf4ff5aae96a016", 4611686018427387904L)) {
            return (Call) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "d19cb408aa92ee6efcf4ff5aae96a016");
        }
        return this.service.getSendMessage(body);
    }
}
