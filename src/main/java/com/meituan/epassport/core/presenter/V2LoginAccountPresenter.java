/*
 * Presenter for account and password login. initPassportData copies an AccountLoginInfo into
 * mAccountMap, the inherited string map, and keeps the info in mLoginInfo. The class answers true
 * to both of the base class's isNeedWeakPassWord and isNeedYoda queries.
 */
package com.meituan.epassport.core.presenter;

import android.support.annotation.NonNull;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class V2LoginAccountPresenter extends AbsAccountPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 账号登录
     */
    public V2LoginAccountPresenter(@NonNull ViewControllerOwner<BizApiResponse<User>> view) {
        super(view);
        // The PatchProxy check can only come after super(view), because Java requires the
        // superclass constructor call to come first.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2a46a2d9d4a53b669ca73e07454a42fa", 6917529027641081856L, new Class[]{ViewControllerOwner.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2a46a2d9d4a53b669ca73e07454a42fa", new Class[]{ViewControllerOwner.class}, void.class);
        }
    }

    @Override
    public boolean isNeedWeakPassWord() {
        return true;
    }

    @Override
    public boolean isNeedYoda() {
        return true;
    }

    @Override
    public void initPassportData(@NonNull AccountLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{loginInfo}, this, changeQuickRedirect, false, "db7a97684dfff3aa1f1fde58cffb6971", 4611686018427387904L, new Class[]{AccountLoginInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{loginInfo}, this, changeQuickRedirect, false, "db7a97684dfff3aa1f1fde58cffb6971", new Class[]{AccountLoginInfo.class}, void.class);
        } else if (loginInfo != null) {
            // Cleared first, so keys from an earlier call, such as isWaiMaiLogin, do not carry
            // over into this one.
            this.mAccountMap.clear();
            mLoginInfo = loginInfo;
            // Login and password are converted with toString(), so both must be non-null at this
            // point.
            this.mAccountMap.put("login", mLoginInfo.getLogin().toString());
            this.mAccountMap.put("password", mLoginInfo.getPassword().toString());
            // Non-string fields go through String.valueOf: a remembered-password flag of true
            // becomes "true", and a part key that is a null object becomes the text "null".
            this.mAccountMap.put("remember_password", String.valueOf(mLoginInfo.getRememberPwd()));
            this.mAccountMap.put("part_type", String.valueOf(mLoginInfo.getPartType()));
            this.mAccountMap.put("part_key", String.valueOf(mLoginInfo.getPartKey()));
            // The marker key is added only for WaiMai logins, and its value is just the key name
            // repeated.
            if (mLoginInfo.isWaiMaiLogin()) {
                this.mAccountMap.put("isWaiMaiLogin", "isWaiMaiLogin");
            }
        }
    }

}
