/*
 * Presents a phone-rebinding flow over RxJava 1. For the number chosen by the isNew flag, it sends
 * an SMS code and then verifies the code the user typed; on the new-number path a successful check
 * is followed by a bindMobile request. Public calls fill one of two shared parameter maps and hand
 * off to a private method that builds the request chain, runs network work on the io scheduler and
 * reports to the view on the ui scheduler. Server failures can be resumed through a captcha step
 * supplied by BizErrorHelper, and a successful send starts the shared CountDownHandler. Every
 * request chain is collected in one CompositeSubscription, which unSubscribe releases.
 */
package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.bindphone.RebindPhoneContract;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.CountDownHandler;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Each request method builds the same chain shape. ObservableUtil.appendParams supplies a
 * fingerprint and uuid to a function that issues the request, and the result passes through
 * RxTransformer.handleResumeResult. Errors then go to a captcha resume running on the ui
 * scheduler, and the whole chain is subscribed on io and observed on ui. Progress is shown when a
 * chain is subscribed; the send chains and verifyOldSmsCode hide it again in their captcha,
 * success and error paths.
 */
public class RebindPhonePresenter implements RebindPhoneContract.Presenter {
    /**
     * Static hook read by the PatchProxy guard at the top of each method here. Each anonymous
     * callback class declares its own static field with this name, so the guards inside callbacks
     * read that class's field, not this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request parameters for the latest sendSmsCode call. It is cleared and refilled per call, and
     * captcha retries add captcha_v_token and captcha_code to it. The request functions read the
     * field when they run, not when the chain is built.
     */
    private HashMap<String, String> mSendSmsCodeMap;
    /**
     * Parameters for the latest verifySmsCode call. The bind requests and the new-number success
     * callback also read its mobile and intercode entries, so a later verifySmsCode call changes
     * what those pending callbacks see.
     */
    private HashMap<String, String> mVerifySmsCodeMap;
    /**
     * Receives every progress, result and error callback; it is held for the presenter's lifetime
     * and never reset here.
     */
    private RebindPhoneContract.View mView;
    /**
     * Supplies the io scheduler for network work and the ui scheduler for view updates, and is
     * also handed to CountDownHandler when a countdown starts.
     */
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Collects the subscription of each request chain so they can be cancelled together; the
     * countdown started by countdown is not added here.
     */
    private CompositeSubscription mSubscriptions;

    public RebindPhonePresenter(RebindPhoneContract.View mView, BaseSchedulerProvider schedulerProvider) {
        // When the guard reports support for this call, PatchProxy.accessDispatch replaces the
        // body and the fields below stay unset. The same guard-then-return pattern opens every
        // method and callback in this class.
        if (PatchProxy.isSupport(new Object[]{mView, schedulerProvider}, this, changeQuickRedirect, false, "8b6cb60d9c6db0909cd5335ff1cdbf47", 6917529027641081856L, new Class[]{RebindPhoneContract.View.class, BaseSchedulerProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mView, schedulerProvider}, this, changeQuickRedirect, false, "8b6cb60d9c6db0909cd5335ff1cdbf47", new Class[]{RebindPhoneContract.View.class, BaseSchedulerProvider.class}, Void.TYPE);
            return;
        }
        // Both maps are created once and reused for every request, which is why each public entry
        // point clears its map before filling it.
        this.mSendSmsCodeMap = new HashMap<>();
        this.mVerifySmsCodeMap = new HashMap<>();
        this.mView = mView;
        this.mSchedulerProvider = schedulerProvider;
        // In RxJava 1, a CompositeSubscription that has been unsubscribed immediately unsubscribes
        // anything added later. So once unSubscribe runs, any further request started by this
        // presenter is cancelled as it is added.
        this.mSubscriptions = new CompositeSubscription();
    }

    /**
     * Fills mSendSmsCodeMap with the event, part type, mobile and intercode. It then sends the
     * code either to the entered number (isNew true) or through the logged-in-account endpoint
     * (isNew false). It returns at once; the outcome reaches the view through callbacks and, on
     * success, through the countdown.
     */
    @Override // com.meituan.epassport.modules.bindphone.RebindPhoneContract.Presenter
    public void sendSmsCode(String mobile, String interCode, final boolean isNew) {
        if (PatchProxy.isSupport(new Object[]{mobile, interCode, new Byte(isNew ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "44ae783419e8a06d06ff94fd86ab9499", 4611686018427387904L, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobile, interCode, new Byte(isNew ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "44ae783419e8a06d06ff94fd86ab9499", new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Clearing drops any captcha_v_token and captcha_code left by an earlier captcha retry, so
        // each new send starts without them.
        this.mSendSmsCodeMap.clear();
        // The verify_event value is the same "6" in both maps and does not depend on isNew.
        this.mSendSmsCodeMap.put("verify_event", "6");
        HashMap<String, String> hashMap = this.mSendSmsCodeMap;
        // Concatenating with the empty string turns whatever getPartType returns into text, so a
        // part type of 2 is sent as "2". The global account params are read at call time.
        hashMap.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        this.mSendSmsCodeMap.put("mobile", mobile);
        this.mSendSmsCodeMap.put("intercode", interCode);
        // Both branches use the same map; the chosen private method fixes the endpoint and which
        // countdown callbacks the view gets.
        if (isNew) {
            sendNewSmsCode();
        } else {
            sendOldSmsCode();
        }
    }

    /**
     * Same pattern as sendSmsCode, but for checking a code: the map gains sms_code, and the
     * new-number branch goes on to bind the number after a successful check.
     */
    @Override // com.meituan.epassport.modules.bindphone.RebindPhoneContract.Presenter
    public void verifySmsCode(String code, String mobile, String interCode, final boolean isNew) {
        if (PatchProxy.isSupport(new Object[]{code, mobile, interCode, new Byte(isNew ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "dee2a7bef083bc5260e567a2cbd5feb2", 4611686018427387904L, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code, mobile, interCode, new Byte(isNew ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "dee2a7bef083bc5260e567a2cbd5feb2", new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Clearing first removes captcha keys that an earlier verifyOldSmsCode retry stored in
        // this map.
        this.mVerifySmsCodeMap.clear();
        this.mVerifySmsCodeMap.put("verify_event", "6");
        HashMap<String, String> hashMap = this.mVerifySmsCodeMap;
        hashMap.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        this.mVerifySmsCodeMap.put("mobile", mobile);
        // sms_code is the only key this map has that the send map lacks; captcha keys appear only
        // after a captcha retry.
        this.mVerifySmsCodeMap.put("sms_code", code);
        this.mVerifySmsCodeMap.put("intercode", interCode);
        // For isNew false the view finally gets verifyOldSmsSuccess; for isNew true it gets
        // verifyNewSmsSuccess with the intercode followed by the mobile.
        if (isNew) {
            verifyNewSmsCode();
        } else {
            verifyOldSmsCode();
        }
    }

    /**
     * Cancels every request chain started so far; the view then receives no further callbacks from
     * those chains.
     */
    @Override // com.meituan.epassport.modules.bindphone.RebindPhoneContract.Presenter
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d8e4fe82dc847aeced8f5ed10bb2762", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d8e4fe82dc847aeced8f5ed10bb2762", new Class[0], Void.TYPE);
        } else {
            this.mSubscriptions.unsubscribe();
        }
    }

    /**
     * Sends a code to the account's current number through sendLoggedInAccountSmsCode; a result of
     * 1 starts the countdown with old set to true.
     */
    private void sendOldSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b33c355d3aa81de5435ff44e2692d65", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b33c355d3aa81de5435ff44e2692d65", new Class[0], Void.TYPE);
            return;
        }
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Func2
            public Observable<BizApiResponse<PhoneResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "c7b5e6aaa90532ff830b2fb31ab1a37a", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "c7b5e6aaa90532ff830b2fb31ab1a37a", new Class[]{String.class, String.class}, Observable.class);
                }
                // The fingerprint and uuid go into the global BizInitParams, not into the request
                // map, so this step changes shared account state before the request is issued.
                BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setFingerPrint(fingerPrint);
                accountParams.setUuid(uuid);
                // The field is read here, when the chain runs on io, so the request carries
                // whatever sendSmsCode last put in the map.
                return ApiHelper.getInstance().sendLoggedInAccountSmsCode(RebindPhonePresenter.this.mSendSmsCodeMap);
            }

        }).compose(RxTransformer.handleResumeResult()).observeOn(this.mSchedulerProvider.ui()).onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Gets any error emitted upstream, including errors produced after handleResumeResult.
            // Because observeOn(ui) comes before this operator, hiding progress and starting
            // captcha handling both happen on the ui scheduler.
            @Override // rx.functions.Func1
            public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "d83b954bb5130c66faa1bfb163f1dbef", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "d83b954bb5130c66faa1bfb163f1dbef", new Class[]{Throwable.class}, Observable.class);
                }
                RebindPhonePresenter.this.mView.showProgress(false);
                // captchaErrorResume is given the view, the error, the value 7 and the retry
                // function below, which takes a captcha validate value and token. From here on,
                // the subscriber receives whatever the returned observable emits.
                return BizErrorHelper.captchaErrorResume(RebindPhonePresenter.this.mView, throwable, 7, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // rx.functions.Func2
                    public Observable<BizApiResponse<PhoneResult>> call(String validate, String token) {
                        if (PatchProxy.isSupport(new Object[]{validate, token}, this, changeQuickRedirect, false, "98faa96dfa0ec08ea20b56217c81f83f", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{validate, token}, this, changeQuickRedirect, false, "98faa96dfa0ec08ea20b56217c81f83f", new Class[]{String.class, String.class}, Observable.class);
                        }
                        // The captcha values are stored in the shared map until the next
                        // sendSmsCode clears it, so the retried request carries the same mobile
                        // and intercode plus these two keys.
                        RebindPhonePresenter.this.mSendSmsCodeMap.put("captcha_v_token", token);
                        RebindPhonePresenter.this.mSendSmsCodeMap.put("captcha_code", validate);
                        // The retry joins the chain after the outer compose and after
                        // observeOn(ui). It therefore applies handleResumeResult itself and needs
                        // its own subscribeOn(io) to make the request off the ui thread.
                        return ApiHelper.getInstance().sendLoggedInAccountSmsCode(RebindPhonePresenter.this.mSendSmsCodeMap).compose(RxTransformer.handleResumeResult()).subscribeOn(RebindPhonePresenter.this.mSchedulerProvider.io());
                    }
                });
            }
        }).subscribeOn(this.mSchedulerProvider.io()).observeOn(this.mSchedulerProvider.ui()).doOnSubscribe(new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // doOnSubscribe sits below subscribeOn, so showProgress(true) runs on the thread that
            // calls subscribe, the caller of sendSmsCode, before any io work starts.
            @Override // rx.functions.Action0
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a95283539ed925716ffaebe37ef4e4c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a95283539ed925716ffaebe37ef4e4c", new Class[0], Void.TYPE);
                } else {
                    RebindPhonePresenter.this.mView.showProgress(true);
                }
            }
        }).subscribe(new Action1<BizApiResponse<PhoneResult>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Action1
            public void call(BizApiResponse<PhoneResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "e5628b50ed5e975e17bdb3af74a57d4b", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "e5628b50ed5e975e17bdb3af74a57d4b", new Class[]{BizApiResponse.class}, Void.TYPE);
                    return;
                }
                // Progress is hidden for any response. Only a non-null response whose data has
                // result 1 counts as sent; any other result ends without a view message.
                RebindPhonePresenter.this.mView.showProgress(false);
                if (response != null && response.getData() != null && response.getData().getResult() == 1) {
                    // true routes the countdown to oldSmsAlreadySend and oldCountDown.
                    RebindPhonePresenter.this.countdown(true);
                }
            }
        }, new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Action1
            public void call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "240c1febb8449b10fbb9cf15e6314268", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "240c1febb8449b10fbb9cf15e6314268", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // Errors still emitted after the captcha resume end here: progress is hidden and
                // BizErrorHelper reports the error to the view.
                RebindPhonePresenter.this.mView.showProgress(false);
                BizErrorHelper.handleThrowable(RebindPhonePresenter.this.mView, throwable);
            }
        });
        // Keeping the subscription lets unSubscribe cancel the request if the screen goes away
        // before it finishes.
        this.mSubscriptions.add(subscription);
    }

    /**
     * Matches sendOldSmsCode, except that the code is sent through ApiHelper.sendSmsCode to the
     * entered number and success starts the countdown with old false.
     */
    private void sendNewSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9adf28c2ec1a8bc0c6e555ce8a7e226", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9adf28c2ec1a8bc0c6e555ce8a7e226", new Class[0], Void.TYPE);
            return;
        }
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Func2
            public Observable<BizApiResponse<PhoneResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "f71bb46ed2de1ae75873be06f3509fb8", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "f71bb46ed2de1ae75873be06f3509fb8", new Class[]{String.class, String.class}, Observable.class);
                }
                BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setFingerPrint(fingerPrint);
                accountParams.setUuid(uuid);
                return ApiHelper.getInstance().sendSmsCode(RebindPhonePresenter.this.mSendSmsCodeMap);
            }
        }).compose(RxTransformer.handleResumeResult()).observeOn(this.mSchedulerProvider.ui()).onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Func1
            public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "43421857750cf0d38690f59791ec920e", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "43421857750cf0d38690f59791ec920e", new Class[]{Throwable.class}, Observable.class);
                }
                RebindPhonePresenter.this.mView.showProgress(false);
                return BizErrorHelper.captchaErrorResume(RebindPhonePresenter.this.mView, throwable, 7, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // rx.functions.Func2
                    public Observable<BizApiResponse<PhoneResult>> call(String validate, String token) {
                        if (PatchProxy.isSupport(new Object[]{validate, token}, this, changeQuickRedirect, false, "18002b2b7e754fb857f983576cc5ef11", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{validate, token}, this, changeQuickRedirect, false, "18002b2b7e754fb857f983576cc5ef11", new Class[]{String.class, String.class}, Observable.class);
                        }
                        RebindPhonePresenter.this.mSendSmsCodeMap.put("captcha_v_token", token);
                        RebindPhonePresenter.this.mSendSmsCodeMap.put("captcha_code", validate);
                        // As in the old-number chain, the retry repeats sendSmsCode with the
                        // captcha keys added to mSendSmsCodeMap and subscribes on io itself.
                        return ApiHelper.getInstance().sendSmsCode(RebindPhonePresenter.this.mSendSmsCodeMap).compose(RxTransformer.handleResumeResult()).subscribeOn(RebindPhonePresenter.this.mSchedulerProvider.io());
                    }
                });
            }
        }).subscribeOn(this.mSchedulerProvider.io()).observeOn(this.mSchedulerProvider.ui()).doOnSubscribe(new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Action0
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fda771e8727eeb472001c556d3e3fcb", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fda771e8727eeb472001c556d3e3fcb", new Class[0], Void.TYPE);
                } else {
                    RebindPhonePresenter.this.mView.showProgress(true);
                }
            }
        }).subscribe(new Action1<BizApiResponse<PhoneResult>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Action1
            public void call(BizApiResponse<PhoneResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "8c9d4ffefde4d9e3fb6f3b6fe5970758", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "8c9d4ffefde4d9e3fb6f3b6fe5970758", new Class[]{BizApiResponse.class}, Void.TYPE);
                    return;
                }
                RebindPhonePresenter.this.mView.showProgress(false);
                if (response != null && response.getData() != null && response.getData().getResult() == 1) {
                    // false routes the countdown to newSmsAlreadySend and newCountDown.
                    RebindPhonePresenter.this.countdown(false);
                }
            }
        }, new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Action1
            public void call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "dac66ce14ed855e384cc28d4dac64f51", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "dac66ce14ed855e384cc28d4dac64f51", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                RebindPhonePresenter.this.mView.showProgress(false);
                BizErrorHelper.handleThrowable(RebindPhonePresenter.this.mView, throwable);
            }
        });
        this.mSubscriptions.add(subscription);
    }

    /**
     * Checks the code sent to the current number through verifyLoggedInAccountSmsCode. A result of
     * 1 only calls verifyOldSmsSuccess; no bind follows on this path.
     */
    private void verifyOldSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61d810e8a43240c2bbaa8452ee641f65", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61d810e8a43240c2bbaa8452ee641f65", new Class[0], Void.TYPE);
            return;
        }
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Func2
            public Observable<BizApiResponse<PhoneResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "b04f076dea469fdba5b519f430e2e65b", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "b04f076dea469fdba5b519f430e2e65b", new Class[]{String.class, String.class}, Observable.class);
                }
                BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setFingerPrint(fingerPrint);
                accountParams.setUuid(uuid);
                // The same verify map serves both the first attempt and the captcha retry below.
                return ApiHelper.getInstance().verifyLoggedInAccountSmsCode(RebindPhonePresenter.this.mVerifySmsCodeMap);
            }
        }).compose(RxTransformer.handleResumeResult()).observeOn(this.mSchedulerProvider.ui()).onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Func1
            public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "80eb4a45eab1b24e80f5f3aca1aa0bc2", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "80eb4a45eab1b24e80f5f3aca1aa0bc2", new Class[]{Throwable.class}, Observable.class);
                }
                RebindPhonePresenter.this.mView.showProgress(false);
                // The verify chains pass 6 to captchaErrorResume, where the send chains pass 7.
                return BizErrorHelper.captchaErrorResume(RebindPhonePresenter.this.mView, throwable, 6, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // rx.functions.Func2
                    public Observable<BizApiResponse<PhoneResult>> call(String validate, String token) {
                        if (PatchProxy.isSupport(new Object[]{validate, token}, this, changeQuickRedirect, false, "106bac068300c10271ebc71a94db0e2f", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{validate, token}, this, changeQuickRedirect, false, "106bac068300c10271ebc71a94db0e2f", new Class[]{String.class, String.class}, Observable.class);
                        }
                        // The captcha keys go into the shared verify map, and the whole map,
                        // sms_code included, is sent again.
                        RebindPhonePresenter.this.mVerifySmsCodeMap.put("captcha_v_token", token);
                        RebindPhonePresenter.this.mVerifySmsCodeMap.put("captcha_code", validate);
                        return ApiHelper.getInstance().verifyLoggedInAccountSmsCode(RebindPhonePresenter.this.mVerifySmsCodeMap).compose(RxTransformer.handleResumeResult()).subscribeOn(RebindPhonePresenter.this.mSchedulerProvider.io());
                    }
                });
            }
        }).subscribeOn(this.mSchedulerProvider.io()).observeOn(this.mSchedulerProvider.ui()).doOnSubscribe(new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Action0
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71396f7dd8cb5bb7a66f989d5ab82e07", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71396f7dd8cb5bb7a66f989d5ab82e07", new Class[0], Void.TYPE);
                } else {
                    RebindPhonePresenter.this.mView.showProgress(true);
                }
            }
        }).subscribe(new Action1<BizApiResponse<PhoneResult>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Action1
            public void call(BizApiResponse<PhoneResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "4731a397803b8f9587bd9a984c5f672a", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "4731a397803b8f9587bd9a984c5f672a", new Class[]{BizApiResponse.class}, Void.TYPE);
                    return;
                }
                RebindPhonePresenter.this.mView.showProgress(false);
                if (response != null && response.getData() != null && response.getData().getResult() == 1) {
                    // Only result 1 moves the view forward; any other result has already hidden
                    // progress and ends here.
                    RebindPhonePresenter.this.mView.verifyOldSmsSuccess();
                }
            }
        }, new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Action1
            public void call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "89efb3be97c0d69501496bdfdb2ba81a", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "89efb3be97c0d69501496bdfdb2ba81a", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                RebindPhonePresenter.this.mView.showProgress(false);
                BizErrorHelper.handleThrowable(RebindPhonePresenter.this.mView, throwable);
            }
        });
        this.mSubscriptions.add(subscription);
    }

    /**
     * Verifies the code for the new number, then binds it in the same chain. handleVerifySmsResult
     * turns the verify response into a bindMobile call with forcebind 0, and a captcha retry
     * resumes straight into a forcebind 0 bind. A ServerException with code 1018 shows a dialog
     * and sends a forcebind 1 bind each time the view's bind observable emits.
     */
    private void verifyNewSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6961989d3cd7557b3385e6cb4db136f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6961989d3cd7557b3385e6cb4db136f", new Class[0], Void.TYPE);
            return;
        }
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Func2
            public Observable<BizApiResponse<PhoneResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "1843d5ab0d00dee169e4605222de35b3", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "1843d5ab0d00dee169e4605222de35b3", new Class[]{String.class, String.class}, Observable.class);
                }
                BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setFingerPrint(fingerPrint);
                accountParams.setUuid(uuid);
                // flatMap makes the bind depend on the verify response: handleVerifySmsResult
                // returns either the bind request or an error. The outer handleResumeResult
                // therefore sees the bind's response, not the verify's.
                return ApiHelper.getInstance().verifySmsCode(RebindPhonePresenter.this.mVerifySmsCodeMap).flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // rx.functions.Func1
                    public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "b0f9f3539df5001401eaaf7c4b8ec22e", 4611686018427387904L, new Class[]{BizApiResponse.class}, Observable.class)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "b0f9f3539df5001401eaaf7c4b8ec22e", new Class[]{BizApiResponse.class}, Observable.class);
                        }
                        return RebindPhonePresenter.this.handleVerifySmsResult(response);
                    }
                });
            }
        }).compose(RxTransformer.handleResumeResult()).observeOn(this.mSchedulerProvider.ui()).onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Func1
            public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "ea4722dad38e187d8ce6148d3b72ab78", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "ea4722dad38e187d8ce6148d3b72ab78", new Class[]{Throwable.class}, Observable.class);
                }
                RebindPhonePresenter.this.mView.showProgress(false);
                // In this resume, the retry function does not repeat verifySmsCode; it goes
                // straight to bindMobile with forcebind 0, using the mobile and intercode from the
                // verify map.
                return BizErrorHelper.captchaErrorResume(RebindPhonePresenter.this.mView, throwable, 6, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // rx.functions.Func2
                    public Observable<BizApiResponse<PhoneResult>> call(String validate, String token) {
                        if (PatchProxy.isSupport(new Object[]{validate, token}, this, changeQuickRedirect, false, "984a706d3961201b591b7ca22fc047ae", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{validate, token}, this, changeQuickRedirect, false, "984a706d3961201b591b7ca22fc047ae", new Class[]{String.class, String.class}, Observable.class);
                        }
                        // A fresh map holds only the three bind keys, so sms_code and any captcha
                        // keys in the verify map are not sent with the bind.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("forcebind", "0");
                        map.put("mobile", RebindPhonePresenter.this.mVerifySmsCodeMap.get("mobile"));
                        map.put("intercode", RebindPhonePresenter.this.mVerifySmsCodeMap.get("intercode"));
                        return ApiHelper.getInstance().bindMobile(map).compose(RxTransformer.handleResumeResult()).subscribeOn(RebindPhonePresenter.this.mSchedulerProvider.io());
                    }
                });
            }
        }).observeOn(this.mSchedulerProvider.ui()).onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // This second resume comes after the captcha resume and its observeOn(ui). It sees
            // errors the captcha path passes on, including a failure of a bind issued there, and
            // its view calls run on the ui scheduler.
            @Override // rx.functions.Func1
            public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "103ae2215d579bdf930fba84f0f76ebe", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "103ae2215d579bdf930fba84f0f76ebe", new Class[]{Throwable.class}, Observable.class);
                }
                // Only a ServerException with code 1018 is handled. Any other error, or a
                // ServerException with another code, falls through to Observable.error and reaches
                // the subscriber's error handler unchanged.
                if (throwable instanceof ServerException) {
                    ServerException se = (ServerException) throwable;
                    if (se.code == 1018) {
                        // The dialog shows the message carried by the server exception.
                        RebindPhonePresenter.this.mView.showBindDialogFragment(se.message);
                        // The chain now depends on the view's bind observable: flatMap sends one
                        // forcebind 1 bind request for each emission.
                        return RebindPhonePresenter.this.mView.publishBindObservable().flatMap(new Func1<Void, Observable<BizApiResponse<PhoneResult>>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // rx.functions.Func1
                            public Observable<BizApiResponse<PhoneResult>> call(Void unused) {
                                if (PatchProxy.isSupport(new Object[]{unused}, this, changeQuickRedirect, false, "65afd489c35803856211be9929b11d89", 4611686018427387904L, new Class[]{Void.class}, Observable.class)) {
                                    return (Observable) PatchProxy.accessDispatch(new Object[]{unused}, this, changeQuickRedirect, false, "65afd489c35803856211be9929b11d89", new Class[]{Void.class}, Observable.class);
                                }
                                HashMap<String, String> map = new HashMap<>();
                                // forcebind 1 is sent only after the 1018 dialog; every other bind
                                // in this class sends 0.
                                map.put("forcebind", "1");
                                map.put("mobile", RebindPhonePresenter.this.mVerifySmsCodeMap.get("mobile"));
                                map.put("intercode", RebindPhonePresenter.this.mVerifySmsCodeMap.get("intercode"));
                                // Like the forcebind 0 call after the captcha, this bind is
                                // passed through handleResumeResult and subscribed on io, because
                                // the dialog emission arrives off the io scheduler.
                                return ApiHelper.getInstance().bindMobile(map).compose(RxTransformer.handleResumeResult()).subscribeOn(RebindPhonePresenter.this.mSchedulerProvider.io());
                            }
                        });
                    }
                }
                return Observable.error(throwable);
            }
        }).subscribeOn(this.mSchedulerProvider.io()).observeOn(this.mSchedulerProvider.ui()).doOnSubscribe(new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Action0
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ff7300ddf2b4180eda4cc16a3e6d229", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ff7300ddf2b4180eda4cc16a3e6d229", new Class[0], Void.TYPE);
                } else {
                    RebindPhonePresenter.this.mView.showProgress(true);
                }
            }
        }).subscribe(new Action1<BizApiResponse<PhoneResult>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Action1
            public void call(BizApiResponse<PhoneResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "2ff914dbf679cdf90f05dc3e00a06dc8", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "2ff914dbf679cdf90f05dc3e00a06dc8", new Class[]{BizApiResponse.class}, Void.TYPE);
                    return;
                }
                RebindPhonePresenter.this.mView.showProgress(false);
                // This handler reads the data's result field directly where the other handlers
                // call getResult. Success still means a value of 1 in the bind response.
                if (response != null && response.getData() != null && response.getData().result == 1) {
                    // The view gets intercode and mobile from the verify map, joined with no
                    // separator: intercode "1" and mobile "5551234" give "15551234".
                    RebindPhonePresenter.this.mView.verifyNewSmsSuccess(((String) RebindPhonePresenter.this.mVerifySmsCodeMap.get("intercode")) + ((String) RebindPhonePresenter.this.mVerifySmsCodeMap.get("mobile")));
                }
            }
        }, new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Action1
            public void call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "91435511d9d1a579aacbf184c3a87dd4", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "91435511d9d1a579aacbf184c3a87dd4", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // The error first goes to verifyNewSmsFailure, then BizErrorHelper reports it to
                // the view as in the other chains.
                RebindPhonePresenter.this.mView.verifyNewSmsFailure(throwable);
                BizErrorHelper.handleThrowable(RebindPhonePresenter.this.mView, throwable);
            }
        });
        this.mSubscriptions.add(subscription);
    }

    /**
     * Maps a verify response to the next step of the new-number chain. A successful response with
     * result 1 becomes a bindMobile request with forcebind 0, and a successful response with any
     * other result becomes an error. An unsuccessful response is wrapped as a ServerException with
     * its error code and message and handed to captchaErrorResume with the value 1.
     */
    private Observable<BizApiResponse<PhoneResult>> handleVerifySmsResult(BizApiResponse<PhoneResult> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "ee75f836e6169bb633a122502cb5d6c2", 4611686018427387904L, new Class[]{BizApiResponse.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "ee75f836e6169bb633a122502cb5d6c2", new Class[]{BizApiResponse.class}, Observable.class);
        } else if (response.isSuccess()) {
            // A successful response is expected to carry data, since getData is used here without
            // a check.
            if (response.getData().getResult() == 1) {
                HashMap<String, String> map = new HashMap<>();
                map.put("forcebind", "0");
                map.put("mobile", this.mVerifySmsCodeMap.get("mobile"));
                map.put("intercode", this.mVerifySmsCodeMap.get("intercode"));
                return ApiHelper.getInstance().bindMobile(map);
            }
            // Returned as an error rather than thrown, so it flows into the same resume operators
            // as a network failure; its message is fixed text, not taken from the server.
            return Observable.error(new Exception("手机号验证失败"));
        } else {
            // Wrapping the failed response in a ServerException lets captchaErrorResume treat it
            // like a thrown server error, keeping the same code and message.
            return BizErrorHelper.captchaErrorResume(this.mView, new ServerException(response.getError().getCode(), response.getError().getMessage()), 1, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // rx.functions.Func2
                public Observable<BizApiResponse<PhoneResult>> call(String validate, String token) {
                    if (PatchProxy.isSupport(new Object[]{validate, token}, this, changeQuickRedirect, false, "67b4296e6f7b8d3ee4aab40f86fc56b8", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                        return (Observable) PatchProxy.accessDispatch(new Object[]{validate, token}, this, changeQuickRedirect, false, "67b4296e6f7b8d3ee4aab40f86fc56b8", new Class[]{String.class, String.class}, Observable.class);
                    }
                    // The retry sends mVerifySmsCodeMap as it stands and applies the same result
                    // rule once more.
                    return ApiHelper.getInstance().verifySmsCode(RebindPhonePresenter.this.mVerifySmsCodeMap).flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // rx.functions.Func1
                        public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> retryResponse) {
                            if (PatchProxy.isSupport(new Object[]{retryResponse}, this, changeQuickRedirect, false, "acfca747306fd2661c70a228a8d54663", 4611686018427387904L, new Class[]{BizApiResponse.class}, Observable.class)) {
                                return (Observable) PatchProxy.accessDispatch(new Object[]{retryResponse}, this, changeQuickRedirect, false, "acfca747306fd2661c70a228a8d54663", new Class[]{BizApiResponse.class}, Observable.class);
                            } else if (retryResponse.isSuccess()) {
                                if (retryResponse.getData().getResult() == 1) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("forcebind", "0");
                                    map.put("mobile", RebindPhonePresenter.this.mVerifySmsCodeMap.get("mobile"));
                                    map.put("intercode", RebindPhonePresenter.this.mVerifySmsCodeMap.get("intercode"));
                                    return ApiHelper.getInstance().bindMobile(map);
                                }
                                return Observable.error(new Exception("手机号验证失败"));
                            } else {
                                // A second unsuccessful response becomes a plain error, not
                                // another captcha round, and travels on to the resume operators of
                                // verifyNewSmsCode.
                                return Observable.error(new ServerException(retryResponse.getError().getCode(), retryResponse.getError().getMessage()));
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Starts the shared CountDownHandler with the presenter's schedulers; old chooses which pair
     * of view callbacks gets the start and each tick.
     */
    private void countdown(boolean old) {
        if (PatchProxy.isSupport(new Object[]{new Byte(old ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "58a53d0b30568e978e1b3b1427a1781c", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(old ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "58a53d0b30568e978e1b3b1427a1781c", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // CountDownHandler is reached through getInstance, so countdowns for the current and
            // the new number share one handler, and stopping it at zero stops that shared handler.
            CountDownHandler.getInstance().execute(this.mSchedulerProvider, new CountDownHandler.CountDownListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.epassport.utils.CountDownHandler.CountDownListener
                public void onStart() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0fd93a4a36cfd9242b97432179c5c60", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0fd93a4a36cfd9242b97432179c5c60", new Class[0], Void.TYPE);
                    } else if (old) {
                        RebindPhonePresenter.this.mView.oldSmsAlreadySend();
                    } else {
                        RebindPhonePresenter.this.mView.newSmsAlreadySend();
                    }
                }

                @Override // com.meituan.epassport.utils.CountDownHandler.CountDownListener
                public void onBeating(Integer currentTime) {
                    if (PatchProxy.isSupport(new Object[]{currentTime}, this, changeQuickRedirect, false, "ad55cf830d9a674fa3955470023442a4", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{currentTime}, this, changeQuickRedirect, false, "ad55cf830d9a674fa3955470023442a4", new Class[]{Integer.class}, Void.TYPE);
                        return;
                    }
                    // Each tick hides progress again and passes the remaining value from the
                    // handler to oldCountDown or newCountDown.
                    RebindPhonePresenter.this.mView.showProgress(false);
                    if (old) {
                        RebindPhonePresenter.this.mView.oldCountDown(currentTime);
                    } else {
                        RebindPhonePresenter.this.mView.newCountDown(currentTime);
                    }
                    // The listener stops the handler itself once the value reaches 0, after the
                    // view has received that final 0.
                    if (currentTime.intValue() == 0) {
                        CountDownHandler.getInstance().stop();
                    }
                }
            });
        }
    }
}
