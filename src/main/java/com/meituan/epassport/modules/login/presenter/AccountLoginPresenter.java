/*
 * Runs an account-and-password login for a view. It builds request parameters, runs an RxJava
 * pipeline through PassportObservableLoader, and sends the outcome back to the view.
 * doLoginWithAccount fills the shared parameter map and a fresh ErrorEnvelope, then hands this
 * presenter to the loader as its callbacks. The presenter supplies getObservable and receives
 * onSubscribe, onNext and onFailed. The view's behavior mark picks between mode 0, which saves
 * account data and reports login success, and mode 1, which reports to the verify-user hook.
 * Started subscriptions are collected so unSubscribe can cancel them.
 */
package com.meituan.epassport.modules.login.presenter;

import android.support.v4.app.Fragment;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.PassportObservableLoader;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.CaptchaUtils;
import com.meituan.epassport.modules.login.AccountLoginContract;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.BizExceptionHandler;
import com.meituan.epassport.network.errorhanding.ErrorEnvelope;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.base.utils.ObservableUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AccountLoginPresenter implements PassportObservableLoader.LoaderCallbacks<BizApiResponse<User>>, AccountLoginContract.Presenter {

    private AccountLoginInfo mAccountLoginInfo;
    /**
     * Request parameters shared by loginWithAccount, the captcha handler and the SMS-verify
     * redirect; rebuilt on every login.
     */
    private Map<String, String> mAccountLoginMap = new HashMap<>();
    /**
     * Replaced on each login. It is filled by the SMS, captcha and failure paths and uploaded to
     * the view on failure; it is null until the first login.
     */
    private ErrorEnvelope mErrorEnvelope;
    private AccountLoginContract.View mView;
    private BaseSchedulerProvider mSchedulerProvider;
    private CompositeSubscription mSubscriptions;
    private static final String tmpPartType = "0";

    public AccountLoginPresenter(AccountLoginContract.View view, BaseSchedulerProvider schedulerProvider) {

        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();

    }


    @Override
    public void doLoginWithAccount(AccountLoginInfo accountInfo) {
        initLoginAccount(accountInfo);
        // Only a non-null subscription from the loader is tracked for later cancellation.
        Subscription subscription = PassportObservableLoader.newInstance(this).start();
        if (subscription != null)
            this.mSubscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes everything but leaves the composite usable, so a later login can
        // still add to it.
        this.mSubscriptions.clear();
    }

    private void initLoginAccount(AccountLoginInfo accountLoginInfo) {
        // Clearing stops keys from an earlier call lingering, such as part_key from a mode 0 login
        // followed by a mode 1 call.
        mAccountLoginMap.clear();
        mAccountLoginMap.put("login", accountLoginInfo.getLogin().toString());
        mAccountLoginMap.put("password", accountLoginInfo.getPassword().toString());
        mAccountLoginMap.put("part_type", accountLoginInfo.getPartType() + "");
        // Mode 1 overwrites the caller's part_type with "0" and sends the global background
        // source, but sends no part_key. Other modes send part_key and an empty background source.
        if (mView.getBehaviorMark() == 1) {
            mAccountLoginMap.put("part_type", tmpPartType);
            mAccountLoginMap.put("dynamic_bg_source", AccountGlobal.INSTANCE.getVerifyBgsource() + "");
        } else {
            mAccountLoginMap.put("part_key", accountLoginInfo.getPartKey() + "");
            mAccountLoginMap.put("dynamic_bg_source", "");
        }
        mAccountLoginMap.put("remember_password", accountLoginInfo.getRememberPwd() + "");
        mAccountLoginInfo = accountLoginInfo;
        mErrorEnvelope = new ErrorEnvelope();
    }

    // 用户名密码登录
    public Observable<BizApiResponse<User>> loginWithAccount(final String fingPrint, String UUID) {
        // Fingerprint and UUID are written onto the global init params object; only the map is
        // passed to the API call.
        BizInitParams bizinitParams = AccountGlobal.INSTANCE.getAccountParams();
        bizinitParams.setFingerPrint(fingPrint);
        bizinitParams.setUuid(UUID);
        return ApiHelper.getInstance().loginWithAccount(mAccountLoginMap);   //调用登录接口
    }


    /**
     * Error handler for the pipeline. Code 2002 hands the stored credentials to the SMS verify
     * screen and returns an empty stream, so neither onNext nor onFailed runs. Any other error is
     * re-emitted and reaches onFailed.
     */
    final Observable<BizApiResponse<User>> onErrorSmsVerify(Throwable throwable) {
        if (throwable instanceof ServerException) {
            ServerException bizApiException = (ServerException) throwable;
            // 2002: 需要短信验证
            if (bizApiException.code == 2002) {
                mView.showProgress(false);
                if (mErrorEnvelope != null) {
                    mErrorEnvelope.setErrorCode(2002);
                    // Flags the envelope as consumed, since the SMS screen takes over this error.
                    mErrorEnvelope.setComsumed(true);
                    mErrorEnvelope.setErrorMessage(throwable.getMessage());
                }
                mView.startSmsVerifyActivity(mAccountLoginMap.get("login"), // 登录账号
                        mAccountLoginMap.get("password"), // 登录密码
                        bizApiException.getMaskMobile(),  // 脱敏手机号码
                        mAccountLoginMap.get("part_key"),
                        mAccountLoginMap.get("dynamic_bg_source"), // 背景Id
                        mAccountLoginMap.get("part_type")); //  三方业务标识
                return Observable.empty();
            }
        }
        return Observable.error(throwable);
    }


    /**
     * Filter predicate for the pipeline. It returns false only outside mode 1 for a successful
     * response flagged as a weak password; it then redirects to the password change screen, and
     * onNext never sees that response.
     */
    final Boolean filerWeakPassword(BizApiResponse<User> bizApiResponse) {
        if (mView.getBehaviorMark() == 1) {
            return true;  //不需要判断弱密码
        }
        if (bizApiResponse != null && bizApiResponse.isSuccess()) {
            if (mView.getBehaviorMark() == 0) {
                // Mode 0 saves account data here before the check, so it is stored even when the
                // login is diverted to a password change; onNext saves it again.
                mView.saveAccountInfo(bizApiResponse.getData());  //开始存储数据
            }
            if (!(bizApiResponse.getData().isWeakPassword())) { // 不是弱密码
                return true;
            } else {
                mView.showProgress(false);
                mView.redirectToChangePwd(mView.getBehaviorMark());  //跳转修改密码
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Observable getObservable() {
        // Stage order matters. Errors first go to the captcha handler, and anything it still emits
        // as an error then goes to the SMS check. The filter runs last, so only accepted responses
        // reach onNext. Each handler runs on the main thread because it touches the view.
        return ObservableUtil.appendParams(this::loginWithAccount)
                .compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(it -> CaptchaUtils.CaptchaAccountLoginConfirm(mView, (Throwable) it, mAccountLoginMap, mErrorEnvelope))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(it -> onErrorSmsVerify((Throwable) it))
                .filter(it -> filerWeakPassword((BizApiResponse<User>) it));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(BizApiResponse<User> bizApiResponse) {
        // Called for each response that passed the filter; the progress indicator opened in
        // onSubscribe is closed first.
        mView.showProgress(false);
        User user = bizApiResponse.getData(); //获得用户登录信息
        switch (mView.getBehaviorMark()) {
            case 0:
                mView.saveAccountInfo(bizApiResponse.getData());
                mView.savePwdInfo(mAccountLoginInfo);
                mView.loginSuccess(user);// 登录界面回调
                break;
            case 1:
                // Mode 1 requires the view to be a Fragment; the cast fails otherwise.
                Fragment accountFragment = (Fragment) mView;
                EpassportPlugins.getInstance().getEpassportVerifyUserHook()                   // 账号验证成功
                        .onAccountVerifySuccess(accountFragment.getActivity(), user);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(Throwable e) {
        mView.showProgress(false);
        // The shared error helper runs for every mode before the mode-specific handling.
        BizErrorHelper.handleThrowable(mView, e, mView.getBehaviorMark());
        switch (mView.getBehaviorMark()) {
            case 0:
                BizApiException error;
                error = BizExceptionHandler.handleException(e);
                if (mErrorEnvelope != null) {
                    // This message is replaced by the exception's display message inside
                    // handleErrorEnvelope.
                    mErrorEnvelope.setErrorMessage(e.getMessage());
                }
                handleErrorEnvelope(error);
                mView.loginFailure(e);
                break;
            case 1:
                Fragment accountFragment = (Fragment) mView;
                EpassportPlugins.getInstance().getEpassportVerifyUserHook()
                        .onAccountVerifyFailure(accountFragment.getActivity(), e);
                break;
            default:
                break;


        }
    }

    /**
     * Sends the failure's code, message and this class to the view's upload; skipped while no
     * login has created an envelope.
     */
    private void handleErrorEnvelope(BizApiException error) {
        if (mErrorEnvelope != null) {
            mErrorEnvelope.setErrorCode(error.getCode());
            mErrorEnvelope.setErrorMessage(error.getShowMessage());
            mErrorEnvelope.setErrorClass(AccountLoginPresenter.class);
            mView.uploadErrorEnvelope(mErrorEnvelope);
        }
    }

    @Override
    public void onSubscribe() {
        // Shown when the loader subscribes; onNext, onFailed and the SMS and password-change paths
        // hide it.
        mView.showProgress(true); //显示等待框
    }
}
