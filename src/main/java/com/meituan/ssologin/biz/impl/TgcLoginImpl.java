/*
 * Offers two calls that each send a TgcLoginRequest through getService(). One goes to getSsoId and
 * returns a raw RxJava Observable; the other goes to getSsoIdAuth and returns an Observable of
 * TgcLoginResponse. Neither builds nor alters the request, and a PatchProxy hot patch may replace
 * either body.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.ServiceFactory;
import com.meituan.ssologin.entity.request.TgcLoginRequest;
import com.meituan.ssologin.entity.response.TgcLoginResponse;

public class TgcLoginImpl extends ServiceFactory {
    // Hot-patch redirect used by Robust's PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    public io.reactivex.Observable fetchSsoId(TgcLoginRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f15f4ecdda13587927a628bb63d98ed2", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "f15f4ecdda13587927a628bb63d98ed2");
        }
        // The raw Observable leaves the element type unchecked here, so callers must cast what
        // they receive.
        return getService().getSsoId(request);
    }

    public io.reactivex.Observable<TgcLoginResponse> fetchSsoIdAuth(TgcLoginRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8eba7e3ed3acdf271c416143cf903d87", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "8eba7e3ed3acdf271c416143cf903d87");
        }
        // Unlike fetchSsoId, this result is typed as TgcLoginResponse, although the request type
        // is the same.
        return getService().getSsoIdAuth(request);
    }
}
