/*
 * Requests a password-recovery SMS code for a tenant part key and login, and reports the outcome
 * to a view. sendSmsByTenantAndAccount fills a shared parameter map, then sendSms runs the request
 * on the io scheduler and delivers results on the ui scheduler to onSmsResponse or onSmsError. A
 * server error that calls for Yoda verification opens that flow. Its callback, onYodaVerified,
 * adds the returned codes to the same map and sends again. onDestroy cancels every request still
 * held in the composite subscription.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.VerifyTenantAndAccountContract;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class VerifyTenantAndAccountPresenter implements VerifyTenantAndAccountContract.Presenter {
    /**
     * Every method checks this static field through PatchProxy.isSupport; when that returns true,
     * the call is forwarded to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private VerifyTenantAndAccountContract.View mView;
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Holds each request's subscription, including retries after verification, so that onDestroy
     * can cancel all of them at once.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Passed to FindPasswordConst.getVerifyEvent to choose the verify_event value sent with every
     * request.
     */
    private int mMode;
    /**
     * Request parameters shared by every send. They may be null until sendSmsByTenantAndAccount
     * runs. Keys persist between calls, so a retry reuses login and part_key, and request_code and
     * response_code stay in the map for later sends.
     */
    private Map<String, String> mMap;

    public VerifyTenantAndAccountPresenter(VerifyTenantAndAccountContract.View mView, int mMode, Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{mView, new Integer(mMode), map}, this, changeQuickRedirect, false, "5f7654c1cdef61bc5bd6cf79c9fd7989", 6917529027641081856L, new Class[]{VerifyTenantAndAccountContract.View.class, Integer.TYPE, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mView, new Integer(mMode), map}, this, changeQuickRedirect, false, "5f7654c1cdef61bc5bd6cf79c9fd7989", new Class[]{VerifyTenantAndAccountContract.View.class, Integer.TYPE, Map.class}, Void.TYPE);
            return;
        }
        this.mSchedulerProvider = SchedulerProvider.getInstance();
        this.mCompositeSubscription = new CompositeSubscription();
        this.mView = mView;
        this.mMode = mMode;
        this.mMap = map;
    }

    @Override
    public void sendSmsByTenantAndAccount(String partKey, String login) {
        if (PatchProxy.isSupport(new Object[]{partKey, login}, this, changeQuickRedirect, false, "423ad93f1448eb7588a61daf2960435e", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{partKey, login}, this, changeQuickRedirect, false, "423ad93f1448eb7588a61daf2960435e", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // The constructor accepts a null map, so one is created here before any put.
        if (mMap == null) {
            mMap = new HashMap<>();
        }
        // The part type is turned into a string by concatenating it with an empty string, because
        // the map holds only strings.
        mMap.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        mMap.put("verify_event", FindPasswordConst.getVerifyEvent(mMode));
        mMap.put("login", login);
        mMap.put("part_key", partKey);
        // A send started by the user shows the progress indicator; the retry after verification
        // does not.
        sendSms(true);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d396320756907cfee1bd9e9d852ae2fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d396320756907cfee1bd9e9d852ae2fe", new Class[0], Void.TYPE);
            return;
        }
        // The null check only guards the call; the constructor always assigns this field.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    // 发送短信验证码
    private void sendSms(boolean showProgress) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(showProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0de73eeba98b06d1e33f51d497fb384f", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(showProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0de73eeba98b06d1e33f51d497fb384f", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // onErrorResumeNext comes after observeOn, so handleSendSmsYoga runs on the ui scheduler
        // and can touch the view and open an activity. doOnSubscribe comes after subscribeOn, so
        // the progress is shown on the thread that calls subscribe.
        mCompositeSubscription.add(ApiHelper.getInstance().sendSmsForPasswordV2(mMap)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(error -> handleSendSmsYoga((Throwable) error))
                .doOnSubscribe(() -> showSmsProgress(showProgress))
                .subscribe(response -> onSmsResponse((BizApiResponse) response),
                        throwable -> onSmsError((Throwable) throwable)));
    }

    /**
     * Called from doOnSubscribe; with false, the earlier progress state is hidden rather than left
     * as it was.
     */
    void showSmsProgress(boolean showProgress) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(showProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c63ccafd5fa653e82ee99e28dfed6683", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(showProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c63ccafd5fa653e82ee99e28dfed6683", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            mView.showProgress(showProgress);
        }
    }

    /**
     * Hides progress, then reports success only when the response and its data exist and result
     * equals 1. Any other result ends silently, with no success callback and no error message.
     */
    void onSmsResponse(BizApiResponse<PhoneResult> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "d3fcc84827e0be43a379eaf3f92e5396", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "d3fcc84827e0be43a379eaf3f92e5396", new Class[]{BizApiResponse.class}, Void.TYPE);
        } else {
            mView.showProgress(false);
            if ((response != null) && (response.getData() != null) && response.getData().result == 1) {
                mView.onVerifySuccess();
            }
        }
    }

    /**
     * Receives every error that leaves handleSendSmsYoga, including a ServerException that has
     * already started verification, so the error helper still handles it.
     */
    void onSmsError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "7e282b95ee791e3d573f744fee1cd4fb", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "7e282b95ee791e3d573f744fee1cd4fb", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            mView.showProgress(false);
            BizErrorHelper.handleThrowable(mView, error);
        }
    }

    /**
     * Always returns an error observable, so the subscriber still fails. Any resend happens
     * separately through the verification callback. For example, a ServerException that needs Yoda
     * hides progress, opens the verification screen, and still passes the same error on to
     * onSmsError.
     */
    Observable<BizApiResponse<PhoneResult>> handleSendSmsYoga(final Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "ddbf4d0fd95b7b1c7f9cbed9b0bf9d10", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "ddbf4d0fd95b7b1c7f9cbed9b0bf9d10", new Class[]{Throwable.class}, Observable.class);
        }
        if (error instanceof ServerException) {
            mView.showProgress(false);
            YodaVerificationProvider.YodaMessage.Builder yodaBuilder = YodaVerificationProvider.isNeedYoda((ServerException) error);
            // Only a server error that Yoda flags for verification opens the flow; other errors
            // fall through unchanged.
            if (yodaBuilder.isNeedYoda()) {
                yodaBuilder.fun2((requestCode, responseCode) -> onYodaVerified(requestCode, responseCode));
                YodaVerificationProvider.YodaMessage yodaMessage = yodaBuilder.build();
                try {
                    YodaVerificationProvider.of(mView.getFragmentActivity(), yodaMessage);
                } catch (Exception e) {
                    // If opening the verification screen throws, that exception replaces the
                    // original server error as the one passed downstream.
                    return Observable.error(e);
                }
            }
        }
        return Observable.error(error);
    }

    /**
     * Returns null only to satisfy the callback's Void type. mMap is non-null here, because this
     * callback is only registered through a send, and sendSmsByTenantAndAccount has already
     * created the map.
     */
    Void onYodaVerified(String requestCode, String responseCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "350765e91eafd6807701b901b70ef54a", 4611686018427387904L, new Class[]{String.class, String.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "350765e91eafd6807701b901b70ef54a", new Class[]{String.class, String.class}, Void.class);
        }
        mMap.put("request_code", requestCode);
        mMap.put("response_code", responseCode);
        // Resends with the verification codes added and without showing progress; the new
        // subscription is added to the same composite.
        sendSms(false);
        return null;
    }
}
