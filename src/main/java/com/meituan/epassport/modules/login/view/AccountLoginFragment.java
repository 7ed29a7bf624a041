/*
 * Implements the account-and-password login screen: it inflates a form with optional tenant,
 * username and password fields, turns their text and focus changes into RxJava streams, enables
 * the login button only while every visible field has text, and on click builds an
 * AccountLoginInfo that goes either to an external click listener or to the presenter.
 * onViewCreated runs setup in a fixed order: presenter, history popup, behavior-based view-state
 * override, view lookup, event wiring, prefill from saved history, then the password-eye state.
 * The inner ViewStateHolder starts with flags from BizThemeManager, which onCreateViewStateHook
 * can replace; those flags decide which rows are visible and whether saved passwords are filled in
 * and stored. The presenter reports back through savePwdInfo, saveAccountInfo and the
 * startSmsVerifyActivity overloads. Every method first asks PatchProxy.isSupport whether a
 * redirect is installed; if so, accessDispatch handles the call and the local body is skipped.
 */
package com.meituan.epassport.modules.login.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.view.business.PassportCheckBox;
import com.meituan.epassport.modules.login.AccountLoginContract;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.AccountLoginViewState;
import com.meituan.epassport.modules.login.model.AccountSavingInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.presenter.AccountLoginPresenter;
import com.meituan.epassport.network.errorhanding.ErrorEnvelope;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

/**
 * Most view fields are null until initView runs from onViewCreated, so any method that touches
 * widgets, including the presenter callbacks, depends on the view having been created.
 */
public class AccountLoginFragment extends BaseLoginFragment implements AccountLoginContract.View {

    /**
     * Static redirect slot passed to every PatchProxy check in this class; each anonymous class
     * below declares its own field of the same name, so the checks inside those callbacks read
     * that class's field rather than this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of text streams combined when the tenant field is shown. The login-info combiner
     * compares the argument count with this value to decide whether args[0] is the tenant or the
     * username.
     */
    private static final int TEXT_INPUT_NUMBER = 3;
    /**
     * Toggles the password field between masked and visible input types; its checked state is read
     * after each click in initEvent.
     */
    private ToggleButton mTBPwdEye;

    /**
     * Tenant input; it is always looked up and its click listener is set, but its text and focus
     * streams are subscribed only when the holder keeps tenant input.
     */
    private AutoCompleteTextView mTvTenant;
    private AutoCompleteTextView mTvUsername;
    private AutoCompleteTextView mTvPassword;

    private TextView mTvTenantLeft;
    private TextView mTvUsernameLeft;
    private TextView mTvPasswordLeft;

    private ImageView mIvClearTenant;
    private ImageView mIvClearUsername;
    private ImageView mIvClearPassword;

    private Button mAccountLoginBtn;

    private PassportCheckBox mBizCheckBox;

    private TextView mKeepPwdHint;
    private TextView mAccountLoginWarningTv;

    /**
     * Shown together with mWaimaiSignUpIcon only when the holder's keepWaimaiHint flag is set and
     * mBehavior is 0; otherwise initBottomWarning hides both.
     */
    private TextView mWaimaiSignUpTv;
    private ImageView mWaimaiSignUpIcon;

    /**
     * mVGTenant and mVGKeepPwd are assigned by ViewStateHolder.initView, not by the fragment's
     * initView, so they stay null until onCreateViewStateHolder has run.
     */
    private ViewGroup mVGTenant;
    private ViewGroup mVGUsername;
    private ViewGroup mVGPassword;
    private ViewGroup mVGKeepPwd;

    /**
     * May be injected through onCreatePresenterHook before onViewCreated; createPresenter builds
     * the default presenter only if this is still null, so an injected one is kept.
     */
    private AccountLoginContract.Presenter mPresenter;

    // 登陆按钮上的文案
    private String mLoginBtnTxt;
    /**
     * Created in onViewCreated before initView and initEvent, because both the item-click callback
     * and the arrow click read it.
     */
    private PopupListWindowManager mPopupListWindowManager;
    /**
     * Read once in initView and used to decide whether the popup is built and to prefill the
     * username; later popup openings reload the list from BizPersistUtil.
     */
    private List<String> mAccountHistoryList;
    // 登录帐号后面显示箭头，箭头点击后弹出账号选择历史列表
    private ImageView mIvLoginHistoryArrow;

    /**
     * Defaults to 0 and is overwritten in onCreate from the "Behavior" argument. Value 1 applies
     * the reduced view state in initViewState; any non-zero value hides the history arrow and the
     * Waimai hint and keeps the host activity open after starting SMS verification in the
     * six-argument overload.
     */
    private int mBehavior;


    /**
     * Created in the constructor rather than in onViewCreated so that onCreateViewStateHook can be
     * called on a freshly built fragment before its view exists.
     */
    private ViewStateHolder mViewStateHolder;

    public AccountLoginFragment() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef0a1faa0a3f523de55ec8dd69d975e0", 6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef0a1faa0a3f523de55ec8dd69d975e0", new Class[0], void.class);
        } else {
            // The holder reads BizThemeManager in its own constructor, so the theme must be
            // configured before this fragment is instantiated for the defaults to reflect it.
            mViewStateHolder = new ViewStateHolder();
            mBehavior = 0;
        }
    }

    /**
     * Stores only the button text; no "Behavior" argument is written, so onCreate falls back to 0
     * and the full login form is shown.
     */
    public static AccountLoginFragment newInstance(String loginBtnTxt) {

        if (PatchProxy.isSupport(new Object[]{loginBtnTxt}, null, changeQuickRedirect, true, "1397fe7d3cd2ed3c724e8eb7f6a585d4", 4611686018427387904L, new Class[]{String.class}, AccountLoginFragment.class)) {
            return (AccountLoginFragment) PatchProxy.accessDispatch(new Object[]{loginBtnTxt}, null, changeQuickRedirect, true, "1397fe7d3cd2ed3c724e8eb7f6a585d4", new Class[]{String.class}, AccountLoginFragment.class);
        } else {
            AccountLoginFragment fragment = new AccountLoginFragment();
            Bundle bundle = new Bundle();
            bundle.putString("loginBtnTxt", loginBtnTxt);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * The behavior is stored in the arguments bundle and survives into onCreate, but the click
     * listener is held only in the inherited field, so only this exact instance carries it.
     */
    public static AccountLoginFragment newInstance(String loginBtnTxt, EPassportSDK.LoginBtnClickListener l, int behavior) {

        if (PatchProxy.isSupport(new Object[]{loginBtnTxt, l, new Integer(behavior)}, null, changeQuickRedirect, true, "00393d1762c5628be5b490c4007fb1a3", 4611686018427387904L, new Class[]{String.class, EPassportSDK.LoginBtnClickListener.class, int.class}, AccountLoginFragment.class)) {
            return (AccountLoginFragment) PatchProxy.accessDispatch(new Object[]{loginBtnTxt, l, new Integer(behavior)}, null, changeQuickRedirect, true, "00393d1762c5628be5b490c4007fb1a3", new Class[]{String.class, EPassportSDK.LoginBtnClickListener.class, int.class}, AccountLoginFragment.class);
        } else {
            AccountLoginFragment fragment = new AccountLoginFragment();
            Bundle bundle = new Bundle();
            bundle.putString("loginBtnTxt", loginBtnTxt);
            bundle.putInt("Behavior", behavior);
            fragment.setArguments(bundle);
            fragment.mLoginBtnClickListener = l;
            return fragment;
        }
    }

    /**
     * Static so it can run against a given fragment. For behavior 1 it builds a state with tenant
     * input and keep-password off and pushes it through onCreateViewStateHook; because that hook
     * copies all four flags, the warning and Waimai flags also come from the built state instead
     * of the theme. Other behavior values leave the theme defaults untouched.
     */
    private static void initViewState(int mBehavior, AccountLoginFragment fragment) {

        if (PatchProxy.isSupport(new Object[]{new Integer(mBehavior), fragment}, null, changeQuickRedirect, true, "c71eabdfd25b84d3414a6ed3d2cc04b6", 4611686018427387904L, new Class[]{int.class, AccountLoginFragment.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mBehavior), fragment}, null, changeQuickRedirect, true, "c71eabdfd25b84d3414a6ed3d2cc04b6", new Class[]{int.class, AccountLoginFragment.class}, void.class);
        } else {
            if (mBehavior == 1) {
                AccountLoginViewState viewState = new AccountLoginViewState.Builder().keepTenantInput(false).keepPassword(false).keepTenantInput(false).build();
                fragment.onCreateViewStateHook(viewState);
            }
        }
    }

    /**
     * Gives the plugin hook the three inputs right after they are looked up, so it can adjust them
     * before any listeners are attached.
     */
    private void initEditCreatedHook(EditText... editText) {

        if (PatchProxy.isSupport(new Object[]{editText}, this, changeQuickRedirect, false, "319603e5284e212d2a1429ec9cfbd116", 4611686018427387904L, new Class[]{EditText[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{editText}, this, changeQuickRedirect, false, "319603e5284e212d2a1429ec9cfbd116", new Class[]{EditText[].class}, void.class);
        } else {
            EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextCreatedHook(getActivity(), editText);
        }
    }

    /**
     * Sets click listeners on the three inputs that forward to the plugin's onEditTextClick.
     * initEditTextEvent later installs the same kind of listener on the same views; since
     * setOnClickListener replaces the previous one, the later listeners are the ones that stay.
     */
    private void initEditEvent() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85db08777ee2f09f8ccdc010985d483b", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85db08777ee2f09f8ccdc010985d483b", new Class[0], void.class);
        } else {
            mTvTenant.setOnClickListener(v -> {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "04e5035361cfcfc620b4182d7a3430d9", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "04e5035361cfcfc620b4182d7a3430d9", new Class[]{View.class}, void.class);
                } else {
                    EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) v);
                }
            });
            mTvUsername.setOnClickListener(v -> {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5545bdf45ad40550a656ced31a77813e", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5545bdf45ad40550a656ced31a77813e", new Class[]{View.class}, void.class);
                } else {
                    EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) v);
                }
            });
            mTvPassword.setOnClickListener(v -> {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "355a78b9083bb195c68c08dd900d7a6a", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "355a78b9083bb195c68c08dd900d7a6a", new Class[]{View.class}, void.class);
                } else {
                    EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) v);
                }
            });
        }
    }


    /**
     * Returns false while the checkbox is not looked up yet or unchecked; the login click turns
     * this into the rememberPwd value 1 or 0.
     */
    @Override
    public boolean isChecked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ccf7c9df001c7d9640095b543ca818b", 4611686018427387904L, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ccf7c9df001c7d9640095b543ca818b", new Class[0], boolean.class);
        } else {
            return this.mBizCheckBox != null && mBizCheckBox.isChecked();
        }
    }

    /**
     * Called back by the presenter; the holder writes the account and password to history only
     * when its keepPassword flag is set, otherwise nothing is stored.
     */
    @Override
    public void savePwdInfo(AccountLoginInfo info) {

        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "be3279c2f95f1642db904f7f9c262958", 4611686018427387904L, new Class[]{AccountLoginInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "be3279c2f95f1642db904f7f9c262958", new Class[]{AccountLoginInfo.class}, void.class);
        } else {
            mViewStateHolder.savePasswordInfo(info);
        }
    }


    public int getBehaviorMark() {
        return mBehavior;
    }

    /**
     * onCreate replaces this value from the arguments whenever arguments exist, and both
     * newInstance variants set arguments, so a mark set before onCreate on such an instance ends
     * up as the argument value or 0.
     */
    public void setBehaviorMark(int mark) {
        mBehavior = mark;
    }


    /**
     * Pulls the button text and behavior from the arguments; with no arguments both keep their
     * current values (null text, behavior from the constructor or setBehaviorMark).
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7c2690958c5b8095014a5145fe3280b3", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7c2690958c5b8095014a5145fe3280b3", new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                mLoginBtnTxt = getArguments().getString("loginBtnTxt");
                mBehavior = getArguments().getInt("Behavior", 0);
            }
        }
    }

    /**
     * The SDK-provided layout is used only when its id is non-zero and the screen is in landscape;
     * otherwise the bundled layout is inflated. Any custom layout must contain every id that
     * initView and the holder look up, or those calls fail.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a98e58a560f3a605fc710e5015018592", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a98e58a560f3a605fc710e5015018592", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            int layoutId = EPassportSDK.getInstance().getAccountLoginLayoutId();
            int orientation = getResources().getConfiguration().orientation;
            if (layoutId != 0 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return inflater.inflate(layoutId, container, false);
            } else {
                return inflater.inflate(R.layout.biz_account_login, container, false);
            }
        }
    }

    /**
     * The order of the calls below matters; each step relies on state produced by the one before
     * it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0261805569b2d956f0cae5deff2bcd95", 4611686018427387904L, new Class[]{View.class, Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0261805569b2d956f0cae5deff2bcd95", new Class[]{View.class, Bundle.class}, void.class);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // Runs first so an injected presenter is kept and a default one exists before any
            // click can reach it.
            mPresenter = createPresenter();
            // The popup manager must exist before initEvent builds the history popup on it.
            initPopupListWindowManager();
            // Applies the behavior override before initView, because initView and the holder read
            // the keep flags to set visibility.
            initViewState(mBehavior, this);
            initView(view);
            initEvent();
            initEditTextEvent();
            // Prefill happens after the streams are subscribed, so the filled username and
            // password flow through the validity stream and can enable the login button right
            // away.
            initUserPasswordData();
            // Runs after prefill because the eye is opened only when the password field is still
            // empty.
            initEyeCheckState();
        }
    }

    /**
     * A null state keeps the current flags. Returns this so calls can be chained; to affect the
     * layout it must run before initView, as initViewState does inside onViewCreated.
     */
    public AccountLoginFragment onCreateViewStateHook(AccountLoginViewState viewState) {

        if (PatchProxy.isSupport(new Object[]{viewState}, this, changeQuickRedirect, false, "b0bbcfd0df18620b60a6d1d23af95494", 4611686018427387904L, new Class[]{AccountLoginViewState.class}, AccountLoginFragment.class)) {
            return (AccountLoginFragment) PatchProxy.accessDispatch(new Object[]{viewState}, this, changeQuickRedirect, false, "b0bbcfd0df18620b60a6d1d23af95494", new Class[]{AccountLoginViewState.class}, AccountLoginFragment.class);
        } else {
            if (viewState != null) {
                mViewStateHolder.setKeepPassword(viewState.isKeepPassword());
                mViewStateHolder.setKeepTenantInput(viewState.isKeepTenantInput());
                mViewStateHolder.setKeepWarnHint(viewState.isKeepWarnHint());
                mViewStateHolder.setKeepWaimaiHint(viewState.isKeepWaimaiHint());
            }
            return this;
        }
    }

    /**
     * Replaces the presenter outright. The login click reads mPresenter when the click happens,
     * and onDestroyView unsubscribes whichever presenter is current at that time.
     */
    public AccountLoginFragment onCreatePresenterHook(AccountLoginContract.Presenter presenter) {
        mPresenter = presenter;
        return this;
    }

    /**
     * Lazily builds the default presenter with this fragment as its view and the shared scheduler
     * provider, returning the existing one on later calls.
     */
    public AccountLoginContract.Presenter createPresenter() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a326fc35f2fa33762343f4d61f541e6e", 4611686018427387904L, new Class[0], AccountLoginContract.Presenter.class)) {
            return (AccountLoginContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a326fc35f2fa33762343f4d61f541e6e", new Class[0], AccountLoginContract.Presenter.class);
        } else {
            if (mPresenter == null) {
                mPresenter = new AccountLoginPresenter(this, SchedulerProvider.getInstance());
            }
            return mPresenter;
        }
    }

    /**
     * Builds every reactive pipeline of the form; the tenant streams are created only when the
     * holder keeps tenant input, and both the login-info and validity lists depend on that same
     * flag to keep their argument order.
     */
    @SuppressWarnings("unchecked")
    private void initEvent() {
    
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f1a0d48427165d86b9ab15eb2af9de4", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f1a0d48427165d86b9ab15eb2af9de4", new Class[0], void.class);
        } else {
            // Stays null when tenant input is hidden; every later use sits behind the same
            // isKeepTenantInput check.
            Observable<CharSequence> observableTenant = null;
            // 输入框输入事件
            Observable<CharSequence> observableUsername = RxTextView.textChanges(mTvUsername);
            Observable<CharSequence> observablePassword = RxTextView.textChanges(mTvPassword);
            // 输入框聚焦并且有文本事件
            Observable<Boolean> observableFocusUsername = RxView.focusChanges(mTvUsername);
            Observable<Boolean> observableFocusPassword = RxView.focusChanges(mTvPassword);
            // Clear icons appear based on each field's text and focus streams, and a tap on an
            // icon clears its field; the ObservableUtil helpers do the wiring.
            ObservableUtil.handleClearBtn(mIvClearUsername, observableUsername, observableFocusUsername);
            ObservableUtil.handleClearBtn(mIvClearPassword, observablePassword, observableFocusPassword);
            ObservableUtil.handleClearBtnClick(mIvClearUsername, mTvUsername);
            ObservableUtil.handleClearBtnClick(mIvClearPassword, mTvPassword);

            // Pressing Enter on the password field triggers the login button's click, which runs
            // through the same click pipeline as a tap. Returning false lets the key event
            // continue to the view's normal handling.
            mTvPassword.setOnKeyListener(new View.OnKeyListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, "fc7333e8cc5a9373144c82ffae2d7f4f", 4611686018427387904L, new Class[]{View.class, int.class, KeyEvent.class}, boolean.class)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, "fc7333e8cc5a9373144c82ffae2d7f4f", new Class[]{View.class, int.class, KeyEvent.class}, boolean.class);
                    } else {
                        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                            mAccountLoginBtn.performClick();
                        }
                        return false;
                    }
                }
            });

            // Tenant streams and clear-button wiring exist only when the tenant row is shown,
            // matching the visibility set by the holder.
            if (mViewStateHolder.isKeepTenantInput()) {
                observableTenant = RxTextView.textChanges(mTvTenant);
                // 输入框聚焦并且有文本事件
                Observable<Boolean> observableFocusTenant = RxView.focusChanges(mTvTenant);
                ObservableUtil.handleClearBtnClick(mIvClearTenant, mTvTenant);
                ObservableUtil.handleClearBtn(mIvClearTenant, observableTenant, observableFocusTenant);
            }
            // 历史登陆用户信息显示点击事件，点击后打开弹出 window
            if (mAccountHistoryList != null && mAccountHistoryList.size() > 0) {
                mPopupListWindowManager.initDefaultPopListWindow(mVGUsername, PopupListAdapter.transform(mAccountHistoryList, false));
                RxView.clicks(mIvLoginHistoryArrow).subscribe(new Action1<Void>() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void call(Void aVoid) {

                        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "5095aea11559ec76008bdd106a745d89", 4611686018427387904L, new Class[]{Void.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "5095aea11559ec76008bdd106a745d89", new Class[]{Void.class}, void.class);
                        } else {
                            // Reloads history from storage on every open, so accounts saved after
                            // the fragment was created still appear in the list.
                            mPopupListWindowManager.updatePopListData(PopupListAdapter.transform(BizPersistUtil.getHistoryList(getActivity()), false));
                            mPopupListWindowManager.showListPopupWindow();
                        }
                    }
                });
            }

            // Order is tenant (optional), username, password; the combiner below reads arguments
            // by position and relies on this order.
            List<Observable<CharSequence>> observables = new ArrayList<>();
            if (mViewStateHolder.isKeepTenantInput()) {
                observables.add(observableTenant);
            }
            observables.add(observableUsername);
            observables.add(observablePassword);
            // 登录事件
            final Observable<AccountLoginInfo> accountLoginInfod = Observable.combineLatest(observables, args -> {
                if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, true, "6f641b649be9fcb61061112c462772b0", 4611686018427387904L, new Class[]{Object[].class}, AccountLoginInfo.class)) {
                    return (AccountLoginInfo) PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect, true, "6f641b649be9fcb61061112c462772b0", new Class[]{Object[].class}, AccountLoginInfo.class);
                } else {
                    AccountLoginInfo userLoginInfo = new AccountLoginInfo();
                    // With tenant shown there are three arguments, for example ("1001", "alice",
                    // "pw") giving partKey "1001", login "alice", password "pw", and partType from
                    // the global account params.
                    if (args.length == TEXT_INPUT_NUMBER) {
                        userLoginInfo.setPartKey(args[0].toString());
                        userLoginInfo.setLogin(args[1].toString());
                        userLoginInfo.setPassword(args[2].toString());
                        userLoginInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                    } else if (AccountGlobal.INSTANCE.isERP()) {
                        userLoginInfo.setPartKey(BizPersistUtil.getBoundTenantId(EPassportSDK.getInstance().getContext()));
                        userLoginInfo.setLogin(args[0].toString());
                        userLoginInfo.setPassword(args[1].toString());
                        userLoginInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                    } else {
                        userLoginInfo.setLogin(args[0].toString());
                        userLoginInfo.setPassword(args[1].toString());
                        userLoginInfo.setPartType(0);
                        userLoginInfo.setPartKey("0");
                    }
                    return userLoginInfo;
                }
            });

            // 点击密码可视事件
            RxView.clicks(mTBPwdEye).map(new Func1<Void, Boolean>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                public Boolean call(Void aVoid) {

                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "eea36986286670d0c1ada8fc61c08bdb", 4611686018427387904L, new Class[]{Void.class}, Boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "eea36986286670d0c1ada8fc61c08bdb", new Class[]{Void.class}, Boolean.class);
                    } else {
                        return mTBPwdEye.isChecked();
                    }
                }
            }).subscribe(new Action1<Boolean>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(Boolean bool) {
                    if (PatchProxy.isSupport(new Object[]{bool}, this, changeQuickRedirect, false, "61761883e06648ed74819d08d296745b", 4611686018427387904L, new Class[]{Boolean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{bool}, this, changeQuickRedirect, false, "61761883e06648ed74819d08d296745b", new Class[]{Boolean.class}, void.class);
                    } else {
                        EpassportPlugins.getInstance().getEpassportAccountLoginHook().onPasswordEyeClick(getActivity());
                        if (bool) {
                            // Switching input type resets the caret, so the selection is moved
                            // back to the end of the text below; an empty field is skipped.
                            mTvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            mTvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }

                        Editable etable = mTvPassword.getText();
                        if (!TextUtils.isEmpty(etable)) {
                            Selection.setSelection(etable, etable.length());
                        }
                    }
                }
            });

            // 验证帐号和密码
            List<Observable<Boolean>> validityList = new ArrayList<>();
            if (mViewStateHolder.isKeepTenantInput()) {
                validityList.add(observableTenant.map(new Func1<CharSequence, Boolean>() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    public Boolean call(CharSequence sequence) {

                        if (PatchProxy.isSupport(new Object[]{sequence}, this, changeQuickRedirect, false, "95cc58c52a33a03a42934e05fc6e935f", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{sequence}, this, changeQuickRedirect, false, "95cc58c52a33a03a42934e05fc6e935f", new Class[]{CharSequence.class}, Boolean.class);
                        } else {
                            return !TextUtils.isEmpty(sequence);
                        }
                    }
                }));
            }
            validityList.add(observableUsername.map(new Func1<CharSequence, Boolean>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                public Boolean call(CharSequence sequence) {

                    if (PatchProxy.isSupport(new Object[]{sequence}, this, changeQuickRedirect, false, "ae33313ff775467d86e8568e24ea271b", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{sequence}, this, changeQuickRedirect, false, "ae33313ff775467d86e8568e24ea271b", new Class[]{CharSequence.class}, Boolean.class);
                    } else {
                        return !TextUtils.isEmpty(sequence);
                    }
                }
            }));
            validityList.add(observablePassword.map(new Func1<CharSequence, Boolean>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                public Boolean call(CharSequence sequence) {

                    if (PatchProxy.isSupport(new Object[]{sequence}, this, changeQuickRedirect, false, "923b231577a595ed78bdd8b43894e2eb", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{sequence}, this, changeQuickRedirect, false, "923b231577a595ed78bdd8b43894e2eb", new Class[]{CharSequence.class}, Boolean.class);
                    } else {
                        return !TextUtils.isEmpty(sequence);
                    }
                }
            }));

            // The button is enabled only when every field reports text. For example, with tenant
            // hidden, username "alice" and empty password give [true, false], so the loop returns
            // false and the button is disabled.
            Observable.combineLatest(validityList, new FuncN<Boolean>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                public Boolean call(Object... args) {

                    if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, "7946ef431f639526c5cf5a8696cbe09e", 4611686018427387904L, new Class[]{Object[].class}, Boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, "7946ef431f639526c5cf5a8696cbe09e", new Class[]{Object[].class}, Boolean.class);
                    } else {
                        for (Object arg : args) {
                            if (!((boolean) arg)) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            }).subscribe(new Action1<Boolean>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(Boolean aBoolean) {

                    if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "2c827a21fd8683179c010d9bc5a8e62a", 4611686018427387904L, new Class[]{Boolean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "2c827a21fd8683179c010d9bc5a8e62a", new Class[]{Boolean.class}, void.class);
                    } else {
                        mAccountLoginBtn.setEnabled(aBoolean);
                    }
                }
            });

            // 普通账号密码登录
            RxView.clicks(mAccountLoginBtn).onBackpressureLatest().withLatestFrom(accountLoginInfod, (aVoid, accountLoginInfo) -> accountLoginInfo).filter(accountLoginInfo -> {

                if (PatchProxy.isSupport(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "73aa86dd8f72dd850b41822dd18f1b24", 4611686018427387904L, new Class[]{AccountLoginInfo.class}, Boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "73aa86dd8f72dd850b41822dd18f1b24", new Class[]{AccountLoginInfo.class}, Boolean.class);
                } else {
                    if (mViewStateHolder.isKeepTenantInput()) {
                        return !TextUtils.isEmpty(accountLoginInfo.getPartKey()) && !TextUtils.isEmpty(accountLoginInfo.getLogin()) && !TextUtils.isEmpty(accountLoginInfo.getPassword());
                    } else {
                        return !TextUtils.isEmpty(accountLoginInfo.getLogin()) && !TextUtils.isEmpty(accountLoginInfo.getPassword());
                    }
                }
            }).subscribe(accountLoginInfo -> {

                if (PatchProxy.isSupport(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "cddfb560d13b7b9ccbcd16bab47f49e2", 4611686018427387904L, new Class[]{AccountLoginInfo.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "cddfb560d13b7b9ccbcd16bab47f49e2", new Class[]{AccountLoginInfo.class}, void.class);
                } else {
                    // The keyboard is hidden before dispatch so it does not cover any following
                    // screen or dialog.
                    AccountUtils.hideSoftInput(getActivity(), mTvPassword);
                    // 用于表示是否保存用户密码
                    accountLoginInfo.setRememberPwd(isChecked() ? 1 : 0);
                    // Records the login click through StatUtil before the login request is handed
                    // off.
                    StatUtil.onClick("40629608", "c_zh5uep1k", "b_6ciybp5j");
                    // An external click listener takes precedence; when one is set the presenter
                    // is not called and the listener owns the login.
                    if (mLoginBtnClickListener != null) {
                        mLoginBtnClickListener.onAccountLoginClick(accountLoginInfo);
                    } else {
                        mPresenter.doLoginWithAccount(accountLoginInfo);
                    }
                }
            });

            // 点击登陆警告事件
            RxView.clicks(mAccountLoginWarningTv).subscribe(aVoid -> {

                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "328f6a70586faafba0727e68d012988a", 4611686018427387904L, new Class[]{Void.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "328f6a70586faafba0727e68d012988a", new Class[]{Void.class}, void.class);
                } else {
                    // Delegates to forgetAccOrPwd from the base fragment.
                    forgetAccOrPwd();
                }
            });

            // The keep-password row toggles the checkbox on tap, only when the theme shows that
            // row and the row was found in the layout.
            if (BizThemeManager.THEME.isShowKeepPwd() && mVGKeepPwd != null) {
                RxView.clicks(mVGKeepPwd).subscribe(aVoid -> {

                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "49ff8b0b96df907d4654d392219acae6", 4611686018427387904L, new Class[]{Void.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "49ff8b0b96df907d4654d392219acae6", new Class[]{Void.class}, void.class);
                    } else {
                        mBizCheckBox.toggle();
                    }
                });
            }

            // Runs after the Rx wiring; initEditTextEvent later replaces these click listeners.
            initEditEvent();
            // Hands the login button to the plugin hook so it can act on it.
            EpassportPlugins.getInstance().getEpassportAccountLoginHook().onPerformClick(mAccountLoginBtn);
        }
    }


    public void onPause() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "272c6f3f752d1f8d13979ef67ebdb297", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "272c6f3f752d1f8d13979ef67ebdb297", new Class[0], void.class);
        } else {
            super.onPause();
        }
    }

    /**
     * Unsubscribes the presenter when the view goes; mPresenter is set in onViewCreated, so this
     * relies on that step having run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.unSubscribe();
    }


    /**
     * The popup callbacks swap the history arrow between up and down icons while the list is
     * shown, and an item click fills the username and, when enabled, that account's saved
     * password.
     */
    private void initPopupListWindowManager() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "887265d045f223efa8db19a496c8a16e", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "887265d045f223efa8db19a496c8a16e", new Class[0], void.class);
        } else {
            mPopupListWindowManager = new PopupListWindowManager<>(getActivity());
            mPopupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                public void onShowing() {

                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5be2abf2330bbccf66904d21be763215", 4611686018427387904L, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5be2abf2330bbccf66904d21be763215", new Class[0], void.class);
                    } else {

                        mIvLoginHistoryArrow.setImageResource(R.drawable.biz_ic_arrow_up);
                    }
                }


                public void onItemClick(PopupListAdapter.ItemModel model) {

                    if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "451a859e632f431d7d0748d7cf78fc1e", 4611686018427387904L, new Class[]{PopupListAdapter.ItemModel.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "451a859e632f431d7d0748d7cf78fc1e", new Class[]{PopupListAdapter.ItemModel.class}, void.class);
                    } else {

                        // The caret is moved to the end of the chosen account; the saved password
                        // is looked up only for a non-empty account, and displayPassword does
                        // nothing unless keepPassword is set.
                        mTvUsername.setText(model.getText());
                        mTvUsername.setSelection(model.getText().length());
                        if (!TextUtils.isEmpty(model.getText())) {
                            mViewStateHolder.displayPassword(model.getText());
                        }
                    }
                }


                public void onDismiss() {

                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75e4814b231279ed5bc01000ba3a5877", 4611686018427387904L, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75e4814b231279ed5bc01000ba3a5877", new Class[0], void.class);
                    } else {
                        mIvLoginHistoryArrow.setImageResource(R.drawable.biz_ic_arrow_down);
                    }
                }
            });
        }
    }

    /**
     * Looks up the fragment's widgets, prefills the tenant, applies theme colors and button text,
     * then lets the holder find its own views and set row visibility.
     */
    private void initView(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "02a747c5fe9ae059519d974fdb4450d3", 4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "02a747c5fe9ae059519d974fdb4450d3", new Class[]{View.class}, void.class);
        } else {
            // The divider under the header shows only with the tenant row; this reads the holder's
            // field directly, which is the same flag isKeepTenantInput returns.
            view.findViewById(R.id.biz_account_header_driver).setVisibility(mViewStateHolder.keepTenantInput ? View.VISIBLE : View.GONE);
            mVGUsername = (ViewGroup) view.findViewById(R.id.biz_container_username);
            mVGPassword = (ViewGroup) view.findViewById(R.id.biz_container_pwd);
            mIvLoginHistoryArrow = (ImageView) view.findViewById(R.id.biz_iv_login_history_arrow);

            // The arrow is visible only when a history list exists and behavior is 0; any other
            // behavior hides it even with saved accounts.
            mAccountHistoryList = BizPersistUtil.getHistoryList(getActivity());
            if (mAccountHistoryList != null && mBehavior == 0) {
                mIvLoginHistoryArrow.setVisibility(View.VISIBLE);
            } else {
                mIvLoginHistoryArrow.setVisibility(View.GONE);
            }

            mTvTenantLeft = (TextView) view.findViewById(R.id.biz_tv_tenant_left);
            mTvUsernameLeft = (TextView) view.findViewById(R.id.biz_tv_username_left);
            mTvPasswordLeft = (TextView) view.findViewById(R.id.biz_tv_password_left);

            mTvTenant = (AutoCompleteTextView) view.findViewById(R.id.biz_tv_tenant);
            // Restores the last tenant id when one was stored; an empty value leaves the field as
            // inflated.
            String lastUserTenantId = BizPersistUtil.getLastTenantId(getContext());
            if (!TextUtils.isEmpty(lastUserTenantId)) {
                mTvTenant.setText(lastUserTenantId);
            }
            mTvUsername = (AutoCompleteTextView) view.findViewById(R.id.biz_tv_username);
            mTvPassword = (AutoCompleteTextView) view.findViewById(R.id.biz_tv_password);

            mIvClearTenant = (ImageView) view.findViewById(R.id.biz_iv_clear_tenant);
            mIvClearUsername = (ImageView) view.findViewById(R.id.biz_iv_clear_username);
            mIvClearPassword = (ImageView) view.findViewById(R.id.biz_iv_clear_password);

            mTvTenant.setContentDescription(getString(R.string.biz_tenant_content_description));
            mTvUsername.setContentDescription(getString(R.string.biz_user_content_description));
            mTvPassword.setContentDescription(getString(R.string.biz_password_content_description));

            mTBPwdEye = (ToggleButton) view.findViewById(R.id.biz_tb_password_eye);
            mAccountLoginBtn = (Button) view.findViewById(R.id.biz_login_btn_account);
            // A null button text from the arguments falls back to the bundled login label.
            mAccountLoginBtn.setText((mLoginBtnTxt != null) ? mLoginBtnTxt : getString(R.string.biz_account_login));
            mAccountLoginBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());

            mAccountLoginWarningTv = (TextView) view.findViewById(R.id.biz_account_login_warning_tv);
            mWaimaiSignUpTv = (TextView) view.findViewById(R.id.biz_waimai_sign_up_tv);
            mWaimaiSignUpIcon = (ImageView) view.findViewById(R.id.biz_waimai_icon);
            mWaimaiSignUpTv.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));


            // initBottomWarning may move the warning text; the holder sets the warning's
            // visibility afterwards in onCreateViewStateHolder.
            initBottomWarning(mAccountLoginWarningTv);
            mAccountLoginWarningTv.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));

            // Must run before the clear-button and checkbox wiring in initEvent, since it assigns
            // mVGTenant, mVGKeepPwd and mBizCheckBox.
            mViewStateHolder.onCreateViewStateHolder(view);
            initEditCreatedHook(mTvTenant, mTvUsername, mTvPassword);
        }
    }

    /**
     * When the Waimai hint is shown (and behavior is 0), the sign-up text and icon are made
     * visible, taps go to the plugin hook, and the warning text is re-anchored to the parent's
     * right edge with a 16dp margin; otherwise both sign-up views are hidden and the warning keeps
     * its layout.
     */
    private void initBottomWarning(final TextView view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "888a837789fdd55fae58456a87780fac", 4611686018427387904L, new Class[]{TextView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "888a837789fdd55fae58456a87780fac", new Class[]{TextView.class}, void.class);
        } else if (mViewStateHolder.isKeepWaimaiHint() && mBehavior == 0) {
            mWaimaiSignUpTv.setVisibility(View.VISIBLE);
            mWaimaiSignUpIcon.setVisibility(View.VISIBLE);

            mWaimaiSignUpTv.setOnClickListener(v -> {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2c931fda022d58a98916972eb6992901", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2c931fda022d58a98916972eb6992901", new Class[]{View.class}, void.class);
                } else {
                    EpassportPlugins.getInstance().getEpassportAccountLoginHook().onWaimaiSignUpClickHook(getActivity());
                }
            });

            // New params are copied from the existing ones so width and height stay the same while
            // only the margin and alignment rule change.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.getLayoutParams());
            params.rightMargin = dip2Px(16);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.setLayoutParams(params);
        } else {
            mWaimaiSignUpTv.setVisibility(View.GONE);
            mWaimaiSignUpIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Converts dp to pixels with rounding by adding 0.5 before truncating. For 16dp at density
     * 2.0: 16 × 2.0 + 0.5 = 32.5, which becomes 32; at density 1.5: 24.5 becomes 24.
     */
    private int dip2Px(float value) {

        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "d420edaff2e1168b4f453edff32c0cc6", 4611686018427387904L, new Class[]{float.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "d420edaff2e1168b4f453edff32c0cc6", new Class[]{float.class}, int.class);
        } else {
            final float scale = getContext().getResources().getDisplayMetrics().density;
            return (int) (value * scale + 0.5f);
        }
    }

    /**
     * Fills the username with the entry at index 0 of the history list and, when keeping
     * passwords, that account's saved password. A null or empty list leaves both fields as they
     * are.
     */
    private void initUserPasswordData() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d179fe369e8c3a8129466291853c38d5", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d179fe369e8c3a8129466291853c38d5", new Class[0], void.class);
        } else {
            if (mAccountHistoryList != null && !mAccountHistoryList.isEmpty()) {
                String lastUserLoginId = mAccountHistoryList.get(0);
                mTvUsername.setText(lastUserLoginId);
                // 开启记住密码时回填该帐号保存的密码
                if (mViewStateHolder.isKeepPassword()) {
                    mViewStateHolder.displayPassword(lastUserLoginId);
                }
            }
        }
    }

    /**
     * The plugin hook may ask for the password to start visible; this is done only when the field
     * is empty, so a prefilled saved password is never shown in plain text at start.
     */
    private void initEyeCheckState() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db1bcda821e5dede2f895041151c5331", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db1bcda821e5dede2f895041151c5331", new Class[0], void.class);
        } else {
            boolean isOpen = EpassportPlugins.getInstance().getEpassportAccountLoginHook().onShowInputingPassword();
            if (isOpen && TextUtils.isEmpty(mTvPassword.getText().toString())) {
                mTBPwdEye.setChecked(true);
                mTvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }
    }

    /**
     * Installs the final click listeners on the three inputs, replacing those set by
     * initEditEvent; both forward to the plugin's onEditTextClick.
     */
    private void initEditTextEvent() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb93605ea7e6c93474ad93e354c9f7da", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb93605ea7e6c93474ad93e354c9f7da", new Class[0], void.class);
        } else {
            mTvTenant.setOnClickListener(v -> {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e8e5c516256bd6e02eeb4d7bedde9c45", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e8e5c516256bd6e02eeb4d7bedde9c45", new Class[]{View.class}, void.class);
                } else {
                    EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) v);
                }
            });
            mTvUsername.setOnClickListener(v -> {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2a83d21bc03a9bc3f8101f7a8e230b78", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2a83d21bc03a9bc3f8101f7a8e230b78", new Class[]{View.class}, void.class);
                } else {
                    EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) v);
                }
            });
            mTvPassword.setOnClickListener(v -> {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8cca84b345784baf634fea8a7b43c804", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8cca84b345784baf634fea8a7b43c804", new Class[]{View.class}, void.class);
                } else {
                    EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) v);
                }
            });
        }
    }


    /**
     * Called back by the presenter after a successful login: stores part of the user info and adds
     * the login name to the history that the popup and prefill read.
     */
    public void saveAccountInfo(User userInfo) {

        if (PatchProxy.isSupport(new Object[]{userInfo}, this, changeQuickRedirect, false, "77c1fc16abc3c571cec93bba8e04fbcb", 4611686018427387904L, new Class[]{User.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{userInfo}, this, changeQuickRedirect, false, "77c1fc16abc3c571cec93bba8e04fbcb", new Class[]{User.class}, void.class);
        } else {
            // 保存userInfo部分字段
            BizPersistUtil.saveAccountInfo(getContext(), userInfo);
            // 保存登录帐号到历史记录
            BizPersistUtil.saveAccountToHistory(getContext(), userInfo.getLogin());
        }
    }


    /**
     * Passes the credentials and masked phone number to SmsVerifyActivity and finishes the host
     * activity in every case.
     */
    public void startSmsVerifyActivity(String login,
                                       String password,
                                       String maskMobile,
                                       String partKey) {

        if (PatchProxy.isSupport(new Object[]{login, password, maskMobile, partKey}, this, changeQuickRedirect, false, "7feb6fccfb620af613f47449092099dc", 4611686018427387904L, new Class[]{String.class, String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{login, password, maskMobile, partKey}, this, changeQuickRedirect, false, "7feb6fccfb620af613f47449092099dc", new Class[]{String.class, String.class, String.class, String.class}, void.class);
        } else {
            Intent smsVerifyIntent = new Intent(getContext(), SmsVerifyActivity.class);
            smsVerifyIntent.putExtra("login", login);
            smsVerifyIntent.putExtra("password", password);
            smsVerifyIntent.putExtra("maskmobile", maskMobile);
            smsVerifyIntent.putExtra("partKey", partKey);
            startActivity(smsVerifyIntent);
            getActivity().finish();
        }
    }


    /**
     * Also passes part type, source and behavior. The host activity is finished only when behavior
     * is 0, so for other behaviors it stays underneath the verification screen.
     */
    public void startSmsVerifyActivity(String login, String password, String maskMobile, String partKey, String mBGSource, String mPartType) {

        if (PatchProxy.isSupport(new Object[]{login, password, maskMobile, partKey, mBGSource, mPartType}, this, changeQuickRedirect, false, "cbeb166fade2a3c82e5572a538f754b8", 4611686018427387904L, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{login, password, maskMobile, partKey, mBGSource, mPartType}, this, changeQuickRedirect, false, "cbeb166fade2a3c82e5572a538f754b8", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, void.class);
        } else {
            Intent smsVerifyIntent = new Intent(getContext(), SmsVerifyActivity.class);
            smsVerifyIntent.putExtra("login", login);
            smsVerifyIntent.putExtra("password", password);
            smsVerifyIntent.putExtra("maskmobile", maskMobile);
            smsVerifyIntent.putExtra("partKey", partKey);
            smsVerifyIntent.putExtra("partType", mPartType);
            smsVerifyIntent.putExtra("mBgSource", mBGSource);
            smsVerifyIntent.putExtra("behavior", mBehavior);
            startActivity(smsVerifyIntent);
            if (mBehavior == 0) {
                getActivity().finish();
            }
        }
    }


    public void uploadErrorEnvelope(ErrorEnvelope errorEnvelope) {
    }


    public void onDestroy() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4bfc805f05f34fd1f0934568457dcdd4", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4bfc805f05f34fd1f0934568457dcdd4", new Class[0], void.class);
        } else {
            super.onDestroy();
        }
    }


    /**
     * Holds the four display flags and owns the views whose visibility they control; it is an
     * inner class so it can assign the fragment's view fields and read its context.
     */
    private final class ViewStateHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean keepPassword;
        private boolean keepTenantInput;
        private boolean keepWarnHint;
        private boolean keepWaimaiHint;

        /**
         * Defaults come from BizThemeManager at construction; onCreateViewStateHook may overwrite
         * all four before the view is set up.
         */
        public ViewStateHolder() {

            if (PatchProxy.isSupport(new Object[]{AccountLoginFragment.this}, this, changeQuickRedirect, false, "8c26c3fc8b3b0fdf0537156868ef5e9e", 6917529027641081856L, new Class[]{AccountLoginFragment.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{AccountLoginFragment.this}, this, changeQuickRedirect, false, "8c26c3fc8b3b0fdf0537156868ef5e9e", new Class[]{AccountLoginFragment.class}, void.class);
            } else {
                keepPassword = BizThemeManager.THEME.isShowKeepPwd();
                keepTenantInput = BizThemeManager.THEME.isShowTenant();
                keepWarnHint = BizThemeManager.THEME.isShowLoginWarningTxt();
                keepWaimaiHint = BizThemeManager.THEME.isShowWaimaiSignUpTxt();
            }
        }

        public final boolean isKeepWaimaiHint() {
            return keepWaimaiHint;
        }

        public final void setKeepWaimaiHint(boolean keepWaimaiHint) {
            this.keepWaimaiHint = keepWaimaiHint;
        }


        public final boolean isKeepWarnHint() {
            return keepWarnHint;
        }

        public final void setKeepWarnHint(boolean keepWarnHint) {
            this.keepWarnHint = keepWarnHint;
        }

        public final boolean isKeepPassword() {
            return keepPassword;
        }

        public void setKeepPassword(boolean keepPassword) {
            this.keepPassword = keepPassword;
        }

        public final boolean isKeepTenantInput() {
            return keepTenantInput;
        }

        public void setKeepTenantInput(boolean keepTenantInput) {
            this.keepTenantInput = keepTenantInput;
        }

        /**
         * 初始化被holder持有的view代理
         */
        public final void onCreateViewStateHolder(View v) {

            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ba6a4fbeb0bd2d7f6b3067171665e79c", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ba6a4fbeb0bd2d7f6b3067171665e79c", new Class[]{View.class}, void.class);
            } else {
                // Views are looked up first because the visibility calls below use the fields this
                // lookup assigns.
                this.initView(v);
                mVGKeepPwd.setVisibility(keepPassword ? View.VISIBLE : View.GONE);
                mVGTenant.setVisibility(keepTenantInput ? View.VISIBLE : View.GONE);
                // The warning text is shown or hidden here, after initBottomWarning has already
                // adjusted its position.
                mAccountLoginWarningTv.setVisibility(keepWarnHint ? View.VISIBLE : View.GONE);
            }
        }


        /**
         * The checkbox and row containers are always looked up; the keep-password hint is looked
         * up and colored only when keepPassword is set, so mKeepPwdHint stays null otherwise.
         */
        private void initView(View v) {

            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "dbe2187607e17466a55f56e88afbbdae", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "dbe2187607e17466a55f56e88afbbdae", new Class[]{View.class}, void.class);
            } else {
                mVGTenant = (ViewGroup) v.findViewById(R.id.biz_container_tenant);
                mVGKeepPwd = (ViewGroup) v.findViewById(R.id.biz_container_keep_pwd);
                mBizCheckBox = (PassportCheckBox) v.findViewById(R.id.biz_checkbox);
                if (keepPassword) {
                    mKeepPwdHint = (TextView) v.findViewById(R.id.biz_tv_keep_pwd_hint);
                    mKeepPwdHint.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getKeepPwdHintColor()));
                }
            }
        }


        /**
         * Fills the password field from the stored entry for this login and checks the box when a
         * password was filled. When keepPassword is off nothing changes at all.
         */
        private void displayPassword(String login) {

            if (PatchProxy.isSupport(new Object[]{login}, this, changeQuickRedirect, false, "c75dc4d423d66d634766c99061035d2f", 4611686018427387904L, new Class[]{String.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{login}, this, changeQuickRedirect, false, "c75dc4d423d66d634766c99061035d2f", new Class[]{String.class}, void.class);
            } else {
                if (keepPassword) {
                    AccountSavingInfo accountSavingInfo = BizPersistUtil.getPasswordOfUser(getContext(), login);
                    String defaultPassword = "";
                    // A missing entry, a rememberPwd value of 0, or an empty stored password all
                    // yield an empty password; for example an entry with rememberPwd 1 and
                    // password "pw" fills "pw" and checks the box, while rememberPwd 0 clears the
                    // field and unchecks it.
                    if (accountSavingInfo != null && accountSavingInfo.getRememberPwd() != 0) {
                        defaultPassword = TextUtils.isEmpty(accountSavingInfo.getPassword()) ? "" : accountSavingInfo.getPassword();
                    }
                    mTvPassword.setText(defaultPassword);
                    mBizCheckBox.setChecked(!TextUtils.isEmpty(defaultPassword));
                }
            }
        }

        /**
         * Writes the account and password to history only when keepPassword is set; otherwise the
         * call does nothing.
         */
        public final void savePasswordInfo(final AccountLoginInfo accountLoginInfo) {

            if (PatchProxy.isSupport(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "57021e7ea84d1b613ec8d40633327635", 4611686018427387904L, new Class[]{AccountLoginInfo.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "57021e7ea84d1b613ec8d40633327635", new Class[]{AccountLoginInfo.class}, void.class);
            } else {
                if (keepPassword) {
                    BizPersistUtil.saveAccountAndPwdToHistory(getContext(), accountLoginInfo);
                }
            }
        }
    }
}
