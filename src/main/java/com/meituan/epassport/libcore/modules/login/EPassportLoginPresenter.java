/*
 * Drives the login and SMS-code requests behind a login view. Each request method shows loading
 * and starts an RxJava chain that calls ApiHelper on the io scheduler and observes on the Android
 * main thread. Errors first reach ErrorTransform verification fallbacks whose callbacks resend the
 * request with new parameters; success handlers hide loading, store the user and notify the view,
 * and account login adds weak-password and sensitive-words filters first. All chains are added to
 * one CompositeSubscription, which onDestroy unsubscribes, and the public request methods do
 * nothing while the view's activity is finishing.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.libcore.modules.base.ErrorTransform;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class EPassportLoginPresenter implements IEPassportLoginPresenter {
    /**
     * Static redirect handle consulted by each PatchProxy guard below; when a guard reports
     * support, the dispatched patch runs and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View that supplies the activity and receives loading, success and failure callbacks;
     * non-null once the normal constructor path finishes.
     */
    private IEPassportLoginView mLoginView;
    /**
     * Collects the subscription of each request so onDestroy can cancel them together; after it is
     * unsubscribed, RxJava unsubscribes anything added to it immediately.
     */
    private CompositeSubscription mCompositeSubscription;

    public EPassportLoginPresenter(IEPassportLoginView loginView) {
        // A patched constructor returns right after dispatch, before either field is assigned.
        if (PatchProxy.isSupport(new Object[]{loginView}, this, changeQuickRedirect, false, "c2a745b176232c2983606d8c4f470355", 6917529027641081856L, new Class[]{IEPassportLoginView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginView}, this, changeQuickRedirect, false, "c2a745b176232c2983606d8c4f470355", new Class[]{IEPassportLoginView.class}, Void.TYPE);
            return;
        }
        mCompositeSubscription = new CompositeSubscription();
        // A null view is rejected with NullPointerException, since the request methods and
        // handlers dereference mLoginView without checking.
        if (loginView == null) {
            throw new NullPointerException("IEPassportLoginView is null");
        }
        mLoginView = loginView;
    }

    @Override // com.meituan.epassport.libcore.modules.login.IEPassportLoginPresenter
    public void onHiddenChanged(boolean hidden) {
    }

    @Override // com.meituan.epassport.libcore.modules.login.IEPassportLoginPresenter
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b086aa3ebfb60ad4c623efb72105cbf9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b086aa3ebfb60ad4c623efb72105cbf9", new Class[0], Void.TYPE);
        }
    }

    @Override // com.meituan.epassport.libcore.modules.login.IEPassportLoginPresenter
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a109a7dec1af62bf22bacffc5ab92309", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a109a7dec1af62bf22bacffc5ab92309", new Class[0], Void.TYPE);
        } else {
            // Cancels every chain added so far; their subscribers then receive no further results.
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Returns without starting anything when the view's activity is finishing, so a closing screen
     * never shows loading or sends a request.
     */
    @Override // com.meituan.epassport.libcore.modules.login.IEPassportLoginPresenter
    public void accountLogin(String account, String password, String verifyCode, int loginType) {
        if (PatchProxy.isSupport(new Object[]{account, password, verifyCode, new Integer(loginType)}, this, changeQuickRedirect, false, "197dcccd154586f9c96a88b4e569ee43", 4611686018427387904L, new Class[]{String.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{account, password, verifyCode, new Integer(loginType)}, this, changeQuickRedirect, false, "197dcccd154586f9c96a88b4e569ee43", new Class[]{String.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
        } else if (LifecycleUtils.isActivityFinish(mLoginView.getFragmentActivity())) {
        } else {
            // The credentials object is built once; its post map is what gets sent, while the
            // object itself is kept for history and reused by verification retries.
            AccountLoginInfo loginInfo = AccountLoginInfo.createAccount(account, password, verifyCode, loginType, false);
            // The private overload owns the request chain and is also what the retry callbacks
            // call.
            accountLogin(loginInfo, loginInfo.createPostMap());
        }
    }

    /**
     * Same activity check as accountLogin; the request map comes from MobileLoginInfo and goes to
     * the package-private overload.
     */
    @Override // com.meituan.epassport.libcore.modules.login.IEPassportLoginPresenter
    public void mobileLogin(int mobileAreaCode, String mobile, String verifyCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mobileAreaCode), mobile, verifyCode}, this, changeQuickRedirect, false, "4165db85246282bd7a883b99f5839020", 4611686018427387904L, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mobileAreaCode), mobile, verifyCode}, this, changeQuickRedirect, false, "4165db85246282bd7a883b99f5839020", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE);
        } else if (!LifecycleUtils.isActivityFinish(mLoginView.getFragmentActivity())) {
            mobileLogin(MobileLoginInfo.createMobile(mobileAreaCode, mobile, verifyCode, false).createPostMap());
        }
    }

    /**
     * Runs one mobile-login request with the given map. It is used both by the public entry and by
     * the Yoda retry callback, which passes the map it receives, and it performs no activity check
     * itself.
     */
    final void mobileLogin(final Map<String, String> postMap) {
        if (PatchProxy.isSupport(new Object[]{postMap}, this, changeQuickRedirect, false, "edfedeb4be264241784be3f9b760b2af", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{postMap}, this, changeQuickRedirect, false, "edfedeb4be264241784be3f9b760b2af", new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // Loading is shown before subscribing; the error fallback and both subscribers each hide
        // it again.
        mLoginView.showLoading();
        // handleResumeResult is composed before the thread switch; any error then goes to
        // _lambda$mobileLogin$0, whose Observable replaces the stream, and Lambda$2 and Lambda$3
        // handle whatever that final stream emits.
        mCompositeSubscription.add(ApiHelper.getInstance().loginWithMobile(postMap).compose(RxTransformer.handleResumeResult()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(EPassportLoginPresenter$$Lambda$1.lambdaFactory$(this, postMap)).subscribe(EPassportLoginPresenter$$Lambda$2.lambdaFactory$(this), EPassportLoginPresenter$$Lambda$3.lambdaFactory$(this)));
    }

    /**
     * Error fallback for mobile login: loading is hidden first, then ErrorTransform decides the
     * replacement stream from the throwable, given the original map and a callback that reruns
     * mobileLogin(Map) with whatever map it is handed.
     */
    final Observable _lambda$mobileLogin$0(final Map postMap, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{postMap, throwable}, this, changeQuickRedirect, false, "ae4eede89cac4e7368ea89c358fc3878", 4611686018427387904L, new Class[]{Map.class, Throwable.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{postMap, throwable}, this, changeQuickRedirect, false, "ae4eede89cac4e7368ea89c358fc3878", new Class[]{Map.class, Throwable.class}, Observable.class);
        }
        mLoginView.hideLoading();
        return ErrorTransform.onErrorYodaVerification(mLoginView.getFragmentActivity(), throwable, postMap, EPassportLoginPresenter$$Lambda$18.lambdaFactory$(this));
    }

    /**
     * Mobile-login success: the payload is cast to User, handed to StoreDelegate with the view's
     * activity, and only then passed to onLoginSuccess.
     */
    final void _lambda$mobileLogin$1(BizApiResponse resp) {
        if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, "37f2d857d327c771829a8a88072b9fbf", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, "37f2d857d327c771829a8a88072b9fbf", new Class[]{BizApiResponse.class}, Void.TYPE);
            return;
        }
        mLoginView.hideLoading();
        StoreDelegate.saveUserInfo(mLoginView.getFragmentActivity(), (User) resp.getData());
        mLoginView.onLoginSuccess((User) resp.getData());
    }

    /**
     * Terminal mobile-login failure, reached only by errors the fallback stream emits.
     */
    final void _lambda$mobileLogin$2(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "7bc1a1462a961d3664318c1ed12ce336", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "7bc1a1462a961d3664318c1ed12ce336", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        mLoginView.hideLoading();
        mLoginView.onLoginFailed(throwable);
    }

    /**
     * Returns without a request while the activity is finishing; otherwise the map comes from
     * RetrieveInfo and goes to the map overload.
     */
    @Override // com.meituan.epassport.libcore.modules.login.IEPassportLoginPresenter
    public void sendSmsCode(int mobileAreaCode, String mobile) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mobileAreaCode), mobile}, this, changeQuickRedirect, false, "8b4ea5cb402eacd94faf3136f2487a94", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mobileAreaCode), mobile}, this, changeQuickRedirect, false, "8b4ea5cb402eacd94faf3136f2487a94", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        } else if (!LifecycleUtils.isActivityFinish(mLoginView.getFragmentActivity())) {
            sendSmsCode(RetrieveInfo.createMobile(mobileAreaCode, mobile, false).createPostMap());
        }
    }

    /**
     * Sends the SMS code request with the given map, mirroring mobileLogin(Map) but calling
     * sendMobileLoginSmsV2, and it is also called directly by the Yoda retry callback.
     */
    final void sendSmsCode(final Map<String, String> postMap) {
        if (PatchProxy.isSupport(new Object[]{postMap}, this, changeQuickRedirect, false, "7f9b6eece42e2b3394e61927efd083ab", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{postMap}, this, changeQuickRedirect, false, "7f9b6eece42e2b3394e61927efd083ab", new Class[]{Map.class}, Void.TYPE);
            return;
        }
        mLoginView.showLoading();
        // Same chain shape as mobile login: io subscription, main-thread observation, error
        // replacement via _lambda$sendSmsCode$3, then Lambda$5 for success and Lambda$6 for
        // errors.
        mCompositeSubscription.add(ApiHelper.getInstance().sendMobileLoginSmsV2(postMap).compose(RxTransformer.handleResumeResult()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(EPassportLoginPresenter$$Lambda$4.lambdaFactory$(this, postMap)).subscribe(EPassportLoginPresenter$$Lambda$5.lambdaFactory$(this), EPassportLoginPresenter$$Lambda$6.lambdaFactory$(this)));
    }

    /**
     * Error fallback for the code request: hides loading, then ErrorTransform returns the
     * replacement stream; its callback resends with the map it receives.
     */
    final Observable _lambda$sendSmsCode$3(final Map postMap, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{postMap, throwable}, this, changeQuickRedirect, false, "81df11af6eb4cca06281f8c98991e7ee", 4611686018427387904L, new Class[]{Map.class, Throwable.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{postMap, throwable}, this, changeQuickRedirect, false, "81df11af6eb4cca06281f8c98991e7ee", new Class[]{Map.class, Throwable.class}, Observable.class);
        }
        mLoginView.hideLoading();
        return ErrorTransform.onErrorYodaVerification(mLoginView.getFragmentActivity(), throwable, postMap, EPassportLoginPresenter$$Lambda$17.lambdaFactory$(this));
    }

    /**
     * The response body is not read; its arrival alone means the code was sent.
     */
    final void _lambda$sendSmsCode$4(BizApiResponse resp) {
        if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, "d49f2f59b059b231391795ccf11fed87", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, "d49f2f59b059b231391795ccf11fed87", new Class[]{BizApiResponse.class}, Void.TYPE);
            return;
        }
        mLoginView.hideLoading();
        mLoginView.onSendSmsSuccess();
    }

    /**
     * Terminal SMS-code failure after the fallback stream has also failed.
     */
    final void _lambda$sendSmsCode$5(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "9810933e37b1e5e8bb7e7875ddfc896b", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "9810933e37b1e5e8bb7e7875ddfc896b", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        mLoginView.hideLoading();
        mLoginView.onSendSmsFailed(throwable);
    }

    /**
     * Runs one account-login attempt with the given map. It is called by the public entry and
     * again by each verification retry, always with the same loginInfo so that success can record
     * it.
     */
    private void accountLogin(final AccountLoginInfo loginInfo, final Map<String, String> postMap) {
        if (PatchProxy.isSupport(new Object[]{loginInfo, postMap}, this, changeQuickRedirect, false, "468a2ca765f365bf9f5d4cadbb1100a7", 4611686018427387904L, new Class[]{AccountLoginInfo.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginInfo, postMap}, this, changeQuickRedirect, false, "468a2ca765f365bf9f5d4cadbb1100a7", new Class[]{AccountLoginInfo.class, Map.class}, Void.TYPE);
            return;
        }
        // Loading is shown per attempt, so a retry shows it again after the fallback hid it.
        mLoginView.showLoading();
        // Two error fallbacks are chained: an error first reaches the Yoda handler (Lambda$7), and
        // an error from the stream it returns reaches the SMS handler (Lambda$8). A success must
        // then pass the weak-password filter (Lambda$9) and the sensitive-words filter
        // (Lambda$10), in that order, before Lambda$11 stores it; errors left after both fallbacks
        // go to Lambda$12.
        mCompositeSubscription.add(ApiHelper.getInstance().loginWithAccountV2(postMap).compose(RxTransformer.handleResumeResult()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(EPassportLoginPresenter$$Lambda$7.lambdaFactory$(this, postMap, loginInfo)).onErrorResumeNext(EPassportLoginPresenter$$Lambda$8.lambdaFactory$(this, postMap, loginInfo)).filter(EPassportLoginPresenter$$Lambda$9.lambdaFactory$(this)).filter(EPassportLoginPresenter$$Lambda$10.lambdaFactory$(this)).subscribe(EPassportLoginPresenter$$Lambda$11.lambdaFactory$(this, loginInfo), EPassportLoginPresenter$$Lambda$12.lambdaFactory$(this)));
    }

    /**
     * Yoda fallback: hides loading, then lets ErrorTransform build the replacement stream, with a
     * retry callback that keeps loginInfo but takes whatever map it is handed.
     */
    final Observable _lambda$accountLogin$7(final Map postMap, final AccountLoginInfo loginInfo, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{postMap, loginInfo, throwable}, this, changeQuickRedirect, false, "b928c5d642fb0158594d84e7bce54dc2", 4611686018427387904L, new Class[]{Map.class, AccountLoginInfo.class, Throwable.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{postMap, loginInfo, throwable}, this, changeQuickRedirect, false, "b928c5d642fb0158594d84e7bce54dc2", new Class[]{Map.class, AccountLoginInfo.class, Throwable.class}, Observable.class);
        }
        mLoginView.hideLoading();
        return ErrorTransform.onErrorYodaVerification(mLoginView.getFragmentActivity(), throwable, postMap, EPassportLoginPresenter$$Lambda$16.lambdaFactory$(this, loginInfo));
    }

    /**
     * Yoda retry: the received map becomes the entire request body, replacing the original map
     * rather than being merged into it as the SMS retry does.
     */
    final void _lambda$null$6(AccountLoginInfo loginInfo, Map captchaMap) {
        if (PatchProxy.isSupport(new Object[]{loginInfo, captchaMap}, this, changeQuickRedirect, false, "ff4fc36c538fe9eff585d5c1072ce747", 4611686018427387904L, new Class[]{AccountLoginInfo.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginInfo, captchaMap}, this, changeQuickRedirect, false, "ff4fc36c538fe9eff585d5c1072ce747", new Class[]{AccountLoginInfo.class, Map.class}, Void.TYPE);
        } else {
            accountLogin(loginInfo, captchaMap);
        }
    }

    /**
     * SMS fallback: hides loading and lets ErrorTransform build the replacement stream, with a
     * callback that merges the received map into this postMap before retrying.
     */
    final Observable _lambda$accountLogin$9(final Map postMap, final AccountLoginInfo loginInfo, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{postMap, loginInfo, throwable}, this, changeQuickRedirect, false, "c4fa992c80ae9c183d392daf742655f5", 4611686018427387904L, new Class[]{Map.class, AccountLoginInfo.class, Throwable.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{postMap, loginInfo, throwable}, this, changeQuickRedirect, false, "c4fa992c80ae9c183d392daf742655f5", new Class[]{Map.class, AccountLoginInfo.class, Throwable.class}, Observable.class);
        }
        mLoginView.hideLoading();
        return ErrorTransform.onErrorSMSVerification(mLoginView.getFragmentActivity(), throwable, postMap, EPassportLoginPresenter$$Lambda$15.lambdaFactory$(this, postMap, loginInfo));
    }

    /**
     * SMS retry: the received entries are copied into the original map in place, overwriting
     * matching keys. Example: a map with keys a and b merged with one holding b and c ends with a,
     * the new b and c, and that merged map is what the retry sends and what any later retry starts
     * from.
     */
    final void _lambda$null$8(Map postMap, AccountLoginInfo loginInfo, Map smsMap) {
        if (PatchProxy.isSupport(new Object[]{postMap, loginInfo, smsMap}, this, changeQuickRedirect, false, "75f74ddda3d0abf6ffe8053102cc0206", 4611686018427387904L, new Class[]{Map.class, AccountLoginInfo.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{postMap, loginInfo, smsMap}, this, changeQuickRedirect, false, "75f74ddda3d0abf6ffe8053102cc0206", new Class[]{Map.class, AccountLoginInfo.class, Map.class}, Void.TYPE);
            return;
        }
        postMap.putAll(smsMap);
        accountLogin(loginInfo, postMap);
    }

    /**
     * First filter: the Boolean from filterWeakPassword decides whether the response continues,
     * and Lambda$14 is the callback handed to it, which reports success through _lambda$null$10.
     */
    final Boolean _lambda$accountLogin$11(BizApiResponse resp) {
        if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, "d3d9d40dcb422a7ef9f4c3b6cd86d9e9", 4611686018427387904L, new Class[]{BizApiResponse.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, "d3d9d40dcb422a7ef9f4c3b6cd86d9e9", new Class[]{BizApiResponse.class}, Boolean.class);
        }
        return Boolean.valueOf(RxTransformer.filterWeakPassword(mLoginView, resp, EPassportLoginPresenter$$Lambda$14.lambdaFactory$(this)));
    }

    /**
     * Success report used from the weak-password filter; it only notifies the view, without hiding
     * loading or storing the user.
     */
    final void _lambda$null$10(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "547492a11196cbd5edd2ef7e42b12ac7", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "547492a11196cbd5edd2ef7e42b12ac7", new Class[]{User.class}, Void.TYPE);
        } else {
            mLoginView.onLoginSuccess(user);
        }
    }

    /**
     * Second filter: filterSensitiveWords decides the same way, with Lambda$13 as its callback.
     */
    final Boolean _lambda$accountLogin$13(BizApiResponse resp) {
        if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, "f5e84b5b458aa7087f6fc75870dea043", 4611686018427387904L, new Class[]{BizApiResponse.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, "f5e84b5b458aa7087f6fc75870dea043", new Class[]{BizApiResponse.class}, Boolean.class);
        }
        return Boolean.valueOf(RxTransformer.filterSensitiveWords(mLoginView, resp, EPassportLoginPresenter$$Lambda$13.lambdaFactory$(this)));
    }

    /**
     * Success report used from the sensitive-words filter; like _lambda$null$10, it only notifies
     * the view.
     */
    final void _lambda$null$12(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "250ef14169a204988f6311115b0ba01f", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "250ef14169a204988f6311115b0ba01f", new Class[]{User.class}, Void.TYPE);
        } else {
            mLoginView.onLoginSuccess(user);
        }
    }

    /**
     * Final account-login success: hides loading, stores the User payload, writes the credentials
     * from loginInfo to history, then notifies the view. loginInfo is the object from the first
     * attempt even after verification retries, so history reflects the entered account and
     * password.
     */
    final void _lambda$accountLogin$14(AccountLoginInfo loginInfo, BizApiResponse resp) {
        if (PatchProxy.isSupport(new Object[]{loginInfo, resp}, this, changeQuickRedirect, false, "e0162fcbb4d21517f712d4c942f075ac", 4611686018427387904L, new Class[]{AccountLoginInfo.class, BizApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginInfo, resp}, this, changeQuickRedirect, false, "e0162fcbb4d21517f712d4c942f075ac", new Class[]{AccountLoginInfo.class, BizApiResponse.class}, Void.TYPE);
            return;
        }
        mLoginView.hideLoading();
        StoreDelegate.saveUserInfo(mLoginView.getFragmentActivity(), (User) resp.getData());
        BizPersistUtil.saveAccountAndPwdToHistory(mLoginView.getFragmentActivity(), loginInfo);
        mLoginView.onLoginSuccess((User) resp.getData());
    }

    /**
     * Terminal account-login failure for errors left after both fallback streams.
     */
    final void _lambda$accountLogin$15(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a9f20857b93a1044bae970cbedf1d612", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "a9f20857b93a1044bae970cbedf1d612", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        mLoginView.hideLoading();
        mLoginView.onLoginFailed(throwable);
    }
}
