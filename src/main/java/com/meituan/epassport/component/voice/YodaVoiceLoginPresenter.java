/*
 * Turns a MobileLoginInfo into the form map for a voice-code mobile login and supplies the request
 * that sends it. initLoginInfo stores the info and rebuilds the inherited mobileMap, and
 * generateRequest passes that same map to ApiHelper's mobileLoginViaVoice, so a request carries
 * whatever the last initLoginInfo call put there.
 */
package com.meituan.epassport.component.voice;

import android.support.annotation.NonNull;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.AbsMobilePresenter;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class YodaVoiceLoginPresenter extends AbsMobilePresenter  {

    public static ChangeQuickRedirect changeQuickRedirect;

    public YodaVoiceLoginPresenter(ViewControllerOwner<BizApiResponse<User>> owner) {
        super(owner);
        // The guard only dispatches; the super call has already run by this point either way.
        if (PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, false, "d3fecf850cf82dd9f73ea28c0ec47f16", 6917529027641081856L, new Class[]{ViewControllerOwner.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, false, "d3fecf850cf82dd9f73ea28c0ec47f16", new Class[]{ViewControllerOwner.class}, Void.TYPE);
        }
    }

    /**
     * 初始化登录信息
     */
    @Override
    public void initLoginInfo(@NonNull MobileLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{loginInfo}, this, changeQuickRedirect, false, "79b030ef2f7d09827306949a64c177c9", 4611686018427387904L, new Class[]{MobileLoginInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginInfo}, this, changeQuickRedirect, false, "79b030ef2f7d09827306949a64c177c9", new Class[]{MobileLoginInfo.class}, Void.TYPE);
            return;
        }
        this.loginInfo = loginInfo;
        // Clearing first keeps keys from a previous attempt, notably isWaiMaiLogin, from leaking
        // into this one.
        mobileMap.clear();
        mobileMap.put("mobile", loginInfo.getMobile().toString());
        // The code typed by the user travels in the smsCode field and is sent under voice_code.
        mobileMap.put("voice_code", loginInfo.getSmsCode().toString());
        // Concatenating with an empty string turns the int into text; a part type of 0 is sent as
        // "0".
        mobileMap.put("intercode", loginInfo.getInterCode() + "");
        mobileMap.put("part_type", loginInfo.getPartType() + "");
        // Always present, with an empty value.
        mobileMap.put("dynamic_bg_source", "");
        // The key exists only when the flag is set; otherwise it is absent from the map.
        if (loginInfo.isWaiMaiLogin()) {
            mobileMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
    }

    @Override
    public Observable<BizApiResponse<User>> generateRequest() {
        // Reads mobileMap at call time, so initLoginInfo must run before this for the map to hold
        // the current input.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5af6d2ef4198cc73cfa87742fe2b76a2", 4611686018427387904L, new Class[0], Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5af6d2ef4198cc73cfa87742fe2b76a2", new Class[0], Observable.class) : ApiHelper.getInstance().mobileLoginViaVoice(mobileMap);
    }

    /**
     * 是否需要检查弱密码
     */
    @Override
    public boolean isNeedWeakPassWord() {
        // Always false for voice login.
        return false;
    }

}
