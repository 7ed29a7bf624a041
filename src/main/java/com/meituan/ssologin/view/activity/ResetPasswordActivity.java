/*
 * A password-reset screen that collects a new password twice and hands both, with the account name
 * from the launching intent, to a ResetPasswordPresenter. As the ConfirmView, the activity
 * receives the presenter's results: success, error, info, progress and degraded mode. onCreate
 * must load the layout before initViews looks up the widgets, and initViews must run before
 * bindListeners attaches click, text and layout listeners to them. The keyboardVisible flag is
 * shared between layout passes so that the root layout is shifted up once when the soft keyboard
 * appears and animated back once when it hides.
 */
package com.meituan.ssologin.view.activity;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.ResourceIds;
import com.meituan.ssologin.presenter.ResetPasswordPresenter;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.view.api.ConfirmView;
import com.meituan.ssologin.view.widget.LoginEditText;

import java.util.ArrayList;
import java.util.List;

public class ResetPasswordActivity extends AppCompatActivity implements ConfirmView {
    /**
     * Passed to PatchProxy.isSupport at the top of each method; when that returns true, the
     * arguments go to accessDispatch and the method's own body is skipped, so every method here
     * has two possible paths.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView backButton;
    private Button doneButton;
    private LoginEditText newPassAgainEdit;
    private LoginEditText newPassEdit;
    private CoordinatorLayout rootLayout;
    private TextView feedbackButton;
    /**
     * Read from the "intent_key_account" extra and null if the launcher did not supply it; it is
     * sent to the presenter on submit and passed back to the login screen after success.
     */
    private String accountName;
    /**
     * Shows the contact bottom sheet and also the progress dialog, so dismissing its dialogs in
     * onDestroy covers both.
     */
    private DialogHelper contactHelper;
    private ResetPasswordPresenter presenter;

    /**
     * Latch for the global layout listener: it records whether the last pass saw the keyboard, so
     * the shift and reset animations start only on a change and not on every layout pass.
     */
    private boolean keyboardVisible;

    public ResetPasswordActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4179c0127491c158db49b4c35478003b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4179c0127491c158db49b4c35478003b");
            return;
        }
        // Starting false means the first layout pass that finds the keyboard open starts the
        // upward shift.
        keyboardVisible = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0f77f4a6892d8df5bf63b837e9904b94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0f77f4a6892d8df5bf63b837e9904b94");
            return;
        }
        super.onCreate(savedInstanceState);
        // Must come before initViews, because findViewById returns views only from the content set
        // here.
        setContentView(ResourceIds.Layout2.activity_reset_password);
        // getStringExtra yields null when the extra is absent, and that null would reach the
        // presenter unchanged.
        accountName = getIntent().getStringExtra("intent_key_account");
        contactHelper = new DialogHelper(this);
        // Created before bindListeners, so the done button's click handler never finds presenter
        // unset.
        presenter = new ResetPasswordPresenter(this);
        initViews();
        bindListeners();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4006d592a1edaf9c3cae97cec3c5af5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4006d592a1edaf9c3cae97cec3c5af5f");
            return;
        }
        super.onStart();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "051d5dada29fa12c5a0eda875fe71f5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "051d5dada29fa12c5a0eda875fe71f5e");
            return;
        }
        // Each cast relies on the layout declaring the matching widget type under that id; a
        // mismatch throws ClassCastException here.
        rootLayout = (CoordinatorLayout) findViewById(ResourceIds.Id.mRootLayout);
        backButton = (TextView) findViewById(ResourceIds.Id.mBackBtn);
        doneButton = (Button) findViewById(ResourceIds.Id.mDoneBtn);
        newPassAgainEdit = (LoginEditText) findViewById(ResourceIds.Id.mNewPassAgainEdit);
        newPassEdit = (LoginEditText) findViewById(ResourceIds.Id.mNewPassEdit);
        feedbackButton = (TextView) findViewById(ResourceIds.Id.reset_feed_back_btn);
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5b62b4f69de544577b79ad2d9a7d833e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5b62b4f69de544577b79ad2d9a7d833e");
            return;
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "90275d6e591abc54f7033272b73eb3a6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "90275d6e591abc54f7033272b73eb3a6");
                    return;
                }
                // Only closes this screen; no result is sent back to the caller.
                finish();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9fc7ae8e98f531633fc5fa04b30e3d15", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9fc7ae8e98f531633fc5fa04b30e3d15");
                    return;
                }
                // The raw text of both fields goes to the presenter as typed; this screen does no
                // matching or length checks, only the enable rule set by the text watchers.
                presenter.resetPassword(accountName,
                        newPassEdit.getText(),
                        newPassAgainEdit.getText());
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a7d33b7192b3ae54da61593377b8466d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a7d33b7192b3ae54da61593377b8466d");
                    return;
                }
                showContactDialog();
            }
        });

        // Called on every layout pass of the view tree, which includes the resize when the soft
        // keyboard opens or closes, so this is where the keyboard is detected.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8f7cd4fe7947350df5f6280c2d885691", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8f7cd4fe7947350df5f6280c2d885691");
                    return;
                }
                Rect r = new Rect();
                // After this call r.bottom is the lowest visible pixel of the window, which moves
                // up to the top edge of the keyboard when it is shown.
                rootLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootLayout.getRootView().getHeight();
                int keypadHeight = screenHeight / 3;
                // Lowest point that must stay visible, the done button's bottom plus a 16 dp
                // margin: with a bottom of 1200 px and 16 dp giving 48 px, this is 1248.
                int defaultVisibleBottom = (int) (doneButton.getBottom() + DeviceUiUtils.dpToPx(16, getResources().getDisplayMetrics()));
                // The keyboard counts as shown once it hides more than a third of the screen;
                // the layout is then shifted up so the done button stays visible.
                if ((screenHeight - r.bottom) > keypadHeight) {
                    // Only the first pass after the keyboard appears computes and starts the
                    // shift; later passes while it stays open do nothing.
                    if (!keyboardVisible) {
                        int offset = 0;
                        // Shift only when the keyboard covers that point: with a screen height of
                        // 1920, r.bottom 1100 and a limit of 1248, 820 > 640 counts as shown and
                        // the offset is -(1248 - 1100 + 48) = -196 px upward.
                        if (r.bottom < defaultVisibleBottom) {
                            offset = -(int) (defaultVisibleBottom - r.bottom
                                    + DeviceUiUtils.dpToPx(16, getResources().getDisplayMetrics()));
                        }
                        // Set even when the offset stays 0, so the later reset still runs once the
                        // keyboard closes.
                        keyboardVisible = true;
                        animateTranslation(offset);
                    }
                } else {
                    // Runs once when the keyboard goes away, clearing the latch so the next
                    // opening shifts the layout again.
                    if (keyboardVisible) {
                        keyboardVisible = false;
                        resetTranslation();
                    }
                }
            }
        });

        newPassEdit.addTextWatcher(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                if (PatchProxy.isSupport(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, "b1eb5527febedbdab4c1a2de51b1ec96", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, "b1eb5527febedbdab4c1a2de51b1ec96");
                    return;
                }
                // The button is enabled only when both fields are non-empty; both watchers test
                // the same rule, so the result does not depend on which field the user edits last.
                doneButton.setEnabled(!(TextUtils.isEmpty(newPassEdit.getText())
                        || TextUtils.isEmpty(newPassAgainEdit.getText())));
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
        newPassAgainEdit.addTextWatcher(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                if (PatchProxy.isSupport(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, "18b79e74e57d414df05496aff074cbe4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, "18b79e74e57d414df05496aff074cbe4");
                    return;
                }
                // Same rule as the first field's watcher, here tested on the String forms of the
                // text.
                doneButton.setEnabled(!(TextUtils.isEmpty(newPassEdit.getText().toString())
                        || TextUtils.isEmpty(newPassAgainEdit.getText().toString())));
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });


    }

    private void resetTranslation() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "84ef29049bffb86bf8c1b6f596061b3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "84ef29049bffb86bf8c1b6f596061b3d");
            return;
        }
        // Animates back to 0 from whatever offset is current, over 200 ms with deceleration; it
        // also works when no shift was applied, since it then animates 0 to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "translationY", 0);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void animateTranslation(int translation) {
        if (PatchProxy.isSupport(new Object[]{translation}, this, changeQuickRedirect, false, "5b82b9cfde2f15ff17c92e4080968860", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{translation}, this, changeQuickRedirect, false, "5b82b9cfde2f15ff17c92e4080968860");
            return;
        }
        // A zero offset means the done button is already above the keyboard, so no animation is
        // started.
        if (translation == 0) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "translationY", translation);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void showContactDialog() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b319f171d6cb8d32caa8c8476fba5087", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b319f171d6cb8d32caa8c8476fba5087");
            return;
        }
        // The order of the list sets the indexes that onItemClick receives: index 0 is the mail
        // entry and index 1 the phone entry.
        List<String> strings = new ArrayList<>();
        strings.add(getString(ResourceIds.StringRes2.send_mail_to_6000));
        strings.add(getString(ResourceIds.StringRes2.tel_to_6000));
        contactHelper.showBottomSheet(strings, new DialogHelper.ItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int index) {
                if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, "5e7d0803d38883ddc46ef7a36950e904", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, "5e7d0803d38883ddc46ef7a36950e904");
                    return;
                }
                // The sheet is closed before the chosen action is launched; any index other than 0
                // or 1 only closes it.
                contactHelper.dismissDialogs();
                if (index == 0) {
                    DeviceUiUtils.sendFeedbackEmail(ResetPasswordActivity.this);
                } else if (index == 1) {
                    DeviceUiUtils.callServiceHotline(ResetPasswordActivity.this);
                }
            }
        });

    }

    @Override
    public void onConfirm() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "385763c9414df1644edc2034db72561e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "385763c9414df1644edc2034db72561e");
            return;
        }
        // On success the user gets a short toast, a log line is written, and control returns to
        // the login screen with the account name and a marker naming this screen as the source,
        // before this activity finishes.
        Toast.makeText(this, "重置密码成功", Toast.LENGTH_SHORT).show();
        DeviceUiUtils.logWithClassTag(this, "resetPasswordSuccess 重置密码成功");
        JTLoginActivity.startLoginBackFrom(this, "back_from_reset_password", accountName);
        finish();
    }

    @Override
    public void showError(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, this, changeQuickRedirect, false, "e63b00e4a8da4f4aa17489a1800e3c69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{string}, this, changeQuickRedirect, false, "e63b00e4a8da4f4aa17489a1800e3c69");
            return;
        }
        // The failure is logged and shown, but the screen stays open so the user can change the
        // input and submit again.
        DeviceUiUtils.logWithClassTag(this, "resetPasswordFailed 重置密码失败 失败原因" + string);
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showInfo(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, this, changeQuickRedirect, false, "a779e309f0317d8bf0b12c133cfeba4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{string}, this, changeQuickRedirect, false, "a779e309f0317d8bf0b12c133cfeba4f");
            return;
        }
        // Unlike showError, this closes the screen after the toast; the log text ties this path to
        // an expired verification code, so the user has to start the flow again.
        DeviceUiUtils.logWithClassTag(this, "onCaptchaInvalid 重置密码失败 验证码过期 失败原因" + string);
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8ab1fdd052bf25c3240d00f3f5ece8ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8ab1fdd052bf25c3240d00f3f5ece8ac");
            return;
        }
        // Uses the same helper as the contact sheet; hideProgress must be called to remove this
        // dialog.
        contactHelper.showProgress("请稍候");
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5a97e94a1e6eacf0e7c2b66bce8e4fa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5a97e94a1e6eacf0e7c2b66bce8e4fa9");
            return;
        }
        contactHelper.dismissProgress();
    }

    @Override
    public void needDegraded() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5f59f775ada03245f9bea147d20f11e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5f59f775ada03245f9bea147d20f11e6");
            return;
        }
        // Shows the degraded notice and starts the degraded login route, but does not finish this
        // activity itself.
        Toast.makeText(this, ResourceIds.StringRes2.degraded_info, Toast.LENGTH_SHORT).show();
        JTLoginActivity.startDegradedLoginBack(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1f36612a18cbe853d868ffc5a1b5479e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1f36612a18cbe853d868ffc5a1b5479e");
            return;
        }
        super.onDestroy();
        // Any contact sheet or progress dialog still showing is closed here, so none outlives the
        // activity.
        contactHelper.dismissDialogs();
    }
}
