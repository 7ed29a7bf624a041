/*
 * Runs the phone-verification step of the forgot-password flow: it shows the account's bound
 * phone, sends an SMS code to it, checks the typed code and then hands the phone data and code to
 * the host activity. onCreate creates the presenter, and onResume asks it for the phone info each
 * time the fragment is shown. The result is cached in the info field, which the send button, the
 * commit button and the success callbacks all read, so sending and verifying only work once that
 * info has arrived. After the presenter reports a verified code, onVerifySmsSuccess stores the
 * inter code, phone and code on the activity, where the reset-password step reads the code. It
 * then calls onNext on the step callback.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.StepView;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Receives text changes from smsEditText as its EditTextChange listener, and acts as the view that
 * the verify presenter calls back with phone-info, send and verify results.
 */
public class ModifyForgotVerifySmsFragment extends BaseFragment implements EPassportFormEditText.EditTextChange, IModifyForgotVerifySmsView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button commitBtn;
    private CountdownButton countdownButton;
    /**
     * Set only when the host context implements OnStepCallBack; otherwise it stays null and a
     * verified code does not advance the flow.
     */
    private OnStepCallBack iStepCallback;
    private IModifyForgotVerifySmsPresenter iVerifyPhonePresenter;
    /**
     * Null until onGetPhoneInfoSuccess runs; the click handlers and the send/verify success
     * callbacks read the phone and inter code from it.
     */
    private BizInfoResult info;
    private TextView phoneTv;
    private EPassportFormEditText smsEditText;

    @Override
    public void afterTextChange(Editable s) {
    }

    @Override
    public void onAttach(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9094b3a381b07888deabe7f34400cc79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9094b3a381b07888deabe7f34400cc79");
            return;
        }
        super.onAttach(context);
        // Hosts that do not implement OnStepCallBack are accepted, but leave iStepCallback null.
        if (context instanceof OnStepCallBack) {
            this.iStepCallback = (OnStepCallBack) context;
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9b5881500f3b022b399bfb813beade63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9b5881500f3b022b399bfb813beade63");
            return;
        }
        super.onResume();
        // Requested on every resume, so the phone shown is refreshed whenever the user returns to
        // this step.
        this.iVerifyPhonePresenter.getPhoneInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f6357f9640c06f4aced623a52414f77b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f6357f9640c06f4aced623a52414f77b");
            return;
        }
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onCreateView and onResume, so that onResume can already call
        // getPhoneInfo.
        this.iVerifyPhonePresenter = new ModifyForgotVerifySmsPresenter(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d82565c47dfb6f70ccb0595df51bca46", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d82565c47dfb6f70ccb0595df51bca46");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.epassport_forgot_verify_phone_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "524f659a351e857d97c52b1ac4c29a17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "524f659a351e857d97c52b1ac4c29a17");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.smsEditText = (EPassportFormEditText) view.findViewById(R.id.ep_input_smscode);
        this.smsEditText.setTextChangeListener(this);
        this.phoneTv = (TextView) view.findViewById(R.id.phone_number);
        // Info may already be cached if the phone info arrived before this view was built;
        // otherwise onGetPhoneInfoSuccess fills the text later. Inter code 86 with phone 12345678
        // is shown as "+86 12345678".
        if (this.info != null) {
            this.phoneTv.setText("+" + this.info.getLoginPhoneInterCode() + " " + this.info.getLoginPhone());
        }
        // initCountDownBtn must run after smsEditText is assigned above, because it attaches the
        // countdown button as that field's right view.
        initStepView((StepView) view.findViewById(R.id.step_view));
        initCountDownBtn();
        this.commitBtn = (Button) view.findViewById(R.id.commit_btn);
        this.commitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        this.commitBtn.setOnClickListener(v -> {
            Object[] args = {v};
            ChangeQuickRedirect redirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "ff034050bc360ccb0ed50d7681864b45", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "ff034050bc360ccb0ed50d7681864b45");
            } else if (TextUtils.isEmpty(this.smsEditText.getText())) {
                showToast("请输入验证码");
            } else {
                // The verify request carries the cached inter code and phone together with the
                // typed code; success or failure comes back through onVerifySmsSuccess or
                // onVerifySmsFailed.
                this.iVerifyPhonePresenter.verifySms(this.info.getLoginPhoneInterCode(), this.info.getLoginPhone(), this.smsEditText.getText());
            }
        });
        // Starts disabled; the StateObservable binding below turns it on once its inputs are
        // filled.
        this.commitBtn.setEnabled(false);
        ((SimpleActionBar) view.findViewById(R.id.action_bar)).showLeftImage();
        // the commit button is enabled only while the phone and the code both have text
        StateObservable.assemble().appendObservable(this.phoneTv).appendObservable(this.smsEditText.getEditText()).subscribe(this.commitBtn);
    }

    private void initStepView(StepView stepView) {
        Object[] objArr = {stepView};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a25ef9f7306b4e2283c8b26d8938f6be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a25ef9f7306b4e2283c8b26d8938f6be");
        } else {
            stepView.setAdapter(new StepView.StepAdapter() {
                public ChangeQuickRedirect changeQuickRedirect;
                // Two step titles, verify phone then change password, shown by the step indicator.
                public String[] titles = {"验证手机号", "修改密码"};

                @Override // com.meituan.epassport.manage.StepView.StepAdapter
                public int getCount() {
                    // Matches the two entries in titles.
                    return 2;
                }

                @Override // com.meituan.epassport.manage.StepView.StepAdapter
                public String getTitle(int position) {
                    // Positions past the end of titles get a null title instead of an index
                    // exception.
                    if (position < this.titles.length) {
                        return this.titles[position];
                    }
                    return null;
                }
            });
        }
    }

    private void initCountDownBtn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d510398042c6354a3913687047a69ebb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d510398042c6354a3913687047a69ebb");
            return;
        }
        this.countdownButton = new CountdownButton(getContext());
        // The button wraps its content and CENTER_VERTICAL centres it inside the input row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        this.countdownButton.setLayoutParams(lp);
        // A ColorStateList lets the text colour change with the button's state, such as when it is
        // disabled.
        this.countdownButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        this.countdownButton.setTextSize(14.0f);
        // A transparent background lets the button blend into the input row it is added to.
        this.countdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        this.countdownButton.setText(getString(R.string.epassport_retrieve_code));
        this.countdownButton.setNeedThemeColor(true);
        this.countdownButton.setOnClickListener(v -> {
            Object[] args = {v};
            ChangeQuickRedirect redirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "4318ba13d4919940ea83659be9f320f7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "4318ba13d4919940ea83659be9f320f7");
            } else if (this.info == null || TextUtils.isEmpty(this.info.getLoginPhone())) {
                showToast("该账号未绑定手机号");
            } else {
                // The countdown is not started here; it starts only in onSendSmsSuccess, after the
                // server accepts the send.
                this.iVerifyPhonePresenter.sendSms(this.info.getLoginPhoneInterCode(), this.info.getLoginPhone());
            }
        });
        this.countdownButton.setCompletionListener(() -> {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "7f768e3c5c97c5c2c7831aea14f5c961", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "7f768e3c5c97c5c2c7831aea14f5c961");
            } else {
                // When the countdown finishes, the button is re-enabled so the user can request
                // another code.
                this.countdownButton.setButtonEnabled();
            }
        });
        this.smsEditText.addRightView(this.countdownButton);
    }

    @Override // com.meituan.epassport.manage.modifypassword.forgot.IModifyForgotVerifySmsView
    public void onGetPhoneInfoSuccess(BizInfoResult info) {
        Object[] objArr = {info};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "375f8c6071beefeb6a8d9b97f0f29ad6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "375f8c6071beefeb6a8d9b97f0f29ad6");
            return;
        }
        // Caching info makes the buttons usable, since both click handlers and the success
        // callbacks read it.
        this.info = info;
        // phoneTv is null if the view is not built yet; onViewCreated then shows the phone from
        // the cached info.
        if (this.phoneTv != null) {
            this.phoneTv.setText("+" + this.info.getLoginPhoneInterCode() + " " + this.info.getLoginPhone());
        }
    }

    @Override // com.meituan.epassport.manage.modifypassword.forgot.IModifyForgotVerifySmsView
    public void onGetPhoneInfoFailed(Throwable exception) {
        Object[] objArr = {exception};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "03d4f4151597f5370d0d37d5af4dc268", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "03d4f4151597f5370d0d37d5af4dc268");
        } else if (exception instanceof ServerException) {
            showToast(((ServerException) exception).getErrorMsg());
        }
    }

    @Override // com.meituan.epassport.manage.modifypassword.forgot.IModifyForgotVerifySmsView
    public void onSendSmsSuccess() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "88656402d662506deb886666e1c854c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "88656402d662506deb886666e1c854c9");
            return;
        }
        // The countdown starts only after a successful send, and the toast text is filled in with
        // the cached phone number.
        this.countdownButton.startTicker();
        showToast(getString(R.string.epassport_phone_captcha, this.info.getLoginPhone()));
    }

    @Override // com.meituan.epassport.manage.modifypassword.forgot.IModifyForgotVerifySmsView
    public void onSendSmsFailed(Throwable exception) {
        Object[] objArr = {exception};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8d8ba613ee256d20a3f46fe479d31d5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8d8ba613ee256d20a3f46fe479d31d5e");
        } else if (exception instanceof ServerException) {
            showToast(((ServerException) exception).getErrorMsg());
        }
    }

    @Override // com.meituan.epassport.manage.modifypassword.forgot.IModifyForgotVerifySmsView
    public void onVerifySmsSuccess() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "046f8a597d4e9d8c32790754f744e3c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "046f8a597d4e9d8c32790754f744e3c7");
            return;
        }
        // All three values are stored on the host activity so the next step can read them;
        // ModifyForgotResetPasswordPresenter reads the code back through getSmsCode.
        EPassportModifyForgotPasswordActivity.setInterCode(getActivity(), this.info.getLoginPhoneInterCode());
        EPassportModifyForgotPasswordActivity.setPhone(getActivity(), this.info.getLoginPhone());
        EPassportModifyForgotPasswordActivity.setSmsCode(getActivity(), this.smsEditText.getText());
        // Without a step callback the verified values are still stored, but the flow stays on this
        // step.
        if (this.iStepCallback != null) {
            this.iStepCallback.onNext();
        }
    }

    @Override // com.meituan.epassport.manage.modifypassword.forgot.IModifyForgotVerifySmsView
    public void onVerifySmsFailed(Throwable exception) {
        Object[] objArr = {exception};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "25f699f9d6addf39463e9fae2ed8a72d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "25f699f9d6addf39463e9fae2ed8a72d");
        } else if (exception instanceof ServerException) {
            showToast(((ServerException) exception).getErrorMsg());
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a4cd1fffcdfbd1a8a646c8c82e857773", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a4cd1fffcdfbd1a8a646c8c82e857773");
        }
        // getActivity returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    @Override
    public void showLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cba49034c53a0ce4e12d98c4b2d87ccc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cba49034c53a0ce4e12d98c4b2d87ccc");
        } else {
            // Delegates to BaseFragment's progress display; hideLoading passes false to the same
            // method.
            showProgress(true);
        }
    }

    @Override
    public void hideLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9ac5941972cf632782cab68c1bb2fb42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9ac5941972cf632782cab68c1bb2fb42");
        } else {
            showProgress(false);
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a1f68d94fa5b5dc2a2f14459c9b041f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a1f68d94fa5b5dc2a2f14459c9b041f1");
            return;
        }
        super.onDestroy();
        // Lets the presenter release its work after the base class has run its own teardown.
        this.iVerifyPhonePresenter.onDestroy();
    }
}
