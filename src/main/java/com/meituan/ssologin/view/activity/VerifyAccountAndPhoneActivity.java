/*
 * Shows one screen that checks a phone number against an account before the SMS code step, used
 * for SMS login, password reset, password change and phone verification. Static start methods put
 * the account, a mode number and optional phone data into the intent. onCreate reads these, binds
 * the views, wires the listeners and then lays out the screen for the mode. The get-code button
 * sends the phone and account to CheckPhonePresenter, which answers through the PromptView
 * callbacks here: a match opens SmsCaptchaCodeActivity, and errors, warnings or an image-code
 * request show a toast or dialog. A layout listener slides the page up while the soft keyboard
 * covers the button.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.ResourceIds;
import com.meituan.ssologin.presenter.CheckPhonePresenter;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.view.api.PromptView;
import com.meituan.ssologin.view.fragment.AuthCodeDialogFragment;
import com.meituan.ssologin.view.widget.LoginEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 校验账户 + 手机号  登录、忘记密码、修改密码都会到这里
 */
public class VerifyAccountAndPhoneActivity extends AppCompatActivity implements PromptView {

    /**
     * Read by the PatchProxy guard at the top of each method body in this class. When
     * PatchProxy.isSupport returns true, accessDispatch runs and the body returns at once. Any
     * statement placed above a guard would therefore still run while the rest of the body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ConstraintLayout rootLayout;   // 页面父布局
    private TextView titleText;
    private LoginEditText accountEdit, phoneEdit;
    private Button getCodeButton;
    private TextView backButton;

    private TextView unableAuthButton;   //  无法认证
    private TextView feedbackButton;  //  问题反馈
    private TextView authAccountText; // 认证账号
    /**
     * Comes from intent_key_account. onCreate copies it into accountEdit, and modes 2 and 4 also
     * print it in authAccountText.
     */
    private String account;
    private CheckPhonePresenter presenter;

    /**
     * Read from intent_key_to and defaults to 0 when absent. applyMode also has a case 4, and
     * onAccept forwards this value to the next screen as keyFrom.
     */
    private int mode;  // 0 短信验证码登录 1 忘记密码  2.手机短信认证 3 修改密码
    /**
     * When both phone and interCode are non-empty, setupListeners locks the phone field to them.
     * If either is empty, the user types the number and can pick a country code instead.
     */
    private String phone;  // 绑定的手机
    private String interCode;  // 国际区号
    /**
     * When non-empty, this replaces whatever title the mode chose, because applyMode sets it after
     * its switch.
     */
    private String fromTitle;  // 标题来源
    /**
     * Read from intent_key_from, defaulting to 2 when the extra is absent, as it is from
     * startSmsLogin.
     */
    private int from;

    private DialogHelper dialogHelper;
    /**
     * Remembers whether the previous layout pass saw the keyboard up. Global layout callbacks fire
     * many times, so this flag keeps it to one animation per show and one per hide.
     */
    private boolean keyboardShown;

    /**
     * Starts with the keyboard counted as hidden, so the first layout pass that detects it
     * triggers a shift.
     */
    public VerifyAccountAndPhoneActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ddfee7564f13da1977581e1c3c270193", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ddfee7564f13da1977581e1c3c270193");
            return;
        }
        keyboardShown = false;
    }


    /**
     * The order of steps matters. parseIntent and bindViews must come before setupListeners, which
     * reads both the phone extras and the views. The account text must be set before applyMode,
     * whose focus choice checks it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2577a76ca1938a212f0ba6185fafde74", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2577a76ca1938a212f0ba6185fafde74");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.activity_verify_account_and_phone);

        // The presenter reports its results back through this activity's PromptView methods.
        presenter = new CheckPhonePresenter(this);
        dialogHelper = new DialogHelper(this);

        parseIntent(getIntent());
        bindViews();
        setupListeners();
        // In modes 2 and 4 the account field is hidden but keeps this text, and the get-code
        // request still reads the account from it.
        accountEdit.setText(account);
        applyMode();
    }

    /**
     * Missing int extras fall back to mode 0 and from 2. Missing strings stay null, which the
     * TextUtils.isEmpty checks elsewhere treat as empty.
     */
    private void parseIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "f4fa13ff3a3360252b0354c272b52a4f", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "f4fa13ff3a3360252b0354c272b52a4f");
            return;
        }
        mode = intent.getIntExtra("intent_key_to", 0);
        from = intent.getIntExtra("intent_key_from", 2);
        account = intent.getStringExtra("intent_key_account");
        fromTitle = intent.getStringExtra("intent_key_from_title");

        phone = intent.getStringExtra("intent_key_phone");
        interCode = intent.getStringExtra("intent_key_inter_code");
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "60f9ba1b7f2205a158edc026b278ebe4", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "60f9ba1b7f2205a158edc026b278ebe4");
            return;
        }
        rootLayout = findViewById(ResourceIds.Id.mRootLayout);
        titleText = findViewById(ResourceIds.Id.mTitleText);
        accountEdit = findViewById(ResourceIds.Id.mAccountEdit);
        phoneEdit = findViewById(ResourceIds.Id.mPhoneEdit);
        getCodeButton = findViewById(ResourceIds.Id.mGetCodeBtn);
        backButton = findViewById(ResourceIds.Id.mBackBtn);

        unableAuthButton = findViewById(ResourceIds.Id.mUnableAuthBtn);
        feedbackButton = findViewById(ResourceIds.Id.mFeedbackBtn);
        authAccountText = findViewById(ResourceIds.Id.mAuthAccountText);
    }

    /**
     * Sets the title, field visibility and focus for the current mode. A mode outside 0 to 4
     * matches no case and keeps the layout as inflated, apart from a fromTitle override.
     */
    private void applyMode() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "46103793cbb4940ddcc4ab425a426197", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "46103793cbb4940ddcc4ab425a426197");
            return;
        }
        switch (mode) {
            case 0:  // 免密登录
                titleText.setText(ResourceIds.StringRes2.sms_auth_code_login);
                // If the phone was not supplied, the cursor starts in the phone field. Otherwise
                // the phone field is locked, so focus goes to the title instead.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(interCode)){
                    phoneEdit.focusEditText();
                } else {
                    titleText.requestFocus();
                }
                // Rebuilds the vertical order: phone field under the account label, account field
                // under the phone field, button under the account field. Only this mode puts phone
                // above account. clone copies the current constraints first, so every other
                // constraint is kept.
                ConstraintSet set = new ConstraintSet();
                set.clone(rootLayout);
                set.connect(ResourceIds.Id.mPhoneEdit, ConstraintSet.TOP, ResourceIds.Id.mAuthAccountText, ConstraintSet.BOTTOM);
                set.connect(ResourceIds.Id.mAccountEdit, ConstraintSet.TOP, ResourceIds.Id.mPhoneEdit, ConstraintSet.BOTTOM);
                set.connect(ResourceIds.Id.mGetCodeBtn, ConstraintSet.TOP, ResourceIds.Id.mAccountEdit, ConstraintSet.BOTTOM);
                set.applyTo(rootLayout);
                break;
            case 1: // 忘记密码
                titleText.setText(ResourceIds.StringRes2.forget_password);
                // Focus goes to the first field still needing input. Because onCreate filled the
                // account earlier, a launch with an account lands on the phone field.
                if (TextUtils.isEmpty(accountEdit.getText())) {
                    accountEdit.focusEditText();
                } else {
                    phoneEdit.focusEditText();
                }
                break;
            case 2:  // 手机短信验证
                titleText.setText(ResourceIds.StringRes2.phone_sms_verify);
                // The account is fixed in this mode, so its edit field is hidden and the account
                // is shown as a label. The unable-to-verify button is shown in place of feedback.
                accountEdit.setVisibility(View.GONE);
                authAccountText.setText("认证帐号:" + account);
                authAccountText.setVisibility(View.VISIBLE);
                unableAuthButton.setVisibility(View.VISIBLE);
                feedbackButton.setVisibility(View.GONE);
                break;
            case 3: // 修改密码
                titleText.setText(ResourceIds.StringRes2.sso_modify_password);
                if (TextUtils.isEmpty(accountEdit.getText())) {
                    accountEdit.focusEditText();
                } else {
                    phoneEdit.focusEditText();
                }
                break;
            // Uses the same layout as mode 2; only the title differs.
            case 4: // 设备不信任
                titleText.setText(ResourceIds.StringRes2.phone_device_trust_verify);
                accountEdit.setVisibility(View.GONE);
                authAccountText.setText("认证帐号:" + account);
                authAccountText.setVisibility(View.VISIBLE);
                unableAuthButton.setVisibility(View.VISIBLE);
                feedbackButton.setVisibility(View.GONE);
                break;
        }
        // Applied after the switch, so a caller-given title wins over the mode's title.
        if(!TextUtils.isEmpty(fromTitle)){
            titleText.setText(fromTitle);
        }

    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "573373ed399e63b07dd3993332156e16", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "573373ed399e63b07dd3993332156e16");
            return;
        }
        super.onStart();
    }

    private void setupListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "20ea490f91d2e645d7e8deeebe80ce1d", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "20ea490f91d2e645d7e8deeebe80ce1d");
            return;
        }
        // Both values are needed to prefill the field. With only one of them, the user enters the
        // number and chooses the country code.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(interCode)){
            phoneEdit.setOnCountryCodeClickListener(new LoginEditText.CountryCodeClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCountryCodeClick() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0bfb938d72f9a29310f1b4854e463402", 4611686018427387904L)){
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0bfb938d72f9a29310f1b4854e463402");
                        return;
                    }
                    Intent intent = new Intent(VerifyAccountAndPhoneActivity.this, CountryCodeActivity.class);
                    // Request code 10 is matched in onActivityResult, which writes the picked code
                    // into phoneEdit.
                    startActivityForResult(intent, 10);
                }
            });
        } else {
            // The button is enabled at once because the phone is already known. The text watchers
            // below recompute it whenever either field changes.
            phoneEdit.setInputEnabled(false);
            phoneEdit.setText(phone);
            phoneEdit.setCountryCode(interCode);
            getCodeButton.setEnabled(true);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5e97b2ae6c519742243515bd8bb0c6b2", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5e97b2ae6c519742243515bd8bb0c6b2");
                    return;
                }
                finish();
            }
        });

        accountEdit.addTextWatcher(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "ae71cbbe1c75a079c0b7dde3b5f85b18", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "ae71cbbe1c75a079c0b7dde3b5f85b18");
                    return;
                }
                // The button is enabled only while both fields hold text. For example, clearing
                // the account disables it even though the phone is filled. The phone watcher below
                // applies the same rule, so editing either field keeps the state current.
                if (!TextUtils.isEmpty(phoneEdit.getText()) && !TextUtils.isEmpty(accountEdit.getText())) {
                    getCodeButton.setEnabled(true);
                } else {
                    getCodeButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        phoneEdit.addTextWatcher(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "4e9bd02fc92cb35142bfeb8a926eff1f", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "4e9bd02fc92cb35142bfeb8a926eff1f");
                    return;
                }
                if (!TextUtils.isEmpty(phoneEdit.getText()) && !TextUtils.isEmpty(accountEdit.getText())) {
                    getCodeButton.setEnabled(true);
                } else {
                    getCodeButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "07e66f96af9dfa785d9dab44fbf5bd12", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "07e66f96af9dfa785d9dab44fbf5bd12");
                    return;
                }
                // Joins country code and number with a dash. If getCountryCode gave 86 and the
                // number were 13800000000, the first argument would be 86-13800000000. The same
                // call runs again after an image code is entered in onDismiss.
                presenter.checkPhoneAndMis(phoneEdit.getCountryCode() + "-" + phoneEdit.getText(), accountEdit.getText(), DeviceUiUtils.buildRiskLoginContext(VerifyAccountAndPhoneActivity.this), null);
            }
        });

        unableAuthButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a6ac1f432e1390fd857a61964198a5fe", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a6ac1f432e1390fd857a61964198a5fe");
                    return;
                }
                showContactOptions();
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "875eb9e50b5815d89f901472231f1e16", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "875eb9e50b5815d89f901472231f1e16");
                    return;
                }
                showContactOptions();
            }
        });

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6b9cdf4999f8e86156adddeb6351ce54", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6b9cdf4999f8e86156adddeb6351ce54");
                    return;
                }
                // The visible frame's bottom edge drops when the keyboard covers the window. diff
                // is the covered height, and more than a third of the root height counts as
                // keyboard up. Example: height 1920 and r.bottom 1100 give diff 820, which is
                // above the 640 threshold.
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                int height = rootLayout.getRootView().getHeight();
                int diff = height - r.bottom;
                int diffThreshold = height / 3;
                int offsetY = 0;
                // Where the page must remain visible: the button's bottom plus a 16 dp margin.
                int needVisiableBottom = (int) (getCodeButton.getBottom() + DeviceUiUtils.dpToPx(16, getResources().getDisplayMetrics()));
                if (diff > diffThreshold) {
                    // 键盘弹出 平移layout
                    if (!keyboardShown) {
                        keyboardShown = true;
                        // 检查 r.bottom 是否小于父布局所需要展示的区域
                        if (r.bottom < needVisiableBottom) {
                            // Moves up by the hidden part plus another 16 dp. Example: a button
                            // bottom of 1200, with dpToPx giving 48, yields needVisiableBottom
                            // 1248. With r.bottom 1100, offsetY is -(1248 - 1100 + 48) = -196.
                            // When the button is already visible, offsetY stays 0.
                            offsetY = (int) -(needVisiableBottom - r.bottom + DeviceUiUtils.dpToPx(16, getResources().getDisplayMetrics()));
                        }
                        shiftLayout(offsetY);
                    }
                } else {
                    // 键盘收缩 复原layout
                    if (keyboardShown) {
                        keyboardShown = false;
                        resetLayoutPosition();
                    }
                }
            }
        });
    }

    /**
     * Animates the root back to translation 0 over 200 ms, undoing any earlier shift.
     */
    private void resetLayoutPosition() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a71cc71c1f914fd0cf7b0b6ebb2a418c", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a71cc71c1f914fd0cf7b0b6ebb2a418c");
            return;
        }
        rootLayout.animate().translationY(0).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * An offset of 0 means the keyboard does not cover the button, so no animation starts. A
     * negative value moves the root up by that many pixels over 200 ms.
     */
    private void shiftLayout(int offsetY) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offsetY)}, this, changeQuickRedirect, false, "2750f4b2d0989ae8cce40887b7fd5e7f", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Integer(offsetY)}, this, changeQuickRedirect, false, "2750f4b2d0989ae8cce40887b7fd5e7f");
            return;
        }
        if (offsetY == 0) {
            return;
        }
        rootLayout.animate().translationY(offsetY).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * Shared by the unable-to-verify and feedback buttons. The sheet items are added in order, so
     * index 0 is the mail entry and index 1 is the phone entry.
     */
    private void showContactOptions() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "44873d9a8c2f5c54ca9caa966d86f8a9", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "44873d9a8c2f5c54ca9caa966d86f8a9");
            return;
        }
        List<String> items = new ArrayList<>();
        items.add(getString(ResourceIds.StringRes2.send_mail_to_6000));
        items.add(getString(ResourceIds.StringRes2.tel_to_6000));
        dialogHelper.showBottomSheet(items, new DialogHelper.ItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int which) {
                if (PatchProxy.isSupport(new Object[]{new Integer(which)}, this, changeQuickRedirect, false, "c0683e43ddeb352a0875a0aa50a63244", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{new Integer(which)}, this, changeQuickRedirect, false, "c0683e43ddeb352a0875a0aa50a63244");
                    return;
                }
                // The sheet is closed before the chosen action runs. Any index other than 0 or 1
                // only closes it.
                dialogHelper.dismissDialogs();
                if (which == 0) {
                    // mail
                    DeviceUiUtils.sendFeedbackEmail(VerifyAccountAndPhoneActivity.this);
                } else if (which == 1) {
                    // phone
                    DeviceUiUtils.callServiceHotline(VerifyAccountAndPhoneActivity.this);
                }
            }
        });
    }

    /**
     * Opens the screen in mode 3 with the account and caller tag. No phone is passed, so the user
     * enters one.
     */
    public static void startModifyPassword(Activity activity, String account, int from) {
        if (PatchProxy.isSupport(new Object[]{activity, account, new Integer(from)}, null, changeQuickRedirect, true, "95f2d8def43961bea2fa64ccfd6afa44", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity, account, new Integer(from)}, null, changeQuickRedirect, true, "95f2d8def43961bea2fa64ccfd6afa44");
            return;
        }
        Intent intent = new Intent(activity, VerifyAccountAndPhoneActivity.class);
        intent.putExtra("intent_key_account", account);
        intent.putExtra("intent_key_from", from);
        intent.putExtra("intent_key_to", 3);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen in mode 1. As with password change, the phone field stays editable.
     */
    public static void startForgetPassword(Activity activity, String account, int from) {
        if (PatchProxy.isSupport(new Object[]{activity, account, new Integer(from)}, null, changeQuickRedirect, true, "063f94346343f9358df7ce7693ef10c3", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity, account, new Integer(from)}, null, changeQuickRedirect, true, "063f94346343f9358df7ce7693ef10c3");
            return;
        }
        Intent intent = new Intent(activity, VerifyAccountAndPhoneActivity.class);
        intent.putExtra("intent_key_account", account);
        intent.putExtra("intent_key_from", from);
        intent.putExtra("intent_key_to", 1);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen in mode 0. No from extra is set, so parseIntent uses 2. No phone is set, so
     * the user types it.
     */
    public static void startSmsLogin(Activity activity, String account) {
        if (PatchProxy.isSupport(new Object[]{activity, account}, null, changeQuickRedirect, true, "1a5d82d66c9fa0aa93232fca9024b887", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity, account}, null, changeQuickRedirect, true, "1a5d82d66c9fa0aa93232fca9024b887");
            return;
        }
        Intent intent = new Intent(activity, VerifyAccountAndPhoneActivity.class);
        intent.putExtra("intent_key_account", account);
        intent.putExtra("intent_key_to", 0);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen in mode 2. If both phone and interCode are non-empty, the phone field is
     * locked to them. A non-empty fromTitle replaces the mode title.
     */
    public static void startPhoneSmsVerify(Activity activity, String account, int from, String phone, String interCode, String fromTitle) {
        if (PatchProxy.isSupport(new Object[]{activity, account, new Integer(from), phone, interCode, fromTitle}, null, changeQuickRedirect, true, "a5f33e96e6fe04e9f0426f96779c5d41", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity, account, new Integer(from), phone, interCode, fromTitle}, null, changeQuickRedirect, true, "a5f33e96e6fe04e9f0426f96779c5d41");
            return;
        }
        Intent intent = new Intent(activity, VerifyAccountAndPhoneActivity.class);
        intent.putExtra("intent_key_account", account);
        intent.putExtra("intent_key_phone", phone);
        intent.putExtra("intent_key_inter_code", interCode);
        intent.putExtra("intent_key_from", from);
        intent.putExtra("intent_key_from_title", fromTitle);
        intent.putExtra("intent_key_to", 2);
        activity.startActivity(intent);
    }

    /**
     * Presenter callbacks that show and dismiss the progress dialog through dialogHelper.
     */
    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ca8ca4f7fa2da18fb221b60c62433352", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ca8ca4f7fa2da18fb221b60c62433352");
            return;
        }
        dialogHelper.showProgress("请稍候");
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "19ef8549e57b8d652a00ede0660a333b", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "19ef8549e57b8d652a00ede0660a333b");
            return;
        }
        dialogHelper.dismissProgress();
    }

    /**
     * Shows a short notice, then hands over to JTLoginActivity's degraded login.
     */
    @Override
    public void needDegraded() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b2722f1949c77020efaacdbe454837ae", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b2722f1949c77020efaacdbe454837ae");
            return;
        }

        Toast.makeText(this, ResourceIds.StringRes2.degraded_info, Toast.LENGTH_SHORT).show();
        JTLoginActivity.startDegradedLoginBack(this);
    }

    /**
     * Called when the phone and account match. Passes the typed phone, country code and account to
     * SmsCaptchaCodeActivity.
     */
    @Override
    public void onAccept() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "192cf37090186c3ec565f2e9e81e6335", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "192cf37090186c3ec565f2e9e81e6335");
            return;
        }
        DeviceUiUtils.logWithClassTag(this, "检查手机号和mis是否匹配成功");

        Intent intent = new Intent(this, SmsCaptchaCodeActivity.class);
        intent.putExtra(SmsCaptchaCodeActivity.keyPhoneNumber, phoneEdit.getText());
        intent.putExtra(SmsCaptchaCodeActivity.intentKeyCountryCode, phoneEdit.getCountryCode());
        intent.putExtra(SmsCaptchaCodeActivity.keyAccount, accountEdit.getText());
        // The screen's mode is forwarded as keyFrom, not the from field, so the next screen
        // receives the 0 to 4 mode value.
        intent.putExtra(SmsCaptchaCodeActivity.keyFrom, mode);
        startActivity(intent);
    }

    /**
     * Logs the message and shows it as a short toast. The screen stays open so the user can
     * correct the input.
     */
    @Override
    public void showError(String error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "b5bcd7171e92581dd7d7dbbbb572fc63", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "b5bcd7171e92581dd7d7dbbbb572fc63");
            return;
        }
        DeviceUiUtils.logWithClassTag(this, "checkedPhoneAndMisFailed 检查手机号和mis是否匹配失败" + error);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Per its log line, this means an image code is required. Opens AuthCodeDialogFragment for the
     * account, and when the code is completed it repeats the same check with the current field
     * values. Cancelling does nothing.
     */
    @Override
    public void onDismiss() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4375d6e271c20fb5a57d02b430fb4110", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4375d6e271c20fb5a57d02b430fb4110");
            return;
        }
        DeviceUiUtils.logWithClassTag(this, "检查手机号和mis是否匹配 需要图形验证码");
        AuthCodeDialogFragment authCodeDialogFragment = AuthCodeDialogFragment.newInstance(accountEdit.getText());
        authCodeDialogFragment.onCodeComplete(new DialogHelper.ConfirmListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d8d6bc03f07be49f8551131d7fe61c91", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d8d6bc03f07be49f8551131d7fe61c91");
                    return;
                }
                presenter.checkPhoneAndMis(phoneEdit.getCountryCode() + "-" + phoneEdit.getText(), accountEdit.getText(), DeviceUiUtils.buildRiskLoginContext(VerifyAccountAndPhoneActivity.this), null);
            }

            @Override
            public void onCancel() {

            }
        });
        // commitAllowingStateLoss lets the dialog be added even if the callback arrives after the
        // activity has saved its state; a plain commit would throw in that case.
        getFragmentManager().beginTransaction().add(authCodeDialogFragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }

    /**
     * Per its log line, this shows the warning that follows too many failed attempts. The warning
     * appears in an alert with a single dismiss button.
     */
    @Override
    public void showWarning(@NonNull String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, "2981508dcc8d84fdd3c88ab523038906", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, "2981508dcc8d84fdd3c88ab523038906");
            return;
        }
        DeviceUiUtils.logWithClassTag(this, "检查手机号和mis是否匹配 错误次数过多，得到一个警告" + errorMsg);

        SpannableString spannableString = new SpannableString(errorMsg);
        // Colors the whole message, from index 0 to its length. An empty message gives a
        // zero-length span.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(ResourceIds.ColorIds.color_333333)), 0, errorMsg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(spannableString);
        builder.setPositiveButton(getString(ResourceIds.StringRes2.sso_know), new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "b4c3608b140ee2558ef4331c982770f4", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "b4c3608b140ee2558ef4331c982770f4");
                    return;
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void showFailure(@NonNull String errorMsg) {
    }

    /**
     * Runs after super.onDestroy. It closes any open dialogs and disposes the presenter, so later
     * results do not reach a destroyed screen.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "604aab7859c7fa2cea14de2c4da2fa1f", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "604aab7859c7fa2cea14de2c4da2fa1f");
            return;
        }
        super.onDestroy();
        dialogHelper.dismissDialogs();
        presenter.dispose();
    }

    /**
     * Only handles the country-code picker started with request code 10. Results that are
     * cancelled or carry no data leave the current code unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "e1fd79b01df03ff4428cacef159670c6", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "e1fd79b01df03ff4428cacef159670c6");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            if (data != null){
                String code = data.getStringExtra("country_code");
                phoneEdit.setCountryCode(code);
            }
        }
    }

}
