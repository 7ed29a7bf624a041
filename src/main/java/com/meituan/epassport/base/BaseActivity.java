/*
 * Activity base class that implements BaseView, so callers can drive a progress dialog, a captcha
 * dialog, toasts, a missing-phone dialog and a locked-account dialog through one screen. onCreate
 * applies the BizThemeManager theme and builds the single ProgressDialog that showProgress
 * toggles. onStart wires the toolbar back button and the toolbar colors. Back presses go either to
 * the default activity behavior or, once setBackPressedCallback has stored a callback, to that
 * callback with the bind-phone data held in AccountGlobal. Most methods first ask
 * PatchProxy.isSupport and, when it answers true, hand the call to PatchProxy.accessDispatch
 * instead of running their own body. onDestroy clears the data and callbacks shared through
 * AccountGlobal.
 */
package com.meituan.epassport.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.base.dialog.SimpleDialogFragment;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.AppUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class BaseActivity extends BaseTabActivity implements BaseView {
    /**
     * Static redirect handle passed to every PatchProxy check in this class. Each anonymous
     * listener below declares its own field of the same name, so the listeners' checks read their
     * own field, not this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once in onCreate through initDialog and reused for every showProgress call, so
     * showProgress must not run before onCreate.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds only the most recently shown captcha fragment; getCaptchaObservable reads from this
     * reference.
     */
    private CaptchaDialogFragment mCaptchaFragment;
    /**
     * Protected, so subclasses can read it. When non-null, both the system back key and the
     * toolbar left button route to it instead of finishing the activity.
     */
    protected EPassportSDK.IBackPressedCallback mBackPressedCallback;

    public BaseActivity() {
        // When no redirect applies, construction does nothing beyond the superclass constructor.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce5a7dd1b2ad7719393120c02666053f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce5a7dd1b2ad7719393120c02666053f", new Class[0], Void.TYPE);
        }
    }

    public void setBackPressedCallback(EPassportSDK.IBackPressedCallback cancelCallback) {
        // Null is ignored rather than stored, so a callback that has been set cannot be cleared
        // through this method.
        if (cancelCallback != null) {
            mBackPressedCallback = cancelCallback;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ece1b9ac644ae2b2bb7d5933fbccf436", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ece1b9ac644ae2b2bb7d5933fbccf436", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // A theme id of -1 means no custom theme. setTheme runs before super.onCreate because
        // Android applies the theme when the window and its views are first created, and a later
        // call would not restyle them.
        if (BizThemeManager.THEME.getThemeId() != -1) {
            setTheme(BizThemeManager.THEME.getThemeId());
        }
        super.onCreate(savedInstanceState);
        // The progress dialog is built after super.onCreate, so it uses the activity as it stands
        // once the theme above is in effect.
        initDialog();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a43492a368dcbdbbbf4d3faa22f0fd96", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a43492a368dcbdbbbf4d3faa22f0fd96", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Runs on every start, not only once, so a back callback set after onCreate is wired to
        // the toolbar by the next onStart.
        initToolbarBackPressed();
        setToolbarComponents();
    }

    public void setToolbarComponents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d615db63bf0e0b717ffe9428fa00f7f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d615db63bf0e0b717ffe9428fa00f7f", new Class[0], Void.TYPE);
        } else {
            // The background color is always applied, while the title color is applied only when
            // the theme supplies a nonzero value.
            setToolbarBackgroundColor();
            setToolbarTitleColor();
        }
    }

    @Override
    public UIParams.Builder builder() {
        // Overrides the base builder with a title size of 18 and the tab-normal color resource for
        // toolbar text.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a2b47c3ef08b699ea35ca399c1f1c9ad", 4611686018427387904L, new Class[0], UIParams.Builder.class) ? (UIParams.Builder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a2b47c3ef08b699ea35ca399c1f1c9ad", new Class[0], UIParams.Builder.class) : new UIParams.Builder().titleSize(18).toolbarTextColor(R.color.biz_login_tab_normal);
    }

    @Override
    public synchronized void showProgress(boolean show) {
        // The boolean is boxed as a Byte of 1 or 0 to pass through the Object[] argument list,
        // while the Class[] still names the primitive boolean type.
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a8e3c1b8ecac0a0be213d47f75c6a092", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a8e3c1b8ecac0a0be213d47f75c6a092", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!isFinishing()) {
            // The isShowing checks make the call idempotent: showProgress(true) twice shows the
            // dialog once, and showProgress(false) on a hidden dialog does nothing.
            if (show && !this.mProgressDialog.isShowing()) {
                this.mProgressDialog.show();
            } else if (!show && this.mProgressDialog.isShowing()) {
                this.mProgressDialog.dismiss();
            }
        }
    }

    @Override
    public Observable<String> getCaptchaObservable() {
        // Until a captcha dialog has been shown, mCaptchaFragment is null and Observable.empty() is returned
        // instead of the fragment's stream.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27e3cea734dd635088b4cabd653b33f6", 4611686018427387904L, new Class[0], Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27e3cea734dd635088b4cabd653b33f6", new Class[0], Observable.class) : this.mCaptchaFragment == null ? Observable.empty() : this.mCaptchaFragment.captchaObservable();
    }

    @Override
    public void showCaptchaDialogFragment(int captchaType, int captchaLength, String imageCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(captchaType), new Integer(captchaLength), imageCode}, this, changeQuickRedirect, false, "a7f0e5f53f1b96ee3668c3c5962e5a7b", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(captchaType), new Integer(captchaLength), imageCode}, this, changeQuickRedirect, false, "a7f0e5f53f1b96ee3668c3c5962e5a7b", new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
        } else if (!isFinishing()) {
            // Each call builds a new fragment and replaces the field, so getCaptchaObservable then
            // follows the newest dialog, not any earlier one.
            this.mCaptchaFragment = CaptchaDialogFragment.getInstance(captchaType, captchaLength, imageCode);
            // commitAllowingStateLoss lets the add go through even after the state has been saved,
            // where a plain commit would throw IllegalStateException. The fragment is added with
            // the "captcha" tag and no container, as a dialog.
            getSupportFragmentManager().beginTransaction().add(this.mCaptchaFragment, "captcha").commitAllowingStateLoss();
        }
    }

    @Override
    public void showPhoneNoBindDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54b1a6dee658f2bc3a3dbec4d80b3c54", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54b1a6dee658f2bc3a3dbec4d80b3c54", new Class[0], Void.TYPE);
        } else if (!isFinishing()) {
            // Two dialog versions: with a service phone configured, the right button dials that
            // number; without one, the dialog has only an acknowledge button that dismisses it.
            if (AccountGlobal.INSTANCE.isServicePhone()) {
                // Declared final so the anonymous listener below can capture it for the dial
                // action.
                final String servicePhone = AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone();
                new SimpleDialogFragment.Builder().setTitle("尚未绑定手机号").setContent("如需找回密码请致电商服").setLeftBtnText("取消").setRightBtnText("拨打电话").setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.meituan.epassport.dialog.SimpleDialogFragment.OnDialogBtnClickListener
                    public void onLeftBtnClick(View view, DialogFragment dialog) {
                        if (PatchProxy.isSupport(new Object[]{view, dialog}, this, changeQuickRedirect, false, "23319e7ba9d7d0ee0111877da49ea68f", 4611686018427387904L, new Class[]{View.class, DialogFragment.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, dialog}, this, changeQuickRedirect, false, "23319e7ba9d7d0ee0111877da49ea68f", new Class[]{View.class, DialogFragment.class}, Void.TYPE);
                        } else {
                            dialog.dismiss();
                        }
                    }

                    @Override // com.meituan.epassport.dialog.SimpleDialogFragment.OnDialogBtnClickListener
                    public void onRightBtnClick(View view, DialogFragment dialog) {
                        if (PatchProxy.isSupport(new Object[]{view, dialog}, this, changeQuickRedirect, false, "50818e7826b2f619f61c6af274216977", 4611686018427387904L, new Class[]{View.class, DialogFragment.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, dialog}, this, changeQuickRedirect, false, "50818e7826b2f619f61c6af274216977", new Class[]{View.class, DialogFragment.class}, Void.TYPE);
                            return;
                        }
                        // Starts the dialer with the service phone, then dismisses, so the dialog
                        // is gone when the user comes back.
                        AppUtils.startDialActivity(view.getContext(), servicePhone);
                        dialog.dismiss();
                    }
                }).build().show(getSupportFragmentManager(), "noPhoneBindDialog");
                // This return keeps the fallback dialog below from also being shown.
                return;
            }
            // No left button text is set here, so the left click handler is left empty.
            new SimpleDialogFragment.Builder().setTitle("尚未绑定手机号").setContent("尚未绑定手机号,暂时无法找回密码").setRightBtnText("我知道了").setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.epassport.dialog.SimpleDialogFragment.OnDialogBtnClickListener
                public void onLeftBtnClick(View view, DialogFragment dialog) {
                }

                @Override // com.meituan.epassport.dialog.SimpleDialogFragment.OnDialogBtnClickListener
                public void onRightBtnClick(View view, DialogFragment dialog) {
                    if (PatchProxy.isSupport(new Object[]{view, dialog}, this, changeQuickRedirect, false, "2e25571e37c71cf539fdcfb851740636", 4611686018427387904L, new Class[]{View.class, DialogFragment.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, dialog}, this, changeQuickRedirect, false, "2e25571e37c71cf539fdcfb851740636", new Class[]{View.class, DialogFragment.class}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                    }
                }
            }).build().show(getSupportFragmentManager(), "noPhoneBindDialog");
        }
    }

    @Override
    public void showErrorDialog(String message, @StringRes int messageRes) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(messageRes)}, this, changeQuickRedirect, false, "0bf54ecf5de0d18ebe7b0509409e3de9", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(messageRes)}, this, changeQuickRedirect, false, "0bf54ecf5de0d18ebe7b0509409e3de9", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if (!isFinishing()) {
            // In the service-phone branch the content comes from messageRes used as a format
            // string, and message is ignored. In the other branch message is shown, and messageRes
            // is ignored.
            if (AccountGlobal.INSTANCE.isServicePhone()) {
                final String servicePhone = AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone();
                // String.format fills the resource's placeholder with the service phone. For
                // example, a resource text of "call %s" and a service phone of "123" give the
                // content "call 123". A resource with no placeholder shows unchanged.
                new SimpleDialogFragment.Builder().setTitle(getString(R.string.account_has_locked)).setContent(String.format(getString(messageRes), servicePhone)).setLeftBtnText("取消").setRightBtnText("拨打电话").setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.meituan.epassport.dialog.SimpleDialogFragment.OnDialogBtnClickListener
                    public void onLeftBtnClick(View view, DialogFragment dialog) {
                        if (PatchProxy.isSupport(new Object[]{view, dialog}, this, changeQuickRedirect, false, "7439fb0fdd86191a0ba053fd5de9e69c", 4611686018427387904L, new Class[]{View.class, DialogFragment.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, dialog}, this, changeQuickRedirect, false, "7439fb0fdd86191a0ba053fd5de9e69c", new Class[]{View.class, DialogFragment.class}, Void.TYPE);
                        } else {
                            dialog.dismiss();
                        }
                    }

                    @Override // com.meituan.epassport.dialog.SimpleDialogFragment.OnDialogBtnClickListener
                    public void onRightBtnClick(View view, DialogFragment dialog) {
                        if (PatchProxy.isSupport(new Object[]{view, dialog}, this, changeQuickRedirect, false, "465d2cefebbe3eaf3441090fdc7a739d", 4611686018427387904L, new Class[]{View.class, DialogFragment.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, dialog}, this, changeQuickRedirect, false, "465d2cefebbe3eaf3441090fdc7a739d", new Class[]{View.class, DialogFragment.class}, Void.TYPE);
                            return;
                        }
                        AppUtils.startDialActivity(view.getContext(), servicePhone);
                        dialog.dismiss();
                    }
                }).build().show(getSupportFragmentManager(), "lockedDialog");
                return;
            }
            // Without a service phone, the caller's message string is shown as the content under
            // the same locked title.
            new SimpleDialogFragment.Builder().setTitle(getString(R.string.account_has_locked)).setContent(message).setRightBtnText("我知道了").setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.epassport.dialog.SimpleDialogFragment.OnDialogBtnClickListener
                public void onLeftBtnClick(View view, DialogFragment dialog) {
                }

                @Override // com.meituan.epassport.dialog.SimpleDialogFragment.OnDialogBtnClickListener
                public void onRightBtnClick(View view, DialogFragment dialog) {
                    if (PatchProxy.isSupport(new Object[]{view, dialog}, this, changeQuickRedirect, false, "be68d86210cf6be2f16354911c8f7d49", 4611686018427387904L, new Class[]{View.class, DialogFragment.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, dialog}, this, changeQuickRedirect, false, "be68d86210cf6be2f16354911c8f7d49", new Class[]{View.class, DialogFragment.class}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                    }
                }
            }).build().show(getSupportFragmentManager(), "lockedDialog");
        }
    }

    private void initDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ee1ce3454315b72e1afa2851ddaf703", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ee1ce3454315b72e1afa2851ddaf703", new Class[0], Void.TYPE);
            return;
        }
        // Uses the activity as its Context, so the dialog shares the activity's lifetime and
        // theme.
        this.mProgressDialog = new ProgressDialog(this);
        this.mProgressDialog.setIndeterminate(true);
        // Together with the next line: the back key can cancel the dialog, but a touch outside it
        // cannot.
        this.mProgressDialog.setCancelable(true);
        this.mProgressDialog.setCanceledOnTouchOutside(false);
        this.mProgressDialog.setMessage(getString(R.string.biz_dialog_loading));
    }

    private void setToolbarBackgroundColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5f97733f0627f1f6eaebbfe2cfef116", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5f97733f0627f1f6eaebbfe2cfef116", new Class[0], Void.TYPE);
        } else {
            // Applied without any check, so whatever value the theme returns is passed to the base
            // toolbar.
            setToolbarBackground(BizThemeManager.THEME.getToolbarBackgroundColor());
        }
    }

    private void setToolbarTitleColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6d8cf40d8eb0edc18a4fcaeb1c40af2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6d8cf40d8eb0edc18a4fcaeb1c40af2", new Class[0], Void.TYPE);
        } else if (BizThemeManager.THEME.getToolbarTitleColor() != 0) {
            // Called through super to reach the base class method, not this private method of the
            // same name.
            super.setToolbarTitleColor(BizThemeManager.THEME.getToolbarTitleColor());
        }
    }

    @Override
    public void showToast(@StringRes int messageRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(messageRes)}, this, changeQuickRedirect, false, "f172a1ee79ff7166dbbec89c93ff1dd6", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(messageRes)}, this, changeQuickRedirect, false, "f172a1ee79ff7166dbbec89c93ff1dd6", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Resolves the resource to text first, then shares the String overload's path through
            // ToastUtil.
            ToastUtil.show(this, getString(messageRes));
        }
    }

    @Override
    public void showToast(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "8a4e69171aaf59ed54a44822c0dbc5dc", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "8a4e69171aaf59ed54a44822c0dbc5dc", new Class[]{String.class}, Void.TYPE);
        } else {
            ToastUtil.show(this, message);
        }
    }

    @Override
    public boolean isConnected() {
        // Delegates to AccountUtils with this activity as the Context.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cca40dc212a3a7bce3c581b194dbbfd6", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cca40dc212a3a7bce3c581b194dbbfd6", new Class[0], Boolean.TYPE)).booleanValue() : AccountUtils.isConnected(this);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b02621ca5961df890cce3a95f1b81ab2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b02621ca5961df890cce3a95f1b81ab2", new Class[0], Void.TYPE);
        } else if (this.mBackPressedCallback == null) {
            super.onBackPressed();
        } else {
            // The callback gets this activity and the bind-phone data currently held in
            // AccountGlobal, the same arguments the toolbar button passes.
            this.mBackPressedCallback.onBackPressed(this, AccountGlobal.INSTANCE.getBindPhoneData());
        }
    }

    public void initToolbarBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38164a80eb70a2d7c302d6dfa24620e3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38164a80eb70a2d7c302d6dfa24620e3", new Class[0], Void.TYPE);
        } else if (this.mBackPressedCallback != null) {
            setLeftClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c26a5b07736a03298a5aaecb736fd34e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c26a5b07736a03298a5aaecb736fd34e", new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Reads the field when clicked, not when wired, so it uses the callback
                        // stored at click time.
                        BaseActivity.this.mBackPressedCallback.onBackPressed(BaseActivity.this, AccountGlobal.INSTANCE.getBindPhoneData());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "737ce4999775feeaa744b83d1b02619f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "737ce4999775feeaa744b83d1b02619f", new Class[0], Void.TYPE);
            return;
        }
        // super.onDestroy runs first, and the shared state is cleared afterwards.
        super.onDestroy();
        // AccountGlobal.INSTANCE is shared across screens, so destroying any instance of this
        // class clears the bind-phone data, the bind-phone and back-pressed callbacks, and resets
        // the sign-up callback with this activity.
        AccountGlobal.INSTANCE.setBindPhoneData(null);
        AccountGlobal.INSTANCE.initBindPhoneCallback(null);
        AccountGlobal.INSTANCE.initBackPressedCallback(null);
        AccountGlobal.INSTANCE.resetSignUpCallback(this);
    }
}
