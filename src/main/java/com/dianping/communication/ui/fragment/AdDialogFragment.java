/*
 * Shows a non-cancelable advertising dialog sized to 85% of the screen width and 70% of its
 * height. onCreateView reads the image address and the target address from the fragment arguments
 * and loads the image with Picasso. It then wires two buttons: one dismisses the dialog and opens
 * the target through MoonUtils.TitansIntentUtils, and the other only dismisses. onStart runs after
 * the view exists and applies the window size and a transparent background each time the fragment
 * starts. The public fields are shared between onCreateView and the click listeners.
 */
package com.dianping.communication.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dianping.communication.R;
import com.dianping.communication.view.RadiusImageView;
import com.dianping.parrot.kit.utils.MoonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public class AdDialogFragment extends DialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    public RadiusImageView adImage;
    /**
     * Read from the "picUrl" argument; it stays null when the fragment has no arguments, and it is
     * still passed to Picasso.
     */
    public String picUrl;
    public View rootView;
    /**
     * Target read from the "schemaUrl" argument; when it is null or empty, the jump button only
     * dismisses the dialog.
     */
    public String schemaUrl;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc15a11e389dfcbe8a6abeadab31e0ad", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc15a11e389dfcbe8a6abeadab31e0ad");
        }
        // Inflated without a parent, so the final size comes from the window layout set in
        // onStart.
        this.rootView = inflater.inflate(R.layout.ad_dialog_layout, null);
        Bundle args = getArguments();
        if (args != null) {
            this.picUrl = args.getString("picUrl");
            this.schemaUrl = args.getString("schemaUrl");
        }
        this.adImage = (RadiusImageView) this.rootView.findViewById(R.id.imageAd);
        // Picasso loads asynchronously and fills adImage once the image is available, so the
        // dialog may first appear without the picture.
        Picasso.with(getActivity()).load(this.picUrl).into(this.adImage);
        this.rootView.findViewById(R.id.jump).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c011fa17767d3072f798447a34f50775", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c011fa17767d3072f798447a34f50775");
                    return;
                }
                // The dismiss call runs first. The target opens only when schemaUrl is non-empty
                // and the fragment still has an activity to start it from.
                AdDialogFragment.this.dismiss();
                if (!TextUtils.isEmpty(AdDialogFragment.this.schemaUrl) && AdDialogFragment.this.getActivity() != null) {
                    MoonUtils.TitansIntentUtils.startActivity(AdDialogFragment.this.getActivity(), AdDialogFragment.this.schemaUrl);
                }
            }
        });
        this.rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c398883218530ed4560214a0626aa5d8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c398883218530ed4560214a0626aa5d8");
                    return;
                }
                AdDialogFragment.this.dismiss();
            }
        });
        return this.rootView;
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df42e82035f3ab4fb12ef6260ae9ad89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df42e82035f3ab4fb12ef6260ae9ad89");
            return;
        }
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside taps no longer close the dialog, so in this class only the
            // two buttons dismiss it.
            dialog.setCancelable(false);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                // Both sizes are fractions of the screen in pixels, truncated to int: a 1080x1920
                // display gives 918x1344.
                dialogWindow.setLayout((int) (((double) dm.widthPixels) * 0.85d), (int) (((double) dm.heightPixels) * 0.7d));
                // Colour 0 is fully transparent, so only the inflated layout shows, without the
                // default dialog background.
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }
}
