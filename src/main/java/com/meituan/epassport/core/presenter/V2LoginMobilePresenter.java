/*
 * Presenter for mobile number plus SMS code login. initLoginInfo copies a MobileLoginInfo into
 * mobileMap as string fields, and generateRequest passes that same map to
 * ApiHelper.loginWithMobile to get the request Observable. initLoginInfo therefore has to fill the
 * map before generateRequest runs; otherwise the request carries whatever the map last held.
 */
package com.meituan.epassport.core.presenter;

import android.support.annotation.NonNull;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class V2LoginMobilePresenter extends AbsMobilePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 手机号登录
     */
    public V2LoginMobilePresenter(ViewControllerOwner<BizApiResponse<User>> view) {
        // super(view) has to run before the PatchProxy check, as Java requires.
        super(view);
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "75f3220eaf7dc26d8b095431e48e497c", 6917529027641081856L, new Class[]{ViewControllerOwner.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "75f3220eaf7dc26d8b095431e48e497c", new Class[]{ViewControllerOwner.class}, void.class);
        }
    }


    @Override
    public void initLoginInfo(@NonNull MobileLoginInfo loginInfo) {
        // 初始化各种
        if (PatchProxy.isSupport(new Object[]{loginInfo}, this, changeQuickRedirect, false, "7b670d214d7e8e19a4595f60d9c7c9a5", 4611686018427387904L, new Class[]{MobileLoginInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{loginInfo}, this, changeQuickRedirect, false, "7b670d214d7e8e19a4595f60d9c7c9a5", new Class[]{MobileLoginInfo.class}, void.class);
        } else if (loginInfo != null) {
            this.loginInfo = loginInfo;
            // Clearing removes an isWaiMaiLogin marker left by an earlier call before the new
            // fields are written.
            mobileMap.clear();
            // toString() on mobile and SMS code means neither may be null here.
            mobileMap.put("mobile", this.loginInfo.getMobile().toString());
            mobileMap.put("sms_code", this.loginInfo.getSmsCode().toString());
            // Concatenating with "" turns the value into text: an inter code of 86 becomes "86",
            // and a null object becomes "null".
            mobileMap.put("intercode", "" + this.loginInfo.getInterCode());
            mobileMap.put("part_type", "" + this.loginInfo.getPartType());
            // dynamic_bg_source is always present in this map, and always empty.
            mobileMap.put("dynamic_bg_source", "");
            if (loginInfo.isWaiMaiLogin()) {
                this.mobileMap.put("isWaiMaiLogin", "isWaiMaiLogin");
            }
        }
    }

    @Override
    public Observable<BizApiResponse<User>> generateRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95aa2d24ff10df5b651ef5a8f8a9d0c3", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95aa2d24ff10df5b651ef5a8f8a9d0c3", new Class[0], Observable.class);
        } else {
            // Hands over the mobileMap instance that initLoginInfo filled; no fields are added
            // here.
            return ApiHelper.getInstance().loginWithMobile(mobileMap);
        }
    }

    @Override
    public boolean isNeedWeakPassWord() {
        return true;
    }

}
