/*
 * Prepares the fields for an account-and-password login in the verification flow. initPassportData
 * copies an AccountLoginInfo into the inherited mAccountMap and keeps the info object in
 * mLoginInfo. The two overrides make isNeedYoda return true and isNeedWeakPassWord return false
 * for the base presenter. Each method first asks PatchProxy whether a replacement body is
 * registered and, if so, runs that instead.
 */
package com.meituan.epassport.core.presenter;

import android.support.annotation.NonNull;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class V2VerificationAccountPresenter extends AbsAccountPresenter {
    /**
     * Static hook that every PatchProxy guard in this class consults to find a replacement body
     * for its method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public V2VerificationAccountPresenter(ViewControllerOwner<BizApiResponse<User>> owner) {
        super(owner);
        // Runs after super(owner), so the base presenter is already built when a replacement body
        // is dispatched; the guard has no later steps to skip.
        if (PatchProxy.isSupport(
                new Object[]{owner}, this, changeQuickRedirect, false,
                "4acd29f701ebdf0bcefb4ce2c3c9cc89", 6917529027641081856L, new Class[]{ViewControllerOwner.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{owner},
                    this,
                    changeQuickRedirect,
                    false,
                    "4acd29f701ebdf0bcefb4ce2c3c9cc89",
                    new Class[]{ViewControllerOwner.class},
                    void.class);
        }
    }

    @Override
    public boolean isNeedYoda() {
        return true;
    }

    @Override
    public void initPassportData(@NonNull AccountLoginInfo mLoginInfo) {
        if (PatchProxy.isSupport(
                new Object[]{mLoginInfo}, this, changeQuickRedirect, false,
                "12e88387be98c20a0c0f5b36c57d3fa5", 4611686018427387904L,
                new Class[]{AccountLoginInfo.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{mLoginInfo},
                    this,
                    changeQuickRedirect,
                    false,
                    "12e88387be98c20a0c0f5b36c57d3fa5",
                    new Class[]{AccountLoginInfo.class},
                    void.class);
            return;
        }
        // A null argument leaves both mAccountMap and mLoginInfo as they were.
        if (mLoginInfo != null) {
            // Clearing first drops keys left by an earlier call, such as isWaiMaiLogin when the
            // new info no longer has that flag.
            mAccountMap.clear();
            this.mLoginInfo = mLoginInfo;
            // getLogin and getPassword must be non-null, since toString is called on each.
            mAccountMap.put("login", mLoginInfo.getLogin().toString());
            mAccountMap.put("password", mLoginInfo.getPassword().toString());
            mAccountMap.put("remember_password", String.valueOf(mLoginInfo.getRememberPwd()));
            // part_type is always sent as the string "0" here, whatever the info holds.
            mAccountMap.put("part_type", String.valueOf(0));
            mAccountMap.put("part_key", String.valueOf(mLoginInfo.getPartKey()));
            mAccountMap.put("dynamic_bg_source", "3");

            // The key is added only for a true flag, with its own name as the value; otherwise it
            // is absent rather than set to false.
            if (mLoginInfo.isWaiMaiLogin()) {
                mAccountMap.put("isWaiMaiLogin", "isWaiMaiLogin");
            }
        }
    }

    @Override
    public boolean isNeedWeakPassWord() {
        return false;
    }
}
