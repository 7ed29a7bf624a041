/*
 * Wraps a Retrofit service for the authority check. The constructor builds a CheckAuthorityService
 * from the Retrofit instance that MTNB.getRetrofit returns for a fixed base URL. getCheckAuthority
 * passes its parameter map straight through to that service and returns the Call, typed to
 * CheckAuthenticationCommand.Result, without running it.
 */
package com.meituan.android.mtnb.basicBusiness.core.service;

import com.meituan.android.mtnb.MTNB;
import com.meituan.android.mtnb.basicBusiness.core.CheckAuthenticationCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;

import java.util.Map;

/**
 * 权限能力检查
 */
public class CheckAuthorityAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CheckAuthorityService service;

    public CheckAuthorityAdapter() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a replacement for this constructor, accessDispatch
        // runs that replacement instead, and the early return leaves service unassigned.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "0c97b654a830c1a856381a55c4e5bbc5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "0c97b654a830c1a856381a55c4e5bbc5");
            return;
        }
        this.service = MTNB.getRetrofit("https://mtnb.example/").create(CheckAuthorityService.class);
    }

    public Call<CheckAuthenticationCommand.Result> getCheckAuthority(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "4f9678ef997d464bc385b6bb742b0e10", 4611686018427387904L)) {
            return (Call) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "4f9678ef997d464bc385b6bb742b0e10");
        }
        return this.service.getCheckAuthority(map);
    }
}
