/*
 * Native username/password login screen that serves as the MFA view for a LoginPresenter. It fills
 * its fields from the launching intent, submits at once when both fields are present, and sends
 * each presenter callback to a dialog, a toast or another screen. The integer loginType read from
 * the intent decides which widgets show, whether login or accountAuth is called, and what happens
 * on success. On success it saves the ticket cookie and either returns a JSON LoginResult to its
 * caller or, for type 2, passes the ticket data back through onNewIntent. Most static starters use
 * CLEAR_TOP and SINGLE_TOP, so returns from other screens usually arrive through onNewIntent.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meituan.ssologin.EnvironmentManager;
import com.meituan.ssologin.ResourceIds;
import com.meituan.ssologin.SsoManager;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.LoginInfo;
import com.meituan.ssologin.entity.LoginResult;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.LoginPresenter;
import com.meituan.ssologin.utils.DeviceToken;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.utils.SsoPreferences;
import com.meituan.ssologin.utils.StatisticsUtils2;
import com.meituan.ssologin.view.api.MfaView;
import com.meituan.ssologin.view.fragment.AuthCodeDialogFragment;
import com.meituan.ssologin.view.widget.LoginEditText;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生登录页面
 */
public class JTLoginActivity extends AppCompatActivity implements MfaView {
    /**
     * 键盘是否弹起
     */
    private boolean keyboardShown;
    /**
     * Owns the progress, confirm, bottom-sheet and call dialogs, and is dismissed in both onPause
     * and onDestroy.
     */
    private DialogHelper dialogHelper;

    private TextView titleText;
    private LoginEditText userNameEdit;
    private LoginEditText passwordEdit;
    private TextView smsLoginButton;
    private TextView moreText;
    private TextView unableAuthButton;
    private TextView authPhoneText;
    private TextView forgetButton;
    private TextView backButton;
    private Button actionButton;
    private View loginButtons;
    private RelativeLayout rootView;

    /**
     * Mode of the screen: 1 is the default password login and 2 is account authentication. Values
     * 3, 4 and 5 make handleIntent open another screen, and login() treats them like 1. It is set
     * by handleIntent and by the pwd-auth branch of onNewIntent.
     */
    private int loginType = 1;

    /**
     * 记录登录的帐号
     */
    private String account;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.activity_jt_login);
        overridePendingTransition(ResourceIds.Anim.open_alpha, ResourceIds.Anim.close_alpha);
        // The presenter must exist before handleIntent runs, because initData immediately calls
        // login() or presenter.checkDegrade().
        presenter = new LoginPresenter(this);

        dialogHelper = new DialogHelper(this);
        // Views must be bound before handleIntent sets their text and visibility.
        initViews();
        handleIntent(getIntent());
        initListeners();
        // Runs after handleIntent, so the logged type is the one read from the intent rather than
        // the default 1.
        Map<String, Object> map = StatisticsUtils2.newParams();
        map.put("type", loginType + "");
        StatisticsUtils2.recordClick(this, "b_oa_14z7281q_mc", map);
    }

    /**
     * 设置监听
     */
    private void initListeners() {
        // In type 1 moreText is visible, and in type 2 unableAuthButton is visible; both open the
        // same help sheet.
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelpSheet();
            }
        });

        smsLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An all-digit username is passed on as empty, for example "12345" becomes ""
                // while "abc1" stays "abc1". Because the regex also matches "", an empty field is
                // passed as "" too.
                VerifyAccountAndPhoneActivity.startSmsLogin(JTLoginActivity.this, isNumeric(userNameEdit.getText()) ? "" : userNameEdit.getText());
            }
        });

        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same username rule as the SMS button, with flow code 2 passed to the
                // forget-password screen.
                VerifyAccountAndPhoneActivity.startForgetPassword(JTLoginActivity.this, isNumeric(userNameEdit.getText()) ? "" : userNameEdit.getText(), 2);
            }
        });

        /** 立即登录 */
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // login() may only show a toast and return, but the keyboard is hidden in both
                // cases.
                login();
                DeviceUiUtils.hideKeyboard(JTLoginActivity.this);
            }
        });

        unableAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelpSheet();
            }
        });

        userNameEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Re-evaluates the enabled state of the button on every change to either field.
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        passwordEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        /** 返回页面 */
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Detects the soft keyboard by comparing the bottom of the visible window frame with the
        // full height of the root view, then shifts the whole layout so the login buttons stay
        // visible.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rootViewRect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rootViewRect);
                int rootViewHeight = rootView.getRootView().getHeight();
                /**  键盘弹起和收起认为屏幕高度变化一般超过屏幕高度的1/3 */
                int keyboardHeightThreshold = rootViewHeight / 3;
                /** 该可见屏幕的底端不能够显示立即登录按钮 */
                int loginButtonBottomHeightThreshold = (int) (loginButtons.getBottom() + DeviceUiUtils.dpToPx(16, getResources().getDisplayMetrics()));

                // Example: a root height of 2400 gives a threshold of 800; with a visible bottom
                // of 1400, 1000 pixels are hidden, which is more than 800, so the keyboard counts
                // as shown. The keyboardShown flag makes the shift run once per show, because
                // onGlobalLayout fires repeatedly.
                if ((rootViewHeight - rootViewRect.bottom) > keyboardHeightThreshold) {
                    if (!keyboardShown) {
                        int rootViewTranslationY = 0;
                        // Example: loginButtons bottom at 1500 and 16dp equal to 48px give a
                        // threshold of 1548; a visible bottom of 1400 gives -(1548 - 1400 + 48) =
                        // -196, lifting the layout by 196px. If the buttons are already visible
                        // the offset stays 0, but the flag is still set.
                        if (rootViewRect.bottom < loginButtonBottomHeightThreshold) {
                            /** 设置向上的偏移量 */
                            rootViewTranslationY = (int) -(loginButtonBottomHeightThreshold - rootViewRect.bottom + DeviceUiUtils.dpToPx(16, getResources().getDisplayMetrics()));
                        }
                        moveRootView(rootViewTranslationY);
                        keyboardShown = true;
                    }
                } else {
                    if (keyboardShown) {
                        // The reset runs only on the change from shown to hidden, so repeated
                        // layouts with the keyboard down do not restart the animation.
                        resetRootViewPosition();
                        keyboardShown = false;
                    }
                }
            }
        });

    }

    private boolean isNumeric(String name) {
        // The star quantifier makes an empty string count as numeric.
        return name.matches("[0-9]*");
    }

    private void resetRootViewPosition() {
        // Animates the layout back to its natural position with the same 200ms timing used for the
        // upward move.
        rootView.animate()
                .translationY(0)
                .setDuration(200L)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * 将整个布局设置相应的偏移量，让立即登录按钮等全部元素都显示
     * number 偏移的高度
     */
    private void moveRootView(int number) {
        // A zero offset means the buttons are already visible, so no animation is started.
        if (number == 0) {
            return;
        }
        rootView.animate()
                .translationY(number)
                .setDuration(200L)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Dialogs are dismissed on every pause, not only on destroy.
        dialogHelper.dismissDialogs();
    }

    @Override
    public void onDestroy() {
        dialogHelper.dismissDialogs();
        // Dialogs and the presenter are released before the framework's own destroy step.
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only intents built by the back-from starters carry this key. An intent from
            // startLoginActivity reaching an existing instance returns here, so the type, username
            // and password in that intent are not re-read.
            String backFrom = intent.getStringExtra("intent_key_back_from");
            if (TextUtils.isEmpty(backFrom)) {
                return;
            }
            if ("back_from_reset_password".equals(backFrom)) {
                /** 从重置密码页面返回 */
                String userNameIntent = intent.getStringExtra("intent_key_username");
                // Returning from a password reset keeps the username, clears the password and
                // focuses that field; the explicit updateLoginButton keeps the button state
                // matched to the new text.
                userNameEdit.setText(userNameIntent);
                passwordEdit.setText("");
                passwordEdit.focusEditText();
                updateLoginButton();
            } else if ("back_from_pwd_auth".equals(backFrom)) {
                /** 从密码认证页面返回 */
                findViewById(ResourceIds.Id.mBackBtn).setVisibility(View.VISIBLE);
                // startLoginFromPwdAuth supplies a type, username and phone but no password.
                // handleIntent therefore rebuilds the widgets for that type, and initData focuses
                // the empty password field and calls checkDegrade.
                loginType = intent.getIntExtra("intent_key_type", 1);
                handleIntent(intent);
            } else if ("back_from_degraded".equals(backFrom)) {
                /** 从降级页面返回 */
                presenter.checkDegrade();
            } else if ("other_login_success".equals(backFrom)) {
                /** 登录成功 */
                String inofStr = intent.getStringExtra(LOGIN_RESULT);
                // The JSON arrives from the type-2 branch of processLoginSuccess through
                // startLoginWithResult, and is processed again here with this instance's own
                // loginType.
                DeviceUiUtils.logWithClassTag(this, "走了new intent中的 登录成功");
                if (TextUtils.isEmpty(inofStr)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(inofStr);
                    String ssoid = json.optString("ssoid");
                    String tgc = json.optString("tgc");
                    int expireTime = json.optInt("tgcCookieExpireTime");
                    // getString needs tgcCookieName and account, which the sender always puts
                    // ("" for null). The opt* calls fall back to "" for ssoid and tgc and to 0 for
                    // the expire time.
                    String cookieName = json.getString("tgcCookieName");
                    String account = json.getString("account");
                    processLoginSuccess(ssoid, tgc, expireTime, cookieName, account);
                } catch (JSONException e) {
                    // Malformed JSON is only logged, so the screen stays open with no result.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves the ticket and its cookie, then ends the login. Both presenter success and the relayed
     * success in onNewIntent end here.
     */
    private void processLoginSuccess(String ssoid, String tgc, int expireTime, String cookieName, String account) {
        DeviceUiUtils.logWithClassTag(this, "processLoginSuccess 走了processLoginSuccess");
        this.account = account;
        // The ticket is kept in memory and in encrypted preferences only when a config exists and
        // its client id differs from the one in AppInfo. Otherwise only the cookie name and the
        // WebView cookie are saved, and an empty encryption result skips the save.
        if (SsoManager.instance.getConfig() != null
                && !TextUtils.equals(SsoManager.instance.getConfig().getClientId(), AppInfo.getInstance().getDxClientId())) {
            LoginInfo.getInstance().setTgc(tgc);
            String tgcEncrypt = new DeviceToken().encrypt(tgc);
            if (!TextUtils.isEmpty(tgcEncrypt)) {
                /** 保存tgc */
                SsoPreferences.getInstance().putString2("key_tgc", tgcEncrypt);
            }
        }
        /** 保存tgc的cookie名称 */
        SsoPreferences.getInstance().putString2("key_tgc_cookie", cookieName);

        /** 处理sso登录webview cookie */
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // Example: name "T", ticket "a b" and expire time 3600 give "T=a+b;Expires=3600",
            // because URLEncoder turns a space into a plus sign.
            String value = cookieName + "="
                    + URLEncoder.encode(tgc, "UTF-8")
                    + ";Expires=" + URLEncoder.encode(expireTime + "", "UTF-8");
            cookieManager.setCookie(EnvironmentManager.config.getSsoHost(), value);

            // flush exists from API 21 and writes cookies to storage at once. Any failure in this
            // block is caught, so the result is still delivered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        try {
            Intent intent = new Intent();
            Gson g = new Gson();
            String result = g.toJson(new LoginResult(ssoid, EnvironmentManager.config.getClientId(), this.account == null ? "" : this.account));
            // Type 2 passes the ticket fields to startLoginWithResult and finishes. Every other
            // type returns the Gson LoginResult under LOGIN_RESULT with RESULT_OK, using "" for a
            // null account.
            if (loginType == 2) {
                JSONObject json = new JSONObject();
                json.put("ssoid", ssoid);
                json.put("tgc", tgc);
                json.put("tgcCookieExpireTime", expireTime);
                // A null cookie name or account is written as "", so the getString calls in
                // onNewIntent find both keys.
                json.put("tgcCookieName", cookieName == null ? "" : cookieName);
                json.put("account", account == null ? "" : account);
                startLoginWithResult(this, json.toString());
                finish();
            } else {
                intent.putExtra(LOGIN_RESULT, result);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(ResourceIds.Anim.open_alpha, ResourceIds.Anim.close_alpha);
                StatisticsUtils2.recordClick(JTLoginActivity.this, "b_oa_494xqigx_mc", StatisticsUtils2.newParams());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code used by showMessageWithTitle for the web login. A successful
        // result is forwarded unchanged to this screen's caller, and null data counts as a cancel
        // and finishes. A non-OK result that has data is ignored, and the screen stays open.
        if (requestCode == 10001) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    DeviceUiUtils.logWithClassTag(this, "onActivityResult i版登录成功");
                    finish();
                    Map<String, Object> map = StatisticsUtils2.newParams();
                    map.put("type", "i");
                    StatisticsUtils2.recordClick(this, "b_oa_494xqigx_mc", map);
                }
            } else {
                DeviceUiUtils.logWithClassTag(this, "i版取消登录");
                finish();
            }
        }
    }

    /**
     * 根据输入修改登录按钮状态
     */
    private void updateLoginButton() {
        // Whitespace counts as text here, so the button can be enabled while login() still rejects
        // fields that are blank after trimming.
        if (!TextUtils.isEmpty(userNameEdit.getText()) &&
                !TextUtils.isEmpty(passwordEdit.getText())) {
            actionButton.setEnabled(true);
        } else {
            actionButton.setEnabled(false);
        }
    }

    private void initViews() {
        rootView = findViewById(ResourceIds.Id.mRootView);
        titleText = findViewById(ResourceIds.Id.mLoginTitle);
        userNameEdit = findViewById(ResourceIds.Id.mUserNameEdit);
        passwordEdit = findViewById(ResourceIds.Id.mPasswordEdit);
        smsLoginButton = findViewById(ResourceIds.Id.mSmsLoginBtn);
        moreText = findViewById(ResourceIds.Id.mMore);
        unableAuthButton = findViewById(ResourceIds.Id.mUnableAuthBtn);
        authPhoneText = findViewById(ResourceIds.Id.mAuthPhoneText);
        forgetButton = findViewById(ResourceIds.Id.mForgetBtn);
        actionButton = findViewById(ResourceIds.Id.mActionBtn);
        backButton = findViewById(ResourceIds.Id.mBackBtn);
        loginButtons = findViewById(ResourceIds.Id.mLoginBtns);
    }

    /**
     * initData runs before the switch, so the fields are filled, and a login may already be under
     * way, before the widgets are set for the type. Cases 3, 4 and 5 open another screen on top of
     * this one.
     */
    private void handleIntent(@NonNull Intent intent) {
        loginType = intent.getIntExtra("intent_key_type", 1);
        initData(intent);
        String userName = intent.getStringExtra("intent_key_username");
        switch (loginType) {
            case 1:
                forgetButton.setVisibility(View.VISIBLE);
                smsLoginButton.setVisibility(View.VISIBLE);
                moreText.setVisibility(View.VISIBLE);
                unableAuthButton.setVisibility(View.GONE);
                userNameEdit.setInputEnabled(true);
                authPhoneText.setVisibility(View.INVISIBLE);
                // With no config, the back button keeps its visibility from the layout.
                if (SsoManager.instance.getConfig() != null) {
                    if (SsoManager.instance.getConfig().isShowBackButton()) {
                        backButton.setVisibility(View.VISIBLE);
                    } else {
                        backButton.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                forgetButton.setVisibility(View.GONE);
                smsLoginButton.setVisibility(View.GONE);
                moreText.setVisibility(View.GONE);
                unableAuthButton.setVisibility(View.VISIBLE);
                userNameEdit.setInputEnabled(false);
                authPhoneText.setVisibility(View.INVISIBLE);
                // In type 2 the username cannot be edited, and the phone is shown as a label only
                // when the intent carries one.
                String phone = intent.getStringExtra("intent_key_phone");
                if (!TextUtils.isEmpty(phone)) {
                    authPhoneText.setVisibility(View.VISIBLE);
                    authPhoneText.setText("认证手机号：" + phone);
                } else {
                    authPhoneText.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                VerifyAccountAndPhoneActivity.startForgetPassword(this, userName, 2);
                break;
            case 4:
                // Forwards the MFA extras from the intent to AuthActivity; the extra must hold an
                // ArrayList of AuthFactor for the cast to succeed.
                AuthActivity.start(this, userName, intent.getStringArrayListExtra("intent_key_authways"), intent.getStringExtra("intent_key_mobile"), intent.getStringExtra("intent_key_inter_code"), (ArrayList<AuthFactor>) intent.getSerializableExtra("intent_key_factor_list"));
                break;
            case 5:
                VerifyAccountAndPhoneActivity.startModifyPassword(this, userName, 2);
                break;
            default:
                break;
        }
    }

    private void initData(@NonNull Intent intent) {
        if (loginType == 2) {
            // Type 2 uses a fixed title and removes any compound drawables; other types take the
            // title from the config, if there is one.
            titleText.setText(ResourceIds.StringRes2.account_auth);
            titleText.setCompoundDrawables(null, null, null, null);
        } else {
            if (SsoManager.instance.getConfig() != null) {
                titleText.setText(SsoManager.instance.getConfig().getTitle());
            }
        }

        String userName = intent.getStringExtra("intent_key_username");
        // Missing extras become "", so setText and the emptiness checks below never see null.
        if (userName == null) {
            userName = "";
        }
        userNameEdit.setText(userName);
        String password = intent.getStringExtra("intent_key_pass");
        if (password == null) {
            password = "";
        }
        passwordEdit.setText(password);

        // When both fields come prefilled, login starts at once with the password from the intent.
        // Otherwise the first empty field gets focus and the presenter is asked to check for
        // degradation.
        if (!TextUtils.isEmpty(userNameEdit.getText()) &&
                !TextUtils.isEmpty(passwordEdit.getText())) {
            login();
        } else if (!TextUtils.isEmpty(userNameEdit.getText()) &&
                TextUtils.isEmpty(passwordEdit.getText())) {
            passwordEdit.focusEditText();
            presenter.checkDegrade();
        } else if (TextUtils.isEmpty(userNameEdit.getText())) {
            userNameEdit.focusEditText();
            presenter.checkDegrade();
        } else {
            presenter.checkDegrade();
        }
    }

    private void showHelpSheet() {
        // The order of this list must match the positions handled below: 0 sends an email and 1
        // calls the hotline.
        List<String> list = new ArrayList<>();
        list.add(getString(ResourceIds.StringRes2.send_mail_to_6000));
        list.add(getString(ResourceIds.StringRes2.tel_to_6000));
        dialogHelper.showBottomSheet(list, new DialogHelper.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                dialogHelper.dismissDialogs();
                if (pos == 0) {
                    DeviceUiUtils.sendFeedbackEmail(JTLoginActivity.this);
                } else if (pos == 1) {
                    DeviceUiUtils.callServiceHotline(JTLoginActivity.this);
                }
            }
        });
    }

    private void login() {
        // The username and password are both sent trimmed, so leading and trailing spaces in a
        // password are dropped before the request.
        String account = userNameEdit.getText().trim();
        if (account == null || TextUtils.isEmpty(account.trim())) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String pass = passwordEdit.getText();
        if (pass == null || TextUtils.isEmpty(pass.trim())) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only type 2 uses accountAuth. A new risk context is built for each attempt.
        switch (loginType) {
            case 1:
            case 3:
            case 4:
            case 5:
                presenter.login(account.trim(), pass.trim(), DeviceUiUtils.buildRiskLoginContext(this));
                break;
            case 2:
                presenter.accountAuth(account.trim(), pass.trim(), DeviceUiUtils.buildRiskLoginContext(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onVerifySuccess() {
        // Opens a captcha dialog for the current username; confirming it reruns login() with
        // whatever the fields hold then. A blank username shows nothing. commitAllowingStateLoss
        // lets the fragment be added even after the activity state has been saved.
        DeviceUiUtils.logWithClassTag(this, "onNeedImgCaptcha 登录需要输入图形验证码");
        final String userName = userNameEdit.getText();
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userName.trim())) {
            AuthCodeDialogFragment authCodeDialogFragment = AuthCodeDialogFragment.newInstance(userName);
            authCodeDialogFragment.onCodeComplete(new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    login();
                }

                @Override
                public void onCancel() {

                }
            });
            getFragmentManager()
                    .beginTransaction()
                    .add(authCodeDialogFragment, "LoginActivity")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showError(String url) {
        // Opens the given URL in the app's web view screen.
        CommonWebViewActivity.start(this, url);
    }

    /**
     * 通用信息提示
     */
    @Override
    public void showErrorCode(int code, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMfaRequired(final int code, String authToken, List<String> authWays, String mobile,
                              String interCode, List<AuthFactor> factorList) {
        // The username is sent trimmed, or "" if the field is empty. The presenter must pass
        // ArrayList instances, because both lists are cast before AuthActivity starts.
        final String authName = TextUtils.isEmpty(userNameEdit.getText()) ? "" : userNameEdit.getText().trim();
        Map<String, Object> stat = StatisticsUtils2.newParams();
        stat.put("code", code + "");
        StatisticsUtils2.recordClick(this, "b_oa_mwwxant7_mc", stat);
        AuthActivity.start(this, authName, (ArrayList<String>) authWays, mobile, interCode, (ArrayList<AuthFactor>) factorList);
    }

    /**
     * 密码验证错误
     */
    @Override
    public void showVerifyError(int errorTimes, @NotNull String toastType, @NotNull String message) {
        // Opens the warning screen with the error count, toast type and message.
        IAMWarningActivity.start(this, errorTimes, toastType, message);
    }

    @Override
    public void showInfo(String msg) {
        dialogHelper.showConfirm(msg, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The confirm button, labelled to modify the password, opens the modify-password
                // flow with the current username and flow code 2.
                VerifyAccountAndPhoneActivity.startModifyPassword(JTLoginActivity.this, userNameEdit.getText(), 2);
            }

            @Override
            public void onCancel() {
            }
        }, "取消", "修改密码");
    }

    /**
     * 频繁失败错误
     */
    @Override
    public void showRequestError(int limitTimes, String message) {
        // Uses the same warning screen as showVerifyError, with the limit count and message and an
        // empty last argument.
        IAMWarningActivity.start(this, limitTimes, message, "");
    }

    /**
     * 降级到i版大象登录页面
     */
    @Override
    public void showMessageWithTitle(String url, String message) {
        DeviceUiUtils.logWithClassTag(this, "降级到新版大象登录流程");
        // Starts the web login for a result under request code 10001, which is handled in
        // onActivityResult.
        WebViewActivity.start(this, url, 10001, "", "");
    }

    /**
     * 降级到旧版登录流程
     */
    @Override
    public void onRetry() {
        DeviceUiUtils.logWithClassTag(this, "降级到旧版大象登录流程");
        Intent intent = new Intent();
        // Returning RESULT_OK with Degraded set to true tells the caller to switch to the older
        // login flow instead of reading a login result.
        intent.putExtra("Degraded", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showProgress() {
        // No progress dialog is shown once finish() has been called.
        if (!isFinishing()) {
            dialogHelper.showProgress(getString(ResourceIds.StringRes2.pls_wait));
        }
    }

    @Override
    public void hideProgress() {
        dialogHelper.dismissProgress();
    }

    @Override
    public void needDegraded() {
        DeviceUiUtils.logWithClassTag(this, "登录被降级了");
        // After the toast, the presenter is asked again which fallback path to take.
        Toast.makeText(this, ResourceIds.StringRes2.degraded_info, Toast.LENGTH_SHORT).show();
        presenter.checkDegrade();
    }

    /**
     * 账号名称，密码错误
     */
    @Override
    public void showWarning(@NonNull String message) {
        dialogHelper.showConfirm(message, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                VerifyAccountAndPhoneActivity.startForgetPassword(JTLoginActivity.this, userNameEdit.getText(), 2);
            }

            @Override
            public void onCancel() {
            }
        }, getString(ResourceIds.StringRes2.re_input), getString(ResourceIds.StringRes2.forget_password));
    }

    /**
     * 账号被冻结和封禁
     */
    @Override
    public void showFailure(@NonNull String message) {
        // A frozen or banned account gets a call dialog with the server message.
        dialogHelper.showCallDialog(message);
    }

    @Override
    public void onLoginSuccess(@NotNull LoginResponse loginResponse) {
        DeviceUiUtils.logWithClassTag(this, "原生登录页面登录成功");
        // A null response or null data is ignored, and the screen stays open with no feedback.
        if (loginResponse != null && loginResponse.getData() != null) {
            processLoginSuccess(loginResponse.getData().getSsoid(),
                    loginResponse.getData().getTgc(),
                    loginResponse.getData().getTgcCookieExpireTime(),
                    loginResponse.getData().getTgcCookieName(),
                    loginResponse.getData().getAccount());


        }
    }

    private LoginPresenter presenter;

    /**
     * The same key is used for the result intent returned to the caller and for the JSON passed
     * through startLoginWithResult.
     */
    private static final String LOGIN_RESULT = "login_result";

    /**
     * A requestCode above 0 starts the screen for a result, and 0 or below does a plain start.
     * With CLEAR_TOP and SINGLE_TOP, an instance already on top receives onNewIntent, which
     * ignores these extras because there is no back-from marker.
     */
    public static final void startLoginActivity(Activity context, int loginType, String userName, String pass, int requestCode) {
        Intent intent = new Intent(context, JTLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key_type", loginType);
        intent.putExtra("intent_key_username", userName);
        intent.putExtra("intent_key_pass", pass);

        if (requestCode > 0) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        context.overridePendingTransition(ResourceIds.Anim.open_alpha, ResourceIds.Anim.close_alpha);
    }

    /**
     * Unlike the other starters it sets no launch flags. The pwd-auth marker selects the matching
     * branch when the intent reaches onNewIntent, and onCreate reads the same extras through
     * handleIntent.
     */
    public static void startLoginFromPwdAuth(Activity context, int loginType, String userName, String phone) {
        Intent intent = new Intent(context, JTLoginActivity.class);
        intent.putExtra("intent_key_back_from", "back_from_pwd_auth");
        intent.putExtra("intent_key_type", loginType);
        intent.putExtra("intent_key_phone", phone);
        intent.putExtra("intent_key_username", userName);
        context.startActivity(intent);
    }

    /**
     * Generic return into the login screen; onNewIntent reads the username only for the
     * back_from_reset_password marker.
     */
    public static void startLoginBackFrom(Activity context, String backFrom, String userName) {
        Intent intent = new Intent(context, JTLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key_back_from", backFrom);
        intent.putExtra("intent_key_username", userName);
        context.startActivity(intent);
    }

    /**
     * The caller is finished right after the start, and the login screen rechecks degradation in
     * onNewIntent.
     */
    public static void startDegradedLoginBack(Activity context) {
        Intent intent = new Intent(context, JTLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key_back_from", "back_from_degraded");
        context.startActivity(intent);
        context.finish();
    }

    /**
     * Carries the ticket JSON that the other_login_success branch of onNewIntent parses.
     */
    public static void startLoginWithResult(Activity context, String tgcInfo) {
        Intent intent = new Intent(context, JTLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key_back_from", "other_login_success");
        intent.putExtra(LOGIN_RESULT, tgcInfo);
        context.startActivity(intent);
    }
}
