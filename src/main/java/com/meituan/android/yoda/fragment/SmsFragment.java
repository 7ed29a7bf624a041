/*
 * Runs an SMS code check: the user gets a code sent to a phone number and then submits the code
 * they type. parseArguments reads the server data map to either lock the phone field to a number
 * the server supplied or open it for input with a country code selector. info() asks for a code to
 * be sent; its callback starts a 60-second countdown on the send button, or runs an extra
 * confirmation step that sends again on success. TextWatchers on both fields keep the send and
 * verify buttons enabled only while the input is valid. The countdown timer, messenger
 * registration and button listeners are torn down in recycle().
 */
package com.meituan.android.yoda.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.CompatPageDataCaller;
import com.meituan.android.yoda.callbacks.CompatYodaPageDataCallback;
import com.meituan.android.yoda.callbacks.IActivityLifecycleController;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.interfaces.IActivityMessenger;
import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.behavior.Recorder;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.util.YodaCountDownTimer;
import com.meituan.android.yoda.widget.drawable.ArrowDrawable;
import com.meituan.android.yoda.widget.tool.AdapterDialogBuilder;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseImageView;
import com.meituan.android.yoda.widget.view.BaseTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 短信验证码校验
 */
public class SmsFragment extends BaseFragment implements IActivityMessenger {

    BaseEditText mConfirmCodeEditText;     /* 验证码输入框 */
    private BaseTextView mChooseCountryCodeTextView;  /* 选择国家按钮 */
    private BaseTextView mCannotGetCodeView; /* 无法获取验证码提示 */
    private BaseEditText mPhoneEditText;    /* 电话输入框 */
    private TextView mCountryCodeTextView;  /* 国家区号文案 */
    private BaseImageView mClearPhoneView;/* 清除电话号码键 */
    private BaseImageView mClearConfirmCodeView; /* 清除验证码键 */
    private BaseButton mSendConfirmBtn;   /* 发送确认码Btn */
    private BaseButton mVerifyBtn;        /* 校验Btn */

    /**
     * Built lazily on the first tap of the cannot-get-code tip and reused after that;
     * onDestroyView dismisses it and clears it so the next tap builds a new one.
     */
    private android.support.v7.app.AlertDialog mAlertDialog;
    /**
     * Non-null only while a countdown exists; the phone watcher re-enables the send button only
     * when this is null or not running.
     */
    private YodaCountDownTimer mCountDownTimer;

    /**
     * Set by the first info() call and never cleared; showCannotGetCodeView shows nothing until it
     * is true, and parseArguments uses it so autoSend sends only once for a retained instance.
     */
    private boolean hasSmsSent = false;
    /**
     * When non-empty, the phone number is fixed by the server: the phone watcher skips its
     * send-button logic, invalidateVerifyBtn ignores phone validity, and info() sends an empty
     * mobile value.
     */
    private String mServerPhoneStr;        /* 返回的手机号 */
    /**
     * Tip text from the "switchText" entry; parseArguments clears it when a server-supplied number
     * has an inter code other than "86", which keeps the tip hidden.
     */
    private String mCannotGetCodeStr;


    public SmsFragment() {
        // Required empty public constructor
    }

    @Override
    public void pageBackTrack() {
        // DO NOTHING
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only allows retaining fragments that are not nested in another fragment, so the
        // instance is retained only when there is no parent fragment; a retained instance keeps
        // hasSmsSent and the timer across view recreation.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_sms_voice, container, false);
    }

    @Override
    public void onDestroyView() {
        // The dialog is tied to the activity window, so it is dismissed before the view goes away
        // and nulled so showDialogWhenCannotGetCode builds a new one for the next view.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up and wired first, because parseArguments writes the server values
        // straight into them.
        initOnViewCreated(view);
        parseArguments();
        processChooseOtherTypeView(view, R.id.yoda_sms_voice_choose_other_type, "b_eidl1in8", new IEventCallback() {
            @Override
            public void onEvent() {
                // Switching to another verification type drops focus from both input fields.
                if (mPhoneEditText != null) {
                    mPhoneEditText.clearFocus();
                }
                if (mConfirmCodeEditText != null) {
                    mConfirmCodeEditText.clearFocus();
                }
            }
        });
    }

    private void initOnViewCreated(View view) {
        view.findViewById(R.id.yoda_sms_voice_choose_country_code_parent).setVisibility(View.VISIBLE);
        view.findViewById(R.id.yoda_sms_voice_cuttingLine).setVisibility(View.VISIBLE);
        // The arrow next to the country selector is drawn reversed, with a 1.5 stroke width, in
        // the configured primary color.
        view.findViewById(R.id.yoda_sms_voice_right_arrow_view).setBackground(new ArrowDrawable()
                .reverse().strokeWidth(1.5F).color(UIConfigEntrance.get().getPrimaryColor()));
        mChooseCountryCodeTextView = view.findViewById(R.id.yoda_sms_voice_choose_country_code);
        mChooseCountryCodeTextView.setOnClickListener(mOnClickListener);
        mCountryCodeTextView = view.findViewById(R.id.yoda_sms_voice_country_code);
        mClearPhoneView = view.findViewById(R.id.yoda_sms_voice_clear_phone);
        mPhoneEditText = view.findViewById(R.id.yoda_sms_voice_editText_phone);
        viewBindData(mPhoneEditText, "b_41qfrkzg");
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //DO NOTHING
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //DO NOTHING
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a number the user types drives the send button and the clear icon; when the
                // server supplied the number, only the verify button is updated.
                if (TextUtils.isEmpty(mServerPhoneStr)) {

                    if (mPhoneEditText.getText().length() > 0) {
                        if (mClearPhoneView.getVisibility() == View.GONE) {
                            mClearPhoneView.setVisibility(View.VISIBLE);
                        }
                        // The country code view holds a leading "+", so the first character is cut
                        // before the check, e.g. "+86" is passed as "86" together with the typed
                        // number.
                        if (Utils.isPhoneNumValid(mCountryCodeTextView.getText().subSequence(1, mCountryCodeTextView.getText().length()).toString(),
                                mPhoneEditText.getText().toString())) {
                            // 获取确认码不让太频繁点击
                            if (mCountDownTimer == null || !mCountDownTimer.isRunning()) {
                                invalidateSendConfirmCodeBtn(true);
                            }
                        } else {
                            // An invalid number turns the send button off even during a countdown;
                            // the isEnabled check only skips a redundant update.
                            if (mSendConfirmBtn.isEnabled()) {
                                invalidateSendConfirmCodeBtn(false);
                            }
                        }
                    } else {
                        mClearPhoneView.setVisibility(View.GONE);
                        if (mSendConfirmBtn.isEnabled()) {
                            invalidateSendConfirmCodeBtn(false);
                        }
                    }
                }
                // Runs for every edit, including server-supplied text, because a valid verify
                // state depends on both the phone and the code field.
                invalidateVerifyBtn();
            }
        });
        mSendConfirmBtn = view.findViewById(R.id.yoda_sms_voice_btn_send_code);
        mSendConfirmBtn.setText(R.string.yoda_sms_get_confirm_code);
        viewBindData(mSendConfirmBtn, "b_6c42l7x0");
        mConfirmCodeEditText = view.findViewById(R.id.yoda_sms_voice_editText_code);
        viewBindData(mConfirmCodeEditText, "b_hxmpuuck");
        mConfirmCodeEditText.setCursorVisible(true);
        mConfirmCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //DO NOTHING
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //DO NOTHING
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon for the code shows only while the field holds text.
                if (!TextUtils.isEmpty(s.toString())) {
                    mClearConfirmCodeView.setVisibility(View.VISIBLE);
                } else {
                    mClearConfirmCodeView.setVisibility(View.GONE);
                }
                invalidateVerifyBtn();
            }
        });
        mClearConfirmCodeView = view.findViewById(R.id.yoda_sms_voice_clear_confirm_code);
        mVerifyBtn = view.findViewById(R.id.yoda_sms_voice_btn_verify);
        viewBindData(mVerifyBtn, "b_2zo66yoa");
        mCannotGetCodeView = view.findViewById(R.id.yoda_sms_voice_cannot_get_code_tip_textView);

        mClearPhoneView.setOnClickListener(mOnClickListener);
        mSendConfirmBtn.setOnClickListener(mOnClickListener);
        mVerifyBtn.setOnClickListener(mOnClickListener);
        mClearConfirmCodeView.setOnClickListener(mOnClickListener);
        mCannotGetCodeView.setOnClickListener(mOnClickListener);
    }

    private void parseArguments() {
        // The request code is read before the null check, so it is set even when there is no call
        // package.
        mRequestCode = getArguments().getString("request_code");
        if (mCallPackage == null) {
            // null check
            return;
        }
        Map<String, Object> data = mCallPackage.yodaResult.data;
        Object mobileObj = data.get("mobile");
        if (mobileObj != null) {
            mServerPhoneStr = mobileObj.toString();
        }
        Object autoSendObj = data.get("autoSend");
        // Boolean.parseBoolean is case-insensitive and the value is trimmed, so " TRUE " gives
        // true; a missing entry or any other text gives false.
        boolean autoSend = autoSendObj == null ? false : Boolean.parseBoolean(autoSendObj.toString().trim());
        Object interCodeObj = data.get("mobileInterCode");
        if (interCodeObj != null) {
            // Stored with a "+" prefix for display; getCountryCode and the validity checks strip
            // it again.
            mCountryCodeTextView.setText("+" + interCodeObj.toString());
        }
        Object countryObj = data.get("country");
        if (countryObj != null) {
            mChooseCountryCodeTextView.setText(countryObj.toString());
        }
        Object cannotGetCodeObj = data.get("switchText");
        if (cannotGetCodeObj != null) {
            mCannotGetCodeStr = cannotGetCodeObj.toString();
        }

        // A server-supplied number is shown, the send button is turned on, and the country
        // selector is locked so the code cannot change.
        if (!TextUtils.isEmpty(mServerPhoneStr)) {
            mPhoneEditText.setText(mServerPhoneStr);
            invalidateSendConfirmCodeBtn(true);
            mChooseCountryCodeTextView.setEnabled(false);
            if (interCodeObj != null) {
                // The cannot-get-code tip is only kept for inter code "86"; any other code clears
                // the tip text so it never shows.
                if (!"86".equals(interCodeObj.toString())) {
                    mCannotGetCodeStr = null;
                }
            }
        } else {
            //开放手机号输入
            if (interCodeObj != null) {
                // Without a server number, the length rule follows the inter code, both buttons
                // start off until input is valid, and after 300 ms the phone field takes focus and
                // opens the keyboard.
                setPhoneEditTextRule(interCodeObj.toString());
            }
            invalidateVerifyBtn();
            invalidateSendConfirmCodeBtn(false);
            mPhoneEditText.setEnabled(true);
            mPhoneEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPhoneEditText.requestFocus();
                    ViewUtil.showKeyboard(mPhoneEditText);
                }
            }, 300);
        }
        // With autoSend, a code is sent only if none has been sent by this instance yet; the tip
        // is then offered because hasSmsSent is now true.
        if (autoSend) {
            if (!hasSmsSent) {
                info();
            }
            showCannotGetCodeView();

        } else {
            //counter的初始状态需要特殊处理
            if (!TextUtils.isEmpty(mServerPhoneStr)) {
                //打开发送验证码按钮
                invalidateSendConfirmCodeBtn(true);
            }
        }
    }

    /**
     * 申请发送验证码CallBack
     */
    private IRequestListener<YodaResult> infoCallBack = new IRequestListener<YodaResult>() {
        // On success the countdown starts and focus moves to the code field; the keyboard opens
        // 200 ms later. If the activity is finishing, only a context error message is shown.
        @Override
        public void onSuccess(String requestCode, @NonNull YodaResult yodaResult) {
            idle();
            if (!isActivityFinishing()) {
                Utils.showSnackbar(getActivity(), R.string.yoda_sms_send_confirm_complete_tip);
                startCountDown();
                // send confirm complete, locate focus
                mConfirmCodeEditText.requestFocus();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showKeyboard(mConfirmCodeEditText);
                    }
                }, 200);
            } else {
                Utils.showSnackbar(getActivity(), Utils.getContextError().message);
            }
        }

        @Override
        public void onError(String requestCode, @NonNull Error error) {

            idle();
            // processError returning true means the error was fully handled elsewhere, so nothing
            // else changes.
            if (processError(requestCode, error, true)) {
                return;
            }
            if (!isActivityFinishing()) {
                // get message failed, start to confirm
                if (!TextUtils.isEmpty(error.requestCode)) {
                    startExtraConfirm(error.requestCode);
                } else {
                    invalidateSendConfirmCodeBtn(true);
                }
            }
        }
    };

    /**
     * 发送短信验证码
     */
    private void info() {
        // Marks a send as done, shows the busy state and turns the send button off until the
        // callback turns it back on or starts a countdown.
        hasSmsSent = true;
        busy();
        invalidateSendConfirmCodeBtn(false);
        HashMap<String, String> infoRequestParam = new HashMap<>();
        // With a server number the mobile value is empty; otherwise the typed number is sent. The
        // inter code is sent without "+", e.g. "+86" becomes "86".
        infoRequestParam.put("mobile", TextUtils.isEmpty(mServerPhoneStr) ? mPhoneEditText.getText().toString() : "");
        infoRequestParam.put("mobileInterCode", getCountryCode());
        info(infoRequestParam, infoCallBack);
    }

    /**
     * 提交检验码
     */
    private void verify() {
        // Turns the verify button off while the request runs; the results come back through the
        // onVerify* methods below, which turn it back on as needed.
        busy();
        invalidVerifyButtonStatus(mVerifyBtn, false);
        HashMap<String, String> verifyRequestParam = new HashMap<>();
        verifyRequestParam.put("smscode", mConfirmCodeEditText.getText().toString());
        verifyRequestParam.put("mobileInterCode", getCountryCode());
        verify(verifyRequestParam, yodaVerifyCallback);
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public String getCid() {
        return "c_iw8mjqjd";
    }

    /**
     * Switching the verify list or moving to the next verify step clears the busy state and turns
     * the verify button back on.
     */
    @Override
    public void onVerifyListSwitch(String requestCode, int verifyType, @Nullable Bundle extraArgs) {
        idle();
        invalidVerifyButtonStatus(mVerifyBtn, true);
    }

    @Override
    public void onNextVerify(String requestCode, int verifyType, @Nullable Bundle extraArgs) {
        idle();
        invalidVerifyButtonStatus(mVerifyBtn, true);
    }

    @Override
    public void onVerifySuccess(String requestCode, String userToken) {
        // On success only the busy state is cleared; the verify button stays off.
        idle();
    }

    @Override
    public void onVerifyCancel(String requestCode) {
        idle();
        invalidVerifyButtonStatus(mVerifyBtn, true);
    }

    @Override
    public void onVerifyError(String requestCode, Error error) {
        idle();
        // For an unhandled error the button is turned on and the code cleared; the clear fires the
        // code watcher, whose invalidateVerifyBtn then turns the button off again until a new code
        // is typed.
        if (!processError(requestCode, error, true)) {
            invalidVerifyButtonStatus(mVerifyBtn, true);
            mConfirmCodeEditText.setText("");
        }
    }

    @Override
    public void onProtectedVerify(String requestCode) {
        //Protected Verify do not need implementation.
    }

    @Override
    public void setTitle(String title) {
        // DO NOTHING
    }

    @Override
    public int getBackground() {
        return 1;
    }

    /**
     * Each outcome of the extra confirmation clears the busy state and removes its request code
     * from Global. Success sends the SMS again through info(); cancel and unhandled errors only
     * turn the send button back on.
     */
    final void startExtraConfirm(String requestCode) {
        if (isActivityFinishing()) {
            // fragment finishing, no need to distribute messages
            return;
        }
        // start sms confirm
        YodaResponseListener smsRequestListener = new YodaResponseListener() {
            @Override
            public void onYodaResponse(String requestCode, String action) {
                idle();
                if (!isActivityFinishing()) {
                    info();
                }
                // 重要 start sms confirm 完成时，移除无效 request code
                Global.remove(requestCode);
            }

            @Override
            public void onCancel(String requestCode) {
                idle();
                if (!isActivityFinishing()) {
                    // stop retry confirm
                    invalidateSendConfirmCodeBtn(true);
                }
                // stop sms confirm 完成时，移除无效 request code
                Global.remove(requestCode);
            }

            @Override
            public void onError(String requestCode, Error error) {
                idle();
                if (!processError(requestCode, error, true)) {
                    if (!isActivityFinishing()) {
                        invalidateSendConfirmCodeBtn(true);
                    }
                }
                // stop sms confirm 完成时，移除无效 request code
                Global.remove(requestCode);
            }
        };

        // The page-data call is started with the error's request code and reports back through the
        // listener above.
        CompatYodaPageDataCallback compatYodaPageDataCallback = new CompatYodaPageDataCallback(getActivity(), smsRequestListener);
        new CompatPageDataCaller(getActivity(), compatYodaPageDataCallback).createCall(requestCode);
    }

    /**
     * The tip appears only when a code has been sent, tip text exists, it is not already visible,
     * and the country code text is exactly "+86"; its text and color are set once, the color only
     * when the new config API is off.
     */
    private void showCannotGetCodeView() {
        if (hasSmsSent && !TextUtils.isEmpty(mCannotGetCodeStr)) {
            if (mCannotGetCodeView.getVisibility() != View.VISIBLE && "+86".equals(mCountryCodeTextView.getText())) {
                if (mCannotGetCodeView.getText().length() == 0) {
                    mCannotGetCodeView.setText(mCannotGetCodeStr);
                    if (!UIConfigEntrance.get().usingNewConfigAPI()) {
                        mCannotGetCodeView.setTextColor(UIConfigEntrance.get().getTextColor());
                    }
                }
                mCannotGetCodeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the tip only when tip text exists and the tip is showing, for example after the user
     * picks a country other than "+86".
     */
    private void hideCannotGetCodeView() {
        if (!TextUtils.isEmpty(mCannotGetCodeStr) && mCannotGetCodeView.getVisibility() == View.VISIBLE) {
            mCannotGetCodeView.setVisibility(View.GONE);
        }
    }

    /**
     * 开启倒计时
     */
    final void startCountDown() {
        // The send button stays off while counting. Any earlier timer is cancelled so two
        // countdowns never write the button label at once.
        invalidateSendConfirmCodeBtn(false);
        // cancel previous timer if necessary
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Counts 60 s in 1 s ticks; each tick writes the timer's text onto the send button, and
        // the finish runs resetCountDown.
        mCountDownTimer = YodaCountDownTimer.create(
                60000L,
                1000L,
                new IEventParamCallback() {
                    @Override
                    public void onEvent(Object text) {
                        mSendConfirmBtn.setText((String) text);
                    }
                },
                new IEventCallback() {
                    @Override
                    public void onEvent() {
                        resetCountDown();
                    }
                });
        mCountDownTimer.start();
    }

    /**
     * 重置发送验证码按钮状态
     */
    final void resetCountDown() {
        // Cancels the timer, restores the original label unless the activity is finishing, turns
        // the button on and nulls the timer so the phone watcher can manage the button again.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (!isActivityFinishing()) {
            mSendConfirmBtn.setText(Utils.getString(R.string.yoda_sms_get_confirm_code));
        }
        invalidateSendConfirmCodeBtn(true);
        mCountDownTimer = null;
    }

    /**
     * 显示无法打开短信获取验证码时候的选择
     */
    private void showDialogWhenCannotGetCode() {
        // Item 0 switches to voice verification, item 1 opens the other-choice help; the negative
        // button only dismisses the dialog.
        if (mAlertDialog == null) {
            mAlertDialog = AdapterDialogBuilder.newInstance(getActivity())
                    .setItems(new String[]{Utils.getString(R.string.yoda_sms_phone_num_is_in_use), getResources().getString(R.string.yoda_sms_phone_num_is_deprecated)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    mAlertDialog.dismiss();
                                    jump2VoiceConfirm();
                                    break;
                                case 1:
                                    mAlertDialog.dismiss();
                                    jump2OtherChoice();
                                    break;
                                default:
                            }
                        }
                    })
                    .setTitle(Utils.getString(R.string.yoda_sms_cant_receive_code))
                    .setNegativeButton(getResources().getString(R.string.yoda_sms_dialog_negative_button), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAlertDialog.dismiss();
                        }
                    }).build();
        }
        mAlertDialog.show();
        Recorder.bindDialog(mAlertDialog);
    }

    /**
     * 打开国家区号选择页面
     */
    private void jump2CountryCodeSelectionPage() {
        // Registers as a messenger so the activity can call setCountryCode back, then pushes a web
        // page fragment into the child container with a back-stack entry.
        addSelfAsMessenger();
        Bundle bundle = new Bundle();
        bundle.putString("wenview_url", "http://verify.example/sms/regionalChoice.html");
        SimpleWebViewFragment f = new SimpleWebViewFragment();
        f.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.container, f).addToBackStack(null).commit();
    }

    /**
     * 切换到语音验证码方式
     */
    private void jump2VoiceConfirm() {
        // Looks up the index of the group holding type 40 in the original group list; a negative
        // index means no such group, and nothing happens.
        if (yodaVerifyHandler != null) {
            ArrayList<Integer> lists = new ArrayList<>(1);
            lists.add(40);
            int index = mCallPackage.typeChecker.originGroupIndexOf(lists);
            if (index < 0) {
                return;
            }
            yodaVerifyHandler.onVerifyListSwitch(mRequestCode,
                    index, null);
        }
    }

    /**
     * 其它验证方式
     */
    private void jump2OtherChoice() {
        if (yodaVerifyHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putString("wenview_url", "http://verify.example/sms/smsHelp.html");
            // Hands the next-step handler a bundle whose "wenview_url" points at the help page.
            yodaVerifyHandler.onNextVerify(mRequestCode, 2147483644, bundle);
        }
    }


    /**
     * 发送确认短信逻辑是否可用
     */
    final void invalidateSendConfirmCodeBtn(boolean state) {
        // Enabled shows dark grey text (#666666), disabled light grey (#B6B6B6); the enabled flag
        // and the color always change together.
        if (state) {
            mSendConfirmBtn.setEnabled(true);
            mSendConfirmBtn.setTextColor(Color.parseColor("#666666"));
        } else {
            mSendConfirmBtn.setEnabled(false);
            mSendConfirmBtn.setTextColor(Color.parseColor("#B6B6B6"));
        }
    }

    /**
     * Dispatches by view id; sending also tries to show the tip, which now passes because info()
     * has set hasSmsSent.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.yoda_sms_voice_clear_phone) {
                mPhoneEditText.setText("");
            } else if (id == R.id.yoda_sms_voice_btn_send_code) {
                info(); // 发送验证码
                showCannotGetCodeView();
            } else if (id == R.id.yoda_sms_voice_clear_confirm_code) {
                mConfirmCodeEditText.setText("");
            } else if (id == R.id.yoda_sms_voice_btn_verify) {
                ViewUtil.hideKeyboard(mVerifyBtn);
                verify(); // 提交验证码
            } else if (id == R.id.yoda_sms_voice_choose_country_code) {
                addSelfAsMessenger();
                jump2CountryCodeSelectionPage();
            } else if (id == R.id.yoda_sms_voice_cannot_get_code_tip_textView) {
                showDialogWhenCannotGetCode();
            }

        }
    };

    private void invalidateVerifyBtn() {
        // Reads as (no server number and phone invalid) or code empty. E.g. a server number with
        // code "1234" turns the button on; with no server number and an invalid typed number it
        // stays off whatever the code holds.
        if (TextUtils.isEmpty(mServerPhoneStr) && !Utils.isPhoneNumValid(mCountryCodeTextView.getText().subSequence(1, mCountryCodeTextView.getText().length())
                .toString(), mPhoneEditText.getText().toString()) || TextUtils.isEmpty(mConfirmCodeEditText.getText())) {
            invalidVerifyButtonStatus(mVerifyBtn, false);
        } else {
            invalidVerifyButtonStatus(mVerifyBtn, true);
        }
    }

    /**
     * activity回调注册
     */
    private void addSelfAsMessenger() {
        // Registration only happens when the activity implements IActivityLifecycleController;
        // recycle undoes it.
        if (getActivity() instanceof IActivityLifecycleController) {
            ((IActivityLifecycleController) getActivity()).addMessenger(this);
        }
    }

    /**
     * activity回调移除
     */
    private void removeSelfAsMessenger() {
        if (getActivity() instanceof IActivityLifecycleController) {
            ((IActivityLifecycleController) getActivity()).removeMessenger(this);
        }
    }

    /**
     * Returns the code without its "+": "+86" gives "86", while "86" is returned unchanged.
     */
    private String getCountryCode() {
        String value = mCountryCodeTextView.getText().toString();
        if (value.startsWith("+")) {
            return value.substring(1);
        }
        return value;
    }

    @Override
    public void setCountryCode(String[] extraParams) {
        //第零位国家名称 第一位区号
        mChooseCountryCodeTextView.setText(extraParams[0]);
        mCountryCodeTextView.setText(extraParams[1]);
        // The tip is only toggled while the phone field is editable; a locked server number keeps
        // its tip state.
        boolean isChineseLand = "+86".equals(extraParams[1]);
        if (mPhoneEditText.isEnabled()) {
            if (isChineseLand) {

                showCannotGetCodeView();
            } else {

                hideCannotGetCodeView();
            }
        }
        String code = extraParams[1];
        setPhoneEditTextRule(code);
    }

    @Override
    public void setCountryCode(JSONObject object) {
        if (object != null) {
            try {
                // Both keys are read before any view changes, so a missing key throws, is caught
                // and printed, and leaves the views unchanged.
                String name = object.getString("name");
                String code = object.getString("code");
                mChooseCountryCodeTextView.setText(name);
                mCountryCodeTextView.setText(code);
                boolean isChineseLand = "+86".equals(code);
                if (mPhoneEditText.isEnabled()) {
                    if (isChineseLand) {

                        showCannotGetCodeView();
                    } else {
                        //隐藏无法打开短信
                        hideCannotGetCodeView();
                    }
                }
                setPhoneEditTextRule(code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置规则
     * @param code
     */
    private void setPhoneEditTextRule(String code) {
        //设置规则
        if (code == null) {
            return;
        }
        // Integer.MAX_VALUE means no practical limit; only "86" or "+86" limits input to 11
        // characters. The new filter array replaces any filters set earlier.
        int length = Integer.MAX_VALUE;
        if ("86".equals(code.startsWith("+") ? code.substring(1) : code)) {
            length = 11;
        }
        mPhoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        // When the page becomes visible, an editable phone number and the code are cleared; a
        // server-supplied number is kept.
        if (isVisible) {
            if (mPhoneEditText.isEnabled()) {
                mPhoneEditText.setText("");
            }
            mConfirmCodeEditText.setText("");
        }
    }

    @Override
    public void recycle() {
        // Only a running timer is cancelled; a finished one was already nulled by resetCountDown.
        if (mCountDownTimer != null && mCountDownTimer.isRunning()) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        removeSelfAsMessenger();
        // Detaches the send and verify click listeners; the clear, tip and country listeners stay
        // attached.
        if (mSendConfirmBtn != null) {
            mSendConfirmBtn.setOnClickListener(null);
        }
        if (mVerifyBtn != null) {
            mVerifyBtn.setOnClickListener(null);
        }
    }

    @Override
    public void setBackground(int back) {
        // DO NOTHING
    }
}
