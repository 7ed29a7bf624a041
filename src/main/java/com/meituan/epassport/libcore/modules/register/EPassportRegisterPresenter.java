/*
 * Runs the sign-up screen's two network steps, sending an SMS code and creating the account, and
 * reports each result to an IEPassportRegisterView. Each public call puts its arguments into a
 * string map and passes it to a private or package overload. That overload shows loading, runs the
 * ApiHelper request on the io scheduler and hides loading on the main thread before calling the
 * matching view callback. A failed SMS request first goes through
 * ErrorTransform.onErrorYodaVerification, whose callback sends the request again. All
 * subscriptions share one CompositeSubscription, which onDestroy releases.
 */
package com.meituan.epassport.libcore.modules.register;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.libcore.modules.base.ErrorTransform;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * One presenter serves one view for its whole life: after onDestroy the composite is unsubscribed,
 * and RxJava then cancels any later request as soon as it is added.
 */
public class EPassportRegisterPresenter implements IEPassportRegisterPresenter {

    /**
     * Passed to every PatchProxy guard below; when a guard reports support, the call goes to
     * PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private IEPassportRegisterView mRegisterView;
    private CompositeSubscription mCompositeSubscription;

    public EPassportRegisterPresenter(IEPassportRegisterView registerView) {
        // If dispatched here, neither field is set, so the other methods depend on the patch
        // setting them.
        if (PatchProxy.isSupport(new Object[]{registerView}, this, changeQuickRedirect, false, "6dc20b79ccccbdf3f2caf2f3857bfe3f", 6917529027641081856L, new Class[]{IEPassportRegisterView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{registerView}, this, changeQuickRedirect, false, "6dc20b79ccccbdf3f2caf2f3857bfe3f", new Class[]{IEPassportRegisterView.class}, Void.TYPE);
            return;
        }
        this.mCompositeSubscription = new CompositeSubscription();
        this.mRegisterView = registerView;
    }

    @Override
    public void sendSms(int intercode, String mobile) {
        if (PatchProxy.isSupport(new Object[]{new Integer(intercode), mobile}, this, changeQuickRedirect, false, "e649b3b020431922add74ecdd1fe65e7", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(intercode), mobile}, this, changeQuickRedirect, false, "e649b3b020431922add74ecdd1fe65e7", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Every value is a string, so intercode is converted with String.valueOf; for example,
        // intercode 86 is sent as "86".
        params.put("verify_event", "5");
        // part_type is read from AccountGlobal on each call, so a change to the account params
        // affects the next request and not the ones already sent.
        params.put("part_type", String.valueOf(AccountGlobal.INSTANCE.getAccountParams().getPartType()));
        params.put("mobile", mobile);
        params.put("intercode", String.valueOf(intercode));
        sendSms(params);
    }

    /**
     * Takes a finished parameter map and sends its keys as they are. The verification callback
     * below calls this method again, which starts a new request with its own loading state and
     * subscription.
     */
    final void sendSms(final Map<String, String> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "8bd93a92562b61a32b5710fe990348e9", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "8bd93a92562b61a32b5710fe990348e9", new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // Shown before subscribing; the success, error and resume handlers below each hide it.
        mRegisterView.showLoading();
        // subscribeOn runs the network call off the main thread, while observeOn moves every later
        // step, including the error resume, onto the main thread where the view is used.
        mCompositeSubscription.add(ApiHelper.getInstance().sendSmsCode(data)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    // A patched handler must also return an Observable, so the dispatched result
                    // is cast and returned in place of the verification flow.
                    if (PatchProxy.isSupport(new Object[]{data, throwable}, this, changeQuickRedirect, false, "710005ba96054c798be28f7d71f518ee", 4611686018427387904L, new Class[]{Map.class, Throwable.class}, Observable.class)) {
                        return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{data, throwable}, this, changeQuickRedirect, false, "710005ba96054c798be28f7d71f518ee", new Class[]{Map.class, Throwable.class}, Observable.class);
                    }
                    // Loading is hidden before the verification flow starts. The Observable that
                    // ErrorTransform returns then feeds the same success and error handlers below.
                    mRegisterView.hideLoading();
                    // a passed verification sends the request again with the given params
                    return ErrorTransform.onErrorYodaVerification(mRegisterView.getFragmentActivity(), throwable, data, map -> {
                        // Calls back into this overload with the callback's map, adding a new
                        // subscription to the composite instead of resubscribing this chain.
                        sendSms((Map<String, String>) map);
                    });
                })
                .subscribe(response -> {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "9ed713c07b2705bac28ae1a9da2a8893", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "9ed713c07b2705bac28ae1a9da2a8893", new Class[]{BizApiResponse.class}, Void.TYPE);
                        return;
                    }
                    // The response body is not read; reaching this handler counts as success.
                    mRegisterView.hideLoading();
                    mRegisterView.onSendSmsSuccess();
                }, throwable -> {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "3178fcb99a0502c9f9e12358b3436130", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "3178fcb99a0502c9f9e12358b3436130", new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    // Only errors from the Observable returned by the resume step reach here,
                    // because every upstream error is routed into onErrorResumeNext first.
                    mRegisterView.hideLoading();
                    mRegisterView.onSendSmsFailed(throwable);
                }));
    }

    @Override
    public void register(String loginName, int intercode, String telNum, String authCode, String password) {
        if (PatchProxy.isSupport(new Object[]{loginName, new Integer(intercode), telNum, authCode, password}, this, changeQuickRedirect, false, "23352a9d43ead958c3f04cb63e899afb", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginName, new Integer(intercode), telNum, authCode, password}, this, changeQuickRedirect, false, "23352a9d43ead958c3f04cb63e899afb", new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Same string-map form as sendSms; the authCode argument is sent under the key sms_code.
        Map<String, String> params = new HashMap<>();
        params.put("login", loginName);
        params.put("password", password);
        params.put("mobile", telNum);
        params.put("intercode", String.valueOf(intercode));
        params.put("sms_code", authCode);
        params.put("part_type", String.valueOf(AccountGlobal.INSTANCE.getAccountParams().getPartType()));
        register(params);
    }

    private void register(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "425dca7991c26412ed61aa7c4cd61287", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "425dca7991c26412ed61aa7c4cd61287", new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // Loading is shown here, and either terminal handler below hides it.
        mRegisterView.showLoading();
        // This chain has no onErrorResumeNext, so every error from signUpV2 goes straight to
        // onRegisterFailed with no verification step.
        mCompositeSubscription.add(ApiHelper.getInstance().signUpV2(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseData -> {
                    if (PatchProxy.isSupport(new Object[]{responseData}, this, changeQuickRedirect, false, "988bee22074d1836938a8ffb84c073f8", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{responseData}, this, changeQuickRedirect, false, "988bee22074d1836938a8ffb84c073f8", new Class[]{BizApiResponse.class}, Void.TYPE);
                        return;
                    }
                    mRegisterView.hideLoading();
                    // getData is cast to User before it is handed to the view; nothing else in the
                    // response is checked.
                    mRegisterView.onRegisterSuccess((User) responseData.getData());
                }, throwable -> {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "6a590a685fef9fd608341c33a151e7c4", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "6a590a685fef9fd608341c33a151e7c4", new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    mRegisterView.hideLoading();
                    mRegisterView.onRegisterFailed(throwable);
                }));
    }

    /**
     * A change in hidden state needs no work here, so this method has neither a patch guard nor a
     * body.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onPause() {
        // Without a patch this does nothing, so requests keep running while the screen is paused
        // and still call the view when they finish.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71b7e3e28f1527648caec5eec7f9a0bf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71b7e3e28f1527648caec5eec7f9a0bf", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e6762522790c93d4e42fc33fc98bb25d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e6762522790c93d4e42fc33fc98bb25d", new Class[0], Void.TYPE);
        } else {
            // Cancels every pending request so that no callback reaches the destroyed view;
            // requests started after this point are cancelled as soon as they are added.
            mCompositeSubscription.unsubscribe();
        }
    }
}
