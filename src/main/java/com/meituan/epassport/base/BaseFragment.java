/*
 * Base fragment that offers a progress dialog, toasts and two support dialogs built with
 * SimpleDialogFragment. The progress dialog is created in onViewCreated, so showProgress may only
 * be called after that, and onDestroyView dismisses it. Both support dialogs read the business
 * service phone from ParamsManager. With a phone they offer a cancel button and a call button that
 * opens the dialer; without one they offer a single acknowledge button. Errors become toast text
 * through PassportErrorHandler.
 */
package com.meituan.epassport.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.meituan.epassport.base.dialog.SimpleDialogFragment;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.error.PassportErrorHandler;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.AppUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;

import rx.Observable;

public class BaseFragment extends Fragment {

    /**
     * Built by initDialog during onViewCreated and null before that.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDialog();
    }

    /**
     * Returns early when the host activity is gone or finishing, since a dialog cannot be shown
     * there. It only shows or dismisses when the current state differs, so repeated calls with the
     * same flag do nothing.
     */
    public synchronized void showProgress(boolean show) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (show && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        } else if (!show && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showPhoneNoBindDialog() {
        final String bizServicePhone = ParamsManager.INSTANCE.getRequiredParams().getBizServicePhone();
        // A non-empty phone selects the two-button variant, whose right button dials that number.
        if (!TextUtils.isEmpty(bizServicePhone)) {
            new SimpleDialogFragment.Builder()
                    .setTitle(StringUtils.getString(R.string.epassport_unbind_phone))
                    .setContent(StringUtils.getString(R.string.epassport_find_pwd_hotline))
                    .setLeftBtnText(StringUtils.getString(R.string.epassport_dialog_cancel))
                    .setRightBtnText(StringUtils.getString(R.string.epassport_call))
                    .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClick(View v, DialogFragment fragment) {
                            fragment.dismiss();
                        }

                        @Override
                        public void onRightBtnClick(View v, DialogFragment fragment) {
                            // The dialer is started from the button's context before the dialog is
                            // dismissed.
                            AppUtils.startDialActivity(v.getContext(), bizServicePhone);
                            fragment.dismiss();
                        }
                    })
                    .build()
                    .show(getFragmentManager(), "noPhoneBindDialog");
        } else {
            // Without a phone there is nothing to call, so only an acknowledge button is set.
            new SimpleDialogFragment.Builder()
                    .setTitle(StringUtils.getString(R.string.epassport_unbind_phone))
                    .setContent(StringUtils.getString(R.string.epassport_unbind_phone_can_not_find_pwd))
                    .setRightBtnText(StringUtils.getString(R.string.epassport_i_know))
                    .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        // In this variant a left click does nothing.
                        @Override
                        public void onLeftBtnClick(View v, DialogFragment fragment) {

                        }

                        @Override
                        public void onRightBtnClick(View v, DialogFragment fragment) {
                            fragment.dismiss();
                        }
                    })
                    .build()
                    .show(getFragmentManager(), "noPhoneBindDialog");
        }
    }

    /**
     * Shows an account-locked dialog. When a service phone exists, the string resource
     * dialogTitleResId is used as the body format and receives the phone number; content is shown
     * only when no phone is configured.
     */
    public void showErrorDialog(String content, int dialogTitleResId) {
        final String bizServicePhone = ParamsManager.INSTANCE.getRequiredParams().getBizServicePhone();
        if (!TextUtils.isEmpty(bizServicePhone)) {
            new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.epassport_account_has_locked))
                    .setContent(String.format(getString(dialogTitleResId), bizServicePhone))
                    .setLeftBtnText(StringUtils.getString(R.string.epassport_dialog_cancel))
                    .setRightBtnText(StringUtils.getString(R.string.epassport_call))
                    .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClick(View v, DialogFragment fragment) {
                            fragment.dismiss();
                        }

                        @Override
                        public void onRightBtnClick(View v, DialogFragment fragment) {
                            AppUtils.startDialActivity(v.getContext(), bizServicePhone);
                            fragment.dismiss();
                        }
                    })
                    .build()
                    .show(getFragmentManager(), "lockedDialog");
        } else {
            new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.epassport_account_has_locked))
                    .setContent(content)
                    .setRightBtnText(StringUtils.getString(R.string.epassport_i_know))
                    .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClick(View v, DialogFragment fragment) {

                        }

                        @Override
                        public void onRightBtnClick(View v, DialogFragment fragment) {
                            fragment.dismiss();
                        }
                    })
                    .build()
                    .show(getFragmentManager(), "lockedDialog");
        }
    }

    /**
     * Indeterminate and cancelable with the back key, but not by touching outside, so a stray tap
     * does not hide the loading state.
     */
    private void initDialog() {
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.epassport_dialog_loading));
    }

    /**
     * Both toast overloads return quietly when the fragment is detached, because getContext is
     * then null.
     */
    public void showToast(@StringRes int msgResId) {
        if (getContext() == null) {
            return;
        }
        ToastUtil.show(getContext(), getString(msgResId));
    }

    public void showToast(String msg) {
        if (getContext() == null) {
            return;
        }
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismiss the progress dialog together with the view so it does not outlive the screen.
        showProgress(false);
    }

    /**
     * Delegates the network check to AccountUtils with this fragment's context.
     */
    public boolean isConnected() {
        return AccountUtils.isConnected(getContext());
    }

    /**
     * The handler converts the throwable to an EpassportException; nothing is shown when it
     * returns null or marks the error as not for display.
     */
    public void showErrorMsg(Throwable throwable) {
        EpassportException caughtException = PassportErrorHandler.singleInstance().caughtException(throwable);
        if (caughtException == null || !caughtException.isShow()) return;
        showToast(caughtException.getShowMessage());
    }

    public void showCaptchaDialogFragment(int maxSmsCount, int currentCount, String phone) {
    }

    public Observable<String> getCaptchaObservable() {
        return null;
    }

}
