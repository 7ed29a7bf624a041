/*
 * Abstract base for dialogs shown as a full-width panel at the bottom of the screen. Subclasses
 * supply the view through createLayout and the panel height through getLayoutHeight. onStart gives
 * the window a transparent background, bottom gravity, full width and that height, and lets
 * outside taps cancel it. It then reports the height to a host activity that implements
 * IExtensionDialogFragment. onDismiss reports getLayoutHeight again on close, so the value should
 * not change between open and close.
 */
package com.dianping.parrot.kit.widget.fragment;

import com.dianping.parrot.kit.R;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callbacks for the host activity; both receive the current getLayoutHeight() value.
     */
    public interface IExtensionDialogFragment {
        void extensionDialogFragmentClose(int i);

        void extensionDialogFragmentOpen(int i);
    }

    public abstract View createLayout(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup);

    /**
     * Assigned directly to the window's layout height, so it is a pixel count or a LayoutParams
     * constant such as MATCH_PARENT.
     */
    public abstract int getLayoutHeight();

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e95354dd98e56a2a28f8411659cb38c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e95354dd98e56a2a28f8411659cb38c9");
            return;
        }
        super.onCreate(savedInstanceState);
        // Set in onCreate because DialogFragment applies the style when it builds the dialog,
        // before onCreateView.
        setStyle(2, R.style.bell_camera_jump);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "127c706a5225224e8f8432f270a439f8", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "127c706a5225224e8f8432f270a439f8");
        }
        return createLayout(inflater, container);
    }

    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39a264fc7245b5d7b408e78ee0e8850a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39a264fc7245b5d7b408e78ee0e8850a");
            return;
        }
        super.onStart();
        Window wd = getDialog().getWindow();
        // Applied even when the window is null, so outside taps always cancel the dialog.
        getDialog().setCanceledOnTouchOutside(true);
        if (wd != null) {
            // Full-width panel anchored to the bottom of the screen
            wd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = wd.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = getLayoutHeight();
            wd.setAttributes(lp);
            // The open callback fires only when the window exists. The close callback in onDismiss
            // has no such check, so a close can arrive without a matching open.
            if (getActivity() != null && (getActivity() instanceof IExtensionDialogFragment)) {
                ((IExtensionDialogFragment) getActivity()).extensionDialogFragmentOpen(getLayoutHeight());
            }
        }
    }

    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "821e5ac548cfac56af51e17651c38434", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "821e5ac548cfac56af51e17651c38434");
            return;
        }
        // Runs before super.onDismiss, while getActivity() can still return the host activity.
        if (getActivity() != null && (getActivity() instanceof IExtensionDialogFragment)) {
            ((IExtensionDialogFragment) getActivity()).extensionDialogFragmentClose(getLayoutHeight());
        }
        super.onDismiss(dialog);
    }
}
