/*
 * Extends HttpResponse2 with a public channelType integer that the creator assigns after
 * construction, and maps it through getChannelName to a short transport name.
 */
package com.dianping.dataservice.http.impl;

import com.dianping.apache.http.a;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class HttpResponseWithChannel extends HttpResponse2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int channelType;

    public HttpResponseWithChannel(int statusCode, Object result, List<a> headers, Object error) {
        super(statusCode, result, headers, error);
        Object[] objArr = new Object[]{new Integer(statusCode), result, headers, error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a57c2b1f24ba88556322b247825f790", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a57c2b1f24ba88556322b247825f790");
        }
    }

    public String getChannelName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f67c3469022defcf9a8611438b8b826", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f67c3469022defcf9a8611438b8b826");
        }
        // Values 4 and 8 are tested before the switch, which covers 0 to 2. For example, 8 returns
        // "https", 1 returns "tunnel", and 3 falls to the default and returns "?".
        int channelType = this.channelType;
        if (channelType == 4) {
            return "wns";
        }
        if (channelType == 8) {
            return "https";
        }
        switch (channelType) {
            case 0:
                return "http";
            case 1:
                return "tunnel";
            case 2:
                return "utn";
            default:
                return "?";
        }
    }
}
