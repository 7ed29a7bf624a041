/*
 * Sends the SMS code for a mobile login in the verification flow. initInfo stores a RetrieveInfo
 * and rebuilds the inherited retrieveCodeMap from it. fetchData posts whichever parameter map it
 * is handed to ApiHelper.sendMobileLoginSmsV2 and returns the resulting Observable. The
 * constructor forwards verifySwitch unchanged to AbsSendSMSPresenter, and each method first lets a
 * registered PatchProxy replacement run in its place.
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

public class V2VerificationSMSPresenter extends AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> {
    /**
     * Static hook consulted by the PatchProxy guards of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public V2VerificationSMSPresenter(ViewControllerOwner<SendSmsResult> owner, int verifySwitch) {
        super(owner, verifySwitch);
        // The int argument is boxed into an Integer so that it can travel in the Object array that
        // PatchProxy inspects.
        if (PatchProxy.isSupport(
                new Object[]{owner, new Integer(verifySwitch)}, this, changeQuickRedirect,
                false, "6c3568b3a75db7919d51db802358d25e", 6917529027641081856L,
                new Class[]{ViewControllerOwner.class, int.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{owner, new Integer(verifySwitch)},
                    this,
                    changeQuickRedirect,
                    false,
                    "6c3568b3a75db7919d51db802358d25e",
                    new Class[]{ViewControllerOwner.class, int.class},
                    void.class);
        }
    }

    @Override
    public void initInfo(RetrieveInfo info) {
        if (PatchProxy.isSupport(
                new Object[]{info}, this, changeQuickRedirect, false,
                "7c4a15405158762c0282b047cf906b27", 4611686018427387904L, new Class[]{RetrieveInfo.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{info},
                    this,
                    changeQuickRedirect,
                    false,
                    "7c4a15405158762c0282b047cf906b27",
                    new Class[]{RetrieveInfo.class},
                    void.class);
            return;
        }
        // A null info keeps both the previous map and the previously stored info.
        if (info != null) {
            // Clearing before filling keeps a stale isWaiMaiLogin key from an earlier info out of
            // the new map.
            retrieveCodeMap.clear();
            this.info = info;
            // getMobile is stored exactly as returned, without a toString call, unlike the other
            // values that are built into strings.
            retrieveCodeMap.put("mobile", info.getMobile());
            retrieveCodeMap.put("intercode", "" + info.getIntercode());
            // part_type is always set to "0", regardless of the info.
            retrieveCodeMap.put("part_type", String.valueOf(0));
            retrieveCodeMap.put("dynamic_bg_source", "3");
            if (info.isWaiMaiLogin()) {
                retrieveCodeMap.put("isWaiMaiLogin", "isWaiMaiLogin");
            }
        }
    }

    @Override
    public Observable<BizApiResponse<SendSmsResult>> fetchData(Map<String, String> params) {
        if (PatchProxy.isSupport(
                new Object[]{params}, this, changeQuickRedirect, false,
                "c416cd2ecfa6e7988d5521b030628751", 4611686018427387904L, new Class[]{Map.class}, Observable.class)) {
            return (Observable<BizApiResponse<SendSmsResult>>) PatchProxy.accessDispatch(
                    new Object[]{params},
                    this,
                    changeQuickRedirect,
                    false,
                    "c416cd2ecfa6e7988d5521b030628751",
                    new Class[]{Map.class},
                    Observable.class);
        }
        // Sends the params argument rather than reading retrieveCodeMap itself, so whatever map
        // the caller passes is what goes out.
        return ApiHelper.getInstance().sendMobileLoginSmsV2(params);
    }
}
