/*
 * Drives phone binding: it requests an SMS code, runs a resend countdown, verifies the code and
 * then binds the number, pushing progress, countdown and outcome to the view. sendRetrieveCode and
 * verifySms each rebuild their own parameter map, write the device fingerprint and uuid into the
 * shared account params, and run the network work on the io scheduler while observing results on
 * the ui scheduler. The bind calls, any captcha retry and the success message read mobile and
 * intercode back from mVerifySmsMap, so a second verifySms call while one is running changes what
 * those later steps send. Errors can detour through a captcha retry, and server code 1018 waits
 * for the user's answer before binding again with forcebind set to 1. All subscriptions join one
 * composite that unSubscribe clears.
 */
package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.bindphone.BindPhoneContract;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter side of BindPhoneContract: the view calls sendRetrieveCode, verifySms and unSubscribe,
 * and every result comes back through View callbacks on the ui scheduler.
 */
public class BindPhonePresenter implements BindPhoneContract.Presenter {
    /**
     * Patch hook passed to each PatchProxy check in this class's own methods; every anonymous
     * callback below declares its own field of the same name, so the lookup is per class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives progress, countdown, dialog and bind results, and also supplies
     * publishBindObservable, which verifySms waits on after a 1018 error.
     */
    private BindPhoneContract.View mView;
    /**
     * Gives the io scheduler for network calls and the ui scheduler for every view callback.
     */
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Holds the countdown and both request subscriptions so unSubscribe can stop them together.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Request body for sendSmsCode; it is reused across calls and cleared first, so captcha keys
     * added by a retry last only until the next request.
     */
    private HashMap<String, String> mRetrieveCodeMap;
    /**
     * Parameters of the latest verifySms call; besides the verify request, the bind calls and
     * bindSuccess read mobile and intercode from it after it is built.
     */
    private HashMap<String, String> mVerifySmsMap;

    /**
     * Creates both maps and the composite up front so any contract method can run right after
     * construction.
     */
    public BindPhonePresenter(BindPhoneContract.View view, BaseSchedulerProvider schedulerProvider) {
        // When PatchProxy reports support, the call goes to accessDispatch and returns before any
        // field below is set; the same check precedes the body of every method and callback in
        // this class.
        if (PatchProxy.isSupport(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "2b2b4f5ac8d6e6db3566b7b1ef27960a", 6917529027641081856L, new Class[]{BindPhoneContract.View.class, BaseSchedulerProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "2b2b4f5ac8d6e6db3566b7b1ef27960a", new Class[]{BindPhoneContract.View.class, BaseSchedulerProvider.class}, Void.TYPE);
            return;
        }
        //初始化
        mRetrieveCodeMap = new HashMap<>();
        mVerifySmsMap = new HashMap<>();

        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * 1分钟的倒计时
     */
    private void countdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba9aef6cac3acb77792dd7776f6beb31", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba9aef6cac3acb77792dd7776f6beb31", new Class[0], Void.TYPE);
            return;
        }
        // The view is told the SMS went out and the send button is disabled before the first tick,
        // which only arrives two seconds later.
        mView.smsAlreadySend();
        mView.setBtnEnabled(false);
        // interval(2, 1, SECONDS) emits 0, 1, 2 and so on, the first after two seconds and then
        // one per second; the map below turns tick n into 60 - n.
        Subscription subscription = Observable.interval(2L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Integer call(Long aLong) {
                        // Tick 0 becomes 60 and tick 60 becomes 0; the chain stops at tick 60, so
                        // intValue never sees a value beyond int range here.
                        return PatchProxy.isSupport(new Object[]{aLong}, this, changeQuickRedirect, false, "fc3504c95b32a1ae9ef1b23646d69cc4", 4611686018427387904L, new Class[]{Long.class}, Integer.class) ? (Integer) PatchProxy.accessDispatch(new Object[]{aLong}, this, changeQuickRedirect, false, "fc3504c95b32a1ae9ef1b23646d69cc4", new Class[]{Long.class}, Integer.class) : Integer.valueOf(60 - aLong.intValue());
                    }
                }).takeUntil(new Func1<Integer, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(Integer integer) {
                        // takeUntil emits the matching 0 itself and then completes, so the view
                        // gets 61 values, 60 down to 0, and countdown(0) is the last call.
                        return PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "493e85111d2078142d392381aa0432c8", 4611686018427387904L, new Class[]{Integer.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "493e85111d2078142d392381aa0432c8", new Class[]{Integer.class}, Boolean.class) : Boolean.valueOf(integer == 0);
                    }
                })
                .onBackpressureDrop()
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Integer>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Integer startSecond) {
                        if (PatchProxy.isSupport(new Object[]{startSecond}, this, changeQuickRedirect, false, "ec960e5b0380c218d3116e4cae080767", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{startSecond}, this, changeQuickRedirect, false, "ec960e5b0380c218d3116e4cae080767", new Class[]{Integer.class}, Void.TYPE);
                        } else {
                            // Runs on the ui scheduler; if that thread falls behind,
                            // onBackpressureDrop above discards ticks instead of queueing them, so
                            // some seconds can be skipped.
                            mView.countdown(startSecond);
                        }
                    }
                });
        // Kept in the composite so unSubscribe also stops a running countdown, after which no
        // further countdown calls reach the view.
        mSubscriptions.add(subscription);
    }


    /**
     * Requests an SMS code for the number in info; only a reply whose data.result is 1 starts
     * countdown, and errors may first pass through a captcha retry before reaching the error
     * callback.
     */
    @Override
    public void sendRetrieveCode(RetrieveInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "a7a219cfb1aade787cb0135dd3b9f427", 4611686018427387904L, new Class[]{RetrieveInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "a7a219cfb1aade787cb0135dd3b9f427", new Class[]{RetrieveInfo.class}, Void.TYPE);
            return;
        }
        //拼装请求参数
        mRetrieveCodeMap.clear();
        // Clearing above and refilling here drops captcha_v_token and captcha_code left by an
        // earlier retry; the numeric fields are turned into strings by concatenation with an empty
        // string.
        mRetrieveCodeMap.put("mobile", info.getMobile());
        // verifySms sends the same verify_event value.
        mRetrieveCodeMap.put("verify_event", "6");
        mRetrieveCodeMap.put("part_type", info.getPartType() + "");
        mRetrieveCodeMap.put("intercode", info.getIntercode() + "");
        //获取验证码
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "488032d38593f658f93860236e231116", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "488032d38593f658f93860236e231116", new Class[]{String.class, String.class}, Observable.class);
                }
                // The params object comes from the AccountGlobal singleton, so the fingerprint and
                // uuid set here stay set after this request as well.
                final BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                params.setFingerPrint(fingerPrint);
                params.setUuid(uuid);
                // mRetrieveCodeMap is read when this function runs, so it must already be filled
                // before the chain is subscribed, as the code above ensures.
                return ApiHelper.getInstance().sendSmsCode(mRetrieveCodeMap);
            }
        })
                .compose(RxTransformer.<PhoneResult>handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "6bd418ded0db9110977ea6645c78cfd7", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "6bd418ded0db9110977ea6645c78cfd7", new Class[]{Throwable.class}, Observable.class);
                        }
                        // Progress is hidden before the error goes to captchaErrorResume;
                        // doOnSubscribe fires only for the outer subscribe, so a retry started
                        // from here shows no spinner.
                        mView.showProgress(false);
                        // captchaErrorResume gets the view, the error, the constant 1 and a retry
                        // function taking a captcha answer and token; the observable it returns
                        // replaces the failed request downstream.
                        return BizErrorHelper.captchaErrorResume(mView, throwable, 1, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(String captcha, String token) {
                                if (PatchProxy.isSupport(new Object[]{captcha, token}, this, changeQuickRedirect, false, "b9c324af3d0ac463e927fffe03e8e6e2", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                                    return (Observable) PatchProxy.accessDispatch(new Object[]{captcha, token}, this, changeQuickRedirect, false, "b9c324af3d0ac463e927fffe03e8e6e2", new Class[]{String.class, String.class}, Observable.class);
                                }
                                // The captcha fields are added to the same map, so the retry sends
                                // the original mobile, event, part type and intercode plus these
                                // two keys.
                                mRetrieveCodeMap.put("captcha_v_token", token);
                                mRetrieveCodeMap.put("captcha_code", captcha);

                                // The retry applies handleResumeResult and io itself because the
                                // outer compose and subscribeOn sit upstream of onErrorResumeNext
                                // and do not wrap what it returns.
                                return ApiHelper.getInstance().sendSmsCode(mRetrieveCodeMap)
                                        .compose(RxTransformer.<PhoneResult>handleResumeResult())
                                        .subscribeOn(mSchedulerProvider.io());
                            }
                        });
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d41fa2bafc5af07909cbf99641fcb509", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d41fa2bafc5af07909cbf99641fcb509", new Class[0], Void.TYPE);
                        } else {
                            // doOnSubscribe sits below subscribeOn, so the spinner is shown as
                            // soon as subscribe is called, before the request is scheduled on io.
                            mView.showProgress(true);
                        }
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "2e89125e912aa827a08d1490edce1161", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "2e89125e912aa827a08d1490edce1161", new Class[]{BizApiResponse.class}, Void.TYPE);
                            return;
                        }
                        mView.showProgress(false);
                        // A null data or any result other than 1 ends quietly with progress hidden
                        // and no countdown.
                        if (phoneResultBizApiResponse.getData() != null && phoneResultBizApiResponse.getData().result == 1) {
                            countdown();
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "004b95407b3d3c9d9dae47bfa4a08201", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "004b95407b3d3c9d9dae47bfa4a08201", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        mView.showProgress(false);
                        // Errors that onErrorResumeNext did not absorb reach here, including a
                        // failed captcha retry, since that resume runs only once; progress is
                        // hidden and the helper reports the error through the view.
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                });
        // Kept in the composite so unSubscribe cancels an in-flight request together with its
        // callbacks.
        mSubscriptions.add(subscription);
    }

    /**
     * 1 验证短信验证码
     * 2 成功 绑定手机号
     * 3 失败 进行错误码判断
     */
    @Override
    public void verifySms(MobileLoginInfo loginInfo) {
        // The chain has two error detours in order: a captcha retry that binds directly, then a
        // forced bind when the server answers 1018; only a final data.result of 1 reaches
        // bindSuccess, and every unresumed error reaches bindFailure.
        if (PatchProxy.isSupport(new Object[]{loginInfo}, this, changeQuickRedirect, false, "4284f9199669e9594b24b1caa9b1345f", 4611686018427387904L, new Class[]{MobileLoginInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginInfo}, this, changeQuickRedirect, false, "4284f9199669e9594b24b1caa9b1345f", new Class[]{MobileLoginInfo.class}, Void.TYPE);
            return;
        }
        //拼装请求参数
        mVerifySmsMap.clear();
        // mobile and sms code are stored through toString, intercode and part type by
        // concatenation; these stored strings are what the bind calls and bindSuccess read back
        // later.
        mVerifySmsMap.put("mobile", loginInfo.getMobile().toString());
        mVerifySmsMap.put("verify_event", "6");
        mVerifySmsMap.put("sms_code", loginInfo.getSmsCode().toString());
        mVerifySmsMap.put("intercode", loginInfo.getInterCode() + "");
        mVerifySmsMap.put("part_type", loginInfo.getPartType()+"");
        // Fingerprint and uuid are handled as in sendRetrieveCode; the verify reply is then turned
        // into a bind call by handleVerifySmsResult inside the flatMap.
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "961ff959974fd6864f8e335685c1d284", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "961ff959974fd6864f8e335685c1d284", new Class[]{String.class, String.class}, Observable.class);
                }
                final BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                params.setFingerPrint(fingerPrint);
                params.setUuid(uuid);
                return ApiHelper.getInstance().verifySmsCode(mVerifySmsMap)
                        .flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                                // Each verify reply goes through handleVerifySmsResult, which
                                // returns either a bindMobile call with forcebind 0 or an error.
                                return PatchProxy.isSupport(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "0571d40198448f0943828f29016d813d", 4611686018427387904L, new Class[]{BizApiResponse.class}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "0571d40198448f0943828f29016d813d", new Class[]{BizApiResponse.class}, Observable.class) : handleVerifySmsResult(phoneResultBizApiResponse);
                            }
                        });
            }
        })
                .compose(RxTransformer.<PhoneResult>handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "d2937a785401e838b0175be05c0c95a6", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "d2937a785401e838b0175be05c0c95a6", new Class[]{Throwable.class}, Observable.class);
                        }
                        // Progress is hidden, then captchaErrorResume decides on a captcha;
                        // whatever it returns flows into the second onErrorResumeNext, so an error
                        // it emits can still be caught there as 1018.
                        mView.showProgress(false);
                        return BizErrorHelper.captchaErrorResume(mView, throwable, 1, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaToken) {
                                if (PatchProxy.isSupport(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "ad6bcc1540ccc4c2afd9600653ab3b19", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                                    return (Observable) PatchProxy.accessDispatch(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "ad6bcc1540ccc4c2afd9600653ab3b19", new Class[]{String.class, String.class}, Observable.class);
                                }
                                // After a captcha here the retry binds straight away with
                                // forcebind 0 instead of verifying the SMS code again, taking
                                // mobile and intercode from mVerifySmsMap.
                                final HashMap<String, String> params = new HashMap<>();
                                params.put("forcebind", "0");
                                params.put("mobile", mVerifySmsMap.get("mobile"));
                                params.put("intercode", mVerifySmsMap.get("intercode"));
                                return ApiHelper.getInstance().bindMobile(params)
                                        .compose(RxTransformer.<PhoneResult>handleResumeResult())
                                        .subscribeOn(mSchedulerProvider.io());
                            }
                        });
                    }
                })
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "2832ed2e8c9344f1c1135b435ae73255", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "2832ed2e8c9344f1c1135b435ae73255", new Class[]{Throwable.class}, Observable.class);
                        }
                        // Only a ServerException with code 1018 is resumed; every other error,
                        // including other server codes, is re-emitted unchanged at the end.
                        if (throwable instanceof ServerException) {
                            ServerException serverException = (ServerException) throwable;
                            // 1018: the phone number is already bound, ask whether to force the binding
                            if (serverException.code == 1018) {
                                // The dialog shows the server's message, and nothing is bound
                                // until publishBindObservable emits.
                                mView.showBindDialogFragment(serverException.message);
                                // Each emission triggers one bind with forcebind 1, so this branch
                                // ends only when that observable completes or fails, or when
                                // unSubscribe clears the composite.
                                return mView.publishBindObservable()
                                        .flatMap(new Func1<Void, Observable<BizApiResponse<PhoneResult>>>() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public Observable<BizApiResponse<PhoneResult>> call(Void aVoid) {
                                                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "34b2ef279f07bb78bd12d12bdf76aaf1", 4611686018427387904L, new Class[]{Void.class}, Observable.class)) {
                                                    return (Observable) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "34b2ef279f07bb78bd12d12bdf76aaf1", new Class[]{Void.class}, Observable.class);
                                                }
                                                final HashMap<String, String> params = new HashMap<>();
                                                // forcebind 1 here versus 0 on the first attempt is
                                                // the only difference in the request; mobile and
                                                // intercode again come from mVerifySmsMap.
                                                params.put("forcebind", "1");
                                                params.put("mobile", mVerifySmsMap.get("mobile"));
                                                params.put("intercode", mVerifySmsMap.get("intercode"));
                                                return ApiHelper.getInstance().bindMobile(params)
                                                        .compose(RxTransformer.<PhoneResult>handleResumeResult())
                                                        .subscribeOn(mSchedulerProvider.io());
                                            }
                                        });
                            }
                        }
                        return Observable.error(throwable);
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6030d6bd598e85dc0aa2379e91af01ca", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6030d6bd598e85dc0aa2379e91af01ca", new Class[0], Void.TYPE);
                        } else {
                            // As in sendRetrieveCode, the spinner appears when subscribe is
                            // called, before any request is scheduled on io.
                            mView.showProgress(true);
                        }
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "52ecd12752fe4c14df50db3c8fbbbe8d", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "52ecd12752fe4c14df50db3c8fbbbe8d", new Class[]{BizApiResponse.class}, Void.TYPE);
                            return;
                        }
                        mView.showProgress(false);
                        // Unlike sendRetrieveCode, the response itself is also checked for null;
                        // any result other than 1 ends with progress hidden and neither
                        // bindSuccess nor bindFailure called.
                        if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null && phoneResultBizApiResponse.getData().result == 1) {
                            // The view gets intercode and mobile joined with no separator, so
                            // intercode "86" and mobile "123" give "86123".
                            mView.bindSuccess(mVerifySmsMap.get("intercode") + mVerifySmsMap.get("mobile"));
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1c3efa4952f14c809265e078ec6fa393", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1c3efa4952f14c809265e078ec6fa393", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                        // Each error reaching here is both reported by the helper and passed to
                        // bindFailure, including the plain Exception from a verify result other
                        // than 1 and a failed forced bind.
                        mView.bindFailure(throwable);
                    }
                });
        // Kept in the composite so leaving the screen through unSubscribe also drops a pending
        // bind dialog wait.
        mSubscriptions.add(subscription);
    }

    /**
     * Turns one verify reply into the next step: success with result 1 starts bindMobile with
     * forcebind 0, success with any other result becomes a plain Exception, and a failed reply
     * goes to captchaErrorResume as a ServerException built from its error code and message.
     */
    private Observable<BizApiResponse<PhoneResult>> handleVerifySmsResult(BizApiResponse<PhoneResult> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "dbffb2c96b43387db40967c0264f6bcd", 4611686018427387904L, new Class[]{BizApiResponse.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "dbffb2c96b43387db40967c0264f6bcd", new Class[]{BizApiResponse.class}, Observable.class);
        } else if (response.isSuccess()) {
            // getData is read without a null check on this branch, unlike the final subscriber in
            // verifySms.
            if (response.getData().getResult() == 1) {
                final HashMap<String, String> params = new HashMap<>();
                params.put("forcebind", "0");
                params.put("mobile", mVerifySmsMap.get("mobile"));
                params.put("intercode", mVerifySmsMap.get("intercode"));
                // The bind observable is returned without handleResumeResult; verifySms applies it
                // afterwards through the compose placed after appendParams.
                return ApiHelper.getInstance().bindMobile(params);
            } else {
                return Observable.error(new Exception("手机号验证失败"));
            }
        } else {
            // The failed reply is wrapped so captchaErrorResume can inspect its code and message
            // as a thrown error; its retry repeats verifySmsCode with mVerifySmsMap as it stands
            // at that moment.
            return BizErrorHelper.captchaErrorResume(mView, new ServerException(response.getError().getCode(), response.getError().getMessage()), 1, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaToken) {
                    return PatchProxy.isSupport(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "944260f283fb4e8f88a2c6165c5d641c", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "944260f283fb4e8f88a2c6165c5d641c", new Class[]{String.class, String.class}, Observable.class) : ApiHelper.getInstance().verifySmsCode(mVerifySmsMap)
                            .flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                                    if (PatchProxy.isSupport(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "22bcbdb88cad4dfa46d5edee1ed25c50", 4611686018427387904L, new Class[]{BizApiResponse.class}, Observable.class)) {
                                        return (Observable) PatchProxy.accessDispatch(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "22bcbdb88cad4dfa46d5edee1ed25c50", new Class[]{BizApiResponse.class}, Observable.class);
                                    }
                                    // The retried reply is handled as in the branch above, except
                                    // that a failed reply becomes a ServerException error instead
                                    // of another captcha round.
                                    if (phoneResultBizApiResponse.isSuccess()) {
                                        if (phoneResultBizApiResponse.getData().getResult() == 1) {
                                            final HashMap<String, String> params = new HashMap<>();
                                            params.put("forcebind", "0");
                                            params.put("mobile", mVerifySmsMap.get("mobile"));
                                            params.put("intercode", mVerifySmsMap.get("intercode"));
                                            return ApiHelper.getInstance().bindMobile(params);
                                        } else {
                                            return Observable.error(new Exception("手机号验证失败"));
                                        }
                                    } else {
                                        return Observable.error(new ServerException(phoneResultBizApiResponse.getError().getCode(), phoneResultBizApiResponse.getError().getMessage()));
                                    }
                                }
                            });
                }
            });
        }
    }


    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f1a6b25afe082a47cf56b79f6bf28aa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f1a6b25afe082a47cf56b79f6bf28aa", new Class[0], Void.TYPE);
        } else {
            // clear() unsubscribes the countdown and any pending requests and empties the
            // composite, which stays usable, so the same presenter can start new requests
            // afterwards.
            mSubscriptions.clear();
        }
    }
}
