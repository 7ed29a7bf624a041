/*
 * Drives an SMS-code verification screen: it asks the server to send an SMS code for a login, then
 * logs in with the login name, password and that code. It reports progress, countdown, success and
 * failure back through a SmsVerifyContract.View. Each request builds its parameters in a reusable
 * map field, sends it through ApiHelper on the io scheduler and handles results on the ui
 * scheduler. A failed request may be replaced by BizErrorHelper.captchaErrorResume with a retry
 * that adds two captcha entries to the same map. A successful send starts a countdown, and a login
 * result is routed by the view's getBehavior() value.
 */
package com.meituan.epassport.modules.login.presenter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.SmsVerifyContract;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SmsVerifyPresenter implements SmsVerifyContract.Presenter {
    /**
     * Consulted at the top of every method through PatchProxy.isSupport. When that reports
     * support, the call goes to PatchProxy.accessDispatch and the method body is skipped. Each
     * anonymous class below declares its own field of this name and checks it the same way.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private so the anonymous callbacks can reach it. For behaviors 1 and 2 it is cast to
     * FragmentActivity, so the view must then be a FragmentActivity or the cast throws
     * ClassCastException.
     */
    SmsVerifyContract.View mView;
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Collects the two request subscriptions so unSubscribe can cancel them together.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Parameters for the SMS-send request. It is cleared and refilled on each sendSmsPassword
     * call, and the captcha retry callback adds entries to it in place.
     */
    private HashMap<String, String> mSmsPassword;
    /**
     * Parameters for the SMS-verified login request. It is reused the same way as mSmsPassword,
     * including the captcha retry additions.
     */
    private Map<String, String> mAccountLoginMap;

    public SmsVerifyPresenter(final SmsVerifyContract.View view, final BaseSchedulerProvider schedulerProvider) {
        if (PatchProxy.isSupport(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "e508f820283798e3ea21f37ed4c4a1b8", 6917529027641081856L, new Class[]{SmsVerifyContract.View.class, BaseSchedulerProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "e508f820283798e3ea21f37ed4c4a1b8", new Class[]{SmsVerifyContract.View.class, BaseSchedulerProvider.class}, Void.TYPE);
            return;
        }
        // The maps and the CompositeSubscription are created once here and reused for every
        // request this presenter makes.
        this.mSmsPassword = new HashMap<String, String>();
        this.mAccountLoginMap = new HashMap<String, String>();
        this.mView = view;
        this.mSchedulerProvider = schedulerProvider;
        this.mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void sendSmsPassword(@NonNull String login, String partKey) {
        if (PatchProxy.isSupport(new Object[]{login, partKey}, this, changeQuickRedirect, false, "a39b8219357557b8bbc7234ea7787227", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{login, partKey}, this, changeQuickRedirect, false, "a39b8219357557b8bbc7234ea7787227", new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // Short overload: partType comes from the global account params, turned into a String
            // with + "", and dynamicBgSource is an empty string.
            sendSmsPassword(login, partKey, AccountGlobal.INSTANCE.getAccountParams().getPartType() + "", "");
        }
    }

    @Override
    public void sendSmsPassword(@NonNull String login, String partKey, String partType, String dynamicBgSource) {
        if (PatchProxy.isSupport(new Object[]{login, partKey, partType, dynamicBgSource}, this, changeQuickRedirect, false, "43b6159a636298058766cc9d7b44eed5", 4611686018427387904L, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{login, partKey, partType, dynamicBgSource}, this, changeQuickRedirect, false, "43b6159a636298058766cc9d7b44eed5", new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Clearing first drops keys left by an earlier call, such as captcha entries added by a
        // retry, so each send starts from only the values set below.
        mSmsPassword.clear();
        mSmsPassword.put("login", login);
        // part_key is sent only for a non-empty key combined with partType "1". For example,
        // partKey "k" with partType "2" sends part_type "2" but no part_key.
        if (partKey != null && !"".equals(partKey) && partType != null && partType.equals("1")) {
            mSmsPassword.put("part_key", partKey);
        }
        // A null partType leaves part_type out of the request entirely.
        if (partType != null) {
            mSmsPassword.put("part_type", partType);
        }
        // verify_event is always "8" for this request. dynamic_bg_source is always put, even when
        // it is the empty string supplied by the short overload.
        mSmsPassword.put("verify_event", "8");
        mSmsPassword.put("dynamic_bg_source", dynamicBgSource);
        // observeOn(ui) sits before onErrorResumeNext, so the resume function, which touches the
        // view, runs on the ui scheduler. The later subscribeOn(io) moves the original request off
        // the calling thread.
        Subscription subscribe = ApiHelper.getInstance().sendSmsForPassword(mSmsPassword)
                .compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "9cbc7df861222a67ef42ae2926a045c4", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "9cbc7df861222a67ef42ae2926a045c4", new Class[]{Throwable.class}, Observable.class);
                        } else {
                            // Progress is hidden before the captcha flow begins. The third
                            // argument to captchaErrorResume is 8, the same number sent as
                            // verify_event.
                            mView.showProgress(false);
                            // 需要验证码时，带上验证码重新请求
                            return BizErrorHelper.
                                    captchaErrorResume(mView, throwable, 8, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public Observable<BizApiResponse<PhoneResult>> call(String captchaVToken, String captchaCode) {
                                            if (PatchProxy.isSupport(new Object[]{captchaVToken, captchaCode}, this, changeQuickRedirect, false, "d1f70c7cb766027902633f6c4cf40792", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                                                return (Observable) PatchProxy.accessDispatch(new Object[]{captchaVToken, captchaCode}, this, changeQuickRedirect, false, "d1f70c7cb766027902633f6c4cf40792", new Class[]{String.class, String.class}, Observable.class);
                                            }
                                            mSmsPassword.put("captcha_v_token", captchaCode);
                                            mSmsPassword.put("captcha_code", captchaVToken);
                                            // The retry resends the same map, so every original
                                            // parameter goes out again together with the two
                                            // captcha entries. Its own subscribeOn(io) keeps the
                                            // retry request off the ui thread.
                                            return ApiHelper.getInstance().sendSmsForPassword(mSmsPassword)
                                                    .compose(RxTransformer.handleResumeResult())
                                                    .subscribeOn(mSchedulerProvider.io());
                                        }
                                    });
                        }
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "792ca04ae736d50051d98ce80315a92a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "792ca04ae736d50051d98ce80315a92a", new Class[0], Void.TYPE);
                        } else {
                            // doOnSubscribe sits below subscribeOn, so this runs on the thread
                            // that calls subscribe, before the request starts.
                            mView.showProgress(true);
                        }
                    }
                })
                .subscribe(new rx.functions.Action1<BizApiResponse<PhoneResult>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<PhoneResult> loginBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{loginBizApiResponse}, this, changeQuickRedirect, false, "49a65a77fd5e19da544e805a386a5a59", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{loginBizApiResponse}, this, changeQuickRedirect, false, "49a65a77fd5e19da544e805a386a5a59", new Class[]{BizApiResponse.class}, Void.TYPE);
                        } else {
                            // Progress is always hidden here. The countdown starts only when the
                            // response carries data whose result is 1; any other response ends
                            // silently.
                            mView.showProgress(false);
                            if (loginBizApiResponse != null && loginBizApiResponse.getData() != null
                                    && loginBizApiResponse.getData().result == 1) {
                                countDown();
                            }
                        }

                    }
                }, new rx.functions.Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "434945729fb963281ca1ec296040b5a2", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "434945729fb963281ca1ec296040b5a2", new Class[]{Throwable.class}, Void.TYPE);
                        } else {
                            // This is reached by errors that were not replaced by a retry and by
                            // failures of the retry itself. Both are passed to the shared error
                            // handler after progress is hidden.
                            mView.showProgress(false);
                            BizErrorHelper.handleThrowable(mView, throwable);
                        }
                    }
                });
        // Registering the subscription lets unSubscribe cancel a request still in flight.
        mSubscriptions.add(subscribe);
    }

    @Override
    public void verifyAndLogin(@NonNull String loginName, @NonNull String password,
                               @NonNull String smsCode, String partKey) {
        if (PatchProxy.isSupport(new Object[]{loginName, password, smsCode, partKey}, this, changeQuickRedirect, false, "1f994afe9fa42f6aa511b52392895c55", 4611686018427387904L, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginName, password, smsCode, partKey}, this, changeQuickRedirect, false, "1f994afe9fa42f6aa511b52392895c55", new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
        } else {
            // Short overload: the same defaults as the two-argument sendSmsPassword, with partType
            // from the global account params and an empty dynamicBgSource.
            verifyAndLogin(loginName, password, smsCode, partKey, AccountGlobal.INSTANCE.getAccountParams().getPartType() + "", "");
        }
    }

    @Override
    public void verifyAndLogin(@NonNull String loginName, @NonNull String password,
                               @NonNull String smsCode, String partKey, String partType, String dynamicBgSource) {
        if (PatchProxy.isSupport(new Object[]{loginName, password, smsCode, partKey, partType, dynamicBgSource}, this, changeQuickRedirect, false, "0f4b0911268a718cad51e82bbba9eb00", 4611686018427387904L, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginName, password, smsCode, partKey, partType, dynamicBgSource}, this, changeQuickRedirect, false, "0f4b0911268a718cad51e82bbba9eb00", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Cleared so captcha entries from a previous attempt are not carried into a new login.
        mAccountLoginMap.clear();
        mAccountLoginMap.put("login", loginName);
        mAccountLoginMap.put("password", password);
        // sms_verify is fixed at "1" and sms_code carries the user's code alongside the password.
        mAccountLoginMap.put("sms_verify", "1");
        mAccountLoginMap.put("sms_code", smsCode);
        mAccountLoginMap.put("part_type", partType);
        // Unlike sendSmsPassword, partType is dereferenced directly here, so it must be non-null.
        // part_key is added only when partType is exactly "1", even if partKey is empty.
        if (partType.equals("1")) {
            mAccountLoginMap.put("part_key", partKey);
        }
        mAccountLoginMap.put("dynamic_bg_source", dynamicBgSource);
        // The pipeline has the same shape as the SMS send: error resume on ui, request on io,
        // results on ui. Here captchaErrorResume receives 1 instead of 8.
        Subscription subscribe = ApiHelper.getInstance().loginWithAccount(mAccountLoginMap)
                .compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<? extends BizApiResponse<User>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a223ace97199b70d97ec9e3b9780451b", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "a223ace97199b70d97ec9e3b9780451b", new Class[]{Throwable.class}, Observable.class);
                        } else {
                            // Progress is hidden before handing the failure to the captcha flow,
                            // which may hand back a retried login.
                            mView.showProgress(false);
                            // 需要验证码时，带上验证码重新请求
                            return BizErrorHelper.
                                    captchaErrorResume(mView, throwable, 1, new Func2<String, String, Observable<BizApiResponse<User>>>() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public Observable<BizApiResponse<User>> call(String captchaVToken, String captchaCode) {
                                            if (PatchProxy.isSupport(new Object[]{captchaVToken, captchaCode}, this, changeQuickRedirect, false, "40226dfbd6e7722b37b2633484968c0c", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                                                return (Observable) PatchProxy.accessDispatch(new Object[]{captchaVToken, captchaCode}, this, changeQuickRedirect, false, "40226dfbd6e7722b37b2633484968c0c", new Class[]{String.class, String.class}, Observable.class);
                                            }
                                            mAccountLoginMap.put("captcha_v_token", captchaCode);
                                            mAccountLoginMap.put("captcha_code", captchaVToken);
                                            // The retry reuses mAccountLoginMap with all login
                                            // fields plus the captcha entries, and it is
                                            // subscribed on io.
                                            return ApiHelper.getInstance().loginWithAccount(mAccountLoginMap)
                                                    .compose(RxTransformer.handleResumeResult())
                                                    .subscribeOn(mSchedulerProvider.io());
                                        }
                                    });
                        }
                    }
                })
                .subscribeOn(
                        mSchedulerProvider.io()
                )
                .observeOn(
                        mSchedulerProvider.ui()
                )
                .doOnSubscribe(new Action0() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f22dc2714892e4ada8a63bb2cf34617", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f22dc2714892e4ada8a63bb2cf34617", new Class[0], Void.TYPE);
                        } else {
                            // Shows progress on the subscribing thread as soon as the login chain
                            // is subscribed.
                            mView.showProgress(true);
                        }
                    }
                })
                .subscribe(new rx.functions.Action1<BizApiResponse<User>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(final BizApiResponse<User> loginBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{loginBizApiResponse}, this, changeQuickRedirect, false, "2351c3dd699c095e2cea79debd56a61d", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{loginBizApiResponse}, this, changeQuickRedirect, false, "2351c3dd699c095e2cea79debd56a61d", new Class[]{BizApiResponse.class}, Void.TYPE);
                            return;
                        }
                        // The outcome depends on the view's behavior. For 0 the view gets the
                        // user; for 1 a plugin hook gets it; for 2 the account is stored. Any
                        // other value only hides progress.
                        mView.showProgress(false);
                        switch (mView.getBehavior()) {

                            case 0:
                                // getData() is passed through unchanged. No null check is made on
                                // the response or its data.
                                mView.loginSuccess(loginBizApiResponse.getData());
                                break;
                            case 1:
                                // Behavior 1 requires mView to be a FragmentActivity, because the
                                // hook receives it as the activity.
                                FragmentActivity activity = (FragmentActivity) mView;
                                EpassportPlugins.getInstance().getEpassportVerifyUserHook().onAccountVerifySuccess(activity, loginBizApiResponse.getData());
                                break;
                            case 2:
                                // 在后台线程添加账号，结果回到主线程处理
                                Observable<Boolean> booleanObservable = Observable.create(new Observable.OnSubscribe() {

                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public final void call(Object subscriber) {
                                        if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "c7d076e67fac058b3d30b76167bba86b", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "c7d076e67fac058b3d30b76167bba86b", new Class[]{Object.class}, Void.TYPE);
                                        } else {
                                            ((Subscriber) subscriber).onNext(DataSourcePlugins.getInstance().addAccount(loginBizApiResponse.getData()));
                                        }
                                    }
                                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

                                // addAccount runs on Schedulers.io and its Boolean result is
                                // delivered on the Android main thread. This subscription is not
                                // added to mSubscriptions, so unSubscribe does not cancel it.
                                booleanObservable.subscribe(new Subscriber<Boolean>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "1754e28d6e2901f7c9efba293ec82ff2", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "1754e28d6e2901f7c9efba293ec82ff2", new Class[]{Boolean.class}, Void.TYPE);
                                            return;
                                        }
                                        // The cast again requires the view to be a
                                        // FragmentActivity.
                                        FragmentActivity activity = (FragmentActivity) mView;
                                        // The screen closes only when addAccount returns true. On
                                        // false, a failure toast is shown and the activity stays
                                        // open.
                                        if (aBoolean) {
                                            ToastUtil.show(activity, "添加账号成功");
                                            activity.finish();
                                        } else {
                                            ToastUtil.show(activity, "添加账号失败");
                                        }
                                    }
                                });
                                break;

                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a46fb97b3ac342361e547348ef207e34", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "a46fb97b3ac342361e547348ef207e34", new Class[]{Throwable.class}, Void.TYPE);
                        } else {
                            // Every login error first hides progress and goes through the shared
                            // handler, then gets a behavior-specific reaction. As on the success
                            // path, values other than 0, 1 and 2 get nothing more.
                            mView.showProgress(false);
                            BizErrorHelper.handleThrowable(mView, throwable);
                            switch (mView.getBehavior()) {

                                case 0:
                                    // Behavior 0 reports the raw throwable to the view.
                                    mView.loginFailed(throwable);
                                    break;
                                case 1:
                                    FragmentActivity activity = (FragmentActivity) mView;
                                    // Behavior 1 forwards the failure to the same plugin hook that
                                    // receives successes.
                                    EpassportPlugins.getInstance().getEpassportVerifyUserHook().onAccountVerifyFailure(activity, throwable);
                                    break;
                                case 2:
                                    // Behavior 2 shows the same failure toast that an addAccount
                                    // false result shows.
                                    ToastUtil.show((FragmentActivity) mView, "添加账号失败");
                                    break;

                            }
                        }
                    }
                });
        // Registered so unSubscribe also cancels an in-flight login.
        mSubscriptions.add(subscribe);
    }

    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b44510abcab476d990fc4d2735267de", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b44510abcab476d990fc4d2735267de", new Class[0], Void.TYPE);
        } else {
            // clear() unsubscribes every collected subscription but leaves the composite usable.
            // Later requests can still be added and run, which would not hold after unsubscribe().
            mSubscriptions.clear();
        }
    }

    /**
     * Called only from the SMS-send success path when the response result is 1.
     */
    private void countDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a11d86fb18afe1c485705d86ae33ad4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a11d86fb18afe1c485705d86ae33ad4", new Class[0], Void.TYPE);
        } else {
            // Ticks come from ObservableUtil.rxCountDown using the presenter's schedulers. The
            // returned value is not stored or added to mSubscriptions, so unSubscribe does not
            // stop the countdown.
            ObservableUtil.rxCountDown(mSchedulerProvider, new ObservableUtil.CountDownListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStart() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4ef5bbb76d81fdb71787442ef4bfbfe", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4ef5bbb76d81fdb71787442ef4bfbfe", new Class[0], Void.TYPE);
                    } else {
                        // onStart tells the view the SMS has gone out, before any tick arrives.
                        mView.smsAlreadySend();
                    }

                }

                @Override
                public void onBeating(Integer integer) {
                    if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "9e8facc820354e7ad54e684eb108105e", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "9e8facc820354e7ad54e684eb108105e", new Class[]{Integer.class}, Void.TYPE);
                    } else {
                        // Each tick's Integer is passed to the view unchanged, so the view decides
                        // how to display the remaining count.
                        mView.countdown(integer);
                    }
                }
            });
        }
    }

}
