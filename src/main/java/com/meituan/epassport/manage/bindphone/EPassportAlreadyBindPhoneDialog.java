/*
 * Shows a confirmation dialog when a phone is already bound, built on SimpleDialogFragment with a
 * fixed title, cancel and bind buttons, and body text taken from the "content" argument. onCreate
 * configures the builder, and onViewCreated registers the fragment as the dialog's show listener.
 * onShow then binds click streams for both buttons into one CompositeSubscription. The cancel
 * button notifies the listener and dismisses the dialog, while the bind button only notifies and
 * leaves dismissal to the listener. onDestroy unsubscribes the composite.
 */
package com.meituan.epassport.manage.bindphone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.dialog.SimpleDialogFragment;
import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.subscriptions.CompositeSubscription;

public class EPassportAlreadyBindPhoneDialog extends SimpleDialogFragment implements DialogInterface.OnShowListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The callback is optional, and both click handlers check it for null, so without it a cancel
     * click only dismisses and a bind click does nothing.
     */
    private OnDialogButtonClickListener listener;
    /**
     * Owns both button click subscriptions created in onShow and is unsubscribed in onDestroy.
     */
    private CompositeSubscription mSubscription;

    public interface OnDialogButtonClickListener {
        void onCancel();

        void onConfirm();
    }

    public EPassportAlreadyBindPhoneDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "090f8e816b34408c412025925162f64c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "090f8e816b34408c412025925162f64c");
            return;
        }
        this.mSubscription = new CompositeSubscription();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "4b6304e52c28a1e0392251847e480053", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "4b6304e52c28a1e0392251847e480053");
            return;
        }
        super.onCreate(bundle);
        // The arguments bundle must be set before onCreate, or getArguments returns null and this
        // line throws; a missing "content" key only yields null content. The left button is cancel
        // and the right one is bind.
        setBuilder(new Builder().setTitle(getString(R.string.epassport_bind_phone_alert_dialog_title)).setContent(getArguments().getString("content")).setLeftBtnText(getString(R.string.epassport_dialog_cancel)).setRightBtnText(getString(R.string.epassport_bind_phone_alert_dialog_bind)));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "f86a54558809e432a90284ed59069cbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "f86a54558809e432a90284ed59069cbf");
            return;
        }
        super.onViewCreated(view, bundle);
        // Registering as the show listener delays button binding until onShow, when the dialog is
        // actually displayed.
        getDialog().setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "086dac087af0f7a53d00791c53677835", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "086dac087af0f7a53d00791c53677835");
            return;
        }
        // onBackpressureLatest keeps only the newest pending click if the listener falls behind,
        // and this handler does not dismiss the dialog.
        this.mSubscription.add(RxView.clicks(getRightBtn()).onBackpressureLatest().subscribe(e -> {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "c0bd19e083dfd72d2ac1edd986394e94", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "c0bd19e083dfd72d2ac1edd986394e94");
            } else if (this.listener != null) {
                this.listener.onConfirm();
            }
        }));
        this.mSubscription.add(RxView.clicks(getLeftBtn()).subscribe(e -> {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "28a1e0b5d2bd94a8b56b9d270ccfd27f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "28a1e0b5d2bd94a8b56b9d270ccfd27f");
                return;
            }
            if (this.listener != null) {
                this.listener.onCancel();
            }
            // dismissAllowingStateLoss avoids an exception when dismissing after the host has
            // already saved its state.
            this.dismissAllowingStateLoss();
        }));
    }

    /**
     * The listener field is read at click time, so the latest listener set before a click is the
     * one that gets notified.
     */
    public void setListener(OnDialogButtonClickListener onDialogButtonClickListener) {
        this.listener = onDialogButtonClickListener;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "19add3f59525b050f4f68cbae8b2b05e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "19add3f59525b050f4f68cbae8b2b05e");
            return;
        }
        super.onDestroy();
        // unsubscribe ends both click streams and leaves the composite unusable, so any later add
        // would be unsubscribed at once.
        this.mSubscription.unsubscribe();
    }
}
