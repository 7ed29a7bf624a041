/*
 * Runs a login screen with two modes: one panel takes tenant, user name and password, the other
 * takes a phone number, an optional region code and an SMS code, and one button submits whichever
 * panel is showing. The constructor stores the owner and mode, then calls onAttach, which inflates
 * the layouts and creates the SMS helper and both presenters, then onCreate, which finds the input
 * fields inside the panels. Each step reads fields set by the one before it, so that order must
 * hold. A login click must pass the consent checkbox check and a per-mode emptiness check before
 * the inputs become a login info object for the matching presenter. The isAccountLogin flag is the
 * shared state: the switch button toggles it and performLogin reads it to pick a path.
 */
package com.meituan.epassport.component.waimailogin;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.BasicViewController;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.WaiMaiSMSLoginOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.presenter.AbsAccountPresenter;
import com.meituan.epassport.core.presenter.AbsMobilePresenter;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.core.view.PrettyPasswordInputText;
import com.meituan.epassport.core.view.PrettyUserNameInputText;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaiMaiLoginViewController extends BasicViewController {
    /**
     * PatchProxy.isSupport reads this at the top of every method of this class; when it reports a
     * replacement, accessDispatch runs that instead and the rest of the method body is skipped,
     * including the field setup in the constructor.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected ViewGroup mAccountLoginContainer;
    private AbsAccountPresenter mAccountPresenter;
    protected ImageView mArrowImageView;
    protected CheckBox mCheckbox;
    protected View mContainerView;
    /**
     * Supplies the Activity for toasts and receives the inflated root view; it is also handed to
     * the SMS helper and to both presenter factories in onAttach.
     */
    protected ViewControllerOwner<BizApiResponse<User>> mControllerOwner;
    protected TextView mInterCodeTextView;
    /**
     * True while the account panel shows and false while the mobile panel shows; it starts true to
     * match the layout, where the mobile panel begins GONE, and only switchLoginMethod flips it.
     */
    private boolean isAccountLogin;
    /**
     * Mode flags, read only through ParamMeasureSpec, which decides the part type, the
     * waimai-login flag and whether a region code is sent.
     */
    protected int mMode;
    protected FrameLayout mLoginMethodContainer;
    protected Button mLoginBtn;
    protected TextView mSwitchBtn;
    protected TextView mSimpleHint;
    /**
     * Built in onAttach over the mobile panel; this class only forwards onPause and onDestroy to
     * it.
     */
    protected WaiMaiSMSLoginOwner mWaiMaiSMSLoginOwner;
    private AbsMobilePresenter mMobilePresenter;
    protected ViewGroup mMobileLoginContainer;
    protected InputClearText mPhoneInputClearText;
    protected InputClearText mSmsCodeInputClearText;
    protected PrettyUserNameInputText mUserNameInputText;
    protected PrettyPasswordInputText mPasswordInputText;
    /**
     * Its text becomes the part key only while the field is shown on screen; otherwise
     * produceAccount falls back to a tenant id derived from the part type.
     */
    protected InputClearText mTenantInputText;
    protected TextView mTitleTv;

    /**
     * Owner and mode must be set before onAttach, which passes mControllerOwner to
     * addControllerView, the SMS helper and the presenter factory. onCreate must come after
     * onAttach, because it searches panels that onAttach inflates.
     */
    public WaiMaiLoginViewController(ViewControllerOwner<BizApiResponse<User>> viewControllerOwner, ViewGroup container, int mode) {
        if (PatchProxy.isSupport(new Object[]{viewControllerOwner, container, new Integer(mode)}, this, changeQuickRedirect, false, "3b6cc60cf06ebdeb99163e09813814ab", 6917529027641081856L, new Class[]{ViewControllerOwner.class, ViewGroup.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewControllerOwner, container, new Integer(mode)}, this, changeQuickRedirect, false, "3b6cc60cf06ebdeb99163e09813814ab", new Class[]{ViewControllerOwner.class, ViewGroup.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.isAccountLogin = true;
        this.mControllerOwner = viewControllerOwner;
        this.mMode = mode;
        onAttach(container);
        onCreate();
    }

    @Override
    public void onAttach(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, "58d3638b829070b3216cc5fc173a6c26", 4611686018427387904L, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, "58d3638b829070b3216cc5fc173a6c26", new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        super.onAttach(container);
        // Inflated with attachToRoot false, so the container only supplies layout parameters; the
        // view reaches the screen through addControllerView below.
        this.mContainerView = LayoutInflater.from(container.getContext()).inflate(R.layout.v2_waimai_login, container, false);
        this.mTitleTv = (TextView) this.mContainerView.findViewById(R.id.title);
        this.mLoginMethodContainer = (FrameLayout) this.mContainerView.findViewById(R.id.login_method_container);
        this.mLoginBtn = (Button) this.mContainerView.findViewById(R.id.login_btn);
        // The button background and the switch text color come from the current BizThemeManager
        // theme, not from the layout.
        this.mLoginBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        this.mLoginBtn.setOnClickListener(LoginClickListener.create(this));
        this.mSwitchBtn = (TextView) this.mContainerView.findViewById(R.id.switch_method_btn);
        this.mSwitchBtn.setTextColor(ContextCompat.getColor(container.getContext(), BizThemeManager.THEME.getThemeColor()));
        this.mSwitchBtn.setOnClickListener(SwitchClickListener.create(this));
        this.mSimpleHint = (TextView) this.mContainerView.findViewById(R.id.simple_hint);
        this.mCheckbox = (CheckBox) this.mContainerView.findViewById(R.id.simple_checkbox);
        // Both panels are inflated without a parent and stacked in the same FrameLayout, so
        // visibility alone decides which one shows; the mobile panel is hidden right after, to
        // match isAccountLogin starting true.
        this.mAccountLoginContainer = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.v2_waimai_account_login, (ViewGroup) null);
        this.mMobileLoginContainer = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.v2_waimai_mobile_login, (ViewGroup) null);
        this.mLoginMethodContainer.addView(this.mAccountLoginContainer);
        this.mLoginMethodContainer.addView(this.mMobileLoginContainer);
        this.mMobileLoginContainer.setVisibility(View.GONE);
        this.mControllerOwner.addControllerView(this.mContainerView);
        this.mWaiMaiSMSLoginOwner = new WaiMaiSMSLoginOwner(this.mControllerOwner, this.mMobileLoginContainer);
        // Both presenters are created here whatever the starting mode, so onPause and onDestroy
        // can always call both without null checks.
        this.mAccountPresenter = LoginPresenterFactory.produceAccountPresenter(this.mControllerOwner);
        this.mMobilePresenter = LoginPresenterFactory.produceMobilePresenter(this.mControllerOwner);
    }

    /**
     * Target of LoginClickListener; performLogin is public, so a login can also be started without
     * a click.
     */
    final void onLoginBtnClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6b535c3d683bad04c208f052d5f40fd2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6b535c3d683bad04c208f052d5f40fd2", new Class[]{View.class}, Void.TYPE);
            return;
        }
        performLogin();
    }

    /**
     * Target of SwitchClickListener; it only forwards, and the mode change itself happens in
     * switchLoginMethod.
     */
    final void onSwitchBtnClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b81fb99888bb7f3939d5f79b61e98eec", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b81fb99888bb7f3939d5f79b61e98eec", new Class[]{View.class}, Void.TYPE);
            return;
        }
        switchLoginMethod();
    }

    /**
     * Checks run in a fixed order: consent checkbox first, then the fields of the visible panel,
     * then the presenter. Any failed check shows a toast and returns before a request is built.
     * Example: checkbox ticked, account mode, empty password, so onBeforeAccountLogin shows its
     * toast and execute is never reached.
     */
    public void performLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "befbc3cdeb04cef501f90fc4827cfe3e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "befbc3cdeb04cef501f90fc4827cfe3e", new Class[0], Void.TYPE);
        } else if (!onCheckBox()) {
        } else {
            if (this.isAccountLogin) {
                if (!onBeforeAccountLogin()) {
                    return;
                }
                this.mAccountPresenter.execute(produceAccount());
            } else if (!onBeforeMobileLogin()) {
            } else {
                this.mMobilePresenter.execute(produceMobile());
            }
        }
    }

    /**
     * Both login paths need this to pass; a missing checkbox is treated the same as an unticked
     * one, so it also shows the toast and returns false.
     */
    public boolean onCheckBox() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "422e222eaf40ff6b247af72d06dbe8ca", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "422e222eaf40ff6b247af72d06dbe8ca", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.mCheckbox == null || !this.mCheckbox.isChecked()) {
            showToast("请认真阅读并同意外卖商家免责声明");
            return false;
        }
        return true;
    }

    /**
     * A null field counts the same as empty text. Phone and code are only checked for being
     * non-empty, not for format or length.
     */
    public boolean onBeforeMobileLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6182e20aa77e06826497d9c279e8b75", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6182e20aa77e06826497d9c279e8b75", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.mPhoneInputClearText == null || this.mSmsCodeInputClearText == null || TextUtils.isEmpty(this.mPhoneInputClearText.getText().toString()) || TextUtils.isEmpty(this.mSmsCodeInputClearText.getText().toString())) {
            showToast("请输入电话号码和验证码");
            return false;
        }
        return true;
    }

    /**
     * Only user name and password are required here; the tenant field is not checked, so an empty
     * tenant still passes and is sent as an empty part key when shown.
     */
    public boolean onBeforeAccountLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa6ad6e81398d31531c2f5c4d96fa748", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa6ad6e81398d31531c2f5c4d96fa748", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.mPasswordInputText == null || this.mUserNameInputText == null || TextUtils.isEmpty(this.mPasswordInputText.getText().toString()) || TextUtils.isEmpty(this.mUserNameInputText.getText().toString())) {
            showToast("请输入账号和密码");
            return false;
        }
        return true;
    }

    /**
     * Without an owner, or when the owner has no Activity, the message is dropped silently instead
     * of raising an error, so callers need no null checks of their own.
     */
    public void showToast(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "8d4de34d0b6fcc4fca779fcd58f61773", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "8d4de34d0b6fcc4fca779fcd58f61773", new Class[]{String.class}, Void.TYPE);
        } else if (this.mControllerOwner == null || this.mControllerOwner.getActivity() == null) {
        } else {
            ToastUtil.show(this.mControllerOwner.getActivity(), msg);
        }
    }

    /**
     * Called from the constructor right after onAttach; both init methods below search
     * mAccountLoginContainer and mMobileLoginContainer, which exist only once onAttach has
     * inflated them.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "423b0504171e23ab46230adfe1054353", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "423b0504171e23ab46230adfe1054353", new Class[0], Void.TYPE);
            return;
        }
        initAccountLoginView();
        initMobileLoginView();
    }

    private void initAccountLoginView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "850cacec970d0d81ca4683aa3257ba4f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "850cacec970d0d81ca4683aa3257ba4f", new Class[0], Void.TYPE);
            return;
        }
        this.mTenantInputText = (InputClearText) this.mAccountLoginContainer.findViewById(R.id.tenant);
        this.mUserNameInputText = (PrettyUserNameInputText) this.mAccountLoginContainer.findViewById(R.id.username);
        this.mPasswordInputText = (PrettyPasswordInputText) this.mAccountLoginContainer.findViewById(R.id.password);
        // Moving focus forward from the password field lands on the login button; -1 is View.NO_ID
        // and is used when no button was found.
        this.mPasswordInputText.setNextFocusForwardId(this.mLoginBtn != null ? this.mLoginBtn.getId() : -1);
    }

    private void initMobileLoginView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ea630a8a7313935e61b73a124e8aae4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ea630a8a7313935e61b73a124e8aae4", new Class[0], Void.TYPE);
            return;
        }
        // The text of this label is parsed into the region code in produceMobile, so it is
        // expected to start with one prefix character followed by digits.
        this.mInterCodeTextView = (TextView) this.mMobileLoginContainer.findViewById(R.id.international_code_tv);
        this.mArrowImageView = (ImageView) this.mMobileLoginContainer.findViewById(R.id.international_code_arrow);
        this.mPhoneInputClearText = (InputClearText) this.mMobileLoginContainer.findViewById(R.id.phone_number);
        this.mSmsCodeInputClearText = (InputClearText) this.mMobileLoginContainer.findViewById(R.id.sms_code);
        // Same focus rule as the password field: focus moves forward from the SMS code to the
        // login button.
        this.mSmsCodeInputClearText.setNextFocusForwardId(this.mLoginBtn != null ? this.mLoginBtn.getId() : -1);
    }

    /**
     * Both presenters are unsubscribed, not just the one for the visible mode, because either may
     * have a request running after a switch.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e17c4e8ca4d81a671fbefeb1ac0861d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e17c4e8ca4d81a671fbefeb1ac0861d", new Class[0], Void.TYPE);
            return;
        }
        this.mWaiMaiSMSLoginOwner.onPause();
        this.mAccountPresenter.unSubscribe();
        this.mMobilePresenter.unSubscribe();
    }

    /**
     * Teardown reaches the SMS helper and both presenters, since onAttach creates all three
     * whatever the starting mode.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8cc3dfd1cce3573d7b7eb4276cec1d43", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8cc3dfd1cce3573d7b7eb4276cec1d43", new Class[0], Void.TYPE);
            return;
        }
        this.mWaiMaiSMSLoginOwner.onDestroy();
        this.mAccountPresenter.onDestroy();
        this.mMobilePresenter.onDestroy();
    }

    /**
     * The flag is flipped first and then applied to both panels, so exactly one panel stays
     * visible. The switch button shows the other mode's title and the header shows the current
     * one: after the first switch, the header shows the mobile title and the button shows the
     * account title.
     */
    private void switchLoginMethod() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31eebdfdba187f73aee19e9ed1d5b0f5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31eebdfdba187f73aee19e9ed1d5b0f5", new Class[0], Void.TYPE);
            return;
        }
        this.isAccountLogin = !this.isAccountLogin;
        this.mAccountLoginContainer.setVisibility(this.isAccountLogin ? View.VISIBLE : View.GONE);
        this.mMobileLoginContainer.setVisibility(this.isAccountLogin ? View.GONE : View.VISIBLE);
        this.mSwitchBtn.setText(!this.isAccountLogin ? R.string.biz_waimai_account_login_title : R.string.biz_waimai_mobile_login_title);
        this.mTitleTv.setText(this.isAccountLogin ? R.string.biz_waimai_account_login_title : R.string.biz_waimai_mobile_login_title);
    }

    /**
     * Builds the request from the account panel. Example: when isLocalPartType(mMode) holds,
     * partType is 0, loginTenantId becomes "0", and unless the tenant field is shown the part key
     * sent is "0". Otherwise the global part type is used, and a nonzero value pulls the tenant id
     * persisted through the SDK context.
     */
    public AccountLoginInfo produceAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e449bf5f985fd31d85dea37d68797fc", 4611686018427387904L, new Class[0], AccountLoginInfo.class)) {
            return (AccountLoginInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e449bf5f985fd31d85dea37d68797fc", new Class[0], AccountLoginInfo.class);
        }
        AccountLoginInfo accountLoginInfo = new AccountLoginInfo();
        int partType = ParamMeasureSpec.isLocalPartType(this.mMode) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();
        String loginTenantId = partType != 0 ? BizPersistUtil.getBoundTenantId(EPassportSDK.getInstance().getContext()) : "0";
        // isShown also checks every ancestor, so a tenant field hidden by the layout or by its
        // parent falls back to loginTenantId.
        String tenantId = this.mTenantInputText.isShown() ? this.mTenantInputText.getText().toString() : loginTenantId;
        accountLoginInfo.setWaiMaiLogin(ParamMeasureSpec.isWaimaiLogin(this.mMode));
        accountLoginInfo.setLogin(this.mUserNameInputText.getText().toString());
        accountLoginInfo.setPartKey(tenantId);
        accountLoginInfo.setPassword(this.mPasswordInputText.getText().toString());
        accountLoginInfo.setPartType(partType);
        return accountLoginInfo;
    }

    /**
     * Builds the request from the mobile panel, with the same part type rule as produceAccount but
     * no tenant or part key. When isRegionVisible is false, setInterCode is never called, and
     * MobileLoginInfo keeps whatever default it has.
     */
    public MobileLoginInfo produceMobile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc6886316b4b36e1c8824facd9399f8a", 4611686018427387904L, new Class[0], MobileLoginInfo.class)) {
            return (MobileLoginInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc6886316b4b36e1c8824facd9399f8a", new Class[0], MobileLoginInfo.class);
        }
        MobileLoginInfo mobileLoginInfo = new MobileLoginInfo();
        int partType = ParamMeasureSpec.isLocalPartType(this.mMode) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();
        if (ParamMeasureSpec.isRegionVisible(this.mMode)) {
            // Used when the label text does not parse as a number.
            int interCode = 86;
            try {
                // The first character of the label is dropped before parsing: "+852" gives 852.
                // Text that is not a number after that character throws NumberFormatException and
                // leaves the value at 86.
                interCode = Integer.parseInt(this.mInterCodeTextView.getText().toString().substring(1));
            } catch (NumberFormatException e) {
                // keep the default code
            }
            mobileLoginInfo.setInterCode(interCode);
        }
        mobileLoginInfo.setWaiMaiLogin(ParamMeasureSpec.isWaimaiLogin(this.mMode));
        // The SMS code and phone number go in as typed, with no trimming; onBeforeMobileLogin has
        // already made sure neither is empty.
        mobileLoginInfo.setSmsCode(this.mSmsCodeInputClearText.getText().toString());
        mobileLoginInfo.setMobile(this.mPhoneInputClearText.getText().toString());
        mobileLoginInfo.setPartType(partType);
        return mobileLoginInfo;
    }

    // Forwards clicks on the login button to the controller.
    private static final class LoginClickListener implements View.OnClickListener {
        /**
         * Each listener class has its own redirect field, checked in its create and onClick
         * methods apart from the controller's.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Keeps a strong reference to the controller for as long as the button holds this
         * listener.
         */
        private final WaiMaiLoginViewController controller;

        LoginClickListener(WaiMaiLoginViewController controller) {
            this.controller = controller;
        }

        /**
         * onAttach calls this factory once for the login button; a redirect can replace the
         * listener it returns.
         */
        static View.OnClickListener create(WaiMaiLoginViewController controller) {
            if (PatchProxy.isSupport(new Object[]{controller}, null, changeQuickRedirect, true, "7a065629770ae2fc6c38243d0034b881", 4611686018427387904L, new Class[]{WaiMaiLoginViewController.class}, View.OnClickListener.class)) {
                return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{controller}, null, changeQuickRedirect, true, "7a065629770ae2fc6c38243d0034b881", new Class[]{WaiMaiLoginViewController.class}, View.OnClickListener.class);
            }
            return new LoginClickListener(controller);
        }

        /**
         * Calls the package-private onLoginBtnClick, which leads to performLogin and all of its
         * checks.
         */
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "238ef238fd56a194bf559630badc9b00", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "238ef238fd56a194bf559630badc9b00", new Class[]{View.class}, Void.TYPE);
            } else {
                this.controller.onLoginBtnClick(v);
            }
        }
    }

    // Forwards clicks on the switch button to the controller.
    private static final class SwitchClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Keeps a strong reference to the controller for as long as the switch button holds this
         * listener.
         */
        private final WaiMaiLoginViewController controller;

        SwitchClickListener(WaiMaiLoginViewController controller) {
            this.controller = controller;
        }

        /**
         * onAttach calls this factory once for the switch button; a redirect can replace the
         * listener it returns.
         */
        static View.OnClickListener create(WaiMaiLoginViewController controller) {
            if (PatchProxy.isSupport(new Object[]{controller}, null, changeQuickRedirect, true, "aee21203afe4aa89cc33886162a54645", 4611686018427387904L, new Class[]{WaiMaiLoginViewController.class}, View.OnClickListener.class)) {
                return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{controller}, null, changeQuickRedirect, true, "aee21203afe4aa89cc33886162a54645", new Class[]{WaiMaiLoginViewController.class}, View.OnClickListener.class);
            }
            return new SwitchClickListener(controller);
        }

        /**
         * Calls onSwitchBtnClick, which flips the login mode and swaps the visible panel and
         * titles.
         */
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ecf4fefb5c378c60bd6303a9e5a9274f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ecf4fefb5c378c60bd6303a9e5a9274f", new Class[]{View.class}, Void.TYPE);
            } else {
                this.controller.onSwitchBtnClick(v);
            }
        }
    }
}
