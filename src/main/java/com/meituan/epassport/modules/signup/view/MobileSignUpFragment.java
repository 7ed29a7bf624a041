/*
 * Shows a phone-number sign-up form: the user types a mobile number, requests an SMS code, types
 * the code and submits. onViewCreated builds the presenter, finds the views, then wires RxBinding
 * streams that enable the code and commit buttons from the current text and forward taps to
 * SignUpContract.Presenter. The presenter answers through the SignUpContract.View methods near the
 * end, which start the code countdown, persist the user and notify the mobile sign-up hook from
 * EpassportPlugins, or hand errors to BizErrorHelper. Most methods first ask PatchProxy whether a
 * replacement is registered through changeQuickRedirect and, if so, dispatch to it and skip their
 * own body.
 */
package com.meituan.epassport.modules.signup.view;

import rx.functions.Action1;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.signup.SignUpContract;
import com.meituan.epassport.modules.signup.SignUpUtils;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Implements SignUpContract.View so the presenter built in createPresenter can call back into it;
 * every view field is assigned in initView and stays null until onViewCreated has run.
 */
public class MobileSignUpFragment extends BaseFragment implements SignUpContract.View {
    /**
     * Static, so all instances share it; each PatchProxy.isSupport call in this class receives it,
     * and each anonymous listener below declares its own field of the same name for its own check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText mPhoneEdit;
    private EditText mMsgEdit;

    /**
     * mClearOne is paired with mPhoneEdit and mClearTwo with mMsgEdit, as wired in initEvent.
     */
    private ImageView mClearOne;
    private ImageView mClearTwo;

    private Button mCaptchaBtn;
    private Button mCommitBtn;
    private Button privacyConfirm;
    private Button policyConfirm;

    /**
     * Optional label for mCommitBtn, read from the arguments in onCreate and applied in
     * onViewCreated; null when the fragment has no arguments.
     */
    private String mLoginBtnTxt;

    /**
     * Assigned in onViewCreated before initEvent subscribes the click handlers that call it.
     */
    private SignUpContract.Presenter mPresenter;

    public MobileSignUpFragment() {
        // When PatchProxy reports a registered replacement for this constructor the call is
        // dispatched there; otherwise nothing beyond the base constructor runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9896b7ab4edee9a96773b3d9c4a99c2", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9896b7ab4edee9a96773b3d9c4a99c2", new Class[0], Void.TYPE);
        }
    }

    /**
     * Passes the label through arguments rather than a field so the framework can restore it when
     * it re-creates the fragment; onCreate reads it back under the same "loginBtnTxt" key.
     */
    public static MobileSignUpFragment newInstance(String loginBtnTxt) {
        if (PatchProxy.isSupport(new Object[]{loginBtnTxt}, null, changeQuickRedirect, true, "e41cab4e0ba70c4c31a350c140110b1f", 4611686018427387904L, new Class[]{String.class}, MobileSignUpFragment.class)) {
            return (MobileSignUpFragment) PatchProxy.accessDispatch(new Object[]{loginBtnTxt}, null, changeQuickRedirect, true, "e41cab4e0ba70c4c31a350c140110b1f", new Class[]{String.class}, MobileSignUpFragment.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("loginBtnTxt", loginBtnTxt);
        MobileSignUpFragment instance = new MobileSignUpFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "318c35f538831151cb7ca845335a7ff5", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "318c35f538831151cb7ca845335a7ff5", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the no-argument constructor
        // instead of newInstance; mLoginBtnTxt then stays null and the layout's own label is kept.
        if (getArguments() != null) {
            mLoginBtnTxt = getArguments().getString("loginBtnTxt");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6d712120591b20eecd5d85cc964141c2", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6d712120591b20eecd5d85cc964141c2", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.biz_sign_up_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "563fe379a509c2c8a8a386a90f4f10c9", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "563fe379a509c2c8a8a386a90f4f10c9", new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // Order matters: the presenter must exist and initView must have found every view
            // before initEvent subscribes, since those subscriptions read mCaptchaBtn, mCommitBtn
            // and mPresenter.
            mPresenter = createPresenter();
            initView(view);
            initEvent();
            // A null or empty label leaves the text set in the layout.
            if (!TextUtils.isEmpty(mLoginBtnTxt)) {
                mCommitBtn.setText(mLoginBtnTxt);
            }
            // RxTextView.textChanges emits the current text as soon as it is subscribed, so
            // initEvent has already set this button once; disabling it afterwards means it turns
            // on only after a later edit to either field makes the commit rule pass.
            mCommitBtn.setEnabled(false);
        }
    }

    /**
     * Public, so a subclass can supply a different SignUpContract.Presenter; the default receives
     * this view and the shared SchedulerProvider instance.
     */
    public SignUpContract.Presenter createPresenter() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "544b209bcc9b58b8b5fb74a2ed525401", 4611686018427387904L, new Class[0], SignUpContract.Presenter.class) ? (SignUpContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "544b209bcc9b58b8b5fb74a2ed525401", new Class[0], SignUpContract.Presenter.class) : new SignUpPresenter(this, SchedulerProvider.getInstance());
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c62033599c977a59753656677d00c7e6", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c62033599c977a59753656677d00c7e6", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Requests from this screen send the fixed value "86" with the phone number, so the
        // inter_code_layout section is hidden.
        view.findViewById(R.id.inter_code_layout).setVisibility(View.GONE);
        mPhoneEdit = (EditText) view.findViewById(R.id.phone_edit);
        mMsgEdit = (EditText) view.findViewById(R.id.msg_edit);
        mCaptchaBtn = (Button) view.findViewById(R.id.captcha_btn);

        mClearOne = (ImageView) view.findViewById(R.id.clear_one);
        mClearTwo = (ImageView) view.findViewById(R.id.clear_two);

        mCommitBtn = (Button) view.findViewById(R.id.commit_btn);
        // Button background and link colors come from the active BizThemeManager.THEME, so the
        // screen follows the host's theme resources.
        mCommitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());


        privacyConfirm = (Button) view.findViewById(R.id.privacy_confirm);
        policyConfirm = (Button) view.findViewById(R.id.policy_confirm);

        privacyConfirm.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
        policyConfirm.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));

        // isVisibleProtocol returns false here, so protocol_confirm is hidden unless a subclass
        // overrides it to return true.
        if (!isVisibleProtocol()) {
            view.findViewById(R.id.protocol_confirm).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.protocol_confirm).setVisibility(View.VISIBLE);
        }
    }

    private void initEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06217a66783b4a101776b4ff21dee1a6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06217a66783b4a101776b4ff21dee1a6", new Class[0], Void.TYPE);
            return;
        }


        // onBackpressureLatest keeps only the newest text when a subscriber lags, so intermediate
        // keystrokes may be dropped but the newest text is delivered; each subscribe below
        // attaches its own text listener to the field.
        Observable<CharSequence> phoneTextChanges = RxTextView.textChanges(mPhoneEdit).onBackpressureLatest();
        Observable<CharSequence> msgTextChanges = RxTextView.textChanges(mMsgEdit);

        // Each clear icon follows the text and focus changes of its own field, and tapping it acts
        // on that same field.
        ObservableUtil.handleClearBtn(mClearOne, phoneTextChanges, RxView.focusChanges(mPhoneEdit));
        ObservableUtil.handleClearBtn(mClearTwo, msgTextChanges, RxView.focusChanges(mMsgEdit));
        ObservableUtil.handleClearBtnClick(mClearOne, mPhoneEdit);
        ObservableUtil.handleClearBtnClick(mClearTwo, mMsgEdit);

        // Captcha rule: the phone text must pass RegularUtils.isMobileSimple and the button must
        // currently show the biz_retrieve_code string, so any other label on the button keeps it
        // disabled even while the number is valid.
        phoneTextChanges.map((CharSequence input) -> Boolean.valueOf(RegularUtils.isMobileSimple(input.toString())
                && TextUtils.equals(mCaptchaBtn.getText(), getString(R.string.biz_retrieve_code))))
                .subscribe(enabled -> mCaptchaBtn.setEnabled(enabled));

        // Commit rule, recomputed whenever either field changes: both fields non-empty and the
        // phone passing isMobileSimple. Example: a valid number with an empty code field gives
        // false; typing a single code character gives true, since the code's length is not
        // checked.
        Observable.combineLatest(phoneTextChanges, msgTextChanges, new Func2<CharSequence, CharSequence, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(CharSequence phoneNumber, CharSequence msg) {
                if (PatchProxy.isSupport(new Object[]{phoneNumber, msg}, this, changeQuickRedirect, false, "b797ee94d5799cad0171cd10ee804a0b", 4611686018427387904L, new Class[]{CharSequence.class, CharSequence.class}, Boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{phoneNumber, msg}, this, changeQuickRedirect, false, "b797ee94d5799cad0171cd10ee804a0b", new Class[]{CharSequence.class, CharSequence.class}, Boolean.class);
                }
                // TextUtils.isEmpty treats null and "" alike, and the && chain stops there, so
                // isMobileSimple is never reached for an empty phone field.
                return Boolean.valueOf(!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(msg)
                        && RegularUtils.isMobileSimple(phoneNumber.toString()));
            }
        }).subscribe(new Action1<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Boolean enabled) {
                if (PatchProxy.isSupport(new Object[]{enabled}, this, changeQuickRedirect, false, "bdb9786dd5e247ef87b9c1d16b2d089d", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{enabled}, this, changeQuickRedirect, false, "bdb9786dd5e247ef87b9c1d16b2d089d", new Class[]{Boolean.class}, Void.TYPE);
                } else {
                    mCommitBtn.setEnabled(enabled);
                }
            }
        });

        RxView.clicks(mCaptchaBtn).subscribe(new Action1<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "33d7fa86712fac3043d0bae248119cd5", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "33d7fa86712fac3043d0bae248119cd5", new Class[]{Void.class}, Void.TYPE);
                } else {
                    // Requests a code for whatever the phone field holds now; a disabled button
                    // receives no clicks, so this runs only after the captcha rule last evaluated
                    // to true.
                    mPresenter.sendSmsCode(mPhoneEdit.getText().toString(), "86");
                }
            }
        });

        phoneTextChanges.map(new Func1<CharSequence, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(CharSequence input) {
                if (PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, false, "6277ebad65b884a42d4832f7922608b7", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{input}, this, changeQuickRedirect, false, "6277ebad65b884a42d4832f7922608b7", new Class[]{CharSequence.class}, Boolean.class);
                }
                return Boolean.valueOf(RegularUtils.isMobileSimple(input.toString())
                        && TextUtils.equals(mCaptchaBtn.getText(), getString(R.string.biz_retrieve_code)));
            }
        }).subscribe(new Action1<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Boolean enabled) {
                if (PatchProxy.isSupport(new Object[]{enabled}, this, changeQuickRedirect, false, "cc60fad825d5d2df880a182853e1eea9", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{enabled}, this, changeQuickRedirect, false, "cc60fad825d5d2df880a182853e1eea9", new Class[]{Boolean.class}, Void.TYPE);
                } else {
                    // RxBinding emits on the main thread, so the button can be updated directly
                    // inside the callback.
                    mCaptchaBtn.setEnabled(enabled);
                }

            }
        });

        // 控制 commit_btn
        Observable.combineLatest(phoneTextChanges, msgTextChanges, new Func2<CharSequence, CharSequence, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(CharSequence phoneNumber, CharSequence msg) {
                if (PatchProxy.isSupport(new Object[]{phoneNumber, msg}, this, changeQuickRedirect, false, "4469cab880506bf8e0aa6e85e76764f7", 4611686018427387904L, new Class[]{CharSequence.class, CharSequence.class}, Boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{phoneNumber, msg}, this, changeQuickRedirect, false, "4469cab880506bf8e0aa6e85e76764f7", new Class[]{CharSequence.class, CharSequence.class}, Boolean.class);
                }
                return Boolean.valueOf(!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(msg)
                        && RegularUtils.isMobileSimple(phoneNumber.toString()));
            }
        }).subscribe(new Action1<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Boolean enabled) {
                if (PatchProxy.isSupport(new Object[]{enabled}, this, changeQuickRedirect, false, "ea13675228d2ae10350321bbf4efcb9f", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{enabled}, this, changeQuickRedirect, false, "ea13675228d2ae10350321bbf4efcb9f", new Class[]{Boolean.class}, Void.TYPE);
                } else {
                    mCommitBtn.setEnabled(enabled);
                }
            }
        });

        RxView.clicks(mCommitBtn).subscribe(new Action1<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "2d49a3b1efa1c9f10c207b97cf4ab03f", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "2d49a3b1efa1c9f10c207b97cf4ab03f", new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                // Hides the keyboard of the code field first, then submits the phone text, the
                // fixed "86" value and the code text exactly as typed, without trimming.
                SignUpUtils.hideSoftInput(getContext(), mMsgEdit);
                mPresenter.mobilesignUp(mPhoneEdit.getText().toString(), "86",
                        mMsgEdit.getText().toString());
            }
        });

        // The two links only forward taps to onPrivacyClick and onPolicyClick, which do nothing in
        // this class.
        privacyConfirm.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "559a1fedc04a8201ad185f3b2085d680", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "559a1fedc04a8201ad185f3b2085d680", new Class[]{View.class}, Void.TYPE);
                } else {
                    onPrivacyClick();
                }
            }
        });

        policyConfirm.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d9ad24e4623a06987bcec745b4a42e35", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d9ad24e4623a06987bcec745b4a42e35", new Class[]{View.class}, Void.TYPE);
                } else {
                    onPolicyClick();
                }
            }
        });
    }

    /**
     * Empty; public, so a subclass can override it to respond to the privacy link.
     */
    public void onPrivacyClick() {

    }

    public void onPolicyClick() {

    }

    /**
     * 是否展示协议确认区域，默认不展示
     */
    public boolean isVisibleProtocol() {
        // Read in initView on each onViewCreated, so an override decides the visibility of
        // protocol_confirm every time the view is built.
        return false;
    }


    /**
     * Hands mCaptchaBtn to SignUpUtils.countdownMsgCode; because the captcha rule compares the
     * button label with biz_retrieve_code, whatever label the button carries afterwards governs
     * whether phone edits can re-enable it.
     */
    @Override
    public void countdownMsgCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abff189c3d356c2cb54d8ecacdec6b17", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abff189c3d356c2cb54d8ecacdec6b17", new Class[0], Void.TYPE);
        } else {
            SignUpUtils.countdownMsgCode(mCaptchaBtn);
        }
    }

    /**
     * Empty: this screen takes no action for this callback.
     */
    @Override
    public void showNextPager() {
    }

    @Override
    public void signUpSuccess(User user) {
        // Persists the user with the application context first, then passes the hosting activity
        // and user to the mobile sign-up hook from EpassportPlugins.
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "890332ab4598d2e3ecf77cb8cff869ab", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "890332ab4598d2e3ecf77cb8cff869ab", new Class[]{User.class}, Void.TYPE);
        } else {
            // 把user保存下来
            BizPersistUtil.saveAccountInfo(getContext().getApplicationContext(), user);
            EpassportPlugins.getInstance()
                    .getEpassportMobileSignUpHook().onSuccess(getActivity(), user);
        }
    }

    @Override
    public void signUpFailure(Throwable t) {
        // Failures go only to the hook's onFailure; handleThrowable below is the separate path
        // that routes errors through BizErrorHelper.
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "68ae7ef28b8d3c0add58eb63ed6f547b", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "68ae7ef28b8d3c0add58eb63ed6f547b", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            EpassportPlugins.getInstance()
                    .getEpassportMobileSignUpHook()
                    .onFailure(getActivity(), t);
        }
    }

    @Override
    public void handleThrowable(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "fa811def49421d28d0a02cec89a60342", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "fa811def49421d28d0a02cec89a60342", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            // Delegates to BizErrorHelper, passing this fragment along with the error.
            BizErrorHelper.handleThrowable(this, t);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f415d38b33ef0d789c6ff8e5d223bf5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f415d38b33ef0d789c6ff8e5d223bf5", new Class[0], Void.TYPE);
        } else {
            // Adds nothing to the base class's onDestroy beyond the patch check.
            super.onDestroy();
        }
    }
}
