/*
 * Handles the reply to the face-verification request for FaceDetectionSubFragment2 and writes the
 * result into that fragment's shared fields. onSuccess reads the prompt map of the response,
 * decrypts parameter blobs using the request code, and fills the action sequence, video, image and
 * key settings, passing several of them to the camera manager. When a specific action is set, it
 * picks the first action and posts a delayed task. onError chooses one of three dialogs on the
 * fragment's mBuilder, and the static _lambda$ methods hold the work of its buttons and delayed
 * tasks. Both callbacks call idle() before anything else.
 */
package com.meituan.android.yoda.fragment.face;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.AESKeys;
import com.meituan.android.yoda.bean.FeLiveType;
import com.meituan.android.yoda.bean.S3Parameter;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.Strategy;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.xxtea.NineDiagramEncryption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FaceDetectionSubFragment2$2 implements IRequestListener<YodaResult> {
    
    /**
     * Patch redirect consulted at the top of every method here; when PatchProxy.isSupport accepts
     * a call, accessDispatch runs instead and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment whose fields both callbacks read and write; being final, it is never replaced
     * after construction.
     */
    public final FaceDetectionSubFragment2 subFragment;

    public FaceDetectionSubFragment2$2(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        this.subFragment = faceDetectionSubFragment2;
    }

    @Override // com.meituan.android.yoda.interfaces.IRequestListener
    public void onSuccess(String requestCode, @NonNull YodaResult response) {
        Object[] objArr = {requestCode, response};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "c49398fc10c7c93dc3217a0d7bcf0155", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "c49398fc10c7c93dc3217a0d7bcf0155");
            return;
        }
        // Called before any parsing, so it runs even when the prompt later fails to parse.
        this.subFragment.idle();
        if (response.data != null) {
            Map prompt = (Map) response.data.get("prompt");
            // Only the prompt entry of the data map is read, and the JSONObject is built outside
            // the try blocks, so a failure here is not caught by them.
            JSONObject jSONObject = new JSONObject(prompt);
            try {
                // A JSON error in this outer block, such as a non-numeric "specified", skips the
                // remaining fields and reports a parameter error (-1) to the parent's listener,
                // yet execution still reaches the action check after the data block.
                if (jSONObject.has("specified")) {
                    this.subFragment.mSpecificAction = jSONObject.getInt("specified");
                }
                if (jSONObject.has("faceAction")) {
                    jSONObject.getInt("faceAction");
                }
                if (jSONObject.has("s3")) {
                    String s3 = jSONObject.getString("s3");
                    if (s3 != null) {
                        // The s3 string is decrypted using the request code, and the plaintext is
                        // parsed as JSON into S3Parameter.
                        this.subFragment.mS3Parameter = new Gson().fromJson(NineDiagramEncryption.decrypt(s3, requestCode), S3Parameter.class);
                    }
                }
                try {
                    if (jSONObject.has("livenessAction") && !TextUtils.isEmpty(jSONObject.getString("livenessAction"))) {
                        try {
                            String livenessAction = jSONObject.getString("livenessAction");
                            // Entries are comma-separated integers: "1,3,2" gives mActionSeq [1,
                            // 3, 2]. A bad entry, as in "1,x", leaves [1, 0] behind, skips
                            // setActionSeq and is only logged.
                            String[] split = livenessAction.split(",");
                            this.subFragment.mActionSeq = new int[split.length];
                            for (int i = 0; i < split.length; i++) {
                                this.subFragment.mActionSeq[i] = Integer.parseInt(split[i]);
                            }
                            this.subFragment.mCameraManager.setActionSeq(this.subFragment.mActionSeq);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // a missing action sequence is reported as a parameter error
                        try {
                            Utils.showSnackbar(this.subFragment.getActivity(), "参数错误");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returns right after posting, so none of the later fields are read and no
                        // action is chosen for this response.
                        this.subFragment.mMainHandler.postDelayed(FaceDetectionSubFragment2$2$$Lambda$1.lambdaFactory$(this, requestCode), 500L);
                        return;
                    }
                } catch (Exception ignored) {
                    // go on with the remaining fields
                }
                try {
                    if (jSONObject.has("videoRecord")) {
                        // A missing or unreadable value counts as 0, so video recording ends up
                        // off; any value above 0 turns it on.
                        int videoRecord = 0;
                        try {
                            videoRecord = jSONObject.getInt("videoRecord");
                        } catch (Exception ignored) {
                        }
                        this.subFragment.mCameraManager.videoRecord = videoRecord > 0;
                    }
                    if (jSONObject.has("returnImage")) {
                        // The count is truncated to an int, so 2.7 becomes 2.
                        this.subFragment.mReturnImageCount = ((Double) jSONObject.getDouble("returnImage")).intValue();
                    }
                    try {
                        if (jSONObject.has("imageSecretKey")) {
                            // Decrypted using the request code, like s3. An empty result keeps the
                            // previous mAESKeys, and any failure is swallowed without touching the
                            // fields already parsed.
                            String decrypt = NineDiagramEncryption.decrypt(jSONObject.getString("imageSecretKey"), requestCode);
                            if (!TextUtils.isEmpty(decrypt)) {
                                this.subFragment.mAESKeys = new Gson().fromJson(decrypt, AESKeys.class);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    if (jSONObject.has("feLiveType")) {
                        String feLiveType = jSONObject.getString("feLiveType");
                        // The same FeLiveType object is kept on the fragment and handed to the
                        // camera manager.
                        this.subFragment.mFeLiveType = new FeLiveType(feLiveType);
                        this.subFragment.mCameraManager.setFeLiveType(this.subFragment.mFeLiveType);
                    }
                } catch (Exception e) {
                    // A failure in the video, image or live-type fields reports a parameter error
                    // when the parent listener exists, but the fields set before the failure stay
                    // set.
                    if (this.subFragment.mParentFragment != null && this.subFragment.mParentFragment.activityYodaProxyListener != null) {
                        this.subFragment.mParentFragment.activityYodaProxyListener.onError(requestCode, new Error(-1, "参数错误"));
                    }
                }
            } catch (Exception e) {
                if (this.subFragment.mParentFragment != null && this.subFragment.mParentFragment.activityYodaProxyListener != null) {
                    this.subFragment.mParentFragment.activityYodaProxyListener.onError(requestCode, new Error(-1, "参数错误"));
                }
            }
        }
        // Reads the fragment field, so a value left from an earlier response also triggers this
        // step. The first entry of the action sequence wins over mSpecificAction: specified 2 with
        // the sequence [3, 1] selects 3.
        if (this.subFragment.mSpecificAction > 0) {
            if (this.subFragment.mActionSeq == null || this.subFragment.mActionSeq.length <= 0) {
                this.subFragment.mCameraManager.setWhich(this.subFragment.mSpecificAction);
            } else {
                this.subFragment.mCameraManager.setWhich(this.subFragment.mActionSeq[0]);
            }
            this.subFragment.mMainHandler.postDelayed(FaceDetectionSubFragment2$2$$Lambda$2.lambdaFactory$(this), 200L);
        }
    }

    /**
     * Reports the parameter error (-1) for the given request code to the parent's activity
     * listener, and does nothing when the parent or that listener is missing.
     */
    public static void _lambda$onSuccess$98(FaceDetectionSubFragment2$2 listener, String str) {
        Object[] objArr = {listener, str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "1a0c1e57beff150943c8116f93bcdc35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "1a0c1e57beff150943c8116f93bcdc35");
        } else if (listener.subFragment.mParentFragment == null || listener.subFragment.mParentFragment.activityYodaProxyListener == null) {
        } else {
            listener.subFragment.mParentFragment.activityYodaProxyListener.onError(str, new Error(-1, "参数错误"));
        }
    }

    public static void _lambda$onSuccess$99(FaceDetectionSubFragment2$2 listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "0b4e93029a11a84142086bedeca1fcff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "0b4e93029a11a84142086bedeca1fcff");
            return;
        }
        // A preview failure is only logged, and the start time below is still recorded.
        try {
            listener.subFragment.mCameraManager.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wall-clock start of the liveness check, taken after the preview call returns.
        listener.subFragment.startLivenessVerifyTime = System.currentTimeMillis();
    }

    @Override // com.meituan.android.yoda.interfaces.IRequestListener
    public void onError(String requestCode, @NonNull Error error) {
        Object[] objArr = {requestCode, error};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "66aba34fb0e276566a036365e3f3bc72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "66aba34fb0e276566a036365e3f3bc72");
            return;
        }
        this.subFragment.idle();
        List list = null;
        // Icons are collected only for codes that Strategy.shouldShowIconTips accepts, otherwise
        // list stays null. An error whose icons are null or empty gets the fragment's default
        // icons.
        if (Strategy.shouldShowIconTips(error.code)) {
            List icons = error.icons;
            list = (icons == null || icons.isEmpty()) ? this.subFragment.getDefaultTipsIcons() : error.icons;
        }
        // The branches are tried in order: processErrorWithRefresh first, then processError with
        // false. Only when both decline does the generic error dialog appear.
        if (this.subFragment.processErrorWithRefresh(requestCode, error)) {
            this.subFragment.verifyFlowBlock = true;
            // setMessageVisibility(8) passes View.GONE, so the dialog shows the server message as
            // its title, with the icons and two buttons.
            this.subFragment.mBuilder.setTile(error.message, 17.0f).setMessageVisibility(8).setNegativeButton(this.subFragment.cancelActionTitle, 17, FaceDetectionSubFragment2$2$$Lambda$3.lambdaFactory$(this)).setPositiveButton(Utils.getString(R.string.yoda_face_verify_retry), 17, FaceDetectionSubFragment2$2$$Lambda$4.lambdaFactory$(this)).setTipsIcons(list).show();
        } else if (this.subFragment.processError(requestCode, error, false)) {
            // Removes the pending timeout runnable from the main handler so it no longer runs once
            // this dialog is up.
            this.subFragment.mMainHandler.removeCallbacks(this.subFragment.faceDetectTimeoutDialogRunnable);
            if (this.subFragment.mBuilder != null) {
                // A dialog that is already visible is dismissed before it is rebuilt with a new
                // title and new buttons.
                if (this.subFragment.mBuilder.isShowing()) {
                    this.subFragment.mBuilder.dismiss();
                }
                // The negative label is the configured cancel title when customerConfigCancelUrl
                // is set, and the help string otherwise.
                String string = this.subFragment.customerConfigCancelUrl ? this.subFragment.cancelActionTitle : Utils.getString(R.string.yoda_face_verify_help);
                this.subFragment.mBuilder.setTile(Utils.getString(R.string.yoda_net_check_error_tips2), 17.0f).setMessageVisibility(8).setPositiveButton(Utils.getString(R.string.yoda_face_verify_retry), 17, FaceDetectionSubFragment2$2$$Lambda$5.lambdaFactory$(this)).setNegativeButton(string, 17, FaceDetectionSubFragment2$2$$Lambda$6.lambdaFactory$(this)).setTipsIcons(list).show();
            }
        } else {
            // Marks the error as needing user interaction before it is shown. The same Error
            // object is captured by the positive button and forwarded later.
            error.YODErrorUserInteractionKey = 1;
            this.subFragment.verifyFlowBlock = true;
            if (this.subFragment.mBuilder != null) {
                if (this.subFragment.mBuilder.isShowing()) {
                    this.subFragment.mBuilder.dismiss();
                }
                // The positive button captures requestCode and error, so
                // FaceDetectionSubFragment2$2$$Lambda$8 can forward this exact error when it is
                // tapped.
                this.subFragment.mBuilder.setTile(error.message, 17.0f).setMessageVisibility(8).setNegativeButton(Utils.getString(R.string.yoda_face_verify_help), 17, FaceDetectionSubFragment2$2$$Lambda$7.lambdaFactory$(this)).setPositiveButton(this.subFragment.errorActionTitle, 17, FaceDetectionSubFragment2$2$$Lambda$8.lambdaFactory$(this, requestCode, error)).setTipsIcons(list).show();
            }
        }
    }

    public static void _lambda$onError$100(FaceDetectionSubFragment2$2 listener, View view) {
        Object[] objArr = {listener, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "590f55cd594b367d7456b227bd40a993", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "590f55cd594b367d7456b227bd40a993");
            return;
        }
        // verifyFlowBlock is true only while dismiss() runs and false afterwards.
        listener.subFragment.verifyFlowBlock = true;
        listener.subFragment.mBuilder.dismiss();
        listener.subFragment.verifyFlowBlock = false;
        // The second page is popped only when the parent and its child fragment manager exist,
        // while the jump to cancelActionJumpURL happens either way.
        if (listener.subFragment.mParentFragment != null && listener.subFragment.mParentFragment.mChildFragmentManager != null) {
            listener.subFragment.mParentFragment.popSecondPage();
        }
        listener.subFragment.jumpCustomerKNBUrl(listener.subFragment.cancelActionJumpURL);
    }

    public static void _lambda$onError$101(FaceDetectionSubFragment2$2 listener, View view) {
        Object[] objArr = {listener, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "1ee29c2fe4e682d495f423aedfaf6d4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "1ee29c2fe4e682d495f423aedfaf6d4d");
            return;
        }
        // Sets verifyFlowBlock and calls info() without dismissing the dialog.
        listener.subFragment.verifyFlowBlock = true;
        listener.subFragment.info();
    }

    public static void _lambda$onError$103(FaceDetectionSubFragment2$2 listener, View view) {
        Object[] objArr = {listener, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "9296407b41d16e42a7da7a51cefe4379", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "9296407b41d16e42a7da7a51cefe4379");
        } else {
            // Deferred to a new main-handler message instead of running inside the click; the
            // Runnable from FaceDetectionSubFragment2$2$$Lambda$9 calls _lambda$null$102.
            listener.subFragment.mMainHandler.post(FaceDetectionSubFragment2$2$$Lambda$9.lambdaFactory$(listener));
        }
    }

    public static void _lambda$null$102(FaceDetectionSubFragment2$2 listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "c7951377e8ce13b0daab33c596ad4c77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "c7951377e8ce13b0daab33c596ad4c77");
            return;
        }
        // Dismisses the dialog, unblocks the flow and stops the preview, in that order, so info()
        // runs with the preview already stopped.
        listener.subFragment.mBuilder.dismiss();
        listener.subFragment.verifyFlowBlock = false;
        listener.subFragment.mCameraManager.stopPreview();
        listener.subFragment.info();
    }

    public static void _lambda$onError$104(FaceDetectionSubFragment2$2 listener, View view) {
        Object[] objArr = {listener, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "8303b4a389300eedd66e1877b22ebfef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "8303b4a389300eedd66e1877b22ebfef");
            return;
        }
        listener.subFragment.mBuilder.dismiss();
        listener.subFragment.verifyFlowBlock = false;
        if (listener.subFragment.mParentFragment != null && listener.subFragment.mParentFragment.mChildFragmentManager != null) {
            listener.subFragment.mParentFragment.popSecondPage();
        }
        // The customerConfigCancelUrl flag picks the target: the custom cancel URL when set, the
        // FAQ page otherwise.
        if (listener.subFragment.customerConfigCancelUrl) {
            listener.subFragment.jumpCustomerKNBUrl(listener.subFragment.cancelActionJumpURL);
        } else {
            listener.subFragment.mParentFragment.jump2YodaFaqPage();
        }
    }

    public static void _lambda$onError$105(FaceDetectionSubFragment2$2 listener, View view) {
        Object[] objArr = {listener, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "8f455933245f1b0b315994daec3c66e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "8f455933245f1b0b315994daec3c66e0");
            return;
        }
        listener.subFragment.mBuilder.dismiss();
        listener.subFragment.verifyFlowBlock = false;
        // Unlike _lambda$onError$104, this does not pop the second page before opening the FAQ
        // page.
        listener.subFragment.mParentFragment.jump2YodaFaqPage();
    }

    public static void _lambda$onError$106(FaceDetectionSubFragment2$2 listener, String requestCode, Error error, View view) {
        Object[] objArr = {listener, requestCode, error, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "ff04ce3a94b06cab2176c31a84b2f2c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "ff04ce3a94b06cab2176c31a84b2f2c6");
            return;
        }
        // Dismissal and the call to jump to errorActionJumpURL both come before the error is
        // forwarded, so the parent's listener receives it only after the jump call returns.
        listener.subFragment.mBuilder.dismiss();
        listener.subFragment.verifyFlowBlock = false;
        listener.subFragment.jumpCustomerKNBUrl(listener.subFragment.errorActionJumpURL);
        if (listener.subFragment.mParentFragment != null && listener.subFragment.mParentFragment.activityYodaProxyListener != null) {
            listener.subFragment.mParentFragment.activityYodaProxyListener.onError(requestCode, error);
        }
    }
}
