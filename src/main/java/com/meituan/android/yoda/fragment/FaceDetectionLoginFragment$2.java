/*
 * Handles the result of a face-verification request for FaceDetectionLoginFragment, writing
 * straight into that fragment's fields and its camera manager. On success it reads a prompt map
 * from the result data, decrypts some entries with the request code, and stores the liveness
 * settings on the fragment and camera manager. When a positive specified action is present, it
 * picks the starting action and starts the camera preview 200 ms later on the main handler. On
 * failure it builds one of three mBuilder dialogs, chosen by processErrorWithRefresh and
 * processError, and the static methods that take a View hold the button actions. Every method
 * first lets PatchProxy take the call instead.
 */
package com.meituan.android.yoda.fragment;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only the owning fragment; every field it reads or sets lives on that fragment.
 */
public class FaceDetectionLoginFragment$2 implements IRequestListener<YodaResult> {
    /**
     * Passed to PatchProxy.isSupport at the top of each method; when that check succeeds, the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FaceDetectionLoginFragment fragment;

    public FaceDetectionLoginFragment$2(FaceDetectionLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String requestCode, @NonNull YodaResult requestData) {
        // If PatchProxy takes the call, accessDispatch runs instead and none of the parsing below
        // happens.
        if (PatchProxy.isSupport(new Object[]{requestCode, requestData}, this, changeQuickRedirect, false, "f4676cc93a5163768606ef8368bea4b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, requestData}, this, changeQuickRedirect, false, "f4676cc93a5163768606ef8368bea4b9");
            return;
        }
        // idle() runs before any parsing, so it happens even when data is null or parsing throws.
        this.fragment.idle();
        if (requestData.data != null) {
            // The prompt entry is cast to Map and wrapped in a JSONObject; each key is optional
            // and is read only when present.
            JSONObject jsonPrompts = new JSONObject((Map) requestData.data.get("prompt"));
            // A JSONException from any getter skips the remaining keys, but fields already written
            // stay set.
            try {
                String encryptedS3;
                if (jsonPrompts.has("specified")) {
                    // Stored as is; a positive value later picks the first action and starts the
                    // preview.
                    this.fragment.mSpecificAction = jsonPrompts.getInt("specified");
                }
                if (jsonPrompts.has("faceAction")) {
                    jsonPrompts.getInt("faceAction");
                }
                if (jsonPrompts.has("s3")) {
                    encryptedS3 = jsonPrompts.getString("s3");
                    if (encryptedS3 != null) {
                        // The s3 string is decrypted with the request code as second argument, and
                        // Gson parses the result into S3Parameter.
                        String dataJson = NineDiagramEncryption.decrypt(encryptedS3, requestCode);
                        this.fragment.mS3Parameter = new Gson().fromJson(dataJson, S3Parameter.class);
                    }
                }
                if (jsonPrompts.has("livenessAction")) {
                    try {
                        // Comma-separated integers, e.g. "1,3,2" gives {1, 3, 2}; for "1,x" the
                        // parse throws after slot 0, leaving mActionSeq as {1, 0} and skipping
                        // setActionSeq.
                        String[] temps = jsonPrompts.getString("livenessAction").split(",");
                        this.fragment.mActionSeq = new int[temps.length];
                        for (int i = 0; i < temps.length; i++) {
                            this.fragment.mActionSeq[i] = Integer.parseInt(temps[i]);
                        }
                        this.fragment.mCameraManager.setActionSeq(this.fragment.mActionSeq);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (jsonPrompts.has("returnImage")) {
                    // Read as a double and truncated toward zero, so 2.9 becomes 2.
                    this.fragment.mReturnImageCount = Double.valueOf(jsonPrompts.getDouble("returnImage")).intValue();
                }
                if (jsonPrompts.has("videoRecord")) {
                    // A failed read leaves 0, so recording is switched off unless the value is
                    // greater than zero.
                    int videoRecord = 0;
                    try {
                        videoRecord = jsonPrompts.getInt("videoRecord");
                    } catch (Exception e2) {
                    }
                    this.fragment.mCameraManager.videoRecord = videoRecord > 0;
                }
                // This catch drops every exception, so a bad imageSecretKey leaves mAESKeys
                // unchanged and still lets feLiveType be read.
                try {
                    if (jsonPrompts.has("imageSecretKey")) {
                        String dataJson = NineDiagramEncryption.decrypt(jsonPrompts.getString("imageSecretKey"), requestCode);
                        // A null or empty decrypt result is skipped, so an existing mAESKeys is
                        // not replaced.
                        if (!TextUtils.isEmpty(dataJson)) {
                            this.fragment.mAESKeys = new Gson().fromJson(dataJson, AESKeys.class);
                        }
                    }
                } catch (Exception e3) {
                }
                if (jsonPrompts.has("feLiveType")) {
                    encryptedS3 = jsonPrompts.getString("feLiveType");
                    // The raw feLiveType string is wrapped in FeLiveType and shared with the
                    // camera manager.
                    this.fragment.mFeLiveType = new FeLiveType(encryptedS3);
                    this.fragment.mCameraManager.setFeLiveType(this.fragment.mFeLiveType);
                }
            } catch (JSONException e4) {
                e4.printStackTrace();
            }
        }
        // Runs whether or not data was present, using whatever mSpecificAction the fragment
        // already held.
        if (this.fragment.mSpecificAction > 0) {
            this.fragment.mCameraManager.setWhich(this.fragment.mSpecificAction);
            // With a parsed sequence the camera starts on its first entry, e.g. {3, 1} selects 3;
            // otherwise the specified action stays selected.
            if (this.fragment.mActionSeq == null || this.fragment.mActionSeq.length <= 0) {
                this.fragment.mCameraManager.setWhich(this.fragment.mSpecificAction);
            } else {
                this.fragment.mCameraManager.setWhich(this.fragment.mActionSeq[0]);
            }
            // With mSpecificAction at 0 or below, the preview is never started from this listener.
            this.fragment.mMainHandler.postDelayed(FaceDetectionLoginFragment$2$$Lambda$1.lambdaFactory$(this), 200L);
        }
    }

    /**
     * Delayed task body: starts the camera preview and records when liveness verification began.
     */
    public static void _lambda$onSuccess$21(FaceDetectionLoginFragment$2 listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "ebc8bed8074147e8cdf0812e4f4ac616", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "ebc8bed8074147e8cdf0812e4f4ac616");
            return;
        }
        // A preview failure is only printed, and startLivenessVerifyTime is set either way.
        try {
            listener.fragment.mCameraManager.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        listener.fragment.startLivenessVerifyTime = System.currentTimeMillis();
    }

    @Override
    public void onError(String requestCode, @NonNull Error error) {
        if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "69cfa7088eeac6c9355ead864645da51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "69cfa7088eeac6c9355ead864645da51");
            return;
        }
        // Icons stay null unless Strategy allows icon tips for this error code; then the error's
        // own icons are used, or the fragment defaults when that list is null or empty.
        List tipsIcons = null;
        this.fragment.idle();
        if (Strategy.shouldShowIconTips(error.code)) {
            tipsIcons = (error.icons == null || error.icons.isEmpty()) ? this.fragment.getDefaultTipsIcons() : error.icons;
        }
        // Only the first matching branch runs: a refreshable error, then an error processError
        // accepts, then everything else.
        if (this.fragment.processErrorWithRefresh(requestCode, error)) {
            // Blocks the flow while the dialog is up, before any button has been pressed.
            this.fragment.verifyFlowBlock = true;
            this.fragment.mBuilder.setTile(error.message, 17.0f).setMessageVisibility(View.GONE).setNegativeButton(this.fragment.cancelActionTitle, 17, FaceDetectionLoginFragment$2$$Lambda$2.lambdaFactory$(this, requestCode)).setPositiveButton(Utils.getString(R.string.yoda_face_verify_retry), 17, FaceDetectionLoginFragment$2$$Lambda$3.lambdaFactory$(this)).setTipsIcons(tipsIcons).show();
        } else if (this.fragment.processError(requestCode, error, false)) {
            // Cancels the pending timeout dialog task so it cannot replace the network-error
            // dialog shown below.
            this.fragment.mMainHandler.removeCallbacks(this.fragment.timeoutDialogRunnable);
            // Without a builder, nothing is shown in this branch or the next.
            if (this.fragment.mBuilder != null) {
                if (this.fragment.mBuilder.isShowing()) {
                    this.fragment.mBuilder.dismiss();
                }
                // The cancel label is the configured cancel title when customerConfigCancelUrl is
                // true, otherwise the help string.
                String defaultCancel = this.fragment.customerConfigCancelUrl ? this.fragment.cancelActionTitle : Utils.getString(R.string.yoda_face_verify_help);
                this.fragment.mBuilder.setTile(Utils.getString(R.string.yoda_net_check_error_tips2), 17.0f).setMessageVisibility(View.GONE).setPositiveButton(Utils.getString(R.string.yoda_face_verify_retry), 17, FaceDetectionLoginFragment$2$$Lambda$4.lambdaFactory$(this)).setNegativeButton(defaultCancel, 17, FaceDetectionLoginFragment$2$$Lambda$5.lambdaFactory$(this, requestCode)).setTipsIcons(tipsIcons).show();
            }
        } else {
            // Marks the error as needing user interaction before the dialog's buttons receive it.
            error.YODErrorUserInteractionKey = 1;
            this.fragment.verifyFlowBlock = true;
            if (this.fragment.mBuilder != null) {
                if (this.fragment.mBuilder.isShowing()) {
                    this.fragment.mBuilder.dismiss();
                }
                this.fragment.mBuilder.setTile(error.message, 17.0f).setMessageVisibility(View.GONE).setNegativeButton(Utils.getString(R.string.yoda_face_verify_help), 17, FaceDetectionLoginFragment$2$$Lambda$6.lambdaFactory$(this, requestCode, error)).setPositiveButton(this.fragment.errorActionTitle, 17, FaceDetectionLoginFragment$2$$Lambda$7.lambdaFactory$(this, requestCode, error)).setTipsIcons(tipsIcons).show();
            }
        }
    }

    public static void _lambda$onError$22(FaceDetectionLoginFragment$2 listener, String requestCode, View view) {
        if (PatchProxy.isSupport(new Object[]{listener, requestCode, view}, null, changeQuickRedirect, true, "71cbe4fd9e417033b39b5f67f6051d85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, requestCode, view}, null, changeQuickRedirect, true, "71cbe4fd9e417033b39b5f67f6051d85");
            return;
        }
        // The flag is set, the dialog dismissed, then the flag cleared, so the flow is unblocked
        // before the jump and the cancel report.
        listener.fragment.verifyFlowBlock = true;
        listener.fragment.mBuilder.dismiss();
        listener.fragment.verifyFlowBlock = false;
        listener.fragment.jumpCustomerKNBUrl(listener.fragment.cancelActionJumpURL);
        if (listener.fragment.activityYodaProxyListener != null) {
            listener.fragment.activityYodaProxyListener.onCancel(requestCode);
        }
    }

    public static void _lambda$onError$23(FaceDetectionLoginFragment$2 listener, View view) {
        if (PatchProxy.isSupport(new Object[]{listener, view}, null, changeQuickRedirect, true, "b385c97ca46f40ebfbed3f2d7b403f8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, view}, null, changeQuickRedirect, true, "b385c97ca46f40ebfbed3f2d7b403f8c");
            return;
        }
        // Keeps the flow blocked and calls info() without dismissing the dialog.
        listener.fragment.verifyFlowBlock = true;
        listener.fragment.info();
    }

    public static void _lambda$onError$25(FaceDetectionLoginFragment$2 listener, View view) {
        if (PatchProxy.isSupport(new Object[]{listener, view}, null, changeQuickRedirect, true, "7a885458c06d0e571f52a2237cace875", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, view}, null, changeQuickRedirect, true, "7a885458c06d0e571f52a2237cace875");
        } else {
            // Posts the retry to the main handler so it runs after the click callback returns.
            listener.fragment.mMainHandler.post(FaceDetectionLoginFragment$2$$Lambda$8.lambdaFactory$(listener));
        }
    }

    public static void _lambda$null$24(FaceDetectionLoginFragment$2 listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "4239a27d1e6c69306e8efd82c602b1b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "4239a27d1e6c69306e8efd82c602b1b3");
            return;
        }
        // Retry: closes the dialog, unblocks the flow, stops the preview and calls info().
        listener.fragment.mBuilder.dismiss();
        listener.fragment.verifyFlowBlock = false;
        listener.fragment.mCameraManager.stopPreview();
        listener.fragment.info();
    }

    public static void _lambda$onError$26(FaceDetectionLoginFragment$2 listener, String requestCode, View view) {
        if (PatchProxy.isSupport(new Object[]{listener, requestCode, view}, null, changeQuickRedirect, true, "8dedff7a78059de17ef39ba6b2774dcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, requestCode, view}, null, changeQuickRedirect, true, "8dedff7a78059de17ef39ba6b2774dcf");
            return;
        }
        listener.fragment.mBuilder.dismiss();
        listener.fragment.verifyFlowBlock = false;
        // Goes to the configured URL when customerConfigCancelUrl is set, otherwise to the FAQ
        // page; in both cases the proxy listener gets onCancel.
        if (listener.fragment.customerConfigCancelUrl) {
            listener.fragment.jumpCustomerKNBUrl(listener.fragment.cancelActionJumpURL);
        } else {
            listener.fragment.jump2YodaFaqPage();
        }
        if (listener.fragment.activityYodaProxyListener != null) {
            listener.fragment.activityYodaProxyListener.onCancel(requestCode);
        }
    }

    public static void _lambda$onError$27(FaceDetectionLoginFragment$2 listener, String requestCode, Error error, View view) {
        if (PatchProxy.isSupport(new Object[]{listener, requestCode, error, view}, null, changeQuickRedirect, true, "7a083c636603e341acd9433505f443d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, requestCode, error, view}, null, changeQuickRedirect, true, "7a083c636603e341acd9433505f443d0");
            return;
        }
        listener.fragment.mBuilder.dismiss();
        listener.fragment.verifyFlowBlock = false;
        // Opens the FAQ page, then reports the error through onError rather than onCancel.
        listener.fragment.jump2YodaFaqPage();
        if (listener.fragment.activityYodaProxyListener != null) {
            listener.fragment.activityYodaProxyListener.onError(requestCode, error);
        }
    }

    public static void _lambda$onError$28(FaceDetectionLoginFragment$2 listener, String requestCode, Error error, View view) {
        if (PatchProxy.isSupport(new Object[]{listener, requestCode, error, view}, null, changeQuickRedirect, true, "f1ed1648ba310e1c121ea2bc9713131d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, requestCode, error, view}, null, changeQuickRedirect, true, "f1ed1648ba310e1c121ea2bc9713131d");
            return;
        }
        listener.fragment.mBuilder.dismiss();
        listener.fragment.verifyFlowBlock = false;
        // Jumps to errorActionJumpURL and also reports the error to the proxy listener.
        listener.fragment.jumpCustomerKNBUrl(listener.fragment.errorActionJumpURL);
        if (listener.fragment.activityYodaProxyListener != null) {
            listener.fragment.activityYodaProxyListener.onError(requestCode, error);
        }
    }
}
