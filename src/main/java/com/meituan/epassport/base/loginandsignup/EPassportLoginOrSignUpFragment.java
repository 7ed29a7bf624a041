/*
 * Runs a screen where a user signs in or registers with a phone number and a one-time code, and it
 * can also sign in through WX. onCreate builds two presenters: EPassportLoginOrSignUpPresenter
 * sends SMS or voice codes and submits the login, and the WX presenter fetches a platform code and
 * logs in with it. Both call back into this fragment through the view interfaces it implements.
 * Shared fields link the steps: interCode comes from the drop-down, verifyType and isVoiceVerify
 * come from the last code request, and isBind comes from a WX bind prompt, and doLogin reads all
 * of them. Every method first asks PatchProxy whether to hand the call to a registered
 * replacement.
 */
package com.meituan.epassport.base.loginandsignup;

import android.os.Bundle;
import com.jakewharton.rxbinding.view.RxView;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.error.PassportErrorHandler;
import com.meituan.epassport.base.login.EPassportChoseAccountLoginCallBack;
import com.meituan.epassport.base.login.chooseaccount.EPassportChoseAccountFragment;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.thirdparty.loginbywx.EPassportWXLoginPresentDelegate;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginView;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

/**
 * Serves as the view for both presenters, so every callback below is invoked by them rather than
 * by the user.
 */
public class EPassportLoginOrSignUpFragment extends BaseFragment implements IEPassportLoginOrSignUpView, IEPassportWXLoginView {

    /**
     * Static hook passed to PatchProxy.isSupport in each method; when isSupport returns true the
     * method returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Calling code sent with every code request and login; showMobileLeftView sets it to 86 and
     * the drop-down listener overwrites it with the chosen model's value.
     */
    private int interCode;
    private EPassportDropDown interCodeDropDown;
    private EPassportFormEditText phoneForm;
    private EPassportFormEditText captchaForm;
    private CountdownButton codeDownButton;
    private LinearLayout otherLoginLayout;
    /**
     * Starts from ThirdPartyHelper in onCreate and is read once in initView; onWXLoginNeedBind
     * flips it later but also sets the layout visibility directly.
     */
    private boolean isOtherLoginVisible;

    private TextView wxInfoLayout;
    /**
     * Set only by onWXLoginNeedBind; once true, doLogin sends the stored WX code along with the
     * phone login.
     */
    private boolean isBind;

    /**
     * Static factory taking no arguments, so the fragment carries no argument bundle.
     */
    public static EPassportLoginOrSignUpFragment instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "21f64fa5e1e36e2a7cc9af8dd43f5719", 4611686018427387904L)) {
            return (EPassportLoginOrSignUpFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "21f64fa5e1e36e2a7cc9af8dd43f5719");
        }
        return new EPassportLoginOrSignUpFragment();
    }

    public EPassportLoginOrSignUpFragment() {
        // When the hook takes over construction, verifyType stays null and isVoiceVerify false
        // until a code is requested.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "afea0a5f6c25c9fde21914824395ed38", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "afea0a5f6c25c9fde21914824395ed38");
        } else {
            // Defaults to an SMS code, so a login submitted before any code request still names a
            // verify type.
            this.verifyType = "SMS";
            this.isVoiceVerify = false;
        }
    }

    private EPassportLoginOrSignUpPresenter presenter;
    private IEPassportWXLoginPresenter wxLoginPresenter;
    /**
     * Holds "SMS" or "VOICE", whichever code was requested last; doLogin passes it unchanged to
     * the presenter.
     */
    private String verifyType;
    /**
     * Kept in step with verifyType; onSendSmsSuccess reads it to skip the countdown after a voice
     * code.
     */
    private boolean isVoiceVerify;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cda691411a6c10801d744f470aa53e21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cda691411a6c10801d744f470aa53e21");
            return;
        }
        // The presenters are built here, before onCreateView, so the click lambdas wired in
        // initView can always reach them.
        super.onCreate(savedInstanceState);
        presenter = new EPassportLoginOrSignUpPresenter(this);
        // The bind type and scan URI come from the SDK manager's global settings, not from
        // arguments.
        wxLoginPresenter = new EPassportWXLoginPresentDelegate(this, EPassportSdkManager.getThirdBindType(), EPassportSdkManager.getScanUri());
        isOtherLoginVisible = ThirdPartyHelper.getShowThirdParty();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a00f8d2a2d1c61a0350dc4bbc1b67d26", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a00f8d2a2d1c61a0350dc4bbc1b67d26");
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.epassport_login_or_signup_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6e44e000713aa6e0d5acc4f2660626b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6e44e000713aa6e0d5acc4f2660626b2");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Finds the views, adds the code-country drop-down and countdown button to the forms, then
     * wires three throttled click streams: login, voice code and WX login.
     */
    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "88dcb8331cc77b172cf4906e3b369ccf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "88dcb8331cc77b172cf4906e3b369ccf");
            return;
        }
        phoneForm = (EPassportFormEditText) view.findViewById(R.id.ep_input_mobile);
        captchaForm = (EPassportFormEditText) view.findViewById(R.id.ep_input_smscode);
        Button loginBtn = (Button) view.findViewById(R.id.mobile_login_btn);
        TextView voiceLogin = (TextView) view.findViewById(R.id.tv_voice_login);
        loginBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        // Must run after phoneForm and captchaForm are assigned; both helpers return early when
        // their form is null, which would leave out the drop-down or the countdown button.
        showMobileLeftView();
        addCaptchaFormRightView();
        // throttleFirst passes the first tap and drops any others within the next second, so a
        // double tap submits one login.
        RxView.clicks(loginBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "5832d89f5a572c99b947fadc75563d6a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "5832d89f5a572c99b947fadc75563d6a");
                return;
            }
            doLogin();
        });


        RxView.clicks(voiceLogin).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "f5bfdbd8282e19f5b7532b64a40fac87", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "f5bfdbd8282e19f5b7532b64a40fac87");
                return;
            }
            getVoiceCode();
        });

        otherLoginLayout = (LinearLayout) view.findViewById(R.id.third_platform_layout);

        // Reflects the flag read in onCreate; a later bind prompt can change it again.
        if (isOtherLoginVisible) {
            otherLoginLayout.setVisibility(View.VISIBLE);
        } else {
            otherLoginLayout.setVisibility(View.GONE);
        }
        RxView.clicks(view.findViewById(R.id.other_login_icon)).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "2d1e8775fdc0db32643060df98a438bc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "2d1e8775fdc0db32643060df98a438bc");
                return;
            }
            // Asks the WX presenter for a platform code; the result comes back through
            // onWXCodeSuccess or onWXCodeFail.
            wxLoginPresenter.requestThirdPlatformToken();
        });

        wxInfoLayout = (TextView) view.findViewById(R.id.wx_info_layout);
        // Feeds the text of both code fields into a StateObservable that has the login button as
        // its subscriber.
        StateObservable.assemble().appendTextView(phoneForm.getEditText()).appendTextView(captchaForm.getEditText()).subscribe(loginBtn);
    }

    private void showMobileLeftView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3e476302f3be7778e4fe089a6e0518f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3e476302f3be7778e4fe089a6e0518f");
            return;
        }
        if (phoneForm == null) {
            return;
        }
        // Reset on every call, so a rebuilt view goes back to the default code even if another was
        // picked before.
        interCode = 86;

        interCodeDropDown = ViewUtils.interCodeDropDown(getActivity(), EPassportConstants.INTER_CODE_ARRAY, getString(R.string.epassport_phone_inter_code_default), object -> {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "55f408acf5045749dc7ae6561aaa4786", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "55f408acf5045749dc7ae6561aaa4786");
                return;
            }
            // Selections that are not MobileDropModel are ignored, leaving both the label and
            // interCode unchanged.
            if (!(object instanceof MobileDropModel)) {
                return;
            }
            MobileDropModel mobileDropModel = (MobileDropModel) object;
            interCodeDropDown.setText(mobileDropModel.getNickName());
            interCode = mobileDropModel.getValue();
        });
        // ViewUtils may return null; in that case the form shows no code selector but interCode
        // stays 86.
        if (interCodeDropDown != null) {
            phoneForm.addLeftView(interCodeDropDown);
        }
    }

    private void addCaptchaFormRightView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce7166fa4afd4ff96c65be07f5428fd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce7166fa4afd4ff96c65be07f5428fd7");
            return;
        }
        if (captchaForm == null) {
            return;
        }
        // Countdown button placed inside the code field; a tap requests an SMS code, and the
        // ticker starts only after onSendSmsSuccess.
        codeDownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams codeDownButtonParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        codeDownButtonParam.gravity = Gravity.CENTER_VERTICAL;
        codeDownButton.setLayoutParams(codeDownButtonParam);
        codeDownButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        codeDownButton.setTextSize(14f);
        codeDownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        codeDownButton.setText(getString(R.string.epassport_retrieve_code));
        codeDownButton.setNeedThemeColor(true);
        codeDownButton.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "84bb379b7f7707ce95300d65bdab0f7f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "84bb379b7f7707ce95300d65bdab0f7f");
                return;
            }
            // checkFormEditText has already put an error on the field, and the toast repeats it;
            // no request is sent.
            if (!checkFormEditText(phoneForm, true)) {
                showToast(R.string.epassport_mobile_can_not_be_null);
                return;
            }
            // Spaces are removed before sending, so "123 4567" goes out as "1234567".
            String phone = phoneForm.getText().replace(" ", "");
            // Set before the request so that onSendSmsSuccess, which runs later, knows this was an
            // SMS code and starts the ticker.
            verifyType = "SMS";
            isVoiceVerify = false;
            presenter.sendSmsCode(interCode, phone);
        });
        // When the countdown finishes the button is enabled again so another code can be
        // requested.
        codeDownButton.setCompletionListener(() -> {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0098f22d568991d993fb3dd89051d0f6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0098f22d568991d993fb3dd89051d0f6");
                return;
            }
            codeDownButton.setButtonEnabled();
        });
        captchaForm.addRightView(codeDownButton);
    }


    /**
     * Validates both fields, strips their spaces, then picks the plain login or the bind-WX login
     * depending on isBind.
     */
    public void doLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67ba54cb5fc91c52021ef880dd5cbd67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67ba54cb5fc91c52021ef880dd5cbd67");
            return;
        }
        if (!checkMobileLoginParams()) {
            return;
        }
        String phone = phoneForm.getText().replace(" ", "");
        String smsCode = captchaForm.getText().replace(" ", "");
        // The bind path is taken only after onWXLoginNeedBind set isBind; the code from getWXCode
        // is the one the WX presenter already holds.
        if (isBind && wxLoginPresenter != null) {
            presenter.mobileLoginOrSignUpWithBindWX(interCode, phone, smsCode, verifyType, wxLoginPresenter.getWXCode());
        } else {
            presenter.mobileLoginOrSignUp(interCode, phone, smsCode, verifyType);
        }
    }

    /**
     * 检查登录的号码和验证码的EditText完整合法性
     */
    private boolean checkMobileLoginParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d678168af972c4cba812b1216aa727cc", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d678168af972c4cba812b1216aa727cc");
        }
        if (!checkFormEditText(phoneForm, true)) {
            showToast(R.string.epassport_login_phone_number_hint);
            return false;
        }

        // The phone is checked first, so when both fields are empty only the phone error toast
        // appears.
        if (!checkFormEditText(captchaForm, false)) {
            showToast(R.string.epassport_retrieve_code_hint);
            return false;
        }

        return true;
    }

    /**
     * Voice counterpart of the countdown button's click: same phone check, but it marks the
     * request as VOICE.
     */
    private void getVoiceCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96ca915c9b17e494a372c5b8fd4dc1e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96ca915c9b17e494a372c5b8fd4dc1e9");
            return;
        }

        if (!checkFormEditText(phoneForm, true)) {
            showToast(R.string.epassport_mobile_can_not_be_null);
            return;
        }
        String phone = phoneForm.getText().replace(" ", "");
        // Because isVoiceVerify becomes true, a successful send shows the toast but does not start
        // the countdown.
        verifyType = "VOICE";
        isVoiceVerify = true;
        presenter.sendVoiceCode(interCode, phone);
    }

    /**
     * Returns true only for a non-null form whose text is not blank after removing spaces; for
     * example "  " becomes "", gets the phone or captcha error message and the error state, and
     * returns false.
     */
    private boolean checkFormEditText(EPassportFormEditText formEditText, boolean isPhone) {
        if (PatchProxy.isSupport(new Object[]{formEditText, new Byte(isPhone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f58c541a9daee73dbbae4a2219f88a72", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{formEditText, new Byte(isPhone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f58c541a9daee73dbbae4a2219f88a72");
        }
        if (formEditText != null && StringUtils.isBlank(formEditText.getText().replace(" ", ""))) {
            if (isPhone) {
                formEditText.setErrorMsg(formEditText.getContext().getString(R.string.epassport_register_error_need_phone));
            } else {
                formEditText.setErrorMsg(formEditText.getContext().getString(R.string.epassport_register_error_need_captcha));
            }
            formEditText.setErrorViewState();
            return false;
        }
        // A null form skips the error branch and lands here, returning false without marking
        // anything.
        return formEditText != null;
    }

    /**
     * Starts the countdown only if addCaptchaFormRightView created the button.
     */
    private void startCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f267c88b301732ddd2109d5f2da0bd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f267c88b301732ddd2109d5f2da0bd5");
            return;
        }
        if (codeDownButton != null) {
            codeDownButton.startTicker();
        }
    }

    @Override
    public void onSendSmsSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ebfa8bf3b016e0cf7dc8a5231ce27483", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ebfa8bf3b016e0cf7dc8a5231ce27483");
            return;
        }
        // The request can finish after the host activity has closed; toasting or ticking then is
        // skipped.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        showToast(R.string.epassport_login_send_sms_success);

        // After an SMS request this starts the countdown; after a voice request it does not.
        if (!isVoiceVerify) {
            startCount();
        }
    }

    @Override
    public void onSendSmsFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a807581f71fd4837a01aafb7dacfc2b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "a807581f71fd4837a01aafb7dacfc2b6");
            return;
        }
        // Only ServerException messages are shown; any other failure is silent here.
        if (throwable instanceof ServerException) {
            showToast(((ServerException) throwable).getErrorMsg());
        }
    }

    @Override
    public void onLoginOrSignUpSuccess(TokenBaseModel tokenBaseModel) {
        if (PatchProxy.isSupport(new Object[]{tokenBaseModel}, this, changeQuickRedirect, false, "a4839d3620f8f64df21f3ef3b0b85a16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tokenBaseModel}, this, changeQuickRedirect, false, "a4839d3620f8f64df21f3ef3b0b85a16");
            return;
        }
        // Returns early if the activity has already finished, so finish() is not called twice.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        String toastMsg = getString(R.string.epassport_login_success);

        // Guards against an empty resource string so no blank toast is shown.
        if (!TextUtils.isEmpty(toastMsg)) {
            showToast(toastMsg);
        }

        // Closing the host activity ends the flow; nothing is returned to the caller from here.
        getActivity().finish();
    }

    @Override
    public void onNeedChooseAccount(MobileInfoNew mobileInfo, MobileSwitchResponse switchResponse, boolean isSubmitLogin, String customInfo) {
        if (PatchProxy.isSupport(new Object[]{mobileInfo, switchResponse, new Byte(isSubmitLogin ? (byte) 1 : (byte) 0), customInfo}, this, changeQuickRedirect, false, "1f76690d527b65089bd07b41429a1a5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobileInfo, switchResponse, new Byte(isSubmitLogin ? (byte) 1 : (byte) 0), customInfo}, this, changeQuickRedirect, false, "1f76690d527b65089bd07b41429a1a5a");
            return;
        }
        // Opens account selection in the child fragment manager, so it lives and dies with this
        // fragment.
        EPassportChoseAccountFragment.of(getChildFragmentManager(), null,
                mobileInfo, switchResponse, isSubmitLogin, customInfo, new EPassportChoseAccountLoginCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onLoginSuccess(MobileSwitchResponse mobileSwitchResponse) {
                        if (PatchProxy.isSupport(new Object[]{mobileSwitchResponse}, this, changeQuickRedirect, false, "dcae072763bb36a900fa12ef814f8940", 4611686018427387904L)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[]{mobileSwitchResponse}, this, changeQuickRedirect, false, "dcae072763bb36a900fa12ef814f8940");
                        }
                        // Reads the phone from the form again, since the selection screen gives
                        // back only the switch response.
                        String phone = phoneForm.getText().replace(" ", "");//获取用户登录的手机号
                        // If the activity is not a FragmentActivity, neither the hook nor the
                        // default success path runs.
                        if (getActivity() instanceof FragmentActivity) {
                            // The login hook runs only when a phone is present; if it returns true
                            // the host app has handled success and this fragment neither toasts
                            // nor finishes.
                            if (!TextUtils.isEmpty(phone) && EPassportSdkPlugins.getEPassportLoginHook().onLoginSuccess(getFragmentActivity(), mobileSwitchResponse, interCode, phone)) {
                                //登录成功，但是客户端自行处理的
                            } else {
                                showToast(R.string.epassport_login_success);
                                getActivity().finish();
                            }
                        }
                        // Always reports the success as handled to the selection fragment,
                        // whichever branch ran.
                        return true;
                    }

                    @Override
                    public boolean onLoginFailure(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "f568d54e5508627f8d45dafbbcda5c70", 4611686018427387904L)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "f568d54e5508627f8d45dafbbcda5c70");
                        }
                        // Converts the raw throwable into the SDK's exception type so the hook and
                        // the toast both see the same object.
                        EpassportException exception = PassportErrorHandler.singleInstance().caughtException(throwable);
                        // 登录失败，外部也要处理失败回调
                        if (EPassportSdkPlugins.getEPassportLoginHook().onLoginFailure(getFragmentActivity(), exception)) {
                            return true;
                        }
                        // A null or hidden exception produces no message; the callback still
                        // returns true.
                        if (exception != null && exception.isShow()) {
                            showToast(exception.getShowMessage());
                        }
                        return true;
                    }
                });
    }

    @Override
    public void onLoginOrSignUpFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "d0d1fafe55732e09eb42c215818ee699", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "d0d1fafe55732e09eb42c215818ee699");
            return;
        }
        // Same handling as onSendSmsFailed: only server errors reach the user.
        if (throwable instanceof ServerException) {
            showToast(((ServerException) throwable).getErrorMsg());
        }
    }

    /**
     * Left empty, so a WX bind result causes no change on this screen.
     */
    @Override
    public void onWxBindSuccess() {
    }

    @Override
    public void onWxBindFail(Throwable throwable) {
    }

    /**
     * Satisfies the WX view interface; may return null once the fragment is detached.
     */
    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0edb15506e7a146f619acc6082289622", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0edb15506e7a146f619acc6082289622");
        }
        return getActivity();
    }


    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b28c18d19b36319e0fbdcb9629094df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b28c18d19b36319e0fbdcb9629094df");
            return;
        }
        // Skips the progress change if the activity is finishing, where showing a dialog could
        // fail.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55e384c68feeaf868a13822cc6ae8337", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55e384c68feeaf868a13822cc6ae8337");
            return;
        }
        // Same finishing guard as showLoading, so a late hide is ignored.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        showProgress(false);
    }

    @Override
    public void onWXLoginFail(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "f0251e2d54fdbe5c807bb6416b687cb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "f0251e2d54fdbe5c807bb6416b687cb2");
            return;
        }
        if (throwable instanceof ServerException) {
            // An empty server message is replaced with a fixed default text; non-server failures
            // show nothing.
            if (TextUtils.isEmpty(((ServerException) throwable).getErrorMsg())) {
                ToastUtil.showCenterToast(getFragmentActivity(), "微信登录失败");
            } else {
                ToastUtil.showCenterToast(getFragmentActivity(), ((ServerException) throwable).getErrorMsg());
            }
        }
    }

    @Override
    public void onWXLoginSuccess(TokenBaseModel data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "875b5a33d67447d9cbc11a19cb963db6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "875b5a33d67447d9cbc11a19cb963db6");
            return;
        }
        // Same success handling as the phone login: toast, then finish the host activity.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        showToast(R.string.epassport_login_success);

        getActivity().finish();
    }

    @Override
    public void onWXCodeSuccess(String wxCode) {
        if (PatchProxy.isSupport(new Object[]{wxCode}, this, changeQuickRedirect, false, "8bc66b5b0080352bdcbfd905bcc7deb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{wxCode}, this, changeQuickRedirect, false, "8bc66b5b0080352bdcbfd905bcc7deb3");
            return;
        }
        // A null or empty code stops the flow silently.
        if (TextUtils.isEmpty(wxCode)) {
            return;
        }
        // The platform identifier is fixed, so this screen always logs in as the mobile-app
        // client.
        wxLoginPresenter.wxPlatformLogin("WECHAT_MOBILE_APP", wxCode);
    }

    @Override
    public void onWXCodeFail() {

    }

    /**
     * Called when the WX account still needs a phone; it hides or shows the other-login row and
     * arms the bind path used by doLogin.
     */
    @Override
    public void onWXLoginNeedBind(String data, boolean bind) {
        if (PatchProxy.isSupport(new Object[]{data, new Byte(bind ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0f05e71a5333a9fbc7531f3067860f81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, new Byte(bind ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0f05e71a5333a9fbc7531f3067860f81");
            return;
        }
        // Stored before the view check, so it still records the state when the prompt arrives
        // before initView.
        isOtherLoginVisible = !bind;
        // With no view yet, the method returns here and isBind stays false, so doLogin keeps using
        // the plain login.
        if (otherLoginLayout == null) {
            return;
        }
        if (bind) {
            otherLoginLayout.setVisibility(View.GONE);
        } else {
            otherLoginLayout.setVisibility(View.VISIBLE);
        }
        // Set whatever the value of bind, so any prompt that reaches this line makes the next
        // login a bind-WX login.
        isBind = true;
        wxInfoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fd01a22d64bdf4b7123e624a146e602", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fd01a22d64bdf4b7123e624a146e602");
            return;
        }
        // Both presenters are paused before the superclass call, while the fragment is still fully
        // active.
        presenter.onPause();
        wxLoginPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e71e8828dd7f703e2bbcb91c3c3980a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e71e8828dd7f703e2bbcb91c3c3980a6");
            return;
        }
        // Both presenters are released here before super.onDestroy.
        presenter.onDestroy();
        wxLoginPresenter.onDestroy();
        super.onDestroy();
    }
}
