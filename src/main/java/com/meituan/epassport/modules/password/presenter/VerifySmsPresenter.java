/*
 * Keeps one request map for the whole step. fill writes the account type, verify event and phone
 * into it before each send, verify adds the typed code, and on success the same map is handed to
 * the view for the next step. Send and verify may run in any order, since each one fills the map
 * again.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.VerifySmsContract;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * Find-password step by phone: sends the SMS code to the phone and checks the code the user
 * types. The request map is kept, so the later steps send the same phone and code.
 */
public class VerifySmsPresenter implements VerifySmsContract.Presenter {
    private final VerifySmsContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider = SchedulerProvider.getInstance();
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Selects the verify_event value through FindPasswordConst.getVerifyEvent, and stays fixed for
     * the presenter's life.
     */
    private final int mMode;
    /**
     * May start null or as a map from the previous step. Once filled, it is the very object later
     * given to the view, not a copy.
     */
    private Map<String, String> mMap;

    public VerifySmsPresenter(VerifySmsContract.View view, int mode, Map<String, String> map) {
        mView = view;
        mMode = mode;
        mMap = map;
    }

    private Map<String, String> fill(String interCode, String mobile) {
        // A null start gets a new HashMap, which then replaces the field, so later calls reuse it.
        if (mMap == null) {
            mMap = new HashMap<>();
        }
        // These keys are overwritten on every call, so the map holds the phone of the latest send
        // or verify.
        mMap.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        mMap.put("verify_event", FindPasswordConst.getVerifyEvent(mMode));
        mMap.put("intercode", interCode);
        mMap.put("mobile", mobile);
        return mMap;
    }

    @Override
    public void sendSmsCode(String interCode, String mobile) {
        mView.showProgress(true);
        mCompositeSubscription.add(ApiHelper.getInstance().sendSmsForPassword(fill(interCode, mobile))
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(response -> {
                    mView.showProgress(false);
                    mView.countDown();
                }, this::onError));
    }

    @Override
    public void verifySmsCode(String interCode, String mobile, String verifyCode) {
        Map<String, String> map = fill(interCode, mobile);
        // sms_code is put into the kept map itself, so it stays there and travels to the next
        // step. For example, a fresh presenter ends verify with five keys: part_type,
        // verify_event, intercode, mobile and sms_code.
        map.put("sms_code", verifyCode);
        mView.showProgress(true);
        mCompositeSubscription.add(ApiHelper.getInstance().verifySmsPassword(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(response -> {
                    mView.showProgress(false);
                    // Only a result of 1 means the code was right.
                    if (response.getData().result == 1) {
                        // setMap runs before onVerifySuccess, so the view already holds the map
                        // when it moves on.
                        mView.setMap(mMap);
                        mView.onVerifySuccess();
                    }
                }, this::onError));
    }

    private void onError(Throwable e) {
        mView.showProgress(false);
        BizErrorHelper.handleThrowable(mView, e);
    }

    @Override
    public void onDestroy() {
        mCompositeSubscription.unsubscribe();
    }
}
