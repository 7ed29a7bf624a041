/*
 * Runs a verification screen where the user proves identity either with tenant, account and
 * password or with an international code, mobile number and SMS code, and passes each request to
 * an EPassportWaiMaiVerifyPresenter built in onCreate. onViewCreated binds the views and
 * subscribes throttled click streams that route through small handler methods to close,
 * showInterCodePop, sendSms, switchLoginMethod or performLogin. Two fields act as shared state:
 * isAccountLogin picks which form is visible and which presenter call performLogin makes, and
 * mInterCode is set by the country-code popup and sent with SMS and mobile-login requests. The
 * presenter reports back through the IEPassportWaiMaiVerifyView callbacks. The two failure
 * callbacks and onVerifySuccess let the verify hook from EpassportPlugins handle the event before
 * any default toast, while onSmsSendSuccess toasts and starts the countdown before notifying the
 * hook.
 */
package com.meituan.epassport.libcore.modules.waimaiverify;

import rx.functions.Action1;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.error.PassportErrorHandler;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the view half of a presenter pair: it collects input, validates it locally, and renders
 * the results the presenter hands back. Lifecycle events are forwarded to the presenter, so
 * onCreate must have run before onPause, onDestroy or onHiddenChanged, or they dereference a null
 * presenter.
 */
public class EPassportWaiMaiVerifyFragment extends BaseFragment implements IEPassportWaiMaiVerifyView {

    /**
     * Passed to PatchProxy.isSupport at the start of the guarded methods below. When that call
     * returns true, the arguments are handed to PatchProxy.accessDispatch and the method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup mAccountLoginContainer;
    private ViewGroup mTenantContainer;
    private EditText mTenantEt;
    private EditText mLoginEt;
    private EditText mPasswordEt;
    private ViewGroup mMobileLoginContainer;
    private EditText mMobileEt;
    private EditText mSmsCodeEt;
    private CountdownButton mCountdownButton;
    private ViewGroup mInterCodeContainer;
    private TextView mInterCodeTv;
    private ImageView mInterCodeArrowIv;
    private TextView mSwitchBtn;
    private Button mLoginBtn;
    private CheckBox mCheckBox;
    private TextView mProtocolTv;
    /**
     * Created lazily in initInterCodePop and reused afterwards. It stays null if the activity was
     * already finishing when the view was created, and in that case showInterCodePop does nothing.
     */
    private PopupListWindowManager mPopupListWindowManager;
    /**
     * Built in onCreate with this fragment as its view. onPause, onDestroy, onHiddenChanged,
     * sendSms and performLogin all call into it without a null check.
     */
    private EPassportWaiMaiVerifyPresenter mWaiMaiVerifyPresenter;
    /**
     * True means the account form is the active one. It is set in the constructor and otherwise
     * changed only by switchLoginMethod, and performLogin reads it to choose between accountLogin
     * and mobileLogin.
     */
    private boolean isAccountLogin;
    /**
     * Dialing code sent with sendSms and mobileLogin. It starts at BizConstants.DEFAULT_INTER_CODE
     * and is replaced only when a popup item with a non-null value is picked. For example, an item
     * whose value is 44 makes this field 44.
     */
    private int mInterCode;
    private TextView mTitleTv;

    public EPassportWaiMaiVerifyFragment() {
        // When the call is redirected, the early return skips both default assignments below. In
        // that case the fields keep the Java defaults: mInterCode is 0 and isAccountLogin is
        // false.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f0c3d8af75e900d7ca1926c0d36719b", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f0c3d8af75e900d7ca1926c0d36719b", new Class[0], Void.TYPE);
            return;
        }
        this.mInterCode = BizConstants.DEFAULT_INTER_CODE;
        this.isAccountLogin = true;
    }

    /**
     * Factory with no arguments. It sets no Bundle, so the fragment reads all its state from the
     * views and from the defaults set in the constructor.
     */
    public static EPassportWaiMaiVerifyFragment instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1bee2129405a8f2310e2d58f65b6538a", 4611686018427387904L, new Class[0], EPassportWaiMaiVerifyFragment.class)) {
            return (EPassportWaiMaiVerifyFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1bee2129405a8f2310e2d58f65b6538a", new Class[0], EPassportWaiMaiVerifyFragment.class);
        }
        return new EPassportWaiMaiVerifyFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created after super.onCreate, so it exists before any view callback or
        // click stream can reach it.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f40378638382cda212f3999d631ac524", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f40378638382cda212f3999d631ac524", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.mWaiMaiVerifyPresenter = new EPassportWaiMaiVerifyPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the FragmentManager adds the returned view to
        // the container itself. Passing true would attach the view twice.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a876da862c686c18765b7ea2b97d166f", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a876da862c686c18765b7ea2b97d166f", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.epassport_fragment_waimai_verify, container, false);
    }

    @Override
    public void onPause() {
        // Calls super first, then tells the presenter the screen is pausing.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7bf313219925d76e0361de10508b996c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7bf313219925d76e0361de10508b996c", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        this.mWaiMaiVerifyPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        // The presenter's onDestroy runs after super.onDestroy, as the last step of this
        // fragment's teardown.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "749ed14dd64131b0ecb0932a5da9471b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "749ed14dd64131b0ecb0932a5da9471b", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        this.mWaiMaiVerifyPresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean is boxed as a Byte of 1 or 0 for the argument array, while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f76cb6f6bf3c6154ece44bfe2d09e40c", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f76cb6f6bf3c6154ece44bfe2d09e40c", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        this.mWaiMaiVerifyPresenter.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f81f79fdf67724bc0039b4e50db4187f", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f81f79fdf67724bc0039b4e50db4187f", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The left image of the action bar acts as the back control and leads to close through
        // onBackClick.
        final SimpleActionBar actionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        actionBar.setLeftImage(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a07ad77b23b21bb8cfbeebdb26b28202", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a07ad77b23b21bb8cfbeebdb26b28202", new Class[]{View.class}, Void.TYPE);
                } else {
                    EPassportWaiMaiVerifyFragment.this.onBackClick(v);
                }
            }
        });
        this.mTitleTv = (TextView) view.findViewById(R.id.title);
        this.mAccountLoginContainer = (ViewGroup) view.findViewById(R.id.account_login_container);
        this.mTenantContainer = (ViewGroup) view.findViewById(R.id.tenant_container);
        this.mTenantEt = (EditText) view.findViewById(R.id.tenant);
        this.mLoginEt = (EditText) view.findViewById(R.id.username);
        this.mPasswordEt = (EditText) view.findViewById(R.id.password);
        this.mMobileLoginContainer = (ViewGroup) view.findViewById(R.id.mobile_login_container);
        this.mInterCodeContainer = (ViewGroup) view.findViewById(R.id.international_code_container);
        // throttleFirst passes the first click and drops any further clicks for one second. A
        // quick double tap therefore opens the popup once; the same throttle on the later buttons
        // keeps them from sending duplicate SMS or login requests.
        RxView.clicks(this.mInterCodeContainer).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "16312ef1ca68dcc6e102850237b7a87f", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "16312ef1ca68dcc6e102850237b7a87f", new Class[]{Object.class}, Void.TYPE);
                } else {
                    // RxView.clicks emits Void, but the raw Action1 receives Object, so the value
                    // is cast back to Void. No handler reads it.
                    EPassportWaiMaiVerifyFragment.this.onInterCodeContainerClick((Void) o);
                }
            }
        });
        this.mInterCodeTv = (TextView) view.findViewById(R.id.international_code_tv);
        this.mInterCodeArrowIv = (ImageView) view.findViewById(R.id.international_code_arrow);
        this.mMobileEt = (EditText) view.findViewById(R.id.phone_number);
        this.mSmsCodeEt = (EditText) view.findViewById(R.id.sms_code);
        this.mCountdownButton = (CountdownButton) view.findViewById(R.id.countdown_btn);
        RxView.clicks(this.mCountdownButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "c4908efa0b9603e62dcba6d1416c098d", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "c4908efa0b9603e62dcba6d1416c098d", new Class[]{Object.class}, Void.TYPE);
                } else {
                    EPassportWaiMaiVerifyFragment.this.onCountdownClick((Void) o);
                }
            }
        });
        // Fires when the ticker started in onSmsSendSuccess runs out. onCountdownComplete then
        // re-enables the button so another code can be requested.
        this.mCountdownButton.setCompletionListener(new CountdownButton.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec308c696d211ff141690a8286a96d87", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec308c696d211ff141690a8286a96d87", new Class[0], Void.TYPE);
                } else {
                    EPassportWaiMaiVerifyFragment.this.onCountdownComplete();
                }
            }
        });
        this.mSwitchBtn = (TextView) view.findViewById(R.id.switch_method_btn);
        // The switch link's text colour comes from the current BizThemeManager theme rather than
        // from the layout.
        this.mSwitchBtn.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
        RxView.clicks(this.mSwitchBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "b90ff95e01ef98b5c92476ede1a63ef1", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "b90ff95e01ef98b5c92476ede1a63ef1", new Class[]{Object.class}, Void.TYPE);
                } else {
                    EPassportWaiMaiVerifyFragment.this.onSwitchClick((Void) o);
                }
            }
        });
        this.mLoginBtn = (Button) view.findViewById(R.id.login_btn);
        // The login button's background drawable is also taken from the theme.
        this.mLoginBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        RxView.clicks(this.mLoginBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "d30178bea3917d71cada5ceae0cabf56", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "d30178bea3917d71cada5ceae0cabf56", new Class[]{Object.class}, Void.TYPE);
                } else {
                    EPassportWaiMaiVerifyFragment.this.onLoginClick((Void) o);
                }
            }
        });
        this.mCheckBox = (CheckBox) view.findViewById(R.id.simple_checkbox);
        this.mProtocolTv = (TextView) view.findViewById(R.id.simple_hint);
        // Clicks anywhere on the protocol row go to onProtocolClick, which flips the checkbox, so
        // the whole row works as the agreement toggle.
        RxView.clicks(view.findViewById(R.id.protocol_container)).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "7d7b2a27035e848013798bdec8511577", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "7d7b2a27035e848013798bdec8511577", new Class[]{Object.class}, Void.TYPE);
                } else {
                    EPassportWaiMaiVerifyFragment.this.onProtocolClick((Void) o);
                }
            }
        });
        // Runs last so that mInterCodeTv and mInterCodeArrowIv are already bound before any popup
        // callback can write to them. The popup is anchored on the mobile number row.
        initInterCodePop(view.findViewById(R.id.mobile_container));
    }

    /**
     * Back press simply goes to close; no state is saved and the presenter is not told directly.
     */
    final void onBackClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0a51c7928dede58e2901ae3a34a72e30", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0a51c7928dede58e2901ae3a34a72e30", new Class[]{View.class}, Void.TYPE);
        } else {
            close();
        }
    }

    final void onInterCodeContainerClick(Void v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "af2a852113e45db626bb62bb41fcf65d", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "af2a852113e45db626bb62bb41fcf65d", new Class[]{Void.class}, Void.TYPE);
        } else {
            showInterCodePop();
        }
    }

    /**
     * Reached only through the throttled countdown click stream. Validation and the request itself
     * happen in sendSms.
     */
    final void onCountdownClick(Void v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "48e6275e944d2c80a24cb7dee8770e0e", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "48e6275e944d2c80a24cb7dee8770e0e", new Class[]{Void.class}, Void.TYPE);
        } else {
            sendSms();
        }
    }

    /**
     * Re-enables the countdown button after its ticker finishes. There is no other call here that
     * re-enables it.
     */
    final void onCountdownComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad9215920d49a8bb584c62088d79f96b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad9215920d49a8bb584c62088d79f96b", new Class[0], Void.TYPE);
        } else {
            this.mCountdownButton.setButtonEnabled();
        }
    }

    final void onSwitchClick(Void v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "547a5e6f5d370f5a857f55aa4ee637bc", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "547a5e6f5d370f5a857f55aa4ee637bc", new Class[]{Void.class}, Void.TYPE);
        } else {
            switchLoginMethod();
        }
    }

    /**
     * Entry point for the login button. All checks happen in performLogin.
     */
    final void onLoginClick(Void v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ef9b2928a489828080feea48372a28d7", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ef9b2928a489828080feea48372a28d7", new Class[]{Void.class}, Void.TYPE);
        } else {
            performLogin();
        }
    }

    /**
     * Inverts the checkbox's current state, so each tap on the row alternates between agreed and
     * not agreed. A null checkbox leaves nothing to toggle.
     */
    final void onProtocolClick(Void v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "88c51228a9a175adb15f68a074a2b2a8", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "88c51228a9a175adb15f68a074a2b2a8", new Class[]{Void.class}, Void.TYPE);
        } else if (this.mCheckBox != null) {
            this.mCheckBox.setChecked(!this.mCheckBox.isChecked());
        }
    }

    /**
     * Finishes the host activity, which closes this screen. It does so only when
     * LifecycleUtils.isActivityFinish reports that the activity is not already finishing.
     */
    private void close() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd215d6b32cde118e4a37f6025651ed6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd215d6b32cde118e4a37f6025651ed6", new Class[0], Void.TYPE);
        } else if (!LifecycleUtils.isActivityFinish(getActivity())) {
            getActivity().finish();
        }
    }

    /**
     * Opens the country-code list. Arrow icon changes happen in the listener set in
     * initInterCodePop, not here.
     */
    private void showInterCodePop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8ac161d974c853debb49b965f6d8715", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8ac161d974c853debb49b965f6d8715", new Class[0], Void.TYPE);
        } else if (this.mPopupListWindowManager != null) {
            this.mPopupListWindowManager.showListPopupWindow(true);
        }
    }

    /**
     * Checks the number's format before sending. On failure it shows a toast asking for a correct
     * phone number and sends no request. The countdown is not started here; it starts only in
     * onSmsSendSuccess, so a failed send leaves the button usable.
     */
    private void sendSms() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd95b9db6333488cb4941a1ad75cc34f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd95b9db6333488cb4941a1ad75cc34f", new Class[0], Void.TYPE);
        } else if (checkMobile()) {
            this.mWaiMaiVerifyPresenter.sendSms(getInterCode(), getMobile());
        } else {
            showToast("请输入正确的手机号");
        }
    }

    /**
     * Flips the mode and updates the two containers and both labels to match. The title names the
     * current method and the switch link names the other one. For example, going from account mode
     * to mobile mode hides the account container, shows the mobile one, sets the link text to the
     * account title and the header to the mobile title.
     */
    private void switchLoginMethod() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e30f5cb9f02e076eaa8def13b8fe029", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e30f5cb9f02e076eaa8def13b8fe029", new Class[0], Void.TYPE);
            return;
        }
        this.isAccountLogin = !this.isAccountLogin;
        // The hidden group is GONE, so it takes no layout space. The two
        // calls always pass opposite values.
        this.mAccountLoginContainer.setVisibility(this.isAccountLogin ? View.VISIBLE : View.GONE);
        this.mMobileLoginContainer.setVisibility(this.isAccountLogin ? View.GONE : View.VISIBLE);
        this.mSwitchBtn.setText(!this.isAccountLogin ? R.string.biz_waimai_account_login_title : R.string.biz_waimai_mobile_login_title);
        this.mTitleTv.setText(this.isAccountLogin ? R.string.biz_waimai_account_login_title : R.string.biz_waimai_mobile_login_title);
    }

    /**
     * Runs the checks in a fixed order: agreement checkbox first, then the empty-field checks for
     * the active mode, then the presenter call. If the box is unchecked, only the agreement toast
     * appears and no field is examined.
     */
    public void performLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e2cf8e1ec4f522bc24975b1e7d07540", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e2cf8e1ec4f522bc24975b1e7d07540", new Class[0], Void.TYPE);
        } else if (onCheckBox()) {
            if (this.isAccountLogin) {
                if (onBeforeAccountLogin()) {
                    // Only login and password are required by onBeforeAccountLogin. The tenant
                    // text is passed as it is, even when empty.
                    this.mWaiMaiVerifyPresenter.accountLogin(getTenant(), getLogin(), getPassword());
                }
            } else if (onBeforeMobileLogin()) {
                // Sends the current mInterCode with the mobile number and code.
                // onBeforeMobileLogin checks only for empty values, not the mobile format that
                // sendSms enforces.
                this.mWaiMaiVerifyPresenter.mobileLogin(getInterCode(), getMobile(), getSmsCode());
            }
        }
    }

    /**
     * Does nothing if the activity is already finishing. Otherwise it reuses an existing manager,
     * replaces its listener on each call, and fills the popup from
     * BizConstants.COUNTRY_INTER_CODE_LIST using the poplist_item layout.
     */
    private void initInterCodePop(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a899475cfd437aff8051e23a88f954b3", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a899475cfd437aff8051e23a88f954b3", new Class[]{View.class}, Void.TYPE);
        } else if (!LifecycleUtils.isActivityFinish(getActivity())) {
            if (this.mPopupListWindowManager == null) {
                this.mPopupListWindowManager = new PopupListWindowManager(getActivity());
            }
            this.mPopupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener<Integer>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(PopupListAdapter.ItemModel<Integer> itemModel) {
                    if (PatchProxy.isSupport(new Object[]{itemModel}, this, changeQuickRedirect, false, "2d11a16417fa1bb3874b159604dfd43d", 4611686018427387904L, new Class[]{PopupListAdapter.ItemModel.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{itemModel}, this, changeQuickRedirect, false, "2d11a16417fa1bb3874b159604dfd43d", new Class[]{PopupListAdapter.ItemModel.class}, Void.TYPE);
                    } else if (itemModel != null && itemModel.getValue() != null) {
                        // Formats with the default locale, so an item value of 44 is shown as
                        // "+44". The label and the mInterCode field are updated together.
                        EPassportWaiMaiVerifyFragment.this.mInterCodeTv.setText(String.format(Locale.getDefault(), "+%d", itemModel.getValue()));
                        EPassportWaiMaiVerifyFragment.this.mInterCode = itemModel.getValue().intValue();
                    }
                }

                @Override
                public void onShowing() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d14de1b1ae4a37b0c2dfa92146be224", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d14de1b1ae4a37b0c2dfa92146be224", new Class[0], Void.TYPE);
                    } else {
                        // The arrow points up while the list is open and returns to down in
                        // onDismiss.
                        EPassportWaiMaiVerifyFragment.this.mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_up);
                    }
                }

                @Override
                public void onDismiss() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa7faa6ea2df5fb42b54222ee8c41733", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa7faa6ea2df5fb42b54222ee8c41733", new Class[0], Void.TYPE);
                    } else {
                        EPassportWaiMaiVerifyFragment.this.mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_down);
                    }
                }
            });
            this.mPopupListWindowManager.initSelf(v, BizConstants.COUNTRY_INTER_CODE_LIST, R.layout.poplist_item);
        }
    }

    /**
     * Delegates the format check to RegularUtils.isMobileSimple on the text from getMobile. Its
     * only caller is sendSms.
     */
    private boolean checkMobile() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec8395db472a4643962e5518e9b05758", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec8395db472a4643962e5518e9b05758", new Class[0], Boolean.TYPE)).booleanValue() : RegularUtils.isMobileSimple(getMobile());
    }

    /**
     * Returns the field directly, with no PatchProxy guard.
     */
    private int getInterCode() {
        return this.mInterCode;
    }

    private String getMobile() {
        // Reads the mobile number through ViewUtils.getText. checkMobile, onBeforeMobileLogin,
        // sendSms and mobileLogin all use this value.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cede2f6a60dacc6c06402d0f6c80e8db", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cede2f6a60dacc6c06402d0f6c80e8db", new Class[0], String.class) : ViewUtils.getText(this.mMobileEt);
    }

    /**
     * Returns true only when the checkbox exists and is checked. A null checkbox counts as not
     * agreed, shows the disclaimer toast and returns false.
     */
    public boolean onCheckBox() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b1f4049506884fed7f7f08e2d421ce8", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b1f4049506884fed7f7f08e2d421ce8", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.mCheckBox == null || !this.mCheckBox.isChecked()) {
            showToast("请认真阅读并同意外卖商家免责声明");
            return false;
        }
        return true;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. A missing login or password shows one
     * combined toast and returns false.
     */
    public boolean onBeforeAccountLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "955dabb27920fb9cabdeabaafbaa35f8", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "955dabb27920fb9cabdeabaafbaa35f8", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(getLogin()) || TextUtils.isEmpty(getPassword())) {
            showToast("请输入账号和密码");
            return false;
        }
        return true;
    }

    private String getTenant() {
        // The tenant value is read but never checked before it is sent to accountLogin.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dadea4e53d33c5fc6e86d9be33b8a8a3", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dadea4e53d33c5fc6e86d9be33b8a8a3", new Class[0], String.class) : ViewUtils.getText(this.mTenantEt);
    }

    private String getLogin() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da916e3c4cfa72af86475b3ed675422c", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da916e3c4cfa72af86475b3ed675422c", new Class[0], String.class) : ViewUtils.getText(this.mLoginEt);
    }

    private String getPassword() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d624a527a2a671cd77a34566c87833f", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d624a527a2a671cd77a34566c87833f", new Class[0], String.class) : ViewUtils.getText(this.mPasswordEt);
    }

    /**
     * Requires both the mobile number and the SMS code to be non-empty. For example, a number with
     * no code yields the combined toast and returns false.
     */
    public boolean onBeforeMobileLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "19df4cf99dca5ead1f34323e994e2ba3", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "19df4cf99dca5ead1f34323e994e2ba3", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(getMobile()) || TextUtils.isEmpty(getSmsCode())) {
            showToast("请输入电话号码和验证码");
            return false;
        }
        return true;
    }

    private String getSmsCode() {
        // Reads the EditText directly, without ViewUtils.getText, and returns "" when the view has
        // not been bound.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55f399ec3301273675e8a2512485bdd0", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55f399ec3301273675e8a2512485bdd0", new Class[0], String.class) : this.mSmsCodeEt != null ? this.mSmsCodeEt.getText().toString() : "";
    }

    /**
     * Skipped entirely if the activity is finishing. Otherwise it shows the success toast and
     * starts the countdown. The hook is told afterwards, and its return value is ignored.
     */
    @Override
    public void onSmsSendSuccess(SendSmsResult sendSmsResult) {
        if (PatchProxy.isSupport(new Object[]{sendSmsResult}, this, changeQuickRedirect, false, "132eb158bc0ae9538c64ea3167d461cc", 4611686018427387904L, new Class[]{SendSmsResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sendSmsResult}, this, changeQuickRedirect, false, "132eb158bc0ae9538c64ea3167d461cc", new Class[]{SendSmsResult.class}, Void.TYPE);
        } else if (!LifecycleUtils.isActivityFinish(getActivity())) {
            showToast("短信发送成功");
            if (this.mCountdownButton != null) {
                this.mCountdownButton.startTicker();
            }
            EpassportPlugins.getInstance().getEPassportWaiMaiVerifyHookV2().onSmsSendSuccess(getActivity(), sendSmsResult);
        }
    }

    @Override
    public void onSmsSendFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "4048711058157f3dc4f6cbfbe35ab606", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "4048711058157f3dc4f6cbfbe35ab606", new Class[]{Throwable.class}, Void.TYPE);
        } else if (!LifecycleUtils.isActivityFinish(getActivity())) {
            // The handler converts the raw Throwable into an EpassportException. The null check in
            // the next condition covers a null result.
            EpassportException exception = PassportErrorHandler.singleInstance().caughtException(e);
            // The conditions are checked left to right, so the hook always sees the error first. A
            // toast appears only if the hook returns false, the exception is non-null and isShow
            // is true.
            if (!EpassportPlugins.getInstance().getEPassportWaiMaiVerifyHookV2().onSmsSendFailed(getActivity(), exception) && exception != null && exception.isShow()) {
                showToast(exception.getShowMessage());
            }
        }
    }

    @Override
    public void onVerifySuccess(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "b65bdb8cf6e490eb02a59bcdb0d2cdc5", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "b65bdb8cf6e490eb02a59bcdb0d2cdc5", new Class[]{User.class}, Void.TYPE);
        } else if (!LifecycleUtils.isActivityFinish(getActivity()) && !EpassportPlugins.getInstance().getEPassportWaiMaiVerifyHookV2().onVerifySuccess(getActivity(), user)) {
            showToast("验证成功");
            getActivity().finish();
        }
    }

    @Override
    public void onVerifyFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "b42986af5cd69dd65ee4defaf8ccf053", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "b42986af5cd69dd65ee4defaf8ccf053", new Class[]{Throwable.class}, Void.TYPE);
        } else if (!LifecycleUtils.isActivityFinish(getActivity())) {
            // Uses the same conversion and hook-first order as onSmsSendFailed, but goes through
            // the hook's onVerifyFailed. A failed verification leaves the screen open.
            EpassportException exception = PassportErrorHandler.singleInstance().caughtException(e);
            if (!EpassportPlugins.getInstance().getEPassportWaiMaiVerifyHookV2().onVerifyFailed(getActivity(), exception) && exception != null && exception.isShow()) {
                showToast(exception.getShowMessage());
            }
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // Returns getActivity, which is null once the fragment is detached. This is how the
        // presenter reaches the host activity.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64f7592542f3e3a4b025b10fd2f1a3a7", 4611686018427387904L, new Class[0], FragmentActivity.class) ? (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64f7592542f3e3a4b025b10fd2f1a3a7", new Class[0], FragmentActivity.class) : getActivity();
    }

    @Override
    public void showLoading() {
        // Shows the progress indicator that BaseFragment provides through showProgress.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2e7b101c221f19312d10cd7d320afc3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2e7b101c221f19312d10cd7d320afc3", new Class[0], Void.TYPE);
        } else {
            showProgress(true);
        }
    }

    @Override
    public void hideLoading() {
        // Hides the same indicator that showLoading showed.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc4950e0c896b7a3f6523ba8e38bfeb9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc4950e0c896b7a3f6523ba8e38bfeb9", new Class[0], Void.TYPE);
        } else {
            showProgress(false);
        }
    }
}
