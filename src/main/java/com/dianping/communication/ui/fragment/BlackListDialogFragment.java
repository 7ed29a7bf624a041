/*
 * Shows a non-cancelable confirmation dialog that is 72% of the screen wide and as tall as its
 * content. Cancel only dismisses. OK also dismisses and, when the hosting activity implements
 * ProgressView, builds a PresenterShopBlacklist reporting to that activity. If the activity is
 * also an IView with a chat presenter, the shop id and user id are copied from that presenter.
 * Finally addToBlacklist is called. onStart applies the window size and a transparent background
 * each time the fragment starts.
 */
package com.dianping.communication.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dianping.communication.R;
import com.dianping.communication.presenter.PresenterShopBlacklist;
import com.dianping.communication.view.ProgressView;
import com.dianping.parrot.kit.mvp.IChatPresenter;
import com.dianping.parrot.kit.mvp.IView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BlackListDialogFragment extends DialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    public View rootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "510aae9e6150b24521f83d65f92b8db4", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "510aae9e6150b24521f83d65f92b8db4");
        }
        // Inflated without a parent; the window width and height are set later in onStart.
        this.rootView = inflater.inflate(R.layout.black_list_dialog_layout, null);
        this.rootView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f0e536f4a81b59205c72e24718f435e7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f0e536f4a81b59205c72e24718f435e7");
                    return;
                }
                // dismissAllowingStateLoss closes the dialog even after the activity has saved its
                // state, a case in which plain dismiss throws.
                BlackListDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        this.rootView.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "730a8d9bb5b7a568c7b584fb67c99e00", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "730a8d9bb5b7a568c7b584fb67c99e00");
                    return;
                }
                // Dismissal comes before the presenter work, so the dialog closes even when the
                // host activity does not qualify for the request below.
                BlackListDialogFragment.this.dismissAllowingStateLoss();
                // The activity serves as the progress view the presenter reports to; with any
                // other host, OK behaves like cancel apart from closing.
                if (BlackListDialogFragment.this.getActivity() instanceof ProgressView) {
                    PresenterShopBlacklist presenter = new PresenterShopBlacklist((ProgressView) BlackListDialogFragment.this.getActivity());
                    // Without an IView host or with a null chat presenter, no ids are set before
                    // addToBlacklist runs.
                    if (BlackListDialogFragment.this.getActivity() instanceof IView) {
                        IChatPresenter chatPresenter = ((IView) BlackListDialogFragment.this.getActivity()).getPresenter();
                        if (chatPresenter != null) {
                            presenter.setShopId(chatPresenter.getShopId());
                            presenter.setUserId(chatPresenter.getUserId());
                        }
                    }
                    // A fresh presenter is built on each OK tap and is not kept in a field.
                    presenter.addToBlacklist();
                }
            }
        });
        return this.rootView;
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53618b9e26fcefc98848b063f91de9f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53618b9e26fcefc98848b063f91de9f5");
            return;
        }
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside taps no longer close the dialog; only the two buttons
            // dismiss it.
            dialog.setCancelable(false);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the layout. On
                // a 1080-pixel-wide screen the width is (int) 777.6 = 777.
                dialogWindow.setLayout((int) (((double) dm.widthPixels) * 0.72d), -2);
                // Colour 0 is fully transparent, leaving only the inflated layout visible.
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }
}
