/*
 * Drives the mobile-number SMS login screen: it fills form maps from the view's input, sends
 * either the SMS-code request or the login request through ApiHelper, and reports progress,
 * results and errors back to the view. Both requests share one Rx shape. The device fingerprint
 * and uuid are written into the global account params before the call. Failures on the UI thread
 * go to a captcha resume that retries with the same map plus captcha fields, and success is routed
 * by the view's behavior mark. Every request subscription is collected so unSubscribe can cancel
 * pending work, and a successful code send starts the resend countdown.
 */
package com.meituan.epassport.modules.login.presenter;

import android.support.v4.app.Fragment;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.MobileLoginContract;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds one view and one scheduler provider for its lifetime. Both request methods reuse
 * field-level maps rather than building fresh ones, so a second call clears the map that the first
 * call's pending request and captcha retry still read.
 */
public class MobileLoginPresenter implements MobileLoginContract.Presenter {
    /**
     * Static patch hook read by every PatchProxy.isSupport check in this class. The anonymous
     * callbacks have no such field of their own, so they read this one while passing themselves as
     * the target.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Part type sent instead of the caller's value whenever the view's behavior mark is 1; for
     * example, a part type of 2 still goes out as "0".
     */
    private static final String tmpPartType = "0";
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Collects every request subscription so unSubscribe can cancel them together.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Login form parameters. The map is cleared and refilled on each doLoginWithMobile call and
     * extended with captcha fields by the captcha retry.
     */
    private Map<String, String> mMobileLoginMap;
    /**
     * Same role as the login map, for the SMS code request.
     */
    private Map<String, String> mRetrieveCodeMap;
    /**
     * Receives all progress, result and error calls; its behavior mark selects between the login
     * branch and the verify-hook branch.
     */
    private MobileLoginContract.View mView;


    /**
     * Both maps and the composite are created here, and the request methods and unSubscribe use
     * them without null checks.
     */
    public MobileLoginPresenter(MobileLoginContract.View view, BaseSchedulerProvider schedulerProvider) {
        // When PatchProxy reports a replacement for this constructor, the call is dispatched there
        // and the field setup below is skipped.
        if (PatchProxy.isSupport(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "af34afbe7589cc60675372a7f3d674af", 6917529027641081856L, new Class[]{MobileLoginContract.View.class, BaseSchedulerProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "af34afbe7589cc60675372a7f3d674af", new Class[]{MobileLoginContract.View.class, BaseSchedulerProvider.class}, Void.TYPE);
            return;
        }
        mMobileLoginMap = new HashMap<>();
        mRetrieveCodeMap = new HashMap<>();
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Sends the SMS-code login for the given input. The mobile and SMS code are read through
     * toString, so a null from either getter throws before any request starts.
     */
    @Override
    public void doLoginWithMobile(MobileLoginInfo mobileLoginInfo) {
        if (PatchProxy.isSupport(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "bc39d4c2b72dd21b65408e97ea1f303d", 4611686018427387904L, new Class[]{MobileLoginInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "bc39d4c2b72dd21b65408e97ea1f303d", new Class[]{MobileLoginInfo.class}, Void.TYPE);
            return;
        }
        // Clearing first drops the captcha_v_token and captcha_code left by an earlier captcha
        // retry, so they never carry into a fresh login.
        mMobileLoginMap.clear();
        mMobileLoginMap.put("mobile", mobileLoginInfo.getMobile().toString());
        mMobileLoginMap.put("sms_code", mobileLoginInfo.getSmsCode().toString());
        // Appending an empty string converts the value to text, so 2 becomes "2".
        mMobileLoginMap.put("intercode", mobileLoginInfo.getInterCode() + "");
        mMobileLoginMap.put("part_type", mobileLoginInfo.getPartType() + "");
        // Behavior mark 1 replaces the part type just put with "0" and adds the verify background
        // source from global state. Any other mark sends an empty dynamic_bg_source, so the key is
        // present either way.
        if (mView.getBehaviorMark() == 1) {
            mMobileLoginMap.put("part_type", tmpPartType);
            mMobileLoginMap.put("dynamic_bg_source", AccountGlobal.INSTANCE.getVerifyBgsource() + "");
        } else {
            mMobileLoginMap.put("dynamic_bg_source", "");
        }

        // appendParams invokes this callback with a fingerprint and uuid. The result passes
        // through handleResumeResult and is then switched to the UI thread before error handling,
        // so the captcha resume and its progress call run there.
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<User>>>() {
            @Override
            public Observable<BizApiResponse<User>> call(String fp, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fp, uuid}, this, changeQuickRedirect, false, "0d9a6b3c29243de932b587a4a6f63c28", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{fp, uuid}, this, changeQuickRedirect, false, "0d9a6b3c29243de932b587a4a6f63c28", new Class[]{String.class, String.class}, Observable.class);
                } else {
                    // The fingerprint and uuid go into the process-wide account params, not into
                    // the request map, before the login request is created.
                    BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                    accountParams.setFingerPrint(fp);
                    accountParams.setUuid(uuid);

                    // The field map itself is passed in, so changes made later to mMobileLoginMap,
                    // such as the captcha fields, land in the same object.
                    return ApiHelper.getInstance().<User>loginWithMobile(mMobileLoginMap);
                }
            }
        }).compose(RxTransformer.<User>handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
                    // Turns a failed login into a possible captcha retry: progress is hidden, then
                    // captchaErrorResume receives the view, the error, the constant 2 and a
                    // builder for the retry request. The Observable it returns replaces the failed
                    // one, so a successful retry reaches the same success callback below.
                    @Override
                    public Observable<? extends BizApiResponse<User>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "3f6117d857b24e1181eece3ea906a5d9", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                            return (Observable<? extends BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "3f6117d857b24e1181eece3ea906a5d9", new Class[]{Throwable.class}, Observable.class);
                        } else {
                            mView.showProgress(false);
                            return BizErrorHelper.captchaErrorResume(mView, throwable, 2,
                                    new Func2<String, String, Observable<BizApiResponse<User>>>() {
                                        @Override
                                        public Observable<BizApiResponse<User>> call(String captchaCode,
                                                                            String captchaVToken) {
                                            if (PatchProxy.isSupport(new Object[]{captchaCode, captchaVToken}, this, changeQuickRedirect, false, "7097fc2ab0989eaea853b444c5718030", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                                                return (Observable) PatchProxy.accessDispatch(new Object[]{captchaCode, captchaVToken}, this, changeQuickRedirect, false, "7097fc2ab0989eaea853b444c5718030", new Class[]{String.class, String.class}, Observable.class);
                                            } else {
                                                // The captcha answer is added to the map that
                                                // already carries the original form fields, so the
                                                // retry resends mobile, SMS code and part type
                                                // unchanged.
                                                mMobileLoginMap.put("captcha_v_token", captchaVToken);
                                                mMobileLoginMap.put("captcha_code", captchaCode);

                                                // The error arrives on the UI thread, so without its
                                                // own subscribeOn the retry request would be
                                                // subscribed there. The retry also runs through
                                                // handleResumeResult itself.
                                                return ApiHelper.getInstance()
                                                        .<User>loginWithMobile(mMobileLoginMap)
                                                        .compose(RxTransformer.<User>handleResumeResult())
                                                        .subscribeOn(mSchedulerProvider.io());
                                            }
                                        }
                                    });
                        }
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    // doOnSubscribe sits below subscribeOn, so showing progress runs on the thread
                    // that subscribes, before the request moves to the IO scheduler.
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0509804e4c2c9b9cc7e35e43a59e32c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0509804e4c2c9b9cc7e35e43a59e32c", new Class[0], Void.TYPE);
                        } else {
                            mView.showProgress(true);
                        }

                    }
                })
                .subscribe(new rx.functions.Action1<BizApiResponse<User>>() {
                    // Success handler, run on the UI thread because of the observeOn above it.
                    @Override
                    public void call(BizApiResponse<User> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "ca0f9555cff566bb4cc1c0d0dd260577", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "ca0f9555cff566bb4cc1c0d0dd260577", new Class[]{BizApiResponse.class}, Void.TYPE);
                        } else {
                            // Progress is hidden before any branching, so it clears for every
                            // behavior mark, including unknown ones.
                            mView.showProgress(false);

                            User user = response.getData();
                            // The weak-password redirect does not return, so the behavior-mark
                            // switch below still runs afterwards.
                            if (user.isWeakPassword()) {
                                mView.redirectToChangePwd(mView.getBehaviorMark());
                            } //若移动召回密码为弱密码,重定向至 changepwdfragment

                            // The mark is read again here at response time, not taken from when
                            // the request was built. Mark 0 saves the user and then calls
                            // loginSuccess, and mark 1 hands the user to the verify hook.
                            switch (mView.getBehaviorMark()) {
                                case 0:
                                    mView.saveAccountInfo(user);
                                    mView.loginSuccess(user);
                                    break;
                                case 1:
                                    // With mark 1 the view must itself be a Fragment, or this cast
                                    // throws ClassCastException. The hook receives that fragment's
                                    // activity.
                                    Fragment fragment = (Fragment) mView;
                                    EpassportPlugins.getInstance().getEpassportVerifyUserHook()
                                            .onMobileVerifySuccess(fragment.getActivity(), user);
                                    break;
                                // Any other mark gets only the progress change and any
                                // weak-password redirect.
                                default:
                                    break;
                            }
                        }

                    }
                }, new rx.functions.Action1<Throwable>() {
                    // Receives errors that reach the end of the chain, such as a failed captcha
                    // retry or whatever captchaErrorResume passes on.
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "75531c69fd84c586e0da324fdaff5fbd", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "75531c69fd84c586e0da324fdaff5fbd", new Class[]{Throwable.class}, Void.TYPE);
                        } else {
                            mView.showProgress(false);

                            // The shared error display runs first with the mark, and then the
                            // switch adds the per-mark failure callback. For mark 1 the view must
                            // be a Fragment, as in the success path.
                            BizErrorHelper.handleThrowable(mView, throwable, mView.getBehaviorMark());
                            switch (mView.getBehaviorMark()) {
                                case 0:
                                    mView.loginFailure(throwable);
                                    break;
                                case 1:
                                    Fragment fragment = (Fragment) mView;
                                    EpassportPlugins.getInstance().getEpassportVerifyUserHook()
                                            .onMobileVerifyFailure(fragment.getActivity(), throwable);
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                });

        // Adding to the composite lets unSubscribe cancel this request while it is still running.
        mSubscriptions.add(subscription);

    }

    /**
     * Requests an SMS code for the given mobile number, following the same pipeline as the login
     * request. Only a success whose result is 1 starts the resend countdown.
     */
    @Override
    public void sendRetrieveCode(RetrieveInfo retrieveInfo) {
        if (PatchProxy.isSupport(new Object[]{retrieveInfo}, this, changeQuickRedirect, false, "b9fe3172fe1cac0c31691c21f0a1ebf3", 4611686018427387904L, new Class[]{RetrieveInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{retrieveInfo}, this, changeQuickRedirect, false, "b9fe3172fe1cac0c31691c21f0a1ebf3", new Class[]{RetrieveInfo.class}, Void.TYPE);
            return;
        }
        // Clearing drops captcha fields from an earlier retry. The mobile is put as returned,
        // unlike the login path, which calls toString on it.
        mRetrieveCodeMap.clear();
        mRetrieveCodeMap.put("mobile", retrieveInfo.getMobile());
        mRetrieveCodeMap.put("part_type", retrieveInfo.getPartType() + "");
        mRetrieveCodeMap.put("intercode", retrieveInfo.getIntercode() + "");
        // Same mark-1 override as the login map: part type becomes "0" and the verify background
        // source is added.
        if (mView.getBehaviorMark() == 1) {
            mRetrieveCodeMap.put("part_type", tmpPartType);
            mRetrieveCodeMap.put("dynamic_bg_source", AccountGlobal.INSTANCE.getVerifyBgsource() + "");
        } else {
            mRetrieveCodeMap.put("dynamic_bg_source", "");
        }

        // The fingerprint and uuid from appendParams go into the global account params before the
        // SMS request is built from the field map.
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<SendSmsResult>>>() {
            @Override
            public Observable<BizApiResponse<SendSmsResult>> call(String fp, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fp, uuid}, this, changeQuickRedirect, false, "12df6f9278669499a8bb7c20cc668f21", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{fp, uuid}, this, changeQuickRedirect, false, "12df6f9278669499a8bb7c20cc668f21", new Class[]{String.class, String.class}, Observable.class);
                } else {
                    BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                    accountParams.setFingerPrint(fp);
                    accountParams.setUuid(uuid);
                    return ApiHelper.getInstance().<SendSmsResult>sendMobileLoginSms(mRetrieveCodeMap);
                }
            }
        }).compose(RxTransformer.<SendSmsResult>handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<SendSmsResult>>>() {
                    // Same captcha recovery as the login path: progress is hidden, then
                    // captchaErrorResume gets the constant 2 and a builder for the retry, whose
                    // stream replaces the failed one.
                    @Override
                    public Observable<? extends BizApiResponse<SendSmsResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "beb0b20631276cf56a2ce83c867858f9", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                            return (Observable<? extends BizApiResponse<SendSmsResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "beb0b20631276cf56a2ce83c867858f9", new Class[]{Throwable.class}, Observable.class);
                        } else {
                            mView.showProgress(false);

                            return BizErrorHelper.captchaErrorResume(mView, throwable, 2,
                                    new Func2<String, String, Observable<BizApiResponse<SendSmsResult>>>() {
                                        @Override
                                        public Observable<BizApiResponse<SendSmsResult>> call(String captchaCode,
                                                                                     String captchaVToken) {
                                            if (PatchProxy.isSupport(new Object[]{captchaCode, captchaVToken}, this, changeQuickRedirect, false, "955157493ca4973d7cb7c8eb61c79e2a", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                                                return (Observable) PatchProxy.accessDispatch(new Object[]{captchaCode, captchaVToken}, this, changeQuickRedirect, false, "955157493ca4973d7cb7c8eb61c79e2a", new Class[]{String.class, String.class}, Observable.class);
                                            } else {
                                                // Captcha fields join the existing form map, so the
                                                // retry resends the same mobile, part type and
                                                // intercode.
                                                mRetrieveCodeMap.put("captcha_v_token", captchaVToken);
                                                mRetrieveCodeMap.put("captcha_code", captchaCode);

                                                // Like the login retry, this retry passes through
                                                // handleResumeResult again before it is returned.
                                                return ApiHelper.getInstance()
                                                        .<SendSmsResult>sendMobileLoginSms(mRetrieveCodeMap)
                                                        .compose(RxTransformer.<SendSmsResult>handleResumeResult())
                                                        .subscribeOn(mSchedulerProvider.io());
                                            }
                                        }
                                    });
                        }
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    // As in the login chain, progress is shown on the subscribing thread before
                    // the request moves to IO.
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83a14ab324e83080eb2d21d82b61363a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83a14ab324e83080eb2d21d82b61363a", new Class[0], Void.TYPE);
                        } else {
                            mView.showProgress(true);
                        }

                    }
                })
                .subscribe(new rx.functions.Action1<BizApiResponse<SendSmsResult>>() {
                    @Override
                    public void call(BizApiResponse<SendSmsResult> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "b6d935bdf209a3c15aa183bd959c5852", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "b6d935bdf209a3c15aa183bd959c5852", new Class[]{BizApiResponse.class}, Void.TYPE);
                        } else {
                            mView.showProgress(false);

                            // The countdown starts only when data exists and its result equals 1.
                            // Any other result, including null data, just hides progress with no
                            // further call.
                            if (response.getData() != null && response
                                    .getData().getResult() == 1) {
                                countDown();
                            }
                        }

                    }
                }, new rx.functions.Action1<Throwable>() {
                    // Errors here go to the two-argument handleThrowable, with no behavior mark
                    // and no per-mark callback, unlike the login error path.
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "dd82de20a18a948b5b5f6b401587809c", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "dd82de20a18a948b5b5f6b401587809c", new Class[]{Throwable.class}, Void.TYPE);
                        } else {
                            mView.showProgress(false);

                            BizErrorHelper.handleThrowable(mView, throwable);
                        }

                    }
                });

        // Tracked so unSubscribe can cancel the SMS request too.
        mSubscriptions.add(subscription);
    }

    /**
     * Cancels every pending request added so far. CompositeSubscription.clear unsubscribes its
     * members but leaves the composite usable, so later requests on this presenter can still be
     * added and tracked.
     */
    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7660c655b8d12867f7517e1c0addf46e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7660c655b8d12867f7517e1c0addf46e", new Class[0], Void.TYPE);
        } else {
            mSubscriptions.clear();
        }
    }

    /**
     * Starts the resend countdown through ObservableUtil.rxCountDown with this presenter's
     * schedulers. The listener forwards the start and each tick to the view.
     */
    private void countDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d00031bc1e293ffc0b7a21a2ec0d90fa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d00031bc1e293ffc0b7a21a2ec0d90fa", new Class[0], Void.TYPE);
        } else {
            ObservableUtil.rxCountDown(mSchedulerProvider, new ObservableUtil.CountDownListener() {
                @Override
                public void onStart() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9927982503943982a1f8eb813fc185f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9927982503943982a1f8eb813fc185f", new Class[0], Void.TYPE);
                    } else {
                        // Tells the view the code was sent when the countdown begins.
                        mView.smsAlreadySend();
                    }

                }

                @Override
                public void onBeating(Integer time) {
                    if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, "ac78177378ee77f22ad3c5b45de03dd8", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, "ac78177378ee77f22ad3c5b45de03dd8", new Class[]{Integer.class}, Void.TYPE);
                    } else {
                        // Each tick's value is passed straight to the view.
                        mView.countdown(time);
                    }

                }
            });
        }

    }
}
