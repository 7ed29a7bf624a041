/*
 * Sends the SMS code for mobile login. initInfo copies a RetrieveInfo into retrieveCodeMap and
 * keeps it in info, both fields inherited from AbsSendSMSPresenter. fetchData passes the map it is
 * given to ApiHelper.sendMobileLoginSmsV2 and returns that Observable. The view, typed to
 * SendSmsResult, and the businessType go straight to the base constructor; LoginPresenterFactory
 * passes 2.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;

/**
 * mobile
 */
public class V2SendSMSPresenter extends AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 发送短信验证码，手机号登录
     */
    public V2SendSMSPresenter(ViewControllerOwner<SendSmsResult> view, @LoginBusinessType int businessType) {
        super(view, businessType);
        // businessType is boxed into an Integer here because the PatchProxy argument array holds
        // objects.
        if (PatchProxy.isSupport(new Object[]{view, new Integer(businessType)}, this, changeQuickRedirect, false, "02b097b62c381ff69fe2ebda1f0e26c4", 6917529027641081856L, new Class[]{ViewControllerOwner.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(businessType)}, this, changeQuickRedirect, false, "02b097b62c381ff69fe2ebda1f0e26c4", new Class[]{ViewControllerOwner.class, int.class}, void.class);
        }
    }


    @Override
    public void initInfo(RetrieveInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "111a218d7bdd85e7caf29c2a40127d35", 4611686018427387904L, new Class[]{RetrieveInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "111a218d7bdd85e7caf29c2a40127d35", new Class[]{RetrieveInfo.class}, void.class);
        } else if (info != null) {
            // Clearing first drops an isWaiMaiLogin marker that an earlier call may have added.
            retrieveCodeMap.clear();
            this.info = info;
            // The mobile value is stored without conversion, unlike part_type and intercode, which
            // are concatenated with "" and so become "null" text when they are null objects.
            retrieveCodeMap.put("mobile", info.getMobile());// 手机号
            retrieveCodeMap.put("part_type", "" + info.getPartType());
            retrieveCodeMap.put("intercode", "" + info.getIntercode());
            // dynamic_bg_source is always written, and always empty.
            retrieveCodeMap.put("dynamic_bg_source", "");
            if (info.isWaiMaiLogin()) {
                retrieveCodeMap.put("isWaiMaiLogin", "isWaiMaiLogin");
            }
        }
    }

    @Override
    public Observable<BizApiResponse<SendSmsResult>> fetchData(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "9882c94a8ca8b12cefd6727524a6359b", 4611686018427387904L, new Class[]{Map.class}, Observable.class)) {
            return (Observable<BizApiResponse<SendSmsResult>>) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "9882c94a8ca8b12cefd6727524a6359b", new Class[]{Map.class}, Observable.class);
        } else {
            // Uses the map passed in, not retrieveCodeMap directly, so the request holds exactly
            // what the caller supplies.
            return ApiHelper.getInstance().sendMobileLoginSmsV2(map);
        }

    }

}
