/*
 * Hosts the login screen: a ViewPager of password-login and SMS-code-login pages, ordered by the
 * theme's login type, plus close, forgot-account, forgot-tenant and register links. Button taps
 * are checked here and handed to EPassportLoginPresenter, which answers through the
 * IEPassportLoginView callbacks. Each callback first checks that the activity is still alive. It
 * then offers the result to the plugin login hook, and only when the hook returns false does it
 * fall back to a toast or to finishing the activity. SMS requests go from a mobile page through
 * TitlePagerAdapter to this fragment, and a successful send starts the countdown on the mobile
 * pages.
 */
package com.meituan.epassport.libcore.modules.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.error.PassportErrorHandler;
import com.meituan.epassport.base.ui.TabIndicator;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.widgets.BottomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EPassportLoginFragment extends BaseFragment implements IEPassportLoginView {
    /**
     * Built in onCreate, before any view exists, so the click handlers wired in onViewCreated can
     * rely on it being non-null.
     */
    private EPassportLoginPresenter mLoginPresenter;
    private ViewPager mViewPager;
    /**
     * Owns the page fragments. doLogin and startCount read its list directly rather than asking
     * the FragmentManager.
     */
    private TitlePagerAdapter mPagerAdapter;
    private TabIndicator mTabIndicator;
    private View mForgotTenant;
    private TextView mWaringText;

    public EPassportLoginFragment() {

    }

    /**
     * Takes no arguments; the screen's setup comes from global theme and account state read in
     * onViewCreated.
     */
    public static EPassportLoginFragment instance() {
        EPassportLoginFragment fragment = new EPassportLoginFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its view and reports send and login results back
        // through the callbacks below.
        mLoginPresenter = new EPassportLoginPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager ties the login pages to this fragment's lifecycle rather than
        // the activity's.
        mPagerAdapter = new TitlePagerAdapter(getChildFragmentManager());
        // SMS requests reach the presenter only through this listener; the adapter drops them
        // while it is null. Setting it after the pages are built still works, because each page
        // forwards through the adapter at request time.
        mPagerAdapter.setOnSmsListener(this::onSmsRequested);

        mViewPager = (ViewPager) view.findViewById(R.id.login_view_pager);
        mViewPager.setAdapter(mPagerAdapter);

        mTabIndicator = (TabIndicator) view.findViewById(R.id.title_ti);
        mTabIndicator.setViewPager(mViewPager);

        // throttleFirst passes the first tap and drops further taps for one second, so a quick
        // double tap sends a single login request.
        RxView.clicks(view.findViewById(R.id.login_btn))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onLoginClick);

        RxView.clicks(view.findViewById(R.id.close_btn))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onCloseClick);

        mForgotTenant = view.findViewById(R.id.forget_tenant_tv);

        RxView.clicks(mForgotTenant)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onForgetTenantClick);

        // The forgot-tenant link is shown only when the account params report a non-zero part
        // type.
        if (AccountGlobal.INSTANCE.getAccountParams().getPartType() != 0){
            mForgotTenant.setVisibility(View.VISIBLE);
        } else {
            mForgotTenant.setVisibility(View.GONE);
        }

        RxView.clicks(view.findViewById(R.id.forget_account_tv))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onForgetAccountClick);

        mWaringText = (TextView) view.findViewById(R.id.register_warning_tv);
        mWaringText.setOnClickListener(this::onRegisterWarningClick);

        // When the theme shows the register text, it is made clickable and tinted with the theme
        // color; otherwise it is hidden.
        if (BizThemeManager.THEME.isShowRegisterText()) {
            mWaringText.setVisibility(View.VISIBLE);
            mWaringText.setClickable(true);
            RxView.clicks(mWaringText)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(this::onRegisterTextClick);
            mWaringText.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
        } else {
            mWaringText.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from a mobile page via the adapter. The presenter is called only when the number
     * passes checkSendSmsParams.
     */
    private void onSmsRequested(int interCode, String mobile) {
        if (checkSendSmsParams(mobile)) {
            mLoginPresenter.sendSmsCode(interCode, mobile);
        }
    }

    private void onLoginClick(Void aVoid) {
        doLogin();
    }

    private void onCloseClick(Void aVoid) {
        closeActivity();
    }

    private void onForgetTenantClick(Void aVoid) {
        // the hook returns true when it has handled the click itself
        if (!EpassportPlugins.getInstance().getEPassportLoginHookV2().onTenantForgetClick(getActivity())) {
            toForgotTenant();
        }
    }

    private void onForgetAccountClick(Void aVoid) {
        toForgotAccountOrPassword();
    }

    private void onRegisterWarningClick(View view) {
        toRegister();
    }

    private void onRegisterTextClick(Void aVoid) {
        toRegister();
    }

    /**
     * Stops at the first failure, so only one toast appears: an empty number is reported first,
     * then a number that fails RegularUtils.isMobileSimple. The international code is not checked.
     */
    private boolean checkSendSmsParams(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.epassport_mobile_can_not_be_null);
            return false;
        }

        if (!RegularUtils.isMobileSimple(mobile)) {
            showToast(R.string.epassport_mobile_illegle);
            return false;
        }

        return true;
    }

    /**
     * Does nothing when LifecycleUtils reports that the activity is already finishing.
     */
    private void closeActivity() {
        if (!LifecycleUtils.isActivityFinish(getActivity())) {
            getActivity().finish();
        }
    }

    private void toRegister() {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        } else {
            EPassportSDK.getInstance().startRegisterActivity(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, hide and destroy events are forwarded to the presenter, which receives no other
        // lifecycle signal from this fragment.
        mLoginPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLoginPresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mLoginPresenter.onHiddenChanged(hidden);
    }

    private void toForgotAccountOrPassword() {
        // Each dialog action returns the login hook's result for forgot-password or
        // forgot-account-and-password. What the dialog does with that boolean is up to
        // BottomDialog.
        BottomDialog bottomDialog = new BottomDialog(getContext(), R.style.BottomDialogs);

        bottomDialog.setOnActionClickListener(new BottomDialog.OnActionClickListener() {
            @Override
            public boolean onForgotPassword() {
                return EpassportPlugins.getInstance().getEPassportLoginHookV2().onPasswordForgetClick(getActivity());
            }

            @Override
            public boolean onForgotAccountAndPassword() {
                return EpassportPlugins.getInstance().getEPassportLoginHookV2().onAccountAndPasswordForgetClick(getActivity());
            }
        });

        bottomDialog.showExternal();
    }

    private void toForgotTenant() {
        if (!LifecycleUtils.isActivityFinish(getActivity())) {
            EPassportSDK.getInstance().v2ForgetTenant(getActivity());
        }
    }

    @Override
    public void onSendSmsSuccess() {
        // Results can arrive after the user has left. Returning early here keeps the fragment from
        // toasting or touching the countdown on a finishing activity.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }

        showToast("发送短信成功");
        // Toasts first, then starts the resend countdown on the mobile pages, then notifies the
        // hook. The hook cannot suppress the toast or the countdown.
        startCount();
        EpassportPlugins.getInstance().getEPassportLoginHookV2().onSendSmsSuccess(getActivity());
    }

    @Override
    public void onSendSmsFailed(Throwable e) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }

        // caughtException turns the raw throwable into an EpassportException. The null check below
        // covers the case where it yields none.
        EpassportException mEpassportException = PassportErrorHandler
                .singleInstance().caughtException(e);

        // A true return means the hook handled the failure, so the default toast is skipped.
        if (EpassportPlugins
                .getInstance()
                .getEPassportLoginHookV2()
                .onSendSmsFailure(getActivity(), mEpassportException)) {
            return;
        }

        // Only errors flagged isShow produce a toast. Any other error stays silent unless the hook
        // acted on it.
        if (mEpassportException != null && mEpassportException.isShow()) {
            showToast(mEpassportException.getShowMessage());
        }
    }

    @Override
    public void onLoginSuccess(User user) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }

        // If the hook returns true, it takes over and the activity stays open. Otherwise a success
        // toast is shown and the activity finishes.
        if (EpassportPlugins
                .getInstance()
                .getEPassportLoginHookV2()
                .onLoginSuccess(getActivity(), user)) {
            return;
        }

        showToast("登录成功");
        getActivity().finish();
    }

    @Override
    public void onLoginFailed(Throwable e) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }

        // Same path as onSendSmsFailed: convert the throwable, offer it to the hook, then toast
        // only when it is shown.
        EpassportException mEpassportException = PassportErrorHandler
                .singleInstance().caughtException(e);

        if (EpassportPlugins
                .getInstance()
                .getEPassportLoginHookV2()
                .onLoginFailure(getActivity(), mEpassportException)) {
            return;
        }

        if (mEpassportException != null && mEpassportException.isShow()) {
            showToast(mEpassportException.getShowMessage());
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        // Delegates to BaseFragment's progress display so the presenter can toggle loading around
        // its requests.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }

    /**
     * Picks the login path from the type of the visible page. Example: with login type
     * MOBILE_ACCOUNT the list is [mobile, account], so current item 1 yields the account page and
     * accountLogin runs. A page of neither type is ignored.
     */
    private void doLogin() {
        int currentPosition = mViewPager.getCurrentItem();
        Fragment currentFragment = mPagerAdapter.getItem(currentPosition);
        if (currentFragment instanceof EPassportAccountLoginFragment) {
            EPassportAccountLoginFragment loginFragment = (EPassportAccountLoginFragment) currentFragment;
            accountLogin(loginFragment);
        } else if (currentFragment instanceof EPassportMobileLoginFragment) {
            EPassportMobileLoginFragment loginFragment = (EPassportMobileLoginFragment) currentFragment;
            mobileLogin(loginFragment);
        }

    }

    private void accountLogin(@NonNull EPassportAccountLoginFragment fragment) {
        // Validation only confirms that the fields are non-empty. The same getters are read again
        // for the presenter call.
        if (checkAccountLoginParams(fragment.getTenantId(), fragment.getUserName(), fragment.getPassword())) {
            mLoginPresenter.accountLogin(fragment.getTenantId(), fragment.getUserName(), fragment.getPassword(), 0);
        }
    }

    /**
     * The tenant ID is required only when the theme shows the tenant field. Fields are checked in
     * the order tenant, user name, password, and the first empty one produces the only toast.
     */
    private boolean checkAccountLoginParams(String tenantId, String userName, String password) {
        if (BizThemeManager.THEME.isShowTenant() && TextUtils.isEmpty(tenantId)) {
            showToast("请输入商户编号");
            return false;
        }

        if (TextUtils.isEmpty(userName)) {
            showToast("请输入账号");
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return false;
        }

        return true;
    }

    private void mobileLogin(@NonNull EPassportMobileLoginFragment fragment) {
        if (checkMobileLoginParams(fragment.getMobile(), fragment.getSmsCode())) {
            mLoginPresenter.mobileLogin(fragment.getInterCode(), fragment.getMobile(), fragment.getSmsCode());
        }
    }

    /**
     * Only emptiness is checked. Unlike the SMS send path, the number is not run through
     * RegularUtils here.
     */
    private boolean checkMobileLoginParams(String mobile, String smsCode) {
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入电话号码");
            return false;
        }

        if (TextUtils.isEmpty(smsCode)) {
            showToast("请输入短信验证码");
            return false;
        }

        return true;
    }

    /**
     * Called after a successful SMS send. It starts the countdown on every mobile page in the
     * adapter's list, which the shown layouts fill with at most one such page. The null checks
     * make it a no-op if the adapter has not been built yet.
     */
    private void startCount() {
        if (mPagerAdapter != null) {
            if (mPagerAdapter.mFragmentList != null) {
                for (Fragment fragment : mPagerAdapter.mFragmentList) {
                    if (fragment instanceof EPassportMobileLoginFragment) {
                        EPassportMobileLoginFragment loginFragment = (EPassportMobileLoginFragment) fragment;
                        loginFragment.startCount();
                    }
                }
            }
        }
    }

    /**
     * Builds all pages once, in its constructor, from BizThemeManager's login type. Fragments and
     * titles are added in matching pairs, so index i of each list belongs to the same page.
     */
    static class TitlePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;
        private List<String> mTitleList;
        private OnSmsListener mOnSmsListener;

        public TitlePagerAdapter(FragmentManager fm) {
            super(fm);
            mFragmentList = new ArrayList<>();
            mTitleList = new ArrayList<>();

            // The order decides the first tab. MOBILE and MOBILE_ACCOUNT open on SMS login, while
            // ACCOUNT, ACCOUNT_MOBILE and any unlisted type, through default, open on password
            // login.
            switch (BizThemeManager.THEME.getLoginType()) {
                case MOBILE:
                    mFragmentList.add(getEPassportMobileLoginFragment());
                    mTitleList.add("验证码登录");
                    break;

                case ACCOUNT:
                    mFragmentList.add(EPassportAccountLoginFragment.instance());
                    mTitleList.add("密码登录");
                    break;

                case MOBILE_ACCOUNT:
                    mFragmentList.add(getEPassportMobileLoginFragment());
                    mTitleList.add("验证码登录");
                    mFragmentList.add(EPassportAccountLoginFragment.instance());
                    mTitleList.add("密码登录");
                    break;

                case ACCOUNT_MOBILE:
                default:
                    mFragmentList.add(EPassportAccountLoginFragment.instance());
                    mTitleList.add("密码登录");
                    mFragmentList.add(getEPassportMobileLoginFragment());
                    mTitleList.add("验证码登录");
                    break;
            }
        }

        @NonNull
        private EPassportMobileLoginFragment getEPassportMobileLoginFragment() {
            // Every mobile page made here forwards SMS requests through this adapter, so the outer
            // listener can be attached or replaced after construction.
            EPassportMobileLoginFragment mobileLoginFragment = EPassportMobileLoginFragment.instance();
            mobileLoginFragment.setOnSmsListener(this::onMobileSmsRequested);
            return mobileLoginFragment;
        }

        private void onMobileSmsRequested(int interCode, String mobile) {
            if (mOnSmsListener != null) {
                mOnSmsListener.onSendSmsClick(interCode, mobile);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance held in the list, the same object doLogin type-checks and reads
            // its fields from.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void setOnSmsListener(OnSmsListener onSmsListener) {
            mOnSmsListener = onSmsListener;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the end of the title list returns an empty title instead of
            // throwing.
            return mTitleList.size() <= position ? "" : mTitleList.get(position);
        }

    }
}
