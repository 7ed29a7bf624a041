/*
 * Shows the image-upload-failure dialog for FaceDetectionLoginFragment when run, after putting the
 * fragment back to idle. Its retry button, through $$Lambda$1, posts a $$Lambda$3 task to the main
 * handler that closes the dialog, unblocks the flow and calls info(). Its cancel button, through
 * $$Lambda$2, closes the dialog, unblocks the flow and jumps to the cancel URL. All state it
 * touches lives on the fragment.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceDetectionLoginFragment$3 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FaceDetectionLoginFragment fragment;

    public FaceDetectionLoginFragment$3(FaceDetectionLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02bd0d5479e532372c7aa89d08e1667b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02bd0d5479e532372c7aa89d08e1667b");
            return;
        }
        this.fragment.idle();
        // With no builder, only idle() takes effect and no dialog appears.
        if (this.fragment.mBuilder != null) {
            // An already visible dialog is dismissed before the builder is reconfigured and shown
            // again.
            if (this.fragment.mBuilder.isShowing()) {
                this.fragment.mBuilder.dismiss();
            }
            this.fragment.mBuilder.setTile(Utils.getString(R.string.yoda_face_verify_image_upload_fail_message), 17.0f).setMessageVisibility(View.GONE).setPositiveButton(Utils.getString(R.string.yoda_face_verify_retry), 17, FaceDetectionLoginFragment$3$$Lambda$1.lambdaFactory$(this)).setNegativeButton(this.fragment.cancelActionTitle, 17, FaceDetectionLoginFragment$3$$Lambda$2.lambdaFactory$(this)).setTipsIcons(null).show();
        }
    }

    public static void _lambda$run$30(FaceDetectionLoginFragment$3 task, View view) {
        if (PatchProxy.isSupport(new Object[]{task, view}, null, changeQuickRedirect, true, "d30c26428d7378ca10d080f6a1e37369", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task, view}, null, changeQuickRedirect, true, "d30c26428d7378ca10d080f6a1e37369");
        } else {
            // Retry is posted rather than run inline, so the dismissal and info() happen on a
            // later main-thread pass.
            task.fragment.mMainHandler.post(FaceDetectionLoginFragment$3$$Lambda$3.lambdaFactory$(task));
        }
    }

    public static void _lambda$null$29(FaceDetectionLoginFragment$3 task) {
        if (PatchProxy.isSupport(new Object[]{task}, null, changeQuickRedirect, true, "70a0abbb3abeeca735992d841931ecec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task}, null, changeQuickRedirect, true, "70a0abbb3abeeca735992d841931ecec");
            return;
        }
        task.fragment.mBuilder.dismiss();
        task.fragment.verifyFlowBlock = false;
        task.fragment.info();
    }

    public static void _lambda$run$31(FaceDetectionLoginFragment$3 task, View view) {
        if (PatchProxy.isSupport(new Object[]{task, view}, null, changeQuickRedirect, true, "b5ce12e89d2270dc17913515223714ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task, view}, null, changeQuickRedirect, true, "b5ce12e89d2270dc17913515223714ec");
            return;
        }
        task.fragment.mBuilder.dismiss();
        // Unlike the cancel buttons in the request listener, this one does not notify
        // activityYodaProxyListener.
        task.fragment.verifyFlowBlock = false;
        task.fragment.jumpCustomerKNBUrl(task.fragment.cancelActionJumpURL);
    }
}
