/*
 * Runnable that moves a FaceDetectionSubFragment2 into its idle state and turns the fragment's
 * mBuilder dialog into an upload-failure prompt with a retry button and a cancel button. Retry
 * closes the dialog, clears verifyFlowBlock and calls info() through mMainHandler; cancel closes
 * it, clears the flag, may pop the parent's second page and jumps to cancelActionJumpURL.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UploadFailRetryTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FaceDetectionSubFragment2 fragment;

    public UploadFailRetryTask(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4389a28c09f08d1346c30ec9ae49985b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4389a28c09f08d1346c30ec9ae49985b");
        } else {
            // idle() runs before the null check, so it is called even when there is no dialog to
            // show.
            fragment.idle();
            if (fragment.mBuilder != null) {
                if (fragment.mBuilder.isShowing()) {
                    // An open dialog is closed first, then its title and buttons are replaced and
                    // it is shown again.
                    fragment.mBuilder.dismiss();
                }
                // setMessageVisibility(8) uses View.GONE, so the body text is hidden and only the
                // failure title remains.
                fragment.mBuilder.setTile(Utils.getString(R.string.yoda_face_verify_image_upload_fail_message), 17.0F).setMessageVisibility(8).setPositiveButton(Utils.getString(R.string.yoda_face_verify_retry), 17,
                        view -> fragment.mMainHandler.post(() -> {
                            fragment.mBuilder.dismiss();
                            fragment.verifyFlowBlock = false;
                            fragment.info();
                        })).setNegativeButton(fragment.cancelActionTitle, 17,
                        view -> {
                            fragment.mBuilder.dismiss();
                            fragment.verifyFlowBlock = false;
                            // The page is popped only when both the parent fragment and its child
                            // fragment manager exist, but the jump below runs in every case.
                            if (fragment.mParentFragment != null && fragment.mParentFragment.mChildFragmentManager != null) {
                                fragment.mParentFragment.popSecondPage();
                            }
                            fragment.jumpCustomerKNBUrl(fragment.cancelActionJumpURL);
                        }).setTipsIcons(null).show();
            }
        }
    }
}
