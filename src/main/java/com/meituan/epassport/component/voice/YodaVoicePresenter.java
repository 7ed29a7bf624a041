/*
 * Builds the request for sending a voice verification code. initInfo fills the base class's
 * retrieveCodeMap from a RetrieveInfo. fetchData sends the map it is given through ApiHelper's
 * mobileVoiceVerify. Results are typed as SendSmsResult, the type YodaVoiceOwner.onPostSuccess
 * checks.
 */
package com.meituan.epassport.component.voice;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.AbsSendSMSPresenter;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;

public class YodaVoicePresenter extends AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public YodaVoicePresenter(ViewControllerOwner<SendSmsResult> viewControllerOwner, int sceneId) {
        // The super call must come first in a Java constructor, so the base setup runs even when a
        // patch takes over the rest.
        super(viewControllerOwner, sceneId);
        if (PatchProxy.isSupport(new Object[]{viewControllerOwner, new Integer(sceneId)}, this, changeQuickRedirect, false, "a4f640f7a5fa7576e4014f30b5e7f12f", 6917529027641081856L, new Class[]{ViewControllerOwner.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewControllerOwner, new Integer(sceneId)}, this, changeQuickRedirect, false, "a4f640f7a5fa7576e4014f30b5e7f12f", new Class[]{ViewControllerOwner.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public Observable<BizApiResponse<SendSmsResult>> fetchData(Map<String, String> codeMap) {
        if (PatchProxy.isSupport(new Object[]{codeMap}, this, changeQuickRedirect, false, "c96a54f71857d4f8852751169b9e438d", 4611686018427387904L, new Class[]{Map.class}, Observable.class)) {
            return (Observable<BizApiResponse<SendSmsResult>>) PatchProxy.accessDispatch(new Object[]{codeMap}, this, changeQuickRedirect, false, "c96a54f71857d4f8852751169b9e438d", new Class[]{Map.class}, Observable.class);
        }
        // Returns the Observable unsubscribed, so no request is made until the caller subscribes
        // to it.
        return ApiHelper.getInstance().mobileVoiceVerify(codeMap);
    }

    @Override
    public void initInfo(RetrieveInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "0d075cf4e4912c1cb40764c58a9a05ae", 4611686018427387904L, new Class[]{RetrieveInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "0d075cf4e4912c1cb40764c58a9a05ae", new Class[]{RetrieveInfo.class}, Void.TYPE);
            return;
        }
        // Clearing first stops keys from an earlier call lingering; for example, isWaiMaiLogin
        // from a previous WaiMai login would otherwise stay set.
        retrieveCodeMap.clear();
        this.info = info;
        // info must not be null, since each of these lines calls a getter on it.
        retrieveCodeMap.put("mobile", info.getMobile());
        // Appending an empty string turns the value into text, so a part type of 2 is sent as "2".
        retrieveCodeMap.put("part_type", info.getPartType() + "");
        retrieveCodeMap.put("intercode", info.getIntercode() + "");
        retrieveCodeMap.put("dynamic_bg_source", "");
        // The flag is only added when true; otherwise the key is absent rather than sent with a
        // false value.
        if (info.isWaiMaiLogin()) {
            retrieveCodeMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
    }
}
