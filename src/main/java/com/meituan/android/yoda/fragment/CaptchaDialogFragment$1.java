package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Receives the captcha image result and writes it into the fragment it holds.
 */
public class CaptchaDialogFragment$1 implements IRequestListener<NetworkHelper.BitmapInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CaptchaDialogFragment fragment;

    public CaptchaDialogFragment$1(CaptchaDialogFragment captchaDialogFragment) {
        this.fragment = captchaDialogFragment;
    }

    @Override // com.meituan.android.yoda.interfaces.IRequestListener
    public void onSuccess(String requestCode, @NonNull NetworkHelper.BitmapInfo bitmapInfo) {
        Object[] args = {requestCode, bitmapInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9d00eb8036eaf35bad02603640601c81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9d00eb8036eaf35bad02603640601c81");
            return;
        }
        // Null checks cover views that recycle() may have cleared before the response arrived.
        if (this.fragment.captchaImageView != null) {
            this.fragment.captchaImageView.setImageBitmap(bitmapInfo.bitmap);
        }
        if (this.fragment.captchaEditText != null) {
            this.fragment.captchaEditText.setText("");
            // Posted so the keyboard request runs after the current UI work on the input.
            this.fragment.captchaEditText.post(() -> ViewUtil.showKeyboard(this.fragment.captchaEditText));
        }
        if (this.fragment.mDialogTitle != null) {
            this.fragment.mDialogTitle.setText(bitmapInfo.picInfo);
        }
        this.fragment.changeState(false);
    }

    @Override // com.meituan.android.yoda.interfaces.IRequestListener
    public void onError(String requestCode, @NonNull Error error) {
        Object[] args = {requestCode, error};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "12e49c03ea4d922a5c7bc640860b5dc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "12e49c03ea4d922a5c7bc640860b5dc4");
            return;
        }
        // On failure the spinner is hidden and the image view shows whatever it held before, with
        // the error anchored to it.
        this.fragment.changeState(false);
        Utils.showSnackbar(this.fragment.captchaImageView, Utils.getString(R.string.yoda_net_check_error_tips2));
    }
}
