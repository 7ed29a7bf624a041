/*
 * Drives the screens for changing the phone bound to the logged-in account, sending each step to
 * the server and reporting the result back to the view. The steps are: query the current account,
 * send an SMS code to the old phone, verify that code, send an SMS code to the new phone, and
 * submit the new binding. Every request builds a string map of form fields and passes it to a
 * private method that runs the network call on an IO thread. That method delivers success or
 * failure to matching view callbacks on the Android main thread. If the server demands extra
 * verification, the same private method is called again with the map returned by VerifyTransform.
 * Subscriptions are collected in one CompositeSubscription, which onDestroy clears.
 */
package com.meituan.epassport.manage.bindphone;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.customer.find.byaccount.FindCustomerAcctByAcctPresenter;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Description: 绑定手机号Presenter
 */
public class EPassportRebindPhonePresenter extends FindCustomerAcctByAcctPresenter implements IEPassportRebindPhonePresenter {


    /**
     * Hot-patch hook checked at the top of every method. When PatchProxy.isSupport reports a
     * redirect, the call goes to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 绑定手机号的View
     */
    private IEPassportRebindPhoneView mBindPhoneView;
    /**
     * 订阅者队列
     */
    private CompositeSubscription mSubscription;

    /**
     * The view is passed both to the parent presenter and kept here, because every callback in
     * this class reports through it.
     */
    public EPassportRebindPhonePresenter(IEPassportRebindPhoneView bindPhoneView) {
        super(bindPhoneView);
        if (PatchProxy.isSupport(new Object[]{bindPhoneView}, this, changeQuickRedirect, false, "1893eda928315a083d5f1d99c08df45d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{bindPhoneView}, this, changeQuickRedirect, false, "1893eda928315a083d5f1d99c08df45d");
            return;
        }
        // The composite must exist before any request method runs, because those methods add their
        // subscriptions to it.
        mSubscription = new CompositeSubscription();
        mBindPhoneView = bindPhoneView;
    }

    /**
     * 查询当前登录账号是否绑定手机号
     */
    @Override
    public void queryBindState() {
        // Unlike the other requests, this query shows no loading indicator, so the view gets no
        // showLoading or hideLoading calls here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b7bfb92ce99c9ec50ba19e426d5edf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b7bfb92ce99c9ec50ba19e426d5edf1");
            return;
        }
        // The lambdas below reach the view through this local alias.
        EPassportRebindPhonePresenter presenter = this;
        // The current token is sent to fetch the logged-in account's info.
        // subscribeOn(Schedulers.io()) moves the network work off the main thread wherever it
        // appears in the chain, and observeOn delivers both callbacks on the main thread.
        mSubscription.add(ManagerApiService.getInstance().getCurrentAccountInfo(EPassportSdkManager.getToken())
                .compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(response -> {
                            // Inside a lambda, this and changeQuickRedirect refer to the
                            // presenter, so the outer hook decides whether to redirect.
                            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "c58550f65dfd39059663863dae70f351", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "c58550f65dfd39059663863dae70f351");
                                return;
                            }
                            // The payload is cast to BizAccountInfo, and only its bizAccount goes
                            // to the view. The view decides from it whether a phone is already
                            // bound. Any error in the chain goes to onQueryBindStateFailed
                            // instead.
                            presenter.mBindPhoneView.onQueryBindStateSuccess(((BizAccountInfo) response.getData()).getBizAccount());
                        },
                        mBindPhoneView::onQueryBindStateFailed));
    }

    /**
     * 发送短信验证码到旧手机号
     */
    @Override
    public void sendSMSCaptchaToOldPhone(int interCode, String phone) {
        // Declared deprecated in the interface.
        if (PatchProxy.isSupport(new Object[]{new Integer(interCode), phone}, this, changeQuickRedirect, false, "69b80f9d8b3c78c19a2a945ac216776d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(interCode),phone}, this, changeQuickRedirect, false, "69b80f9d8b3c78c19a2a945ac216776d");
            return;
        }
        // Forwards to the no-argument variant, so interCode and phone do not reach the request.
        sendSMSCaptchaToOldPhone();
    }

    /**
     * 发送短信验证码到旧手机号
     */
    @Override
    public void sendSMSCaptchaToOldPhone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6520c9c63724486620cd577c440d781a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6520c9c63724486620cd577c440d781a");
            return;
        }
        // Starts from an empty field map. The old phone's code is requested with no
        // caller-supplied fields, and the map only gains content when a verification retry
        // supplies one.
        sendSMSCaptchaToOldPhone(new HashMap<String, String>());
    }

    /**
     * 发送短信验证码到旧手机号
     */
    private void sendSMSCaptchaToOldPhone(Map<String, String> params) {
        // Shared by the public entry point and by the verification retry, which calls back here
        // with the map it returns.
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "b34b73f5a0e00b724fbe24bccf795b72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "b34b73f5a0e00b724fbe24bccf795b72");
            return;
        }
        // Every exit path below calls hideLoading once: the error handler, onNext or onError.
        mBindPhoneView.showLoading();
        EPassportRebindPhonePresenter presenter = this;
        // The send-to-old-phone request is added to the composite so that onDestroy can cancel it.
        mSubscription.add(ManagerApiService.getInstance().sendOldMobileSmsCode(params)
                .compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(e -> {
                    // Error handler for the request. Because observeOn comes earlier in the chain,
                    // it runs on the main thread.
                    if (PatchProxy.isSupport(new Object[]{params, e}, this, changeQuickRedirect, false, "b2436de562967af4ae6383b2f846b56d", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{params, e}, this, changeQuickRedirect, false, "b2436de562967af4ae6383b2f846b56d");
                    }

                    // Loading is hidden before verification starts, because the retry calls this
                    // method again and shows loading anew.
                    presenter.mBindPhoneView.hideLoading();
                    // VerifyTransform receives the activity, the error and the current fields. The
                    // observable it returns replaces the failed one, and its retry callback
                    // re-enters this method with the map it hands back.
                    return VerifyTransform.onErrorYodaVerification(
                            presenter.mBindPhoneView.getFragmentActivity(), e, params, retryParams -> presenter.sendSMSCaptchaToOldPhone((Map<String, String>) retryParams));
                })
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    // The anonymous subscriber has its own static hook field, which shadows the
                    // presenter's. So onNext and onError below are redirected independently of the
                    // outer methods.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                        // Here this is the anonymous subscriber, not the presenter.
                        if (PatchProxy.isSupport(new Object[]{normalResponseEPassportApiResponse}, this, changeQuickRedirect, false, "e2c85ac2f2646720518138e1a71e6c20", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{normalResponseEPassportApiResponse}, this, changeQuickRedirect, false, "e2c85ac2f2646720518138e1a71e6c20");
                            return;
                        }
                        // The response body is not read; receiving any item counts as success.
                        mBindPhoneView.hideLoading();
                        mBindPhoneView.onSendSMSCaptchaToOldPhoneSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "cf6414192b3ecc5c8d342390a76e1afd", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "cf6414192b3ecc5c8d342390a76e1afd");
                            return;
                        }
                        // Any error that passes the verification step ends here, after loading is
                        // hidden.
                        mBindPhoneView.hideLoading();
                        mBindPhoneView.onSendSMSCaptchaToOldPhoneFailed(e);
                    }
                })));
    }

    /**
     * 发送短信验证码到新手机号
     */
    @Override
    public void sendSMSCaptcha(int interCode, String phone) {
        // The new phone's country code and number are sent as form fields, unlike the old-phone
        // request.
        if (PatchProxy.isSupport(new Object[]{new Integer(interCode), phone}, this, changeQuickRedirect, false, "6fd4b46bc7cd2413afab0811bdffdd25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(interCode),phone}, this, changeQuickRedirect, false, "6fd4b46bc7cd2413afab0811bdffdd25");
            return;
        }
        // The map holds string values only, so the code is stringified: interCode 86 becomes "86".
        Map<String, String> params = new HashMap<>();
        params.put("interCode", String.valueOf(interCode));
        params.put("phone", phone);
        sendSMSCaptcha(params);
    }

    /**
     * 发送短信验证码到新手机号
     */
    private void sendSMSCaptcha(Map<String, String> params) {
        // Same flow as the old-phone send, but it calls sendNewMobileSmsCode and the new-phone
        // view callbacks.
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "e4e039c5335feece97950e61f7086274", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "e4e039c5335feece97950e61f7086274");
            return;
        }
        // Paired with the hideLoading calls in the error handler, onNext and onError.
        mBindPhoneView.showLoading();
        EPassportRebindPhonePresenter presenter = this;
        // Tracked in the composite so that onDestroy cancels it along with the other requests.
        mSubscription.add(ManagerApiService.getInstance().sendNewMobileSmsCode(params)
                .compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(e -> {
                    if (PatchProxy.isSupport(new Object[]{params, e}, this, changeQuickRedirect, false, "f4fef201b2a946dcb9dacd55ab1d7515", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{params, e}, this, changeQuickRedirect, false, "f4fef201b2a946dcb9dacd55ab1d7515");
                    }
                    presenter.mBindPhoneView.hideLoading();
                    // On a verification retry this method runs again with the returned map,
                    // showing loading and adding a new subscription.
                    return VerifyTransform.onErrorYodaVerification(presenter.mBindPhoneView.getFragmentActivity(), e, params, retryParams -> presenter.sendSMSCaptcha((Map<String, String>) retryParams));
                })
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    // A separate static hook for this subscriber, shadowing the presenter's field.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{normalResponseEPassportApiResponse}, this, changeQuickRedirect, false, "f18120b516f6a89356760eb2faba6217", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{normalResponseEPassportApiResponse}, this, changeQuickRedirect, false, "f18120b516f6a89356760eb2faba6217");
                            return;
                        }
                        // Receiving any item is treated as success; the response body is not
                        // inspected.
                        mBindPhoneView.hideLoading();
                        mBindPhoneView.onSendSMSCaptchaSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "d80c8341bc45bf6d410fc877eb7aeea1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "d80c8341bc45bf6d410fc877eb7aeea1");
                            return;
                        }
                        // Reached by errors that the verification handler passes on.
                        mBindPhoneView.hideLoading();
                        mBindPhoneView.onSendSMSCaptchaFailed(e);
                    }
                })));
    }


    /**
     * 验证旧手机
     */
    @Override
    public void verifyOldPhoneBySms(int interCode, String phone, String smsCode) {
        // Declared deprecated in the interface; only smsCode is used.
        if (PatchProxy.isSupport(new Object[]{interCode, phone, smsCode}, this, changeQuickRedirect, false, "fc9a99e4f719ee2c19a76de25fc928a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{interCode, phone, smsCode}, this, changeQuickRedirect, false, "fc9a99e4f719ee2c19a76de25fc928a4");
            return;
        }
        // Forwards to the single-argument variant, so interCode and phone are not sent.
        verifyOldPhoneBySms(smsCode);
    }

    /**
     * 验证旧手机
     */
    @Override
    public void verifyOldPhoneBySms(String smsCode) {
        if (PatchProxy.isSupport(new Object[]{smsCode}, this, changeQuickRedirect, false, "fd15c650b9561dc38914bf1088481baa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{smsCode}, this, changeQuickRedirect, false, "fd15c650b9561dc38914bf1088481baa");
            return;
        }
        // The only field sent is the code the user typed, under the key "smsCode".
        Map<String, String> params = new HashMap<>();
        params.put("smsCode", smsCode);
        verifyOldPhoneBySms(params);
    }

    /**
     * Verifies the old phone's SMS code. It is also the re-entry point for the verification retry.
     */
    private void verifyOldPhoneBySms(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "38903006d89ebbed7e2a1c579090b046", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "38903006d89ebbed7e2a1c579090b046");
            return;
        }
        // Loading is hidden again in the error handler, onNext or onError.
        mBindPhoneView.showLoading();
        EPassportRebindPhonePresenter presenter = this;
        // Unlike the other requests, this subscription is not added to mSubscription, so onDestroy
        // does not reach it.
        ManagerApiService.getInstance().verifyOldMobile(params)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> {
                    if (PatchProxy.isSupport(new Object[]{params, e}, this, changeQuickRedirect, false, "2d110207e27030fdadd3757b4c86525f", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{params, e}, this, changeQuickRedirect, false, "2d110207e27030fdadd3757b4c86525f");
                    }
                    // Loading is hidden before verification, because a retry re-enters this method
                    // and shows it again.
                    presenter.mBindPhoneView.hideLoading();
                    // The retry passes the returned map back into this method, restarting the
                    // request with those fields.
                    return VerifyTransform.onErrorYodaVerification(
                            presenter.mBindPhoneView.getFragmentActivity(), e, params, retryParams -> presenter.verifyOldPhoneBySms((Map<String, String>) retryParams));
                })
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    // The subscriber's own static hook, separate from the presenter's.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{normalResponseEPassportApiResponse}, this, changeQuickRedirect, false, "4fb182799b4c1f2a4de387e9bddc1a4f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{normalResponseEPassportApiResponse}, this, changeQuickRedirect, false, "4fb182799b4c1f2a4de387e9bddc1a4f");
                            return;
                        }
                        // Success is signalled by receiving any item; its content is not read.
                        mBindPhoneView.hideLoading();
                        mBindPhoneView.onVerifyOldPhoneBySmsSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "61f95987d389be454e9258f62100b703", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "61f95987d389be454e9258f62100b703");
                            return;
                        }
                        // Errors not absorbed by verification reach the view here.
                        mBindPhoneView.hideLoading();
                        mBindPhoneView.onVerifyOldPhoneBySmsFailed(e);
                    }
                }));
    }

    /**
     * 绑定手机号
     */
    @Override
    public void bindMobile(int interCode, String phone, String smsCode, int forceBind) {
        // forceBind is sent as the "forcebind" field, and its values match BindPhoneType.
        if (PatchProxy.isSupport(new Object[]{interCode, phone, smsCode, forceBind}, this, changeQuickRedirect, false, "1e27fc08b13ace1bdf4251120aa1689d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{interCode, phone, smsCode, forceBind}, this, changeQuickRedirect, false, "1e27fc08b13ace1bdf4251120aa1689d");
            return;
        }
        // Builds the same fields as the three-argument overload, plus forcebind.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        params.put("interCode", String.valueOf(interCode));
        // For example, forceBind FORCE (1) becomes the string "1", and UNFORCE (0) becomes "0".
        params.put("forcebind", String.valueOf(forceBind));
        // Appending "" turns the part type from the required params into a string for the form.
        params.put("partType", ParamsManager.INSTANCE.getRequiredParams().getPartType() + "");
        bindMobile(params);
    }

    /**
     * 绑定手机号
     */
    @Override
    public void bindMobile(int interCode, String phone, String smsCode) {
        // Leaves out forcebind, so the request carries only phone, smsCode, interCode and
        // partType.
        if (PatchProxy.isSupport(new Object[]{interCode, phone, smsCode}, this, changeQuickRedirect, false, "11b6e4c6e07761c51334f21896f42787", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{interCode, phone, smsCode}, this, changeQuickRedirect, false, "11b6e4c6e07761c51334f21896f42787");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        params.put("interCode", String.valueOf(interCode));
        // The part type is read from ParamsManager on each call rather than stored.
        params.put("partType", ParamsManager.INSTANCE.getRequiredParams().getPartType() + "");
        bindMobile(params);
    }

    /**
     * 绑定手机号
     */
    public void bindMobile(Map<String, String> params) {
        // Public, so a caller can resubmit a prepared map directly. For example, the map handed to
        // onCurrentAccountAlreadyBinded could be resubmitted with a different forcebind value.
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "f021a81fcdd5567ee9c9e0dbe333edcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "f021a81fcdd5567ee9c9e0dbe333edcc");
            return;
        }
        // Every path hides loading again: both error handlers, onNext or onError.
        mBindPhoneView.showLoading();
        EPassportRebindPhonePresenter presenter = this;
        // Submits the new binding through verifyNewMobile and tracks it in the composite for
        // onDestroy.
        mSubscription.add(ManagerApiService.getInstance().verifyNewMobile(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    // First error stage: it offers server-driven verification. Whatever error the
                    // returned observable emits then flows into the second stage.
                    if (PatchProxy.isSupport(new Object[]{params, throwable}, this, changeQuickRedirect, false, "75f53529dbd3f1ab1fd88578f7ae5f61", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{params, throwable}, this, changeQuickRedirect, false, "75f53529dbd3f1ab1fd88578f7ae5f61");
                    }
                    // Hidden here because a verification retry calls bindMobile again, which shows
                    // loading once more.
                    presenter.mBindPhoneView.hideLoading();
                    // The retry re-enters bindMobile with the map that verification returns.
                    return VerifyTransform.onErrorYodaVerification(
                            presenter.mBindPhoneView.getFragmentActivity(), throwable, params, retryParams -> presenter.bindMobile(retryParams));
                })
                .onErrorResumeNext(e -> {
                    // Second error stage: it turns two server codes into view callbacks and passes
                    // everything else on to the subscriber.
                    if (PatchProxy.isSupport(new Object[]{params, e}, this, changeQuickRedirect, false, "f42088c485e9f91c75ceec0fe15b6074", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{params, e}, this, changeQuickRedirect, false, "f42088c485e9f91c75ceec0fe15b6074");
                    }
                    // Loading may already be hidden by the first stage, and it is hidden again
                    // here before any branch.
                    presenter.mBindPhoneView.hideLoading();
                    // Only ServerException carries the numeric code checked below; other errors
                    // skip to Observable.error.
                    if (e instanceof ServerException) {
                        ServerException serverException = (ServerException) e;
                        // Code 1056 calls onHaveQualificationBindSubmit with the raw error, and
                        // code 1018 calls onCurrentAccountAlreadyBinded with the submitted fields
                        // and the server message.
                        if (serverException.code == 1056) {
                            //有绑定资格
                            presenter.mBindPhoneView.onHaveQualificationBindSubmit(e);
                            // Ending with an empty observable completes the stream without onNext
                            // or onError, so onBindPhoneFailed is not called for this code.
                            return Observable.empty();
                        } else if (serverException.code == 1018) {
                            //当前登录账号已绑定
                            presenter.mBindPhoneView.onCurrentAccountAlreadyBinded(params, serverException.message);
                            // Also completes empty. The view gets the original params back, so it
                            // can resubmit them itself.
                            return Observable.empty();
                        }
                    }
                    // Errors with any other code, or of any other type, are rethrown and reach
                    // onError below.
                    return Observable.error(e);
                })
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    // The subscriber's own static hook, shadowing the presenter's field.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{normalResponseEPassportApiResponse}, this, changeQuickRedirect, false, "5f6d055896d4e04f059393c2a00af372", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{normalResponseEPassportApiResponse}, this, changeQuickRedirect, false, "5f6d055896d4e04f059393c2a00af372");
                            return;
                        }
                        // Success does not read the response body.
                        mBindPhoneView.hideLoading();
                        // The view is told which number was bound, read back from the submitted
                        // map. interCode arrives as a string, such as "86".
                        mBindPhoneView.onBindPhoneSuccess(params.get("interCode"), params.get("phone"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "b57ffb9fa96c22a367cb2ac1a91b4863", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "b57ffb9fa96c22a367cb2ac1a91b4863");
                            return;
                        }
                        // Reached only by errors that neither stage absorbed.
                        mBindPhoneView.hideLoading();
                        mBindPhoneView.onBindPhoneFailed(e);
                    }
                })));
    }

    /**
     * Intentionally empty; hiding or showing the screen starts or stops nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * Has no body beyond the hook, so requests keep running while the screen is paused.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f4272b606ca8de361819fd125a35b63c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f4272b606ca8de361819fd125a35b63c");
            return;
        }
    }

    /**
     * Cancels outstanding requests when the screen is destroyed, so no view callbacks arrive
     * afterwards.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f7f12dd8c29b2ca30faa2a3312459fc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f7f12dd8c29b2ca30faa2a3312459fc4");
            return;
        }
        // clear() unsubscribes every subscription added so far but leaves the composite usable, so
        // later requests can still be added.
        mSubscription.clear();
    }

    /**
     * Exposes the same composite that the request methods fill, so a caller can add its own
     * subscriptions or cancel them.
     */
    public CompositeSubscription getSubscription() {
        return mSubscription;
    }

    /**
     * Values for the forceBind argument of the four-argument bindMobile, sent as the "forcebind"
     * field.
     */
    public interface BindPhoneType {
        /**
         * Sent as "0"; FORCE is sent as "1".
         */
        int UNFORCE = 0;
        int FORCE = 1;
    }
}
