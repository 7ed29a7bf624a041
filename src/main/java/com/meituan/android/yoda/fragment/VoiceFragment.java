/*
 * Runs a voice-code verification page. The user either types a phone number or gets one preset
 * from the server result's "mobile" entry, confirms a dialog to request a voice code, then types
 * the code and submits it. View lookup and wiring happen in a task posted from onViewCreated, so
 * every view field stays null until that task runs. Text watchers on both inputs keep the send and
 * verify buttons in step with phone validity, a running countdown and whether a code was typed.
 * Sending and verifying go through BaseFragment's info and verify, and a successful send starts a
 * 60-second countdown on the send button.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.CompatPageDataCaller;
import com.meituan.android.yoda.callbacks.CompatYodaPageDataCallback;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.util.YodaCountDownTimer;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseImageView;

import java.util.HashMap;
import java.util.Map;

public class VoiceFragment extends BaseFragment {
    /**
     * Phone number taken from the server result under "mobile". When it is non-empty, the phone
     * field is prefilled, the phone watcher stops changing the send button, invalidateVerifyBtn
     * skips phone validation, and sendVoiceCode omits the mobile parameter.
     */
    private String mServerPhoneStr;
    private BaseImageView mClearPhoneView;
    private BaseEditText mPhoneEditText;
    private BaseButton mSendConfirmBtn;
    BaseEditText mConfirmCodeEditText;
    private BaseImageView mClearConfirmCodeView;
    private View mTipAfterCodeSendView;
    private BaseButton mVerifyBtn;
    /**
     * Built the first time the send button is clicked and reused after that; it is dismissed and
     * dropped in onDestroyView.
     */
    private android.support.v7.app.AlertDialog mConfirmSendDialog;
    /**
     * Non-null from startCountDown until resetCountDown, or until recycle cancels a running timer.
     * The phone watcher checks it so that typing cannot re-enable the send button in the middle of
     * a countdown.
     */
    private YodaCountDownTimer mCountDownTimer;

    public VoiceFragment() {
    }

    /**
     * One listener is shared by the four clickable views and dispatches on view id. A send click
     * only opens the confirmation dialog, so the request itself starts from the dialog's confirm
     * button.
     */
    private View.OnClickListener mOnClickListener = view -> {
        int id = view.getId();
        if (id == R.id.yoda_sms_voice_clear_phone) {
            mPhoneEditText.setText("");
        } else if (id == R.id.yoda_sms_voice_btn_send_code) {
            showConfirmDialog();
        } else if (id == R.id.yoda_sms_voice_clear_confirm_code) {
            mConfirmCodeEditText.setText("");
        } else if (id == R.id.yoda_sms_voice_btn_verify) {
            ViewUtil.hideKeyboard(mVerifyBtn);
            verify();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is retained across configuration changes only when it is a top-level
        // fragment, because the support library rejects retaining a nested fragment.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_sms_voice, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View setup and argument parsing run after this method returns, through post.
        // parseArguments must follow initOnViewCreated because it writes into the phone field and
        // the buttons.
        post(() -> {
            initOnViewCreated(view);
            parseArguments();
        });

        // The choose-other-type callback clears focus from both inputs. The null checks cover a
        // tap that arrives before the posted setup has assigned the fields.
        processChooseOtherTypeView(view, R.id.yoda_sms_voice_choose_other_type, "b_eidl1in8", () -> {
            if (mPhoneEditText != null) {
                mPhoneEditText.clearFocus();
            }
            if (mConfirmCodeEditText != null) {
                mConfirmCodeEditText.clearFocus();
            }
        });
    }

    private void initOnViewCreated(View view) {
        mTipAfterCodeSendView = view.findViewById(R.id.yoda_sms_voice_tip_after_send);
        mClearPhoneView = (BaseImageView) view.findViewById(R.id.yoda_sms_voice_clear_phone);
        viewBindData(mClearPhoneView, "");

        mPhoneEditText = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_phone);
        // Caps the phone input at 11 characters.
        mPhoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        viewBindData(mPhoneEditText, "b_20j2aot6");
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a user-typed number drives the clear icon and the send button; with a
                // server number, each edit just rechecks the verify button below.
                if (TextUtils.isEmpty(mServerPhoneStr)) {
                    if (mPhoneEditText.getText().length() > 0) {
                        if (mClearPhoneView.getVisibility() == View.GONE) {
                            mClearPhoneView.setVisibility(View.VISIBLE);
                        }
                        // For example, a valid number enables send unless a countdown is running.
                        // Deleting one digit makes the check fail and disables send again.
                        if (Utils.isPhoneNumValid("86", mPhoneEditText.getText().toString())) {
                            if (mCountDownTimer == null || !mCountDownTimer.isRunning()) {
                                invalidateSendConfirmCodeBtn(true);
                            }
                        } else {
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
                // Runs after every edit, whichever branch was taken above.
                invalidateVerifyBtn();
            }
        });


        mSendConfirmBtn = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_send_code);
        mSendConfirmBtn.setText(Utils.getString(R.string.yoda_voice_query_code));
        viewBindData(mSendConfirmBtn, "b_06ucgp03");

        mConfirmCodeEditText = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_code);
        viewBindData(mConfirmCodeEditText, "b_7o8pvkaz");
        mConfirmCodeEditText.setCursorVisible(true);
        mConfirmCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon tracks whether the code field has text. mClearConfirmCodeView is
                // assigned further down, but this watcher fires only on edits made after setup
                // completes.
                if (!TextUtils.isEmpty(s.toString())) {
                    mClearConfirmCodeView.setVisibility(View.VISIBLE);
                } else {
                    mClearConfirmCodeView.setVisibility(View.GONE);
                }
                invalidateVerifyBtn();
            }
        });

        mClearConfirmCodeView = (BaseImageView) view.findViewById(R.id.yoda_sms_voice_clear_confirm_code);
        viewBindData(mClearConfirmCodeView, "");

        mVerifyBtn = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_verify);
        viewBindData(mVerifyBtn, "b_2zo66yoa");

        // Listeners are attached last, after every field the shared listener reads has been
        // assigned.
        mClearPhoneView.setOnClickListener(mOnClickListener);
        mSendConfirmBtn.setOnClickListener(mOnClickListener);
        mVerifyBtn.setOnClickListener(mOnClickListener);
        mClearConfirmCodeView.setOnClickListener(mOnClickListener);
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        // The request code is read before the early return, so it is set even when there is no
        // call package result.
        mRequestCode = bundle.getString("request_code");
        if (mCallPackage == null || mCallPackage.yodaResult == null) {
            return;
        }
        Object object = mCallPackage.yodaResult.data.get("mobile");
        if (object != null) {
            mServerPhoneStr = object.toString();
        }
        // With a preset number, send is enabled at once. The setText above also fires the phone
        // watcher, which then only rechecks the verify button.
        if (!TextUtils.isEmpty(mServerPhoneStr)) {
            mPhoneEditText.setText(mServerPhoneStr);
            invalidateSendConfirmCodeBtn(true);
        } else {
            invalidateVerifyBtn();
            invalidateSendConfirmCodeBtn(false);
            // With no preset number, the field is made editable and gets focus and the keyboard
            // 300 ms later.
            mPhoneEditText.setEnabled(true);
            mPhoneEditText.postDelayed(() -> {
                mPhoneEditText.requestFocus();
                ViewUtil.showKeyboard(mPhoneEditText);
            }, 300L);
        }
    }

    /**
     * 发送语音验证码
     */
    private void sendVoiceCode() {
        if (isActivityFinishing()) {
            return;
        }
        // Send is disabled for the whole request. Success keeps it disabled through
        // startCountDown, while errors that need no extra confirmation re-enable it.
        busy();
        invalidateSendConfirmCodeBtn(false);

        HashMap<String, String> param = new HashMap<>();
        // The mobile parameter is sent only for a user-typed number; a server-supplied number is
        // not sent again.
        if (TextUtils.isEmpty(mServerPhoneStr)) {
            param.put("mobile", mPhoneEditText.getText().toString());
        }

        super.info(param, new IRequestListener<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, @NonNull YodaResult result) {
                idle();
                // On success it shows a snackbar, starts the 60-second countdown, moves focus to
                // the code field, shows the post-send tip, and opens the keyboard 200 ms later.
                if (!isActivityFinishing()) {
                    Utils.showSnackbar(getActivity(), R.string.yoda_sms_send_confirm_complete_tip);
                    startCountDown();
                    mConfirmCodeEditText.requestFocus();
                    displayTip();
                    postDelayed(() -> {
                        ViewUtil.showKeyboard(mConfirmCodeEditText);
                    }, 200L);
                } else {
                    Utils.showSnackbar(getActivity(), Utils.getContextError().message);
                }
            }

            @Override
            public void onError(String requestCode, @NonNull Error e) {
                idle();
                // processError handles the error first. If it returns true, nothing below runs, so
                // send is not re-enabled here.
                if (processError(requestCode, e, true)) {
                    return;
                }
                if (!isActivityFinishing()) {
                    // An error that carries its own request code leads to an extra confirmation
                    // step through startExtraConfirm; otherwise send is simply re-enabled.
                    if (!TextUtils.isEmpty(e.requestCode)) {
                        startExtraConfirm(e.requestCode);
                    } else {
                        invalidateSendConfirmCodeBtn(true);
                    }
                }
            }
        });
    }

    private void verify() {
        if (isActivityFinishing()) {
            return;
        }
        // The verify button stays disabled while the request is in flight. Every outcome override
        // below re-enables it except onVerifySuccess, and onVerifyError does so only when
        // processError did not handle the error.
        busy();
        invalidVerifyButtonStatus(mVerifyBtn, false);

        HashMap<String, String> verifyMap = new HashMap<>();
        // The typed code is sent under the "voicecode" key.
        verifyMap.put("voicecode", mConfirmCodeEditText.getText().toString());
        super.verify(verifyMap, yodaVerifyCallback);
    }

    @Override
    public void onVerifyListSwitch(String requestCode, int type, @Nullable Bundle bundle) {
        idle();
        invalidVerifyButtonStatus(mVerifyBtn, true);
    }

    @Override
    public void onNextVerify(String requestCode, int type, @Nullable Bundle bundle) {
        idle();
        invalidVerifyButtonStatus(mVerifyBtn, true);
    }

    @Override
    public void onVerifySuccess(String requestCode, String result) {
        // After success the verify button is left disabled.
        idle();
    }

    @Override
    public void onVerifyCancel(String requestCode) {
        idle();
        invalidVerifyButtonStatus(mVerifyBtn, true);
    }

    @Override
    public void onVerifyError(String requestCode, Error e) {
        idle();
        // If processError did not handle the error, the button is re-enabled and the code field is
        // cleared. Clearing fires the code watcher, which hides the clear icon and calls
        // invalidateVerifyBtn with an empty code.
        if (!processError(requestCode, e, true)) {
            invalidVerifyButtonStatus(mVerifyBtn, true);
            mConfirmCodeEditText.setText("");
        }
    }

    @Override
    public void onProtectedVerify(String requestCode) {

    }

    /**
     * Opens a separate page flow for the given request code. Success resends the voice code,
     * cancel re-enables send, and error re-enables send unless processError handled it. Every
     * outcome removes the request code from Global at the end.
     */
    final void startExtraConfirm(String requestCode) {
        if (isActivityFinishing()) {
            return;
        }
        YodaResponseListener responseListener = new YodaResponseListener() {
            @Override
            public void onYodaResponse(String requestCode, String data) {
                idle();
                if (!isActivityFinishing()) {
                    sendVoiceCode();
                }
                Global.remove(requestCode);
            }

            @Override
            public void onCancel(String requestCode) {
                idle();
                if (!isActivityFinishing()) {
                    invalidateSendConfirmCodeBtn(true);
                }
                Global.remove(requestCode);
            }

            @Override
            public void onError(String requestCode, Error e) {
                // Unlike the other two outcomes, idle is called here only while the activity is
                // still alive.
                if (!isActivityFinishing()) {
                    idle();
                    if (!processError(requestCode, e, true)) {
                        invalidateSendConfirmCodeBtn(true);
                    }
                }
                Global.remove(requestCode);
            }
        };
        CompatYodaPageDataCallback responseCallback = new CompatYodaPageDataCallback(getActivity(), responseListener);
        new CompatPageDataCaller(getActivity(), responseCallback).createCall(requestCode);
    }

    final void startCountDown() {
        // Any previous timer is cancelled before a new one is created, so two timers never write
        // to the send button at once.
        invalidateSendConfirmCodeBtn(false);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Ticks every 1000 ms for 60000 ms, and each tick's text replaces the send button label.
        // When the timer finishes it calls resetCountDown.
        mCountDownTimer = YodaCountDownTimer.create(
                60000L,
                1000L,
                (IEventParamCallback) text -> mSendConfirmBtn.setText((String) text),
                (IEventCallback) this::resetCountDown);
        mCountDownTimer.start();
    }

    /**
     * 重置倒计时
     */
    final void resetCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // The label is restored only while the activity is alive, but send is re-enabled and the
        // timer is dropped in every case. With the timer null, the phone watcher can enable send
        // again.
        if (!isActivityFinishing()) {
            mSendConfirmBtn.setText(Utils.getString(R.string.yoda_voice_query_code));
        }
        invalidateSendConfirmCodeBtn(true);
        mCountDownTimer = null;
    }

    /**
     * 控制发送验证码按钮状态
     */
    final void invalidateSendConfirmCodeBtn(boolean enabled) {
        // The enabled state and the text color change together, so the button's look always
        // matches whether it can be clicked.
        if (enabled) {
            mSendConfirmBtn.setEnabled(true);
            mSendConfirmBtn.setTextColor(Color.parseColor("#666666"));
        } else {
            mSendConfirmBtn.setEnabled(false);
            mSendConfirmBtn.setTextColor(Color.parseColor("#B6B6B6"));
        }
    }

    private void invalidateVerifyBtn() {
        // Verify is enabled only when a code has been typed and, for a user-typed number, the
        // number passes the same "86" validity check the phone watcher uses. For example, with a
        // server number set and code "1234" it is enabled; with no server number and an invalid
        // phone it is disabled whatever the code is.
        if ((TextUtils.isEmpty(mServerPhoneStr) && !Utils.isPhoneNumValid("86", mPhoneEditText.getText().toString()))
                || TextUtils.isEmpty(mConfirmCodeEditText.getText())) {
            invalidVerifyButtonStatus(mVerifyBtn, false);
        } else {
            invalidVerifyButtonStatus(mVerifyBtn, true);
        }
    }

    private void showConfirmDialog() {
        if (isActivityFinishing()) {
            return;
        }
        // The dialog content is built in code once per view lifetime. Its two buttons share an
        // inflated layout and the configured text color; the confirm button dismisses the dialog
        // and calls sendVoiceCode, and the other only dismisses it.
        if (mConfirmSendDialog == null) {
            final FragmentActivity activity = getActivity();
            int paddingPx = (int) Utils.dp2px(20);
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            TextView tipsTextView = new TextView(activity);
            tipsTextView.setText(Utils.getString(R.string.yoda_voice_user_tips1));
            tipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tipsTextView.setTextColor(Color.BLACK);
            tipsTextView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            linearLayout.addView(tipsTextView);
            // Half the base padding, used as the buttons' vertical padding and as the row's bottom
            // margin. For example, a paddingPx of 40 gives 20.
            int smallPaddingPx = paddingPx >> 1;
            LinearLayout layoutBtn = new LinearLayout(activity);
            layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
            TextView buttonNo = (TextView) LayoutInflater.from(activity).inflate(R.layout.yoda_button_effective_other_confirm, null);
            buttonNo.setTextColor(UIConfigEntrance.get().getTextColor());
            buttonNo.setPadding(paddingPx, smallPaddingPx, paddingPx, smallPaddingPx);
            buttonNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            buttonNo.setText(Utils.getString(R.string.yoda_voice_user_tips3_inconvenient));
            // mConfirmSendDialog is read when the button is clicked, which is after it has been
            // assigned below.
            buttonNo.setOnClickListener(v -> mConfirmSendDialog.dismiss());
            layoutBtn.addView(buttonNo);
            TextView buttonYes = (TextView) LayoutInflater.from(activity).inflate(R.layout.yoda_button_effective_other_confirm, null);
            buttonYes.setTextColor(UIConfigEntrance.get().getTextColor());
            buttonYes.setPadding(paddingPx, smallPaddingPx, paddingPx, smallPaddingPx);
            buttonYes.setText(Utils.getString(R.string.yoda_voice_user_tips2_convenient));
            buttonYes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            buttonYes.setOnClickListener(v -> {
                mConfirmSendDialog.dismiss();
                sendVoiceCode();
            });
            layoutBtn.addView(buttonYes);
            LinearLayout.LayoutParams paramsFLB =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Right-aligns the button row under the tip text.
            paramsFLB.gravity = Gravity.RIGHT;
            paramsFLB.bottomMargin = smallPaddingPx;
            linearLayout.addView(layoutBtn, paramsFLB);
            android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(activity).setView(linearLayout);
            mConfirmSendDialog = alertDialogBuilder.create();
            // Touching outside the dialog does not dismiss it.
            mConfirmSendDialog.setCanceledOnTouchOutside(false);
        }
        mConfirmSendDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to the current activity, so it is dropped with the view and rebuilt
        // on the next click.
        if (mConfirmSendDialog != null) {
            mConfirmSendDialog.dismiss();
            mConfirmSendDialog = null;
        }
    }

    /**
     * 发送语音验证码后的提示
     */
    final void displayTip() {
        // Nothing in this class hides the tip again once it is shown.
        mTipAfterCodeSendView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        // When the page is shown again, the code field is cleared, and so is the phone field if it
        // is editable. The watchers then recheck both buttons against the empty text.
        if (visible) {
            if (mPhoneEditText.isEnabled()) {
                mPhoneEditText.setText("");
            }
            mConfirmCodeEditText.setText("");
        }
    }

    @Override
    public void recycle() {
        // The timer is cancelled and dropped only while it is running; a timer that has already
        // stopped is left in place.
        if (mCountDownTimer != null) {
            if (mCountDownTimer.isRunning()) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        }

    }

    @Override
    public String getCid() {
        return "c_c177hug3";
    }

    @Override
    public int getType() {
        return 40;
    }

    @Override
    public int getBackground() {
        return 1;
    }
}
