/*
 * Runs the phone-number login screen, where the user enters a mobile number and a verification
 * code. initView, called from onViewCreated, finds the form fields, adds a country-code picker to
 * the phone field and a countdown button to the code field, and wires the login and voice-code
 * clicks. Login, SMS-code and voice-code actions each check the phone field, strip its spaces, and
 * pass interCode and the number to the OnMobileLoginListener set through setLoginListener. The
 * host calls startCount to begin the button's countdown and setLoginBtnText to relabel the login
 * button.
 */
package com.meituan.epassport.base.login;

import android.os.Bundle;
import com.jakewharton.rxbinding.view.RxView;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;

import java.util.concurrent.TimeUnit;

public class EPassportMobileLoginFragment extends BaseFragment {

    private EPassportDropDown interCodeDropDown; // 国际电话区号选择器
    /**
     * Starts as "SMS". getVoiceCode switches it to "VOICE", and requesting an SMS code sets it
     * back to "SMS", so each login reports the type of the last code requested.
     */
    private String verifyType = "SMS";
    private EPassportFormEditText phoneForm;    // 手机号输入框
    private EPassportFormEditText captchaForm;  // 手机号验证码输入框
    private Button loginBtn;
    private TextView voiceVerify;                        // 通过语音获取验证码控件
    private CountdownButton codeDownButton;     // 获取验证码按钮
    private OnMobileLoginListener loginListener;
    /**
     * International dialing prefix sent with every request; showMobileLeftView sets it to 86 and a
     * dropdown pick replaces it with that item's value.
     */
    private int interCode;

    public EPassportMobileLoginFragment() {
    }

    public void setLoginListener(OnMobileLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Returns a fresh fragment with no arguments; the listener has to be attached separately
     * through setLoginListener.
     */
    public static EPassportMobileLoginFragment instance() {
        return new EPassportMobileLoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.epassport_fragment_mobile_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after the layout is inflated, since initView looks up its child views by id.
        initView(view);
    }

    public void initView(View view) {
        phoneForm = view.findViewById(R.id.ep_input_mobile);
        captchaForm = view.findViewById(R.id.ep_input_smscode);
        loginBtn = view.findViewById(R.id.mobile_login_btn);
        voiceVerify = view.findViewById(R.id.tv_voice_login);

        //设置样式，可修改样式
        loginBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        // These helpers have to come after the findViewById calls, because each returns early when
        // its form field is still null.
        showMobileLeftView();
        addCaptchaFormRightView();

        // 点击事件节流，1 秒内只响应第一次点击
        RxView.clicks(loginBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            doLogin();
        });
        RxView.clicks(voiceVerify).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            getVoiceCode();
        });

        // 手机登录页登录按钮的未可用与可用转换
        StateObservable.assemble().appendTextView(phoneForm.getEditText())
                .appendTextView(captchaForm.getEditText())
                .subscribe(loginBtn);
    }

    /**
     * 手机号输入框左部视图引入国际区号选择
     */
    private void showMobileLeftView() {
        if (phoneForm == null) {
            return;
        }
        // Reset to 86 each time the view is built, so a prefix chosen earlier does not survive
        // recreation of the view.
        interCode = 86;
        interCodeDropDown = ViewUtils.interCodeDropDown(getActivity(), EPassportConstants.INTER_CODE_ARRAY,
                getString(R.string.epassport_phone_inter_code_default), item -> {
                    // Only MobileDropModel items change the label and the prefix; any other item
                    // is ignored and leaves interCode as it was.
                    if (item instanceof MobileDropModel) {
                        MobileDropModel mobileDropModel = (MobileDropModel) item;
                        interCodeDropDown.setText(mobileDropModel.getNickName());
                        interCode = mobileDropModel.getValue();
                    }
                });
        // The picker is added only when ViewUtils returns one; otherwise the phone field has no
        // selector and interCode stays 86.
        if (interCodeDropDown != null) {
            phoneForm.addLeftView(interCodeDropDown);
        }
    }

    /**
     * 验证码输入框右部视图引入验证码获取按钮
     */
    private void addCaptchaFormRightView() {
        if (captchaForm == null) {
            return;
        }
        // 倒计时 按钮
        codeDownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        codeDownButton.setLayoutParams(params);
        codeDownButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        codeDownButton.setTextSize(14);
        codeDownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        codeDownButton.setText(getString(R.string.epassport_retrieve_code));
        codeDownButton.setNeedThemeColor(true);

        // The listener is checked first, so with no receiver a tap shows no error; the countdown
        // does not start here but only when startCount is called.
        codeDownButton.setOnClickListener(v -> {
            if (loginListener == null) {
                return;
            }
            if (!checkFormEditText(phoneForm, true)) {
                showToast(R.string.epassport_mobile_can_not_be_null);
                return;
            }
            // Spaces are stripped, so "138 0000 0000" is sent as "13800000000".
            String mobile = phoneForm.getText().replace(" ", "");
            verifyType = "SMS";
            loginListener.onSendSmsClick(interCode, mobile);
        });

        // When the countdown ends the button is enabled again so another code can be requested.
        codeDownButton.setCompletionListener(() -> codeDownButton.setButtonEnabled());
        captchaForm.addRightView(codeDownButton);
    }

    public void doLogin() {
        // Stops at the first empty field, leaving its error message and toast on screen.
        if (!checkMobileLoginParams()) {
            return;
        }
        String phone = phoneForm.getText().replace(" ", "");
        String captcha = captchaForm.getText().replace(" ", "");

        // verifyType carries whichever kind of code was requested last, SMS or VOICE.
        loginListener.onLoginClick(interCode, phone, captcha, verifyType);
    }

    /**
     * 检查手机号登录时所需的信息是否全部填写
     *
     * @return 是否都已填写
     */
    private boolean checkMobileLoginParams() {
        // The phone is checked before the code, so with both empty only the phone error and toast
        // appear.
        if (!checkFormEditText(phoneForm, true)) {
            showToast(R.string.epassport_login_phone_number_hint);
            return false;
        }

        if (!checkFormEditText(captchaForm, false)) {
            showToast(R.string.epassport_retrieve_code_hint);
            return false;
        }

        return true;
    }

    private void getVoiceCode() {
        // Unlike the SMS button, validation runs before the listener check, so the error shows and
        // verifyType becomes VOICE even when no listener is set.
        if (!checkFormEditText(phoneForm, true)) {
            showToast(R.string.epassport_mobile_can_not_be_null);
            return;
        }
        String mobile = phoneForm.getText().replace(" ", "");
        verifyType = "VOICE";
        if (loginListener != null) {
            loginListener.onSendVoiceClick(interCode, mobile);
        }
    }

    /**
     * 判断填写框中内容是否为空（忽略空格），为空时显示错误提示
     *
     * @param formEditText 填写框控件
     * @param checkPhone   是否为手机号输入框
     * @return 填写框内是否符合要求
     */
    private boolean checkFormEditText(EPassportFormEditText formEditText, boolean checkPhone) {
        // A null field counts as not filled and returns false without showing any error.
        if (formEditText != null) {
            // A field holding only "  " becomes "" and is blank; checkPhone picks the phone or the
            // captcha error text.
            String text = formEditText.getText().replace(" ", "");
            if (StringUtils.isBlank(text)) {
                if (checkPhone) {
                    formEditText.setErrorMsg(formEditText.getContext().getString(R.string.epassport_register_error_need_phone));
                } else {
                    formEditText.setErrorMsg(formEditText.getContext().getString(R.string.epassport_register_error_need_captcha));
                }
                formEditText.setErrorViewState();
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 开启获取验证码倒计时
     */
    public void startCount() {
        // codeDownButton is null until addCaptchaFormRightView runs, so a call made before the
        // view exists does nothing.
        if (codeDownButton != null) {
            codeDownButton.startTicker();
        }
    }

    public void setLoginBtnText(String text) {
        // Text set before initView is dropped, not applied later.
        if (loginBtn == null) {
            return;
        }
        loginBtn.setText(text);
    }
}
