/*
 * DefaultMApiService subclass whose transferRequest hands each Request to the superclass after a
 * PatchProxy check. It is the hook point that TripRequestDispatcher subclasses for its inner
 * service.
 */
package com.meituan.tripBiz.library.mapi;

import android.content.Context;

import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TripMApiService extends DefaultMApiService {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Request transferRequest(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f4e3e2a36b6c6d24222b8f9ecfc5cc4a", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f4e3e2a36b6c6d24222b8f9ecfc5cc4a");
        }
        // Without a patch, the request goes through the superclass's transferRequest unchanged.
        return super.transferRequest(request);
    }

    public TripMApiService(Context context) {
        // Java requires super(context) to run first, so the base service is fully built before
        // PatchProxy is consulted.
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "521277aeb1b1d8158a75a2e9a2c035fd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "521277aeb1b1d8158a75a2e9a2c035fd");
        }
    }
}
