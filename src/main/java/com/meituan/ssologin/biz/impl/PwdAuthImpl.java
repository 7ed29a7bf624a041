/*
 * Performs password authentication by packing the account name, password and risk-rule context
 * into one PwdAuthRequest and sending it through getService(), returning the Observable of
 * LoginResponse. The class implements no API interface, so callers use loginByPassword directly. A
 * PatchProxy hot patch may replace the method.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.ServiceFactory;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.PwdAuthRequest;
import com.meituan.ssologin.entity.response.LoginResponse;

public class PwdAuthImpl extends ServiceFactory {
    // Hot-patch redirect used by Robust's PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    public io.reactivex.Observable<LoginResponse> loginByPassword(String mistAccountName, String password, RiskRuleLoginContext riskRuleLoginContext) {
        Object[] args = {mistAccountName, password, riskRuleLoginContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "99c7cb8368d3a5275e908ef7ba10f15c", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "99c7cb8368d3a5275e908ef7ba10f15c");
        }
        // Arguments go to the constructor in the same order they arrive: account name, password,
        // then context.
        PwdAuthRequest request = new PwdAuthRequest(mistAccountName, password, riskRuleLoginContext);
        return getService().pwdAuth(request);
    }
}
