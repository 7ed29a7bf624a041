/*
 * Drives the sign-up screen: it sends and verifies SMS codes and submits one of three sign-up
 * requests, reporting progress, results and errors to the view. Each public request method fills a
 * parameter map, starts an RxJava request that runs on the io scheduler and delivers on the ui
 * scheduler, and adds its subscription to one composite, so unSubscribe cancels all pending work
 * at once. The map mSmsCode is shared state: sendSmsCode and verifySmsCode write into it, and
 * signUp(account, password) reads its mobile and intercode, so one of them must run first. Every
 * method and callback starts with a PatchProxy check that, when it reports support, hands the call
 * to accessDispatch and skips the body.
 */
package com.meituan.epassport.modules.signup.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.modules.signup.SignUpContract;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SignUpPresenter implements SignUpContract.Presenter {
    /**
     * Target of every callback below; callbacks stop reaching it once unSubscribe has cleared
     * their subscriptions.
     */
    private SignUpContract.View mView;
    /**
     * Supplies the io scheduler for request work and the ui scheduler for delivering results to
     * the view.
     */
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Collects the subscription of each request so unSubscribe can cancel them together.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Parameters for both SMS endpoints; keys only accumulate, as nothing removes them:
     * verify_event and part_type from the constructor, mobile and intercode from each send,
     * sms_code from verify, and the captcha keys after a captcha retry, so later requests carry
     * any key set earlier.
     */
    private HashMap<String, String> mSmsCode;
    /**
     * Sign-up parameters; signUp(account, password) and mobilesignUp build a new map, while the
     * four-argument signUp clears and refills the existing one.
     */
    private HashMap<String, String> mSignUp;
    /**
     * Static switch read by every PatchProxy.isSupport guard in this class; each anonymous class
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SignUpPresenter(SignUpContract.View view, BaseSchedulerProvider schedulerProvider) {
        // When this guard dispatches, the field setup below does not run in this body.
        if (PatchProxy.isSupport(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "93b35bc800c10ab60495c98b869d1d60", 6917529027641081856L, new Class[]{SignUpContract.View.class, BaseSchedulerProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "93b35bc800c10ab60495c98b869d1d60", new Class[]{SignUpContract.View.class, BaseSchedulerProvider.class}, Void.TYPE);
            return;
        }
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
        // Built once per presenter and reused by every SMS call, so its contents carry over
        // between calls.
        mSmsCode = new HashMap<>();
        // Fixed at "5", the same value passed to captchaErrorResume in sendSmsCode.
        mSmsCode.put("verify_event", "5");
        // part_type is read only once here, so later changes to the account params do not reach
        // this map, while each sign-up map reads it again per call.
        mSmsCode.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
    }

    /**
     * Requests an SMS code for a phone number, retrying with a captcha result when the first
     * attempt fails with a captcha error, and starts the view countdown on success.
     */
    @Override
    public void sendSmsCode(String phone, String areaCode) {
        if (PatchProxy.isSupport(new Object[]{phone, areaCode}, this, changeQuickRedirect, false, "dff3476f2b4eda27754d96816db43355", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{phone, areaCode}, this, changeQuickRedirect, false, "dff3476f2b4eda27754d96816db43355", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Overwrites mobile and intercode, so a resend with a new number replaces the old one in
        // the shared map.
        mSmsCode.put("mobile", phone);
        mSmsCode.put("intercode", areaCode);
        // appendParams feeds a fingerprint and a uuid into the Func2, which builds the actual
        // request Observable.
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerprint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerprint, uuid}, this, changeQuickRedirect, false, "eb67ac1e8d65052e6798544dedd9cd0d", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{fingerprint, uuid}, this, changeQuickRedirect, false, "eb67ac1e8d65052e6798544dedd9cd0d", new Class[]{String.class, String.class}, Observable.class);
                }
                // Writes fingerprint and uuid onto the global account params before sending, so
                // the values are set by the time the request is issued.
                BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                bizInitParams.setFingerPrint(fingerprint);
                bizInitParams.setUuid(uuid);
                // Sends the whole shared map, including any keys left by earlier calls.
                return ApiHelper.getInstance().sendSmsCode(mSmsCode);
            }
        })
                .compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    // The observeOn(ui) placed before onErrorResumeNext means this handler runs on
                    // the ui thread, so it may call the view directly.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable t) {
                        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "b4cb75e95c8073d09ff14727357b0437", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "b4cb75e95c8073d09ff14727357b0437", new Class[]{Throwable.class}, Observable.class);
                        }
                        // Hides the spinner before the captcha flow starts, so it is not left
                        // showing while the user deals with a captcha.
                        mView.showProgress(false);
                        // On a captcha error, resend the request with the captcha result
                        return BizErrorHelper.captchaErrorResume(mView, t, 5, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                            // Builds the resend; captchaErrorResume receives it together with the
                            // view, the error and the value 5.
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaToken) {
                                if (PatchProxy.isSupport(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "23e39acdaff455956e3cae706f89b004", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                                    return (Observable) PatchProxy.accessDispatch(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "23e39acdaff455956e3cae706f89b004", new Class[]{String.class, String.class}, Observable.class);
                                }
                                // Token and code go into the shared map so the resend carries
                                // them; they also remain there for every later send and verify.
                                mSmsCode.put("captcha_v_token", captchaToken);
                                mSmsCode.put("captcha_code", captchaCode);
                                // The resend passes through handleResumeResult like the first
                                // attempt and runs on io; the outer observeOn(ui) below brings its
                                // result back to the ui thread.
                                return ApiHelper.getInstance().sendSmsCode(mSmsCode).compose(RxTransformer.handleResumeResult())
                                        .subscribeOn(mSchedulerProvider.io());
                            }
                        });
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    // Because doOnSubscribe sits below subscribeOn, it runs on the thread that
                    // subscribes, which is the caller of sendSmsCode.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50dc21f0938ecadf6e062c4d22fac0cc", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50dc21f0938ecadf6e062c4d22fac0cc", new Class[0], Void.TYPE);
                        } else {
                            mView.showProgress(true);
                        }
                    }
                })
                .subscribe(new rx.functions.Action1<BizApiResponse<PhoneResult>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "48e6f33ec3b082b0b267f21444124a53", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "48e6f33ec3b082b0b267f21444124a53", new Class[]{BizApiResponse.class}, Void.TYPE);
                            return;
                        }
                        // Progress is hidden for every response; only data.result == 1 starts the
                        // countdown and shows the toast, so a response with result 0 or null data
                        // just hides the spinner.
                        mView.showProgress(false);
                        if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null &&
                                phoneResultBizApiResponse.getData().result == 1) {
                            mView.countdownMsgCode();
                            mView.showToast(com.meituan.epassport.R.string.biz_send_sms_success);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "025eddb42eeb0da1322bb2d9f4b46136", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "025eddb42eeb0da1322bb2d9f4b46136", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // Reached by any error that is still emitted after the resume step, such
                        // as a failed resend.
                        mView.showProgress(false);
                        mView.handleThrowable(throwable);
                    }
                });
        // Registered so unSubscribe can cancel the request if the screen goes away mid-flight.
        mSubscriptions.add(subscription);
    }

    /**
     * Checks the entered SMS code; because it reuses mSmsCode, the request also carries
     * verify_event, part_type and any captcha keys left by an earlier send.
     */
    @Override
    public void verifySmsCode(String smsCode, String phone, String areaCode) {
        if (PatchProxy.isSupport(new Object[]{smsCode, phone, areaCode}, this, changeQuickRedirect, false, "ea521e34f27144cdf06c6df2d85f3248", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{smsCode, phone, areaCode}, this, changeQuickRedirect, false, "ea521e34f27144cdf06c6df2d85f3248", new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        mSmsCode.put("mobile", phone);
        // sms_code stays in the shared map afterwards, so later sendSmsCode calls include it too.
        mSmsCode.put("sms_code", smsCode);
        mSmsCode.put("intercode", areaCode);
        // Unlike sendSmsCode there is no captcha resume here; every error goes straight to the
        // error callback.
        Subscription subscription = ApiHelper.getInstance()
                .verifySmsCode(mSmsCode)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdeeb3187cb1a329bee18668cdeacecb", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdeeb3187cb1a329bee18668cdeacecb", new Class[0], Void.TYPE);
                        } else {
                            // Runs on the subscribing thread, as in sendSmsCode, since it sits
                            // below subscribeOn.
                            mView.showProgress(true);
                        }
                    }
                })
                .subscribe(new rx.functions.Action1<BizApiResponse<PhoneResult>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "421ff30c311dda39605748d3c4cb328e", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "421ff30c311dda39605748d3c4cb328e", new Class[]{BizApiResponse.class}, Void.TYPE);
                            return;
                        }
                        mView.showProgress(false);
                        // Only data.result == 1 counts as verified; any other result hides the
                        // spinner and leaves the user on the same page.
                        if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null &&
                                phoneResultBizApiResponse.getData().result == 1) {
                            mView.showToast(com.meituan.epassport.R.string.biz_mobile_verify_success);
                            // The toast is shown before moving to the next page.
                            mView.showNextPager();
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "15156c80afb0cd5994ae3b9d836d686e", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "15156c80afb0cd5994ae3b9d836d686e", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        mView.showProgress(false);
                        mView.handleThrowable(throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Account and password sign-up; it takes mobile and intercode from mSmsCode, so a send or
     * verify must run first, or HashMap.get returns null and both keys are stored with null
     * values.
     */
    @Override
    public void signUp(String account, String password) {
        if (PatchProxy.isSupport(new Object[]{account, password}, this, changeQuickRedirect, false, "60aa000026ca0104f7d85047715d4885", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{account, password}, this, changeQuickRedirect, false, "60aa000026ca0104f7d85047715d4885", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // A fresh map each call keeps keys from the other sign-up flows, such as sms_code, out of
        // this request.
        mSignUp = new HashMap<>();
        mSignUp.put("login", account);
        mSignUp.put("password", password);
        mSignUp.put("mobile", mSmsCode.get("mobile"));
        mSignUp.put("intercode", mSmsCode.get("intercode"));
        mSignUp.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");

        // Only the endpoint differs between sign-up flows; the private signUp below supplies the
        // shared scheduling and callbacks.
        Func1<HashMap<String, String>, Observable<BizApiResponse<User>>> request = map -> {
            if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "5b79ec0b2e4c3ef83681c5d3b1f29479", 4611686018427387904L, new Class[]{HashMap.class}, Observable.class)) {
                return (Observable) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "5b79ec0b2e4c3ef83681c5d3b1f29479", new Class[]{HashMap.class}, Observable.class);
            }
            return ApiHelper.getInstance().signUp(map);
        };
        signUp(mSignUp, request);
    }

    /**
     * Phone sign-up with SMS code and password; it does not read mSmsCode, and it uses the phone
     * number as both login and mobile.
     */
    @Override
    public void signUp(String areaCode, String phone, String smsCode, String password) {
        if (PatchProxy.isSupport(new Object[]{areaCode, phone, smsCode, password}, this, changeQuickRedirect, false, "29e41bad6404a05d886f9f7c2625791f", 4611686018427387904L, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{areaCode, phone, smsCode, password}, this, changeQuickRedirect, false, "29e41bad6404a05d886f9f7c2625791f", new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Reuses the existing map, clearing it first so no key from an earlier flow, like a login
        // from the account flow, survives into this request.
        if (mSignUp != null) {
            mSignUp.clear();
        } else {
            mSignUp = new HashMap<>();
        }
        mSignUp.put("login", phone);
        mSignUp.put("password", password);
        mSignUp.put("mobile", phone);
        mSignUp.put("intercode", areaCode);
        mSignUp.put("sms_code", smsCode);
        mSignUp.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");

        Func1<HashMap<String, String>, Observable<BizApiResponse<User>>> request = map -> {
            if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "a08ba13270d660585549ffcc07d9c492", 4611686018427387904L, new Class[]{HashMap.class}, Observable.class)) {
                return (Observable) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "a08ba13270d660585549ffcc07d9c492", new Class[]{HashMap.class}, Observable.class);
            }
            // Sends to signUpV2 rather than signUp, unlike the account flow.
            return ApiHelper.getInstance().signUpV2(map);
        };
        signUp(mSignUp, request);
    }

    /**
     * Shared sign-up pipeline; request.call runs on the calling thread when the chain is built,
     * while subscribeOn(io) only governs the subscription to the Observable it returns.
     */
    private void signUp(HashMap<String, String> signUpParam, Func1<HashMap<String, String>, Observable<BizApiResponse<User>>> request) {
        if (PatchProxy.isSupport(new Object[]{signUpParam, request}, this, changeQuickRedirect, false, "cff3f7dd45843acaa5f735be1034ddcb", 4611686018427387904L, new Class[]{HashMap.class, Func1.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{signUpParam, request}, this, changeQuickRedirect, false, "cff3f7dd45843acaa5f735be1034ddcb", new Class[]{HashMap.class, Func1.class}, Void.TYPE);
            return;
        }
        Subscription subscription = request.call(signUpParam)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32de240bef74bd19dc6dc3a5ce86bc6c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32de240bef74bd19dc6dc3a5ce86bc6c", new Class[0], Void.TYPE);
                        } else {
                            // Runs on the thread that subscribes, the caller of the public sign-up
                            // method, because it sits below subscribeOn.
                            mView.showProgress(true);
                        }
                    }
                })
                .subscribe(new rx.functions.Action1<BizApiResponse<User>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<User> userBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{userBizApiResponse}, this, changeQuickRedirect, false, "7e561dc6658d0a283ecd57cfc7516fe8", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{userBizApiResponse}, this, changeQuickRedirect, false, "7e561dc6658d0a283ecd57cfc7516fe8", new Class[]{BizApiResponse.class}, Void.TYPE);
                            return;
                        }
                        // Unlike the SMS calls there is no result code check: any non-null data
                        // counts as success, and null data just hides the spinner.
                        mView.showProgress(false);
                        if (userBizApiResponse != null && userBizApiResponse.getData() != null) {
                            mView.signUpSuccess(userBizApiResponse.getData());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "0433a8e734c51dd3f2653437c8d1c8d4", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "0433a8e734c51dd3f2653437c8d1c8d4", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // The view gets both handleThrowable and signUpFailure, in that order, so
                        // generic error display comes before the screen's own failure handling.
                        mView.showProgress(false);
                        mView.handleThrowable(throwable);
                        mView.signUpFailure(throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Sign-up by phone and SMS code alone; its map has no login or password, and the scheduling
     * and callbacks repeat those of the private signUp.
     */
    @Override
    public void mobilesignUp(String phone, String areaCode, String smsCode) {
        if (PatchProxy.isSupport(new Object[]{phone, areaCode, smsCode}, this, changeQuickRedirect, false, "ae2bedf4711a544343c919771148753a", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{phone, areaCode, smsCode}, this, changeQuickRedirect, false, "ae2bedf4711a544343c919771148753a", new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // A fresh map, so keys from the other flows are not sent to mobileSignUp.
        mSignUp = new HashMap<>();
        mSignUp.put("mobile", phone);
        mSignUp.put("intercode", areaCode);
        mSignUp.put("sms_code", smsCode);
        mSignUp.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        // Errors here also go straight to the error callback, with no captcha retry.
        Subscription mSignUpSubscription = ApiHelper.getInstance().mobileSignUp(mSignUp)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68406553d3fbfe5429f3f82989849535", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68406553d3fbfe5429f3f82989849535", new Class[0], Void.TYPE);
                        } else {
                            mView.showProgress(true);
                        }
                    }
                })
                .subscribe(new rx.functions.Action1<BizApiResponse<User>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<User> userBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{userBizApiResponse}, this, changeQuickRedirect, false, "63c64889f915053987fbde50b3bd6de6", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{userBizApiResponse}, this, changeQuickRedirect, false, "63c64889f915053987fbde50b3bd6de6", new Class[]{BizApiResponse.class}, Void.TYPE);
                            return;
                        }
                        mView.showProgress(false);
                        // Any non-null data is passed to signUpSuccess; null data leaves only the
                        // hidden spinner.
                        if (userBizApiResponse != null && userBizApiResponse.getData() != null) {
                            mView.signUpSuccess(userBizApiResponse.getData());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "3c33eb09b02371dd9f3ac6b9b2cfe381", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "3c33eb09b02371dd9f3ac6b9b2cfe381", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // Same order as the other sign-up flows: generic handling first, then
                        // signUpFailure.
                        mView.showProgress(false);
                        mView.handleThrowable(throwable);
                        mView.signUpFailure(throwable);
                    }
                });
        mSubscriptions.add(mSignUpSubscription);
    }

    /**
     * Cancels every pending request started by this presenter.
     */
    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a20b38267b7430e57ddba8ac107c9218", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a20b38267b7430e57ddba8ac107c9218", new Class[0], Void.TYPE);
        } else {
            // clear unsubscribes all held subscriptions but keeps the composite usable, so the
            // presenter can start new requests afterwards; unsubscribe would make any later add
            // cancel right away.
            mSubscriptions.clear();
        }
    }

}
