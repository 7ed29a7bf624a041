/*
 * Forwards the four CaptchaApi operations to remote service proxies from the inherited
 * ServiceFactory and returns their RxJava Observables. Each method first asks PatchProxy whether a
 * hot patch is registered under the method's own identifier. If one is, the patched result is
 * returned instead of the method body. getLoginCaptcha and checkCaptcha2 use getService(), while
 * getIamCaptcha and requestIamVerify use getBackupService(), and no state is kept between calls.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.CaptchaApi;
import com.meituan.ssologin.biz.api.ServiceFactory;
import com.meituan.ssologin.entity.request.CaptchaRequest;
import com.meituan.ssologin.entity.request.VerifyIamImgCaptchaRequest;
import com.meituan.ssologin.entity.response.CheckCaptchaResponse;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.IamImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginImgCaptchaResponse;

public class CaptchaImpl extends ServiceFactory implements CaptchaApi {
    // Hot-patch redirect used by Robust's PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public io.reactivex.Observable<LoginImgCaptchaResponse> getLoginCaptcha(CaptchaRequest paramsObj) {
        Object[] args = {paramsObj};
        // The static field is read once into a local, so the support check and the dispatch below
        // see the same redirect.
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The identifier literal belongs to this method and is repeated verbatim in accessDispatch
        // below; the same check opens every method in these files.
        if (PatchProxy.isSupport(args, this, redirect, false, "ccb27e8678dc6ad6f016246f191d9dd3", 4611686018427387904L)) {
            // The patch result is cast to a raw Observable, so a patch must emit the declared
            // response type or subscribers fail later with a ClassCastException.
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "ccb27e8678dc6ad6f016246f191d9dd3");
        }
        // The request object is forwarded unchanged and is not checked here, so a null reaches the
        // service call as is.
        return getService().getLoginImgCaptcha(paramsObj);
    }

    @Override
    public io.reactivex.Observable<CheckCaptchaResponse> checkCaptcha2(String action, String type, String verifyCaptcha) {
        Object[] args = {action, type, verifyCaptcha};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9b36bcca1f9f015dde5f09f711d247ec", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "9b36bcca1f9f015dde5f09f711d247ec");
        }
        // The three strings keep their order (action, type, verifyCaptcha) and are not validated
        // before the call.
        return getService().checkCaptcha(action, type, verifyCaptcha);
    }

    @Override
    public io.reactivex.Observable<IamImgCaptchaResponse> getIamCaptcha(String mistSsoId) {
        Object[] args = {mistSsoId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a1f506e043f41650e7aabb30a2d1045b", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "a1f506e043f41650e7aabb30a2d1045b");
        }
        return getBackupService().getIamImgCaptcha(mistSsoId);
    }

    @Override
    public io.reactivex.Observable<IamBaseResponse> requestIamVerify(String ssoId, String verifyCode) {
        Object[] args = {ssoId, verifyCode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9ab69ba3dfdf6c412296f37dabdc0da2", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "9ab69ba3dfdf6c412296f37dabdc0da2");
        }
        // Both strings are wrapped in one VerifyIamImgCaptchaRequest, ssoId first, which is the
        // single argument the service call takes.
        return getBackupService().verifyIamImgCaptcha(new VerifyIamImgCaptchaRequest(ssoId, verifyCode));
    }
}
