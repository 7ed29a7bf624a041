/*
 * Runs the login screen: a ViewPager of account and mobile login pages from TitlePagerAdapter,
 * plus a close button, a register link and a third-party (WeChat) login entry. Page listeners pass
 * user actions to IEPassportLoginPresenter, and results come back through the IEPassportLoginView
 * and IEPassportWXLoginView callbacks. Most callbacks first offer the event to the plugin login
 * hook and fall back to a toast or finishing the activity only when the hook returns false. The
 * fields mobile, interCode, isBind, isBindMobile and tokenModel carry state between calls: the
 * number from a mobile login is reused on success, a WeChat need-bind switches later logins to
 * bind variants, and a bind-phone detour holds the token until onActivityResult.
 */
package com.meituan.epassport.base.login;

import android.app.AlertDialog;
import com.jakewharton.rxbinding.view.RxView;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.login.chooseaccount.EPassportChoseAccountFragment;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.manage.ManagerHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.thirdparty.loginbywx.EPassportWXLoginPresentDelegate;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginView;
import com.meituan.epassport.base.ui.TabIndicator;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

public class EPassportLoginFragment extends BaseFragment implements IEPassportLoginView,
        IEPassportWXLoginView {
    /**
     * Passed to startActivityForResult in onNeedBindPhone and matched again in onActivityResult.
     */
    public static final int BIND_MOBILE_REQUEST_CODE = 100;//绑定手机号

    /**
     * Argument keys written by the four-argument instance factory and read back in onCreate.
     */
    private static final String REMEMBER_PW = "remember_pw";
    private static final String SHOW_INTERCODE = "show_intercode";
    private static final String SHOW_OTHER_LOGIN = "show_other_login";
    private static final String HIDE_CLOSE = "hide_close";
    private ViewPager mViewPager;
    private TabIndicator mTabIndicator;
    private ImageView closeView;
    private TextView mWaringText;
    private LinearLayout otherLoginLayout;

    private boolean isShowInterCode;
    private boolean isShowRememberLayout;
    private boolean isBindMobile;
    private boolean isHideClose;
    /**
     * Starts true, but onCreate overwrites it whenever arguments exist, and onWXLoginNeedBind
     * rewrites it as the inverse of needBind.
     */
    private boolean isOtherLoginvisible = true;

    private TitlePagerAdapter mPagerAdapter;
    private IEPassportLoginPresenter loginPresenter;
    private IEPassportWXLoginPresenter wxLoginPresenter;

    /**
     * Set to true by onWXLoginNeedBind; while true, account and mobile logins use the bind
     * variants and send the current WeChat code along.
     */
    private boolean isBind;
    /**
     * mobile and interCode are recorded by mobileLogin; when mobile is non-empty, each success
     * path first tries the hook overload that takes them.
     */
    private String mobile;
    private int interCode;
    /**
     * Token held back by onLoginSuccess while the bind-phone screen is open, then used in
     * onActivityResult.
     */
    private TokenBaseModel tokenModel;
    private TextView wxInfoLayout;
    /**
     * Decides in onSendSmsSuccess whether the resend countdown starts.
     */
    private boolean isVoiceVerify = false;//是否是语音验证码

    public EPassportLoginFragment() {

    }

    public static EPassportLoginFragment instance() {
        // Default setup: no international code, remember-password from the theme, third-party row
        // from ThirdPartyHelper, and, through the next overload, the close button shown.
        return instance(false, BizThemeManager.THEME.isShowKeepPwd(), ThirdPartyHelper.getShowThirdParty());
    }

    public static EPassportLoginFragment instance(boolean showInterCode, boolean rememberPw, boolean showOtherLogin) {
        return instance(showInterCode, rememberPw, showOtherLogin, false);
    }

    /**
     * Options go into the arguments Bundle rather than fields so they survive the framework
     * re-creating the fragment.
     */
    public static EPassportLoginFragment instance(boolean showInterCode, boolean rememberPw, boolean showOtherLogin, boolean hideClose) {
        EPassportLoginFragment loginFragment = new EPassportLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(REMEMBER_PW, rememberPw);
        bundle.putBoolean(SHOW_INTERCODE, showInterCode);
        bundle.putBoolean(SHOW_OTHER_LOGIN, showOtherLogin);
        bundle.putBoolean(HIDE_CLOSE, hideClose);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments every flag keeps its field default: false, except isOtherLoginvisible,
        // which stays true.
        if (bundle != null) {
            isShowRememberLayout = bundle.getBoolean(REMEMBER_PW);
            isShowInterCode = bundle.getBoolean(SHOW_INTERCODE);
            isOtherLoginvisible = bundle.getBoolean(SHOW_OTHER_LOGIN);
            isHideClose = bundle.getBoolean(HIDE_CLOSE);
        }
        // Both presenters are built here, before any view exists, so onPause, onDestroy and
        // onHiddenChanged can call them without null checks.
        loginPresenter = new EPassportLoginPresenter(this);
        wxLoginPresenter = new EPassportWXLoginPresentDelegate(this, EPassportSdkManager.getThirdBindType(),
                EPassportSdkManager.getScanUri());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_login_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View view) {
        // The adapter builds the pages from the two flags; the pages report clicks back through
        // the listeners set next.
        mPagerAdapter = new TitlePagerAdapter(getChildFragmentManager(), isShowInterCode, isShowRememberLayout);
        // The account page's login action goes straight to accountLogin.
        mPagerAdapter.setAccountListener(EPassportLoginFragment.this::accountLogin);
        mPagerAdapter.setMobileListener(new OnMobileLoginListener() {
            @Override
            public void onSendSmsClick(int interCode, String mobile) {
                //发送语音验证码置为false,防止状态污染
                isVoiceVerify = false;
                loginPresenter.sendSmsCode(interCode, mobile);
            }

            @Override
            public void onLoginClick(int interCode, String mobile, String code, String captcha) {
                mobileLogin(interCode, mobile, code, captcha);
            }

            @Override
            public void onSendVoiceClick(int interCode, String mobile) {
                //发送语音验证码置为true
                isVoiceVerify = true;
                loginPresenter.sendVoiceCode(interCode, mobile);
            }
        });

        mViewPager = (ViewPager) view.findViewById(R.id.login_view_pager);
        mViewPager.setAdapter(mPagerAdapter);

        mTabIndicator = (TabIndicator) view.findViewById(R.id.title_ti);
        mTabIndicator.setViewPager(mViewPager);

        closeView = (ImageView) view.findViewById(R.id.close_btn);
        if (isHideClose) {
            closeView.setVisibility(View.GONE);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }

        // throttleFirst keeps the first click and drops any further clicks within one second, so a
        // double tap finishes the activity once.
        RxView.clicks(closeView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> closeActivity());

        mWaringText = (TextView) view.findViewById(R.id.register_warning_tv);
        // RxView.clicks installs its own click listener on the view, so when the register text is
        // shown the throttled subscription below takes over from this plain listener.
        mWaringText.setOnClickListener(v -> toRegister());
        if (BizThemeManager.THEME.isShowRegisterText()) {
            mWaringText.setVisibility(View.VISIBLE);
            mWaringText.setClickable(true);
            RxView.clicks(mWaringText)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(aVoid -> toRegister());
            mWaringText.setTextColor(BizThemeManager.THEME.getThemeColor());
        } else {
            mWaringText.setVisibility(View.GONE);
        }

        otherLoginLayout = (LinearLayout) view.findViewById(R.id.third_platform_layout);
        if (isOtherLoginvisible) {
            otherLoginLayout.setVisibility(View.VISIBLE);
        } else {
            otherLoginLayout.setVisibility(View.GONE);
        }
        // Same one-second throttle as the close button, so a double tap asks the WeChat presenter
        // for a token only once.
        RxView.clicks(view.findViewById(R.id.other_login_icon))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> wxLoginPresenter.requestThirdPlatformToken());
        wxInfoLayout = (TextView) view.findViewById(R.id.wx_info_layout);
    }

    @Override
    public void showToast(@StringRes int resId) {
        ToastUtil.show(getContext(), getString(resId));
    }

    /**
     * Lets the plugin hook handle registration; only if it returns false does the SDK open its own
     * sign-up screen.
     */
    private void toRegister() {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        if (!EPassportSdkPlugins.getEPassportLoginHook()
                .onRegisterClick(getActivity())) {
            EPassportSdkManager.startSignUpActivity(getContext());
        }
    }

    /**
     * Uses the bind variant only when a WeChat need-bind happened and the presenter exists,
     * passing the WeChat code it currently holds.
     */
    public void accountLogin(String username, String password, boolean expired, int expiredTime) {
        if (this.isBind && wxLoginPresenter != null) {
            loginPresenter.accountLoginAndBindWX(username, password, expired, expiredTime, wxLoginPresenter.getWXCode());
        } else {
            loginPresenter.accountLogin(username, password, expired, expiredTime);
        }
    }

    /**
     * Stored before the request so the success callbacks can pass the same interCode and mobile to
     * the hook.
     */
    public void mobileLogin(int interCode, String mobile, String smsCode, String moduleId) {
        this.interCode = interCode;
        this.mobile = mobile;

        if (isBind && wxLoginPresenter != null) {
            loginPresenter.mobileLoginAndBindWX(interCode, mobile, smsCode, moduleId,
                    wxLoginPresenter.getWXCode());
        } else {
            loginPresenter.mobileLogin(interCode, mobile, smsCode, moduleId);
        }
    }

    @Override
    public void onSendSmsSuccess() {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        if (!EPassportSdkPlugins.getEPassportLoginHook().onSendSmsSuccess(getActivity())) {
            showToast(R.string.epassport_login_send_sms_success);
        }
        // A voice code shows the toast but starts no countdown: after onSendVoiceClick sets
        // isVoiceVerify true, only the toast step runs; after onSendSmsClick resets it, the
        // countdown starts too.
        if (!isVoiceVerify) {
            startCount();
        }
    }

    /**
     * Sends the countdown start to every mobile login page the adapter holds; account pages are
     * skipped.
     */
    private void startCount() {
        if (mPagerAdapter != null && mPagerAdapter.getmFragmentList() != null) {
            for (Fragment fragment : mPagerAdapter.getmFragmentList()) {
                if (fragment instanceof EPassportMobileLoginFragment) {
                    ((EPassportMobileLoginFragment) fragment).startCount();
                }
            }
        }
    }

    @Override
    public void onSendSmsFailed(Throwable e) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        if (!EPassportSdkPlugins.getEPassportLoginHook().onSendSmsFailure(getActivity(), e)) {
            // Errors other than ServerException produce no toast.
            if (e instanceof ServerException) {
                showToast(((ServerException) e).getErrorMsg());
            }
        }
    }

    @Override
    public void onLoginSuccess(TokenBaseModel tokenModel) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // isBindMobile comes from onNeedBindPhone; the next success only stores its token and
        // clears the flag, leaving the activity open until the bind result returns.
        if (isBindMobile) {
            this.tokenModel = tokenModel;
            isBindMobile = false;
            return;
        }
        String msg = getString(R.string.epassport_login_success);
        // With a recorded mobile, the four-argument hook is tried first and a true return ends
        // here; otherwise the two-argument hook runs, and if it returns false a toast is shown and
        // the activity finishes.
        if (!TextUtils.isEmpty(mobile)) {
            if (EPassportSdkPlugins.getEPassportLoginHook().onLoginSuccess(getFragmentActivity(),
                    tokenModel, interCode, mobile)) {
                return;
            }
        }
        if (!EPassportSdkPlugins.getEPassportLoginHook().onLoginSuccess(getFragmentActivity(), tokenModel)) {
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
            getActivity().finish();
        }
    }

    @Override
    public void onNeedChooseAccount(MobileInfoNew mobileInfo, MobileSwitchResponse response, boolean needBind, String moduleId) {
        // Opens the account chooser as a child fragment; its callback repeats the onLoginSuccess
        // order with the MobileSwitchResponse, and both callback methods return true on every
        // path.
        EPassportChoseAccountFragment.of(getChildFragmentManager(), null,
                mobileInfo, response, needBind, moduleId, new EPassportChoseAccountLoginCallBack() {

                    @Override
                    public boolean onLoginSuccess(MobileSwitchResponse response) {
                        // No toast or finish happens unless the host is a FragmentActivity.
                        if (getActivity() instanceof FragmentActivity) {
                            if (!TextUtils.isEmpty(mobile)) {
                                if (EPassportSdkPlugins.getEPassportLoginHook().onLoginSuccess(getFragmentActivity(),
                                        response, interCode, mobile)) {
                                    return true;
                                }
                            }
                            if (!EPassportSdkPlugins.getEPassportLoginHook().onLoginSuccess(getFragmentActivity(),
                                    response)) {
                                showToast(R.string.epassport_login_success);
                                getActivity().finish();
                            }
                        }

                        return true;
                    }

                    @Override
                    public boolean onLoginFailure(Throwable e) {
                        if (!EPassportSdkPlugins.getEPassportLoginHook().onLoginFailure(
                                getFragmentActivity(), e)) {
                            if (e instanceof ServerException) {
                                showToast(((ServerException) e).getErrorMsg());
                            }
                        }
                        return true;
                    }
                });
    }

    @Override
    public void onNeedBindPhone(AccountInfoNew accountInfo, String token) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // Set before launching so that the token the next onLoginSuccess delivers is held rather
        // than finishing the login.
        isBindMobile = true;

        Intent adintent = new Intent(getContext(), ManagerHelper.getManagerInterface()
                .getBindPhoneActivityClass());
        adintent.putExtra("INTENT_KEY_ACCOUNT_INFO", accountInfo);
        adintent.putExtra("INTENT_KEY_ACCOUNT_TOKEN", token);
        // Launched from the host activity with BIND_MOBILE_REQUEST_CODE, the code onActivityResult
        // looks for.
        getFragmentActivity().startActivityForResult(adintent, BIND_MOBILE_REQUEST_CODE);
    }

    private void closeActivity() {
        if (!LifecycleUtils.isActivityFinish(getActivity())) {
            getActivity().finish();
        }
    }

    @Override
    public void onLoginFailed(Throwable e) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        if (!EPassportSdkPlugins.getEPassportLoginHook().onLoginFailure(getActivity(), e)) {
            if (e instanceof ServerException) {
                showToast(((ServerException) e).getErrorMsg());
            }
        }
    }

    @Override
    public void accountNotExisted(String reason) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        if (!EPassportSdkPlugins.getEPassportLoginHook().onAccountNotExisted(getActivity(), reason)) {
            // The negative button opens sign-up and then closes this screen; the positive button
            // has no listener, so it only dismisses the dialog.
            new AlertDialog.Builder(getContext())
                    .setTitle("帐号不存在")
                    .setMessage(reason)
                    .setNegativeButton("去注册", (dialog, which) -> {
                        EPassportSdkManager.startSignUpActivity(getContext());
                        closeActivity();
                    })
                    .setPositiveButton("更换手机号", null)
                    .show();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        showProgress(false);
    }

    @Override
    public void onPause() {
        // Presenters are paused before super.onPause, so they stop their work while the fragment
        // is still fully set up.
        loginPresenter.onPause();
        wxLoginPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Same order as onPause: presenters are torn down before super.onDestroy.
        loginPresenter.onDestroy();
        wxLoginPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loginPresenter.onHiddenChanged(hidden);
        wxLoginPresenter.onHiddenChanged(hidden);
    }

    @Override
    public void onWXLoginFail(Throwable error) {
        // Only ServerException shows a centred toast; an empty message falls back to a fixed text,
        // and any other error shows nothing.
        if (error instanceof ServerException) {
            ServerException e = (ServerException) error;
            if (TextUtils.isEmpty(e.getErrorMsg())) {
                ToastUtil.showCenterToast(getFragmentActivity(), "微信登录失败");
            } else {
                ToastUtil.showCenterToast(getFragmentActivity(), e.getErrorMsg());
            }
        }
    }

    @Override
    public void onWXLoginSuccess(TokenBaseModel model) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        if (!EPassportSdkPlugins.getEPassportLoginHook().onWXLoginSuccess(getActivity(), model)) {
            showToast(R.string.epassport_login_success);
            getActivity().finish();
        }
    }

    @Override
    public void onWXCodeSuccess(String code) {
        // An empty code is dropped; otherwise it is exchanged for a login through wxPlatformLogin
        // with a fixed platform type.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        wxLoginPresenter.wxPlatformLogin("WECHAT_MOBILE_APP", code);
    }

    @Override
    public void onWxBindSuccess() {

    }

    @Override
    public void onWXCodeFail() {

    }

    @Override
    public void onWxBindFail(Throwable e) {

    }

    @Override
    public void onWXLoginNeedBind(String wxCode, boolean needBind) {
        // Recorded even when the view is not built yet, so the flag is current the next time the
        // layout is shown.
        isOtherLoginvisible = !needBind;
        // Before onViewCreated there are no views, so the method returns here and isBind stays
        // unchanged.
        if (otherLoginLayout == null) {
            return;
        }
        if (needBind) {
            otherLoginLayout.setVisibility(View.GONE);
        } else {
            otherLoginLayout.setVisibility(View.VISIBLE);
        }
        // Relabels every login button with the bind text; together with isBind this turns later
        // logins into login-and-bind requests.
        setLoginBtnText(getString(R.string.epassport_login_bind_text));
        isBind = true;
        wxInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Walks the adapter's pages and forwards the text to each mobile or account login page; other
     * page types are left alone.
     */
    private void setLoginBtnText(String text) {
        if (mPagerAdapter != null && mPagerAdapter.getmFragmentList() != null) {
            for (Fragment fragment : mPagerAdapter.getmFragmentList()) {
                if (fragment instanceof EPassportMobileLoginFragment) {
                    ((EPassportMobileLoginFragment) fragment).setLoginBtnText(text);
                } else if (fragment instanceof EPassportAccountLoginFragment) {
                    ((EPassportAccountLoginFragment) fragment).setLoginBtnText(text);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bind-phone request is handled, and only when onLoginSuccess stored a token;
        // resultCode is not checked, so the stored token is used after any return from that
        // screen.
        if (requestCode == BIND_MOBILE_REQUEST_CODE) {
            if (getFragmentActivity() instanceof FragmentActivity && tokenModel != null) {
                // Same hook order as onLoginSuccess: the four-argument hook first when a mobile is
                // known, then the two-argument hook, then the default toast and finish.
                if (!TextUtils.isEmpty(mobile)) {
                    if (EPassportSdkPlugins.getEPassportLoginHook().onLoginSuccess(getFragmentActivity(),
                            tokenModel, interCode, mobile)) {
                        return;
                    }
                }
                if (!EPassportSdkPlugins.getEPassportLoginHook().onLoginSuccess(getFragmentActivity(),
                        tokenModel)) {
                    showToast(R.string.epassport_login_success);
                    getActivity().finish();
                }
            }
        }
    }
}
