/*
 * Runs the SMS verification-code step of login for one phone number, with the send mode chosen by
 * the integer "from" extra. onCreate reads the extras, binds views, then either sends a code or
 * resumes a resend countdown stored in preferences. Typed codes go to LoginPresenter2, which
 * reports back through the AuthFactorView callbacks below. Those callbacks show toasts and
 * dialogs, open an image-captcha fragment, or start the next activity. The `disposable` field
 * holds the one-second countdown subscription and is disposed when the timer ends or the activity
 * is destroyed.
 */
package com.meituan.ssologin.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.ssologin.LoginSession;
import com.meituan.ssologin.R;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.LoginPresenter2;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.utils.SsoPreferences;
import com.meituan.ssologin.view.api.AuthFactorView;
import com.meituan.ssologin.view.fragment.AuthCodeDialogFragment;
import com.meituan.ssologin.view.widget.AuthCodeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SmsCaptchaCodeActivity extends AppCompatActivity implements AuthFactorView {

    /**
     * Seconds a user must wait between SMS sends; it is the value a finished countdown resets to.
     */
    public static long defaultCountdown = 60L;
    public static String keyPhoneNumber = "key_phone_number";
    public static String keyAccount = "key_account";
    /**
     * Intent extra selecting the flow; onCreate reads it with a default of 0, and the code
     * branches on values 0 through 4.
     */
    public static String keyFrom = "key_from";
    public static String intentKeyCountryCode = "intent_key_country_code";
    /**
     * Preference key holding the wall-clock millis of the last successful send; onSuccess writes
     * it, and onCreate reads it to throttle resends.
     */
    public static String spKeySendCaptchaTime = "sp_key_send_captcha_time";

    private String phoneNumber;

    private String countryCode;

    private String account;

    /**
     * Flow selector from the intent: 0 logs in by SMS, 1 to 4 verify a login, and 4 also skips the
     * send-time throttle.
     */
    private int from;

    private DialogHelper dialogHelper;

    private LoginPresenter2 presenter;

    /**
     * Seconds left in the running countdown; onCreate may shorten it, and it returns to
     * defaultCountdown when the timer reaches zero.
     */
    private long countdown = defaultCountdown;
    private TextView backButton;
    private TextView phoneText;
    private TextView timerText;
    private TextView feedbackButton;
    private AuthCodeView authCodeView;
    /**
     * Subscription of the current countdown, captured in the subscribe callback so it can be
     * stopped early.
     */
    private Disposable disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_captcha);
        phoneNumber = getIntent().getStringExtra(keyPhoneNumber);
        countryCode = getIntent().getStringExtra(intentKeyCountryCode);
        account = getIntent().getStringExtra(keyAccount);
        from = getIntent().getIntExtra(keyFrom, 0);
        dialogHelper = new DialogHelper(this);


        // Views are bound in showViews before any send, because presenter callbacks write to
        // phoneText and timerText.
        presenter = new LoginPresenter2(this, from);
        showViews();
        // Flow 4 always sends at once and does not read or write the stored send time.
        if (from == 4) {
            presenter.sendSmsCode(countryCode + "-" + phoneNumber, account, DeviceUiUtils.buildRiskLoginContext(this));
        } else {
            // 校验更新验证码倒计时
            long current = System.currentTimeMillis();
            long last = SsoPreferences.getInstance().getLong(spKeySendCaptchaTime, 0L);
            // Whole seconds since the last send, clamped at 0 in case the clock moved backwards.
            // With no stored time the default 0 makes this very large, so a code is sent.
            long countdown = Math.max(0L, (current - last) / 1000L);

            // Example: a code sent 25 s ago gives 25 < 60, so no new SMS goes out and the timer
            // resumes at 60 - 25 = 35 seconds.
            if (countdown >= defaultCountdown) {
                presenter.sendSmsCode(countryCode + "-" + phoneNumber, account, DeviceUiUtils.buildRiskLoginContext(this));
            } else {
                this.countdown = defaultCountdown - countdown;
                startCountdown();
            }
        }
        setupListeners();
    }

    @Override
    public void showError(String text) {
        dialogHelper.showConfirm(text, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                VerifyAccountAndPhoneActivity.startModifyPassword(SmsCaptchaCodeActivity.this, account, 2);
            }

            @Override
            public void onCancel() {

            }
        }, "取消", "修改密码");
    }

    @Override
    public void needDegraded() {
        Toast.makeText(this, R.string.degraded_info, Toast.LENGTH_SHORT).show();
        JTLoginActivity.startDegradedLoginBack(this);
    }

    /**
     * Disables the resend label, then ticks once per second starting at once. Tick t shows
     * countdown - t, so a 60 s countdown shows 60 down to 1. On the tick equal to countdown, the
     * label is re-enabled, countdown goes back to the default and the subscription disposes
     * itself.
     */
    private void startCountdown() {
        disableResend();
        // Ticks are produced on the computation scheduler but handled on the main thread, since
        // the consumer updates views.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                       @Override
                       public void accept(Long time) {
                           if (time != countdown) {
                               timerText.setText(countdown - time + "秒后重新获取");
                           } else {
                               enableResend();
                               countdown = defaultCountdown;
                               if (disposable != null) {
                                   disposable.dispose();
                               }
                           }
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) {
                           throwable.printStackTrace();
                       }
                   }, new Action() {
                       @Override
                       public void run() {

                       }
                   }, new Consumer<Disposable>() {
                       // Runs when the subscription starts, handing out the Disposable used by the
                       // final tick and by onDestroy.
                       @Override
                       public void accept(Disposable disPo) {
                           disposable = disPo;
                       }
                   }
                );


    }

    /**
     * Sends the completed code to the presenter; the phone is passed as
     * "<countryCode>-<phoneNumber>", e.g. "86" and "1234" give "86-1234". A "from" outside 0 to 4
     * submits nothing.
     */
    private void submitCode(String code) {
        switch (from) {
            case 0:
                presenter.smsLogin(account, countryCode + "-" + phoneNumber, code, DeviceUiUtils.buildRiskLoginContext(this));
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                presenter.verifyLogin(account, countryCode + "-" + phoneNumber, code, DeviceUiUtils.buildRiskLoginContext(this));
                break;
            default:
                break;
        }
    }

    /**
     * Presenter reports the SMS was sent. The send time is stored for the throttle only outside
     * flow 4, and the countdown starts from the current value of countdown.
     */
    @Override
    public void onSuccess() {
        DeviceUiUtils.logWithClassTag(this, "发送短信验证码成功");
        phoneText.setText("验证码已发送至 +" + countryCode + "-" + phoneNumber);
        if (from != 4) {
            SsoPreferences.getInstance().putLong2(spKeySendCaptchaTime, System.currentTimeMillis());
        }
        startCountdown();
    }

    /**
     * Send failed: shows the reason if there is one and re-enables resend at once, with no
     * countdown.
     */
    @Override
    public void showInfo(String msg) {
        DeviceUiUtils.logWithClassTag(this, "发送短信验证码失败 失败原因{" + msg + "}");
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        phoneText.setText("验证码发送失败");
        enableResend();
    }

    @Override
    public void showProgress() {
        dialogHelper.showProgress("请稍候");
    }

    /**
     * After the progress dialog closes, the code input gets focus again after 500 ms; any
     * exception from focusing is swallowed.
     */
    @Override
    public void hideProgress() {
        dialogHelper.dismissProgress();
        authCodeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    authCodeView.focusInput();
                } catch (Exception e) {
                }
            }
        }, 500L);
    }

    /**
     * Code check failed: the input is cleared so the user can type a new code.
     */
    @Override
    public void showHint(String msg) {
        DeviceUiUtils.logWithClassTag(this, "校验短信验证码失败 失败原因{" + msg + "}");
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        authCodeView.clear();
    }

    @Override
    public void showCountdown(String msg) {
        DeviceUiUtils.logWithClassTag(this, "短信验证码登录失败" + msg);
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        authCodeView.clear();
    }

    /**
     * Sending the SMS needs an image captcha first. Flows 1 and 3 open the fragment with its
     * default source, and the others open it with the account only. Once the image code is done,
     * the SMS send is retried.
     */
    @Override
    public void onResend() {
        DeviceUiUtils.logWithClassTag(this, "发送短信验证码需要校验图形验证码");
        enableResend();
        AuthCodeDialogFragment imgFragment = null;
        if (from != 1 && from != 3) {
            imgFragment = AuthCodeDialogFragment.newInstance(account);
        } else {
            imgFragment = AuthCodeDialogFragment.newInstance(account, AuthCodeDialogFragment.defaultSource);
        }
        imgFragment.onCodeComplete(new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.sendSmsCode(countryCode + "-" + phoneNumber, account, DeviceUiUtils.buildRiskLoginContext(SmsCaptchaCodeActivity.this));
            }

            @Override
            public void onCancel() {

            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved.
        getFragmentManager().beginTransaction().add(imgFragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }

    /**
     * Checking the code needs an image captcha. Once it is done, the code still held in
     * authCodeView is resubmitted through verifyLogin, whatever the flow.
     */
    @Override
    public void onTimeout() {
        AuthCodeDialogFragment imgFragment = null;
        if (from != 1 && from != 3) {
            imgFragment = AuthCodeDialogFragment.newInstance(account);
        } else {
            imgFragment = AuthCodeDialogFragment.newInstance(account, AuthCodeDialogFragment.defaultSource);
        }
        imgFragment.onCodeComplete(new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {

                presenter.verifyLogin(
                        account,
                        countryCode + "-" + phoneNumber,
                        authCodeView.getAuthCode(),
                        DeviceUiUtils.buildRiskLoginContext(SmsCaptchaCodeActivity.this));

            }

            @Override
            public void onCancel() {

            }
        });
        getFragmentManager().beginTransaction().add(imgFragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }

    /**
     * Shows the message in a dialog with dark text. Both the button and any other dismissal clear
     * the code input.
     */
    @Override
    public void showWarning(@NonNull String message) {
        DeviceUiUtils.logWithClassTag(this, "输入图形验证码获得警告 " + message);
        SpannableString ss = new SpannableString(message);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setMessage(ss);
        builder2.setPositiveButton(getString(R.string.sso_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                authCodeView.clear();
            }
        });
        builder2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                authCodeView.clear();
            }
        });
        builder2.show();
    }

    /**
     * Dialog offering to call the service hotline or ignore; however it closes, the dismiss
     * listener clears the input.
     */
    @Override
    public void showFailure(@NonNull String message) {
        DeviceUiUtils.logWithClassTag(this, "图形验证码页面  账号已被锁定 " + message);
        SpannableString ss = new SpannableString(message);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setMessage(ss);
        builder2.setPositiveButton(getString(R.string.call_6000), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DeviceUiUtils.callServiceHotline(SmsCaptchaCodeActivity.this);
            }
        });
        builder2.setNegativeButton(getString(R.string.sso_ignore), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                authCodeView.clear();
            }
        });
        builder2.show();
    }

    /**
     * Clears the input, hides the keyboard and opens password reset for this account; this
     * activity stays on the back stack.
     */
    @Override
    public void onCancel() {
        DeviceUiUtils.logWithClassTag(this, "跳转到重置密码");
        authCodeView.clear();
        DeviceUiUtils.hideKeyboard(this);
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("intent_key_account", account);
        startActivity(intent);
    }

    @Override
    public void showTip(String url) {
        CommonWebViewActivity.start(this, url);
    }

    /**
     * The casts need the presenter to pass ArrayList instances, because AuthActivity.start takes
     * ArrayList parameters.
     */
    @Override
    public void onFactorsRequired(List<String> stageTokens, List<AuthFactor> factors) {
        DeviceUiUtils.logWithClassTag(this, "登录流程走完，但是需要二次认证");
        // 跳转到二次认证页面
        AuthActivity.start(this, account, (ArrayList<String>) stageTokens, phoneNumber, countryCode, (ArrayList<AuthFactor>) factors);
    }

    /**
     * Packs the session fields into JSON for the next screen. Flow 4 opens the device-trust result
     * and keeps this activity. Other flows open renewal or normal login completion, depending on
     * LoginSession mode, and then finish. Any exception, such as from a missing data object, is
     * printed and leaves the user on this screen.
     */
    @Override
    public void onLoginSuccess(LoginResponse data) {
        DeviceUiUtils.logWithClassTag(this, "短信验证码登录成功");
        authCodeView.clear();

        DeviceUiUtils.hideKeyboard(this);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ssoid", data.getData().getSsoid());
            jsonObject.put("tgc", data.getData().getTgc());
            jsonObject.put("tgcCookieExpireTime", data.getData().getTgcCookieExpireTime());
            jsonObject.put("tgcCookieName", data.getData().getTgcCookieName());
            jsonObject.put("account", data.getData().getAccount());

            if (from == 4) {
                DeviceTrustSuccessActivity.start(this, jsonObject.toString());

            } else {
                // 短信登录成功
                if (LoginSession.LoginEnv.isRenewalMode()) {
                    RenewalSsoActivity.start(this, jsonObject.toString());
                } else {
                    JTLoginActivity.startLoginWithResult(this, jsonObject.toString());
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bottom sheet whose item order matters: position 0 sends feedback mail and position 1 calls
     * the hotline.
     */
    private void showContactOptions() {
        List<String> labels = new ArrayList<>();
        labels.add(getString(R.string.send_mail_to_6000));
        labels.add(getString(R.string.tel_to_6000));

        dialogHelper.showBottomSheet(labels, new DialogHelper.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dialogHelper.dismissDialogs();
                if (position == 0) {
                    DeviceUiUtils.sendFeedbackEmail(SmsCaptchaCodeActivity.this);
                } else if (position == 1) {
                    DeviceUiUtils.callServiceHotline(SmsCaptchaCodeActivity.this);
                }
            }
        });
    }

    private void showViews() {
        backButton = (TextView) findViewById(R.id.mBackBtn);
        phoneText = (TextView) findViewById(R.id.mPhoneText);
        timerText = (TextView) findViewById(R.id.mTimerText);
        feedbackButton = (TextView) findViewById(R.id.mFeedbackBtn);
        authCodeView = (AuthCodeView) findViewById(R.id.mAuthCodeView);
        // Initial status text; onSuccess or showInfo replace it once the send resolves.
        phoneText.setText("正在发送验证码至 +" + countryCode + "-" + phoneNumber);
    }

    /**
     * Runs after the first send or countdown has started in onCreate. The timer label resends only
     * while enabled, which the countdown prevents until it expires.
     */
    private void setupListeners() {
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContactOptions();
            }
        });
        authCodeView.setOnCodeInputDown(new AuthCodeView.OnCodeCompleteListener() {
            @Override
            public void onCodeComplete(String authCode) {
                submitCode(authCode);
            }
        });
        timerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendSmsCode(
                        countryCode + "-" + phoneNumber,
                        account,
                        DeviceUiUtils.buildRiskLoginContext(SmsCaptchaCodeActivity.this));

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Shows the "get again" text and makes the timer label clickable as the resend button.
     */
    private void enableResend() {
        timerText.setText(getString(R.string.re_get));
        timerText.setEnabled(true);
    }

    private void disableResend() {
        timerText.setEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Closes helper dialogs and stops the countdown so no tick touches views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dialogHelper.dismissDialogs();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
