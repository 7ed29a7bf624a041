/*
 * Shows a bottom share panel: a five-column grid of share targets from an adapter the caller
 * supplies, an optional preview image and a tappable background. Opening slides the panel up and
 * fades the background in. The dismiss methods, the dialog's cancel and the background and cancel
 * taps all set the cancelled flag and then call animateOut. At the end of that animation,
 * finishDismiss removes the fragment, and onDismiss passes the flag to the OnShareDismissListener.
 * The adapter and preview bitmap may be set before or after the views exist. Once the view is
 * built, a posted ForceManageTask registers with the SDK manager, which may later close the
 * dialog.
 */
package com.sankuai.android.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.meituan.android.sdkmanager.SDKInfoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.util.DisplayUtils;

import java.lang.ref.WeakReference;

public class ShareDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * cancelled is true after a background tap, a tap on the cancel button,
     * dismissAllowingStateLoss or a dialog cancel, and false after dismiss or
     * dismissWithoutCancel.
     */
    public static abstract interface OnShareDismissListener {
        void onShareDismissed(DialogInterface di, boolean cancelled);
    }

    // Lets the SDK manager force-close the dialog.
    private static class ForceManageTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak, so the task queued on the view and the callback handed to the SDK manager do not
         * keep a closed fragment in memory.
         */
        private WeakReference<DialogFragment> fragmentRef;

        private ForceManageTask(DialogFragment fragment) {
            Object[] objArr = new Object[]{fragment};
            ChangeQuickRedirect changeQuickRedirect = ForceManageTask.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "16d46909f8fcf48cfc4eb52c5c60ed86", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "16d46909f8fcf48cfc4eb52c5c60ed86");
                return;
            }
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ForceManageTask.changeQuickRedirect;
            // When a patch object is set in changeQuickRedirect and isSupport accepts it,
            // accessDispatch runs the patched body and the original code is skipped; most methods
            // in this class open with the same guard.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "17e3825f98746c7a442643250e546fa8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "17e3825f98746c7a442643250e546fa8");
                return;
            }
            DialogFragment fragment = this.fragmentRef.get();
            // The task runs later from the view's message queue, so the fragment may be gone or
            // detached by then. It also needs getActivity(), because the manager call below takes
            // the activity.
            if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null) {
                SDKInfoManager.SDKManageCallback callback = new SDKInfoManager.SDKManageCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handleForceManage(String extraInfo) {
                        Object[] objArr = new Object[]{extraInfo};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, redirect, false, "bb471f6508b10872679175271db90ee3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, redirect, false, "bb471f6508b10872679175271db90ee3");
                            return;
                        }
                        // The manager calls this asynchronously, so the weak reference is read
                        // again here rather than reusing the fragment from run().
                        DialogFragment fragment = ForceManageTask.this.fragmentRef.get();
                        if (fragment != null && fragment.getActivity() != null) {
                            // The call resolves to the dismiss override in this class, so a forced
                            // close still animates out and reports cancelled as false.
                            fragment.dismiss();
                        }
                    }
                };
                // Registers with the manager under the share-sdk name and a fixed string. From
                // then on, only the callback decides what a forced close does.
                SDKInfoManager.getSDKInfoManager("share-sdk").asyncExecSDKManage(fragment.getActivity(), "4.0.0.6.9", callback);
            }
        }
    }

    private static class DismissDialog extends Dialog {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Separate from the listener that Dialog keeps internally. It is read only by cancel, so
         * normal dismissal of the dialog never reaches it.
         */
        private DialogInterface.OnDismissListener dismissListener;

        /**
         * super must run before the patch guard because Java requires the superclass constructor
         * call to come first.
         */
        public DismissDialog(@NonNull Context context, @StyleRes int themeResId, DialogInterface.OnDismissListener dismissListener) {
            super(context, themeResId);
            Object[] objArr = new Object[]{context, Integer.valueOf(themeResId), dismissListener};
            ChangeQuickRedirect changeQuickRedirect = DismissDialog.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0c0b96d7ce87184e6db01378d7c8a49e", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0c0b96d7ce87184e6db01378d7c8a49e");
                return;
            }
            this.dismissListener = dismissListener;
        }

        // Routes cancel through the listener instead of closing the dialog directly.
        @Override
        public void cancel() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = DismissDialog.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c9bf5e30b99be6c129944cf165fe492a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c9bf5e30b99be6c129944cf165fe492a");
            } else if (this.dismissListener != null) {
                this.dismissListener.onDismiss(this);
            } else {
                super.cancel();
            }
        }
    }

    private RecyclerView recyclerView;
    /**
     * Kept so that an adapter set before onCreateView can be attached in onViewCreated.
     */
    private RecyclerView.Adapter adapter;
    private View rootView;
    private OnShareDismissListener dismissListener;
    /**
     * Written by each dismissal entry point before animateOut and read in onDismiss. The value
     * seen is the one from the last entry point called.
     */
    private boolean cancelled;
    /**
     * Chooses the preview layout in updateImageView. Read only there, so it must be set together
     * with bitmap.
     */
    private boolean fullWidth;
    private ImageView imageView;
    private View bgView;
    /**
     * Held so that a preview set before the views exist can be applied in onViewCreated.
     */
    private Bitmap bitmap;

    /**
     * No patch guard here. The guarded createDialog supplies the dialog instead.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = new Object[]{savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = ShareDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d2620d21c951cc8424bdb65ed97249eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d2620d21c951cc8424bdb65ed97249eb");
            return;
        }
        super.onCreate(savedInstanceState);
        // Style 0 is the normal dialog style. The theme set here is what getTheme() returns when
        // createDialog builds the dialog.
        setStyle(0, R.style.share_ShareDialogTheme);
    }

    @NonNull
    public DismissDialog createDialog(Bundle savedInstanceState) {
        Object[] objArr = new Object[]{savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = ShareDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3b15f99eae2ad2a30c83f83a63ac232c", 4611686018427387904L)) {
            return (DismissDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3b15f99eae2ad2a30c83f83a63ac232c");
        }
        // Given to DismissDialog, so back or outside-touch cancels arrive here. Instead of closing
        // at once, the close is routed through the exit animation.
        DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                Object[] objArr = new Object[]{dialog};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "96b19b2e4c2f3edef7205b9c146d4917", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "96b19b2e4c2f3edef7205b9c146d4917");
                    return;
                }
                ShareDialogFragment.this.cancelled = true;
                ShareDialogFragment.this.animateOut();
            }
        };
        return new DismissDialog(getContext(), getTheme(), listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = new Object[]{inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = ShareDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e4e3c47d41f9c771329026160030d0bb", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e4e3c47d41f9c771329026160030d0bb");
        }
        // rootView must be assigned before animateIn runs, because animateIn finds its views
        // through this field.
        this.rootView = inflater.inflate(R.layout.share_dialog_fragment, container, false);
        animateIn();
        return this.rootView;
    }

    public void setPreviewImage(Bitmap bitmap, boolean fullWidth) {
        Object[] objArr = new Object[]{bitmap, Byte.valueOf(fullWidth ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = ShareDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "043054e444d356c28f948d72edfc74bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "043054e444d356c28f948d72edfc74bd");
            return;
        }
        this.bitmap = bitmap;
        this.fullWidth = fullWidth;
        // Both views exist only after onViewCreated. Before then, the values are only stored and
        // onViewCreated applies them.
        if (!(this.imageView == null || this.bgView == null)) {
            updateImageView(bitmap);
        }
    }

    private void updateImageView(Bitmap bitmap) {
        Object[] objArr = new Object[]{bitmap};
        ChangeQuickRedirect changeQuickRedirect = ShareDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f4a8914e41b74aa08bd11ce2a4067106", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f4a8914e41b74aa08bd11ce2a4067106");
        } else if (bitmap == null) {
            this.imageView.setVisibility(View.GONE);
            this.bgView.setBackground(getResources().getDrawable(R.drawable.share_dialog_bg));
        } else {
            // The cast assumes the image's parent in the layout is a LinearLayout. Any other
            // parent would make it throw.
            android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) this.imageView.getLayoutParams();
            // Full-width mode is a fixed-height banner. Weight 0 stops the parent from resizing
            // it, FIT_XY stretches the bitmap to fill it, and the background becomes plain white.
            if (this.fullWidth) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = DisplayUtils.dp2px(getContext(), 120.0f);
                layoutParams.weight = 0.0f;
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                this.imageView.setLayoutParams(layoutParams);
                this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                this.bgView.setBackground(new ColorDrawable(getResources().getColor(R.color.share_white)));
            } else {
                // Inset mode: height 0 with weight 1 lets the LinearLayout size the image from
                // leftover space. FIT_CENTER keeps the aspect ratio, and the margins keep the
                // image off the panel edges.
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = 0;
                layoutParams.weight = 1.0f;
                layoutParams.topMargin = DisplayUtils.dp2px(getContext(), 8.0f);
                layoutParams.bottomMargin = DisplayUtils.dp2px(getContext(), 10.0f);
                layoutParams.leftMargin = DisplayUtils.dp2px(getContext(), 8.0f);
                layoutParams.rightMargin = DisplayUtils.dp2px(getContext(), 8.0f);
                this.imageView.setLayoutParams(layoutParams);
                this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                this.bgView.setBackground(getResources().getDrawable(R.drawable.share_dialog_bg));
            }
            // This undoes an earlier GONE from a null bitmap.
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = new Object[]{view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = ShareDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4ed49ec803edc9e15c229bedc535712a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4ed49ec803edc9e15c229bedc535712a");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.share_recycle);
        // Share targets are laid out five per row. For example, eight items fill one row of five
        // and a second row of three.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // setAdapter may have been called before the view existed, when it could only store the
        // adapter.
        if (this.adapter != null) {
            this.recyclerView.setAdapter(this.adapter);
        }
        this.imageView = (ImageView) view.findViewById(R.id.share_image);
        this.imageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Intentionally empty: the preview image consumes its own clicks.
            @Override
            public void onClick(View v) {
                Object[] objArr = new Object[]{v};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "881342f3988e5533d1928170eac909eb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "881342f3988e5533d1928170eac909eb");
                }
            }
        });
        this.bgView = view.findViewById(R.id.share_bg_view);
        // imageView and bgView are looked up first because updateImageView uses both and would
        // fail on null.
        if (this.bitmap != null) {
            updateImageView(this.bitmap);
        }
        // Tapping the dimmed background closes the panel and counts as cancelled.
        view.findViewById(R.id.share_bg).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = new Object[]{v};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "aec0975774d5dd6c9c503a0ed303ebb8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "aec0975774d5dd6c9c503a0ed303ebb8");
                    return;
                }
                ShareDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = new Object[]{v};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "a9355fbd6b8fb34d308f6c28c991805b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "a9355fbd6b8fb34d308f6c28c991805b");
                    return;
                }
                ShareDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        // Posting defers registration to a later pass of the UI thread, after the view is set up.
        // ForceManageTask rechecks that the fragment is still attached.
        view.post(new ForceManageTask(this));
    }

    public void setDismissListener(OnShareDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Object[] objArr = new Object[]{dialog};
        ChangeQuickRedirect changeQuickRedirect = ShareDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "37aa8615eb4d24030d75df3d98c8c7e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "37aa8615eb4d24030d75df3d98c8c7e7");
            return;
        }
        // The listener hears the outcome before the superclass finishes its own dismissal.
        if (this.dismissListener != null) {
            this.dismissListener.onShareDismissed(dialog, this.cancelled);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void dismissAllowingStateLoss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShareDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f145ecd51d2450fe557e0b8c869873da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f145ecd51d2450fe557e0b8c869873da");
            return;
        }
        this.cancelled = true;
        animateOut();
    }

    /**
     * Same exit animation, but reported as not cancelled. For example, a caller can use it after a
     * share target has been chosen.
     */
    public void dismissWithoutCancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShareDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6d867f2d9db8cf4d3a0bc768bb0f9918", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6d867f2d9db8cf4d3a0bc768bb0f9918");
            return;
        }
        this.cancelled = false;
        animateOut();
    }

    /**
     * Calls the superclass method directly. Going through the override in this class would start
     * animateOut again and never reach the real dismissal.
     */
    public void finishDismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShareDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1c08dec7819cd6c6e813a98f049e6f1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1c08dec7819cd6c6e813a98f049e6f1d");
        } else {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShareDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "36d50840bcdaa0fdd30858a319e0e78f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "36d50840bcdaa0fdd30858a319e0e78f");
            return;
        }
        this.cancelled = false;
        animateOut();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        Object[] objArr = new Object[]{adapter};
        ChangeQuickRedirect changeQuickRedirect = ShareDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5dbe814f4c67805cbde61421cbd320d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5dbe814f4c67805cbde61421cbd320d8");
            return;
        }
        // Stored even when the view exists, so a later onViewCreated reattaches the same adapter.
        this.adapter = adapter;
        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(adapter);
        }
    }

    public void animateIn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShareDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "45bb1749056ed6ea26cadef4acec2793", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "45bb1749056ed6ea26cadef4acec2793");
            return;
        }
        // Type 1 measures distances relative to the view's own size. The panel starts one full
        // height below its place (Y = 1.0) and slides to 0 over 200 ms, slowing as it arrives.
        TranslateAnimation anim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        anim.setDuration(200);
        // fillAfter keeps the end position after the animation instead of snapping back.
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        anim.setInterpolator(getContext(), android.R.anim.decelerate_interpolator);
        this.rootView.findViewById(R.id.share_layout).startAnimation(anim);
        // The background fades from transparent to opaque over the same 200 ms, so both finish
        // together.
        AlphaAnimation bgAnimation = new AlphaAnimation(0.0f, 1.0f);
        bgAnimation.setDuration(200);
        bgAnimation.setFillAfter(true);
        bgAnimation.setFillEnabled(true);
        this.rootView.findViewById(R.id.share_bg).startAnimation(bgAnimation);
    }

    public void animateOut() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShareDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3f419f76df3dfac61d9507dcb0cd5e51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3f419f76df3dfac61d9507dcb0cd5e51");
            return;
        }
        // The reverse of animateIn: the panel moves from 0 to one full height down, with no
        // interpolator set.
        TranslateAnimation anim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        anim.setDuration(200);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        this.rootView.findViewById(R.id.share_layout).startAnimation(anim);
        // Real dismissal waits for this panel animation to end. Until then the dialog and fragment
        // stay attached.
        anim.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Object[] objArr = new Object[]{animation};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "5164bf4254fac73ee54534e10403ae65", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "5164bf4254fac73ee54534e10403ae65");
                    return;
                }
                // Removes the fragment now that the panel is off screen. This triggers onDismiss
                // and the listener report.
                ShareDialogFragment.this.finishDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The background fade has no listener and lasts the same 200 ms, so the panel animation
        // alone decides when dismissal happens.
        AlphaAnimation bgAnimation = new AlphaAnimation(1.0f, 0.0f);
        bgAnimation.setDuration(200);
        bgAnimation.setFillAfter(true);
        bgAnimation.setFillEnabled(true);
        this.rootView.findViewById(R.id.share_bg).startAnimation(bgAnimation);
    }
}
