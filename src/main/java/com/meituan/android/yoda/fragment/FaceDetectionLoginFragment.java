/*
 * Runs a camera liveness check as one step of a verification flow. On each resume it opens the
 * camera, asks the server for client info (action sequence, upload parameters, AES keys, live
 * type) and arms a 30 s timeout. The CameraManager callbacks drive the rest of the round.
 * onBitmapReady uploads the captured frames on mExecutorService, waits on a latch, then sends the
 * image names plus encrypted face rectangles and key points to verify. Dialog buttons, the timeout
 * runnable and the upload-shortfall path start a new round by calling info() again.
 * verifyFlowBlock, set while a blocking dialog waits, keeps onResume from starting one, and every
 * statistics event draws on customMap and valLabMap.
 */
package com.meituan.android.yoda.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.facedetection.algo.FaceLivenessDet;
import com.meituan.android.privacy.interfaces.IPermissionCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaFaceDetectionResponseListener;
import com.meituan.android.yoda.bean.AESKeys;
import com.meituan.android.yoda.bean.ClientInfo;
import com.meituan.android.yoda.bean.FeLiveType;
import com.meituan.android.yoda.bean.S3Parameter;
import com.meituan.android.yoda.callbacks.IActivityLifecycleController;
import com.meituan.android.yoda.config.Strategy;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.data.CallerPackage;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.fragment.face.FaceDetectorWrapperSingleTon;
import com.meituan.android.yoda.help.YodaHelpConfig;
import com.meituan.android.yoda.interfaces.IActivityLifecycleCallback;
import com.meituan.android.yoda.model.FaceDetectionInfo;
import com.meituan.android.yoda.plugins.NetEnvHook;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.retrofit.FaceError;
import com.meituan.android.yoda.util.CatMonitorUtil;
import com.meituan.android.yoda.util.DeviceUtils;
import com.meituan.android.yoda.util.FaceDetUtils;
import com.meituan.android.yoda.util.OpenDetailPageUtil;
import com.meituan.android.yoda.util.PerformanceUtil;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.util.YodaSchemeUtil;
import com.meituan.android.yoda.widget.tool.CameraManager;
import com.meituan.android.yoda.widget.view.CommonDialog;
import com.meituan.android.yoda.xxtea.TraceEncryption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves both as the CameraManager detection callback (onFileReady, onSuccess, onBitmapReady) and
 * as an activity lifecycle callback registered in onAttach. The onActivityCreated through
 * onActivityStopped hooks have no body beyond the PatchProxy check.
 */
public class FaceDetectionLoginFragment extends BaseFragment implements IActivityLifecycleCallback, CameraManager.IDetection {
    /**
     * Statistics payload sent with page views and several model events. onCreate stores customMap
     * under "custom" as the same map object, not a copy. Later puts into customMap, such as "key"
     * and "actionSeq" in info's response, therefore show up here too.
     */
    public Map<String, Object> valLabMap = new HashMap<>();
    /**
     * Holds the fields every event carries: request code, action, SDK version and method type from
     * onCreate, then the upload directory and action sequence once info succeeds. Event methods
     * copy it before adding per-event keys such as duration, so those keys do not stick to later
     * events.
     */
    public Map<String, Object> customMap = new HashMap<>();
    /**
     * Counts images whose upload returned true. UploadTask threads increment it,
     * monitorFaceImageUpload reports it, and onBitmapReady sets it back to 0 just before verify.
     */
    public AtomicInteger uploadSuccessCount = new AtomicInteger(0);
    /**
     * Set when initForStartProcess returns normally in info's response. The durations reported by
     * the timeout runnable and onSuccess are measured from it, so until the first successful start
     * it is 0 and those durations equal the current wall-clock millis.
     */
    public long startLivenessVerifyTime;
    /**
     * Full-size view that busy() adds as the top child of the container it finds, and that idle()
     * removes again. Each busy() call replaces it with a new view.
     */
    public View Mask = null;
    public com.sankuai.meituan.android.ui.widget.b mSnackbarBuilder = null;
    /**
     * Created in onCreate and shut down in onDestroy. It runs both the per-image UploadTask jobs
     * and the video upload job from uploadFile.
     */
    private ExecutorService mExecutorService;
    AESKeys mAESKeys;
    S3Parameter mS3Parameter;
    CameraManager mCameraManager;
    private int mWidth;
    private int mHeight;
    private ViewGroup mRoot;
    private boolean isCameraOpened = false;
    /**
     * Screen brightness that setBrightness reads before writing a new value. onPause hands this
     * value back to setBrightness.
     */
    private float mScreenBrightnssCache = 0f;
    /**
     * 30 s in milliseconds, the same delay that info() writes as a literal when posting the
     * timeout runnable.
     */
    private static final long OVER_TIME_INTERVAL = 30000L;
    private IActivityLifecycleController mActivityLifecycleController;
    /**
     * Pending timeout for the current round. info() creates it when null and posts it.
     * resetDialog, closeCamera and onDestroy remove it from mMainHandler, and the first two also
     * set it back to null.
     */
    TimeoutDialogRunnable timeoutDialogRunnable = null;
    /**
     * Read once in onViewCreated. configFapButton and the FAQ button's click use this cached copy,
     * while info() and the two FAQ jump methods fetch the config again.
     */
    private JSONObject uiConfig = null;
    /**
     * Dialog button titles and jump URLs. onViewCreated overwrites them from uiConfig keys of the
     * same names and falls back to these defaults when a key is absent or unreadable;
     * errorActionJumpURL only keeps its value when its key is absent.
     */
    public String cancelActionTitle = "返回";
    public String cancelActionJumpURL = "";
    public String errorActionTitle = "退出";
    public String errorActionJumpURL = "";
    /**
     * True while a blocking dialog from the timeout, processError or onVerifyError waits for the
     * user. onResume then skips info(), and each dialog button clears the flag before acting.
     */
    public boolean verifyFlowBlock = false;
    /**
     * Set only by jump2ConfigFaqPage when it pushes its web view fragment. onActivityBackPressed
     * clears it after popping that fragment.
     */
    public boolean showFaqPage = false;
    public boolean showFaq = false;
    /**
     * customerConfigErrorlUrl comes from the terminal strategy of a 303 or 304 info response. It
     * decides whether error dialogs use errorActionTitle and errorActionJumpURL or the built-in
     * help and exit texts.
     */
    public boolean customerConfigErrorlUrl;
    public boolean customerConfigCancelUrl;
    /**
     * Upper bound in milliseconds for onBitmapReady's wait on the upload latch. After it,
     * onBitmapReady continues with whatever upload results have been recorded by then.
     */
    private long imageUploadTimeout = 10000;
    /**
     * Minimum number of successful image uploads. With fewer, onBitmapReady starts a new round
     * through info() instead of calling verify.
     */
    private int imageUploadRequireCount = 1;
    FeLiveType mFeLiveType;
    Handler mMainHandler;
    int mSpecificAction;
    /**
     * Action sequence parsed from the info response. It is handed to the camera's detection engine
     * and to initForStartProcess.
     */
    int[] mActionSeq;
    /**
     * Each onBitmapReady call creates it with a count of 3. info's response reads it: while more
     * than one count is left, the new action sequence is not applied and detection is not
     * restarted.
     */
    private CountDownLatch mCountDownLatch;
    CommonDialog.Builder mBuilder;
    private TextView mBtnFaq;
    /**
     * Only a positive value lets onVerifySuccess hand faceDetectionInfos to the registered face
     * detection listeners.
     */
    int mReturnImageCount;
    private String pageInfoKey;
    private FaceDetectionInfo[] faceDetectionInfos;
    /**
     * Receives the answer to the camera permission request made in onCreate. Any result of 0 or
     * below leads to the settings guide dialog, whose negative button reports error 1211111
     * through processError.
     */
    private IPermissionCallback cameraPermissionCallback = new IPermissionCallback() {
        @Override
        public void onResult(String permission, int result) {
            // A result above 0 counts as granted, matching the checks in onCreate and onResume,
            // and needs no action here.
            if (result <= 0) {
                final Error error = new Error(1211111);
                error.message = "需要相机权限";
                if (Privacy.createPermissionGuard().checkPermission(getContext(), "Camera", "jcyf-3e2361e8b87eaf2d") == -7) {
                    showCameraPermissionGuide(error);
                } else {
                    showCameraPermissionGuide(error);
                }
            }
        }
    };
    /**
     * Fires 30 s after info() posts it to mMainHandler unless it is cancelled first. It fails the
     * current detection and notifies every registered listener. It then shows a retry/cancel
     * dialog and writes a timeout event, unless a dialog is already showing.
     */
    private class TimeoutDialogRunnable implements Runnable {
        @Override
        public void run() {
            // Tells the camera side that this round failed and stops its preview before any
            // listener is notified.
            if (mCameraManager != null) {
                mCameraManager.reportFaceDetectResult(false);
                mCameraManager.stopPreview();
            }
            // Listeners get the camera's error code, or 0 when there is no CameraManager. Null
            // entries in the listener list are skipped.
            List<YodaFaceDetectionResponseListener> faceDetectionsListeners = YodaPlugins.getInstance().getFaceDetectionsListeners();
            // Before the info has answered there is no live type yet: listeners then get null.
            String feLiveType = mFeLiveType == null ? null : mFeLiveType.feLiveType;
            for (YodaFaceDetectionResponseListener yodaFaceDetectionResponseListener : faceDetectionsListeners) {
                if (yodaFaceDetectionResponseListener != null) {
                    if (mCameraManager != null){
                        yodaFaceDetectionResponseListener.onFaceDeFail(mCameraManager.getErrorCode(),feLiveType);
                    } else {
                        yodaFaceDetectionResponseListener.onFaceDeFail(0, feLiveType);
                    }
                }
            }
            // If a dialog is already on screen, only the pending timeout is cleared and that
            // dialog stays. The listeners above have still been notified, but no new dialog or
            // statistics event follows.
            if (mBuilder != null && mBuilder.getDialog() != null && mBuilder.isShowing()) {
                resetDialog();
                return;
            }
            // Everything below needs an attached activity; when detached, the runnable ends after
            // notifying listeners.
            Activity activity = getActivity();
            if (activity != null) {
                if (mBuilder != null) {
                    if (mBuilder.isShowing()) {
                        mBuilder.dismiss();
                    }
                    // Retry posts back to the main handler, dismisses the dialog, unblocks the
                    // flow and calls info(), which arms a fresh 30 s timeout. Cancel opens
                    // cancelActionJumpURL when one is configured, then reports onCancel for this
                    // request.
                    mBuilder.setTile(Utils.getString(R.string.yoda_face_verify_over_time_title), 17)
                            .setMessageVisibility(View.GONE)
                            .setPositiveButton(Utils.getString(R.string.yoda_face_verify_retry), 17, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mMainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mBuilder.dismiss();
                                            verifyFlowBlock = false;
                                            info();
                                        }
                                    });
                                }
                            }).setNegativeButton(cancelActionTitle, 17, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mBuilder.dismiss();
                            verifyFlowBlock = false;
                                jumpCustomerKNBUrl(cancelActionJumpURL);
                            activityYodaProxyListener.onCancel(mRequestCode);
                        }
                    }).setTipsIcons(getDefaultTipsIcons())
                            .show();
                }
                // Marks the flow as blocked, so onResume does not start a new round while the
                // timeout dialog waits for a button.
                verifyFlowBlock = true;
                long duration = System.currentTimeMillis() - startLivenessVerifyTime;
                // Works on copies of both maps, so the duration and parameter list added here stay
                // out of the shared customMap. The copy of customMap replaces the shared one under
                // "custom" in the outgoing map.
                Map<String, Object> custom = new HashMap(customMap);
                Map<String, Object> map = new HashMap(valLabMap);
                map.put("custom", custom);
                try {
                    // A paraList that cannot be turned into a JSONObject is skipped silently, and
                    // the event is sent without it.
                    custom.put("paraList", new JSONObject(mCameraManager.paraList));
                } catch (Exception e) {
                }
                custom.put("duration", duration);
                Statistics.getChannel("techportal").writeModelView(AppUtil.generatePageInfoKey(FaceDetectionLoginFragment.this), "b_k9lvxzrc", map, "c_qbkemhd7");
                // Cleared after reporting, so the next round starts with an empty parameter list.
                mCameraManager.paraList.clear();
            }
        }

        private TimeoutDialogRunnable() {
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every method in this class opens with the same PatchProxy check. When isSupport returns
     * true, the arguments go to accessDispatch and the method's own body is skipped. The rest of
     * each method runs only when that check is false.
     */
    public FaceDetectionLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8048bb45d82809587389f823fcaeb64", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8048bb45d82809587389f823fcaeb64");
            return;
        }
    }
    /**
     * Offers the app settings screen after camera permission was refused. Only the negative button
     * acts here: it reports the error through processError with showInfoFailedPage false. If
     * building the dialog throws, Utils.showSnackbar shows the permission message instead.
     */
    private void showCameraPermissionGuide(final Error error) {
        try {
            String title = Utils.getString(R.string.yoda_face_verify_permission_request_title);
            String message = Utils.getString(R.string.yoda_face_verify_permission_request_message);
            String positiveText = Utils.getString(R.string.yoda_face_verify_permission_request_positive_text);
            String negativeText = Utils.getString(R.string.yoda_face_verify_permission_request_negative_text);
            OpenDetailPageUtil.openApplicationDetailActivity(new WeakReference<Activity>(getActivity()),
                    title, message, positiveText, negativeText,
                    new WeakReference<OpenDetailPageUtil.DetailDialogCallback>(new OpenDetailPageUtil.DetailDialogCallback() {
                        @Override
                        public void negativecallback() {
                            processError(mRequestCode, error, false);
                        }

                        @Override
                        public void positivecallback() {
                        }
                    }));
        } catch (Exception e) {
            Utils.showSnackbar(getActivity(), getActivity().getString(R.string.yoda_face_verify_permission_request_message));
        }
    }
    /**
     * Requests camera permission when it is not yet granted and fills customMap with the fields
     * every statistics event carries. It also creates the upload executor and the dialog builder
     * that the rest of the class relies on.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7afe9ca7fd758de67e66ed7739b72bb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7afe9ca7fd758de67e66ed7739b72bb9");
            return;
        }
        super.onCreate(savedInstanceState);
        // A result of 0 or below means not granted. The answer to the request arrives later in
        // cameraPermissionCallback, and onResume repeats the check before opening the camera.
        Object checkResult = Privacy.createPermissionGuard().checkPermission(getContext(), "Camera", "jcyf-3e2361e8b87eaf2d");
        if (((Integer) checkResult).intValue() <= 0) {
            Privacy.createPermissionGuard().requestPermission(getActivity(), "Camera", "jcyf-3e2361e8b87eaf2d", this.cameraPermissionCallback);
        }
        customMap.put("requestCode", mRequestCode);
        customMap.put("action", mAction);
        customMap.put("yodaVersion", Utils.getSDKVersion());
        customMap.put("method", Integer.valueOf(getType()));
        // valLabMap keeps a reference to customMap, so both stay in step from here on.
        valLabMap.put("custom", customMap);
        this.mExecutorService = com.sankuai.android.jarvis.b.a("det_upload_thread", 4);
        this.mBuilder = new CommonDialog.Builder(getActivity());
    }
    /**
     * Inflates the layout whose container view becomes mRoot in onViewCreated.
     */
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "fbad27da0b136b68af7cbbb731217c76", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "fbad27da0b136b68af7cbbb731217c76");
        }
        return inflater.inflate(R.layout.fragment_face_detection_sub_fragment2, container, false);
    }
    /**
     * Reads the UI configuration into fields once, then calls initCamera. The camera itself is
     * opened later, in onResume.
     */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "68ce6074c5ea046a5e411bdb50128dcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "68ce6074c5ea046a5e411bdb50128dcc");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.mMainHandler = new Handler(Looper.getMainLooper());
        this.mRoot = (ViewGroup) view.findViewById(R.id.container);
        this.uiConfig = UIConfigEntrance.get().getUIConfig();
        String colorPrefix = "#";
        // A color given without a leading '#', such as "F5F5F5", becomes "#F5F5F5" before parsing.
        // A value that cannot be read as a string falls back to -1, which is opaque white as an
        // Android color int.
        if (this.uiConfig != null && this.uiConfig.has("backgroundColor")) {
            try {
                String configColor = this.uiConfig.getString("backgroundColor");
                if (!configColor.startsWith(colorPrefix)) {
                    configColor = colorPrefix + configColor;
                }
                this.mRoot.setBackgroundColor(Color.parseColor(configColor));
            } catch (JSONException e) {
                e.printStackTrace();
                this.mRoot.setBackgroundColor(-1);
            }
        }
        // Each of the four blocks below handles one key on its own, so an unreadable value for one
        // key does not reset the others.
        try {
            if (this.uiConfig == null || !this.uiConfig.has("cancelActionTitle")) {
                this.cancelActionTitle = "返回";
            } else {
                this.cancelActionTitle = this.uiConfig.getString("cancelActionTitle");
            }
        } catch (Exception e2) {
            this.cancelActionTitle = "返回";
        }
        try {
            if (this.uiConfig != null && this.uiConfig.has("errorActionJumpURL")) {
                this.errorActionJumpURL = this.uiConfig.getString("errorActionJumpURL");
            }
        } catch (Exception e3) {
            this.errorActionJumpURL = "";
        }
        try {
            if (this.uiConfig == null || !this.uiConfig.has("cancelActionJumpURL")) {
                this.cancelActionJumpURL = "";
            } else {
                this.cancelActionJumpURL = this.uiConfig.getString("cancelActionJumpURL");
            }
        } catch (Exception e4) {
            this.cancelActionJumpURL = "";
        }
        try {
            if (this.uiConfig == null || !this.uiConfig.has("errorActionTitle")) {
                this.errorActionTitle = "退出";
            } else {
                this.errorActionTitle = this.uiConfig.getString("errorActionTitle");
            }
        } catch (Exception e5) {
            this.errorActionTitle = "退出";
        }
        // initCamera reads the display width through getActivity(), so the fragment must already
        // be attached when this runs.
        initCamera();
    }
    /**
     * Each resume writes a page view, raises brightness to 1.0 and attaches this fragment as the
     * camera's detection callback. With camera permission, it then reopens the camera and starts a
     * round through info(), unless a dialog has blocked the flow.
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3ccdccb5d789520d67d3a6d0cca28cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3ccdccb5d789520d67d3a6d0cca28cb");
            return;
        }
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("techportal").writePageView(pageInfoKey, "c_qbkemhd7", valLabMap);
        super.onResume();
        // 1.0 is full brightness for WindowManager.LayoutParams.screenBrightness. setBrightness
        // caches the value it replaces for onPause.
        setBrightness(1.0F);
        mCameraManager.setIDetection(this);
        Object checkResult = Privacy.createPermissionGuard().checkPermission(getContext(), "Camera", "jcyf-3e2361e8b87eaf2d");
        // Without permission nothing more happens here; the request from onCreate answers through
        // cameraPermissionCallback.
        if (((Integer) checkResult).intValue() > 0) {
            try {
                // Closes a camera still marked open, then opens it again at the width and the
                // 16:9-derived height that initCamera computed.
                if (isCameraOpened) {
                    closeCamera();
                }
                this.mCameraManager.openCamera(getContext(), this.mRoot, this.mWidth, this.mHeight);
                // Posting to mRoot runs configFapButton later on the UI thread, after this method
                // has returned, and the FAQ button is added to mRoot at that point.
                this.mRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        configFapButton();
                    }
                });
                // Reached only when openCamera did not throw. Otherwise the flag stays false, and
                // info's response later stops before starting detection.
                this.isCameraOpened = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when opening the camera threw, since it sits outside the try.
            if (!this.verifyFlowBlock) {
                info();
            }
        }
    }
    /**
     * Mirrors onResume. It records the page disappearing, closes the camera (which also cancels
     * the pending timeout) and passes the cached brightness back to setBrightness.
     */
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c32fff6ea09bd6e426d8da3be1d6c8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c32fff6ea09bd6e426d8da3be1d6c8b");
            return;
        }
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("techportal").writePageDisappear(pageInfoKey, "c_qbkemhd7", valLabMap);
        closeCamera();
        super.onPause();
        setBrightness(mScreenBrightnssCache);
    }
    /**
     * Registers this fragment with the activity only when the activity implements
     * IActivityLifecycleController; otherwise this method registers nothing.
     */
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5dc3c0d44ebbfccc9a35b7479243ec2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5dc3c0d44ebbfccc9a35b7479243ec2b");
            return;
        }
        super.onAttach(context);
        if (context instanceof IActivityLifecycleController) {
            this.mActivityLifecycleController = (IActivityLifecycleController) context;
            this.mActivityLifecycleController.add(this);
        }
    }
    /**
     * The recycle() called here has an empty body in this class.
     */
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b2a0345fd16f4037dfc6b0aacdc13f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b2a0345fd16f4037dfc6b0aacdc13f2");
            return;
        }
        super.onDetach();
        recycle();
    }
    /**
     * Releases the liveness model, stops the executor from taking new upload jobs, cancels the
     * timeout and dismisses the dialog. ExecutorService.shutdown lets jobs that were already
     * submitted run to completion.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ef54037a12bf21b5a739afa3ad72c3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ef54037a12bf21b5a739afa3ad72c3c");
            return;
        }
        super.onDestroy();
        FaceLivenessDet faceLivenessDet = FaceDetectorWrapperSingleTon.getInstance().getFaceLivenessDet();
        if (faceLivenessDet != null) {
            faceLivenessDet.wrapFaceLivenessDetModelUnInit();
        }
        this.mExecutorService.shutdown();
        this.mMainHandler.removeCallbacks(this.timeoutDialogRunnable);
        if (this.mSnackbarBuilder != null) {
            this.mSnackbarBuilder.a();
        }
        this.mBuilder.dismiss();
    }
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "f9583cad0cad37cae4915ef8c2f2b491", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "f9583cad0cad37cae4915ef8c2f2b491");
        }
    }
    public void onActivitySaveInstanceStated(Activity activity, Bundle outState) {
    }
    public void onActivityDestroyed(Activity activity) {
    }
    public void onActivityRequestPermissionsResulted(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
    public void onActivityStarted(Activity activity) {
    }
    public void onActivityResumed(Activity activity) {
    }
    public void onActivityPaused(Activity activity) {
    }
    public void onActivityStopped(Activity activity) {
    }
    public String getCid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88599c7d94647820eab4318f8ef7820d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88599c7d94647820eab4318f8ef7820d");
        }
        return getClass().getSimpleName();
    }
    public int getType() {
        return 108;
    }
    public int getBackground() {
        return 0;
    }
    /**
     * Clears the pending timeout whenever the fragment is not visible. The decision goes by
     * isVisible(), not by the visible argument.
     */
    public void onVisibleChanged(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "fafec3421256b0bd8711b843ca4c0edb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "fafec3421256b0bd8711b843ca4c0edb");
            return;
        }
        if (!isVisible()) {
            resetDialog();
        }
    }
    /**
     * Shows the loading state. It clears the background of the container found by id in the root
     * view and adds Mask over it. It then builds mSnackbarBuilder with the loading text and a 40
     * dp icon using the yoda_dialog_ios_anim_rotation drawable. Any exception is swallowed, so a
     * missing container leaves the screen unchanged.
     */
    public void busy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7b38b9b0d6db0a0958c075580ab4e34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7b38b9b0d6db0a0958c075580ab4e34");
            return;
        }
        try {
            ViewGroup frameLayout = (ViewGroup) this.mRoot.getRootView().findViewById(16908290);
            frameLayout.setBackground(null);
            this.Mask = new View(getActivity());
            // Index getChildCount() places the mask after every existing child, and MATCH_PARENT
            // makes it span the container.
            frameLayout.addView(this.Mask, frameLayout.getChildCount(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageDrawable(Utils.getDrawable(R.drawable.yoda_dialog_ios_anim_rotation));
            imageView.setLayoutParams(new ViewGroup.LayoutParams((int) Utils.dp2px(40), (int) Utils.dp2px(40)));
            mSnackbarBuilder = new com.sankuai.meituan.android.ui.widget.b(mRoot, "数据加载中", -2);
            mSnackbarBuilder.a(20.0F).a(imageView).a(Color.parseColor("#CD111111")).b();
        } catch (Exception e) {
        }
    }
    /**
     * Undoes busy(): removes Mask from the same container and calls a() on mSnackbarBuilder. The
     * root view, the container and mSnackbarBuilder are each null-checked, and failures of a() are
     * ignored.
     */
    public void idle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "415c2985d5e5edd7920fa717345579ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "415c2985d5e5edd7920fa717345579ef");
            return;
        }
        if (!(mRoot == null || mRoot.getRootView() == null)) {
            ViewGroup frameLayout = (ViewGroup) mRoot.getRootView().findViewById(16908290);
            if (frameLayout != null) {
                frameLayout.removeView(Mask);
            }
        }
        if (mSnackbarBuilder != null) {
            try {
                mSnackbarBuilder.a();
            } catch (Exception e) {
            }
        }
    }
    public void recycle() {
    }
    /**
     * Consumes back only while the config FAQ page pushed by jump2ConfigFaqPage is showing: it
     * pops that fragment and clears the flag. Otherwise it returns false, so the activity handles
     * back itself.
     */
    public boolean onActivityBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "98a29c9aed3a5454c4620f08ebb9ce49", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "98a29c9aed3a5454c4620f08ebb9ce49")).booleanValue();
        }
        ViewUtil.setWindowSoftInput(getActivity().getWindow(), 32);
        if (this.showFaqPage) {
            getActivity().getSupportFragmentManager().popBackStack();
            this.showFaqPage = false;
            return true;
        }
        return false;
    }
    /**
     * Forwards results for request code 100 to the FAQ web view fragment that jump2YodaFaqPage
     * adds under the tag yoda_faq_webview_fragment. Other codes, and other fragment types under
     * that tag, are ignored.
     */
    public void onActivityResulted(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "0291c678c12665704846035407c1a940", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "0291c678c12665704846035407c1a940");
        } else if (requestCode == 100) {
            Fragment fragmentByTag = getActivity().getSupportFragmentManager().findFragmentByTag("yoda_faq_webview_fragment");
            if (fragmentByTag instanceof SimpleWebViewFragment) {
                fragmentByTag.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    /**
     * Starts a round. It cancels any previous timeout, arms a new one for 30 s, shows the busy
     * state and requests client info. A code 0 response supplies upload parameters, AES keys, live
     * type and the action sequence, then starts detection through initForStartProcess. The failure
     * paths report through processError.
     */
    final void info() {
        CallerPackage callerPackage;
        boolean showFaceGuide = true;
        boolean needReadLegalProvision = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a57d23e05a6ead5a9b93670d1914bbcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a57d23e05a6ead5a9b93670d1914bbcf");
            return;
        }
        // Removing and nulling the old runnable first means each call posts a new runnable, so
        // repeated calls do not stack timeouts.
        resetDialog();
        if (this.timeoutDialogRunnable == null) {
            this.timeoutDialogRunnable = new FaceDetectionLoginFragment.TimeoutDialogRunnable();
        }
        this.mMainHandler.postDelayed(this.timeoutDialogRunnable, 30000L);
        busy();
        // needReadLegalProvision defaults to false. A missing caller package or result, or a
        // non-Boolean value, throws into the empty catch and keeps that default.
        callerPackage = Global.query(mRequestCode);
        try {
            if (callerPackage.yodaResult.data.containsKey("needReadLegalProvision")) {
                needReadLegalProvision = ((Boolean) callerPackage.yodaResult.data.get("needReadLegalProvision")).booleanValue();
            }
        } catch (Exception e) {
        }
        HashMap hashMap = new HashMap();
        JSONObject uIConfig = UIConfigEntrance.get().getUIConfig();
        // ignoreFaceGuide true turns showFaceGuide off. readLegalProvision is then left out of the
        // request entirely, rather than sent as "0".
        if (uIConfig != null && uIConfig.has("ignoreFaceGuide")) {
            try {
                showFaceGuide = !uIConfig.getBoolean("ignoreFaceGuide");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        if (showFaceGuide) {
            hashMap.put("readLegalProvision", needReadLegalProvision ? "1" : "0");
        }
        hashMap.put("encryptionVersion", "2");
        info(hashMap, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A response without a body is reported with the HTTP status code as its message,
                // for example "500".
                if (response.body() == null) {
                    FaceDetectionLoginFragment.this.idle();
                    Error error = new Error();
                    error.message = response.code() + "";
                    FaceDetectionLoginFragment.this.processError(FaceDetectionLoginFragment.this.mRequestCode, error, false);
                } else {
                    try {
                        // Any exception while reading or parsing the body, or in the code 0
                        // handling outside its inner try, ends in the catch at the bottom of this
                        // method.
                        ClientInfo clientInfo = FaceDetectionLoginFragment.this.getGsonInstance().fromJson(response.body().string(), ClientInfo.class);
                        int code = clientInfo.code;
                        // Code 0 carries the round's parameters. Codes 302, 303, 304 and any other
                        // code are turned into Error objects built from the response.
                        if (code == 0) {
                            FaceDetectionLoginFragment.this.mS3Parameter = clientInfo.s3Parameter;
                            FaceDetectionLoginFragment.this.mFeLiveType = clientInfo.feLiveType;
                            FaceDetectionLoginFragment.this.mAESKeys = clientInfo.aesKeys;
                            // The upload directory goes into the shared customMap, so later
                            // statistics events carry it. A response without s3Parameter throws
                            // here and is reported through the outer catch.
                            FaceDetectionLoginFragment.this.customMap.put("key", FaceDetectionLoginFragment.this.mS3Parameter.dir);
                            try {
                                // Failures from here on are caught by the inner catch and reported
                                // with the get-face-action error message.
                                FaceDetectionLoginFragment.this.mActionSeq = FaceDetUtils.actionSeq2ActionArray(clientInfo.action);
                                if (FaceDetectionLoginFragment.this.mActionSeq.length <= 0) {
                                    Error error = new Error();
                                    error.message = Utils.getString(R.string.yoda_get_face_action_error);
                                    FaceDetectionLoginFragment.this.processError(FaceDetectionLoginFragment.this.mRequestCode, error, false);
                                } else if (FaceDetectionLoginFragment.this.mCountDownLatch != null && FaceDetectionLoginFragment.this.mCountDownLatch.getCount() > 1) {
                                    Log.d(FaceDetectionSubFragment2.TAG, "init camera process,don't refresh,mCount=" + FaceDetectionLoginFragment.this.mCountDownLatch.getCount());
                                } else {
                                    // The engine receives the sequence only when the camera is
                                    // open and both the manager and its engine exist.
                                    if (FaceDetectionLoginFragment.this.mCameraManager != null && FaceDetectionLoginFragment.this.mCameraManager.mDetEngine != null && FaceDetectionLoginFragment.this.isCameraOpened) {
                                        FaceDetectionLoginFragment.this.mCameraManager.mDetEngine.a(FaceDetectionLoginFragment.this.mActionSeq);
                                    }
                                    FaceDetectionLoginFragment.this.customMap.put("actionSeq", clientInfo.action);
                                    // When onResume could not open the camera, the round stops
                                    // here without starting detection.
                                    if (!FaceDetectionLoginFragment.this.isCameraOpened) {
                                        FaceDetectionLoginFragment.this.closeCamera();
                                        return;
                                    }
                                    try {
                                        // Starts detection with the new action sequence and live
                                        // type. startLivenessVerifyTime is set only if this call
                                        // returns normally.
                                        FaceDetectionLoginFragment.this.mCameraManager.initForStartProcess(FaceDetectionLoginFragment.this.mActionSeq, FaceDetectionLoginFragment.this.mFeLiveType.feLiveType);
                                        FaceDetectionLoginFragment.this.startLivenessVerifyTime = System.currentTimeMillis();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        FaceDetectionLoginFragment.this.closeCamera();
                                        FaceDetectionLoginFragment.this.idle();
                                        // A RuntimeException's own message is shown when
                                        // non-empty. Checked exceptions get the data-init message
                                        // instead.
                                        if (e instanceof RuntimeException) {
                                            Error error = new Error();
                                            error.message = Utils.getString(R.string.yoda_get_face_action_error);
                                            if (!TextUtils.isEmpty(e.getMessage())) {
                                                error.message = e.getMessage();
                                            }
                                            FaceDetectionLoginFragment.this.processError(FaceDetectionLoginFragment.this.mRequestCode, error, false);
                                        } else {
                                            Error error = new Error();
                                            error.message = Utils.getString(R.string.yoda_face_data_init_error);
                                            FaceDetectionLoginFragment.this.processError(FaceDetectionLoginFragment.this.mRequestCode, error, false);
                                        }
                                    }
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                Error error = new Error();
                                error.message = Utils.getString(R.string.yoda_get_face_action_error);
                                FaceDetectionLoginFragment.this.processError(FaceDetectionLoginFragment.this.mRequestCode, error, false);
                            }
                        } else if (code == 302) {
                            // queryRC picks the error that is actually reported. When that error
                            // is a FaceError, it also receives the response's hold-on text.
                            Error rc = ClientInfo.convert(clientInfo).queryRC();
                            if (rc instanceof FaceError) {
                                ((FaceError) rc).setFaceHoldOnText(clientInfo.holdOnText);
                            }
                            FaceDetectionLoginFragment.this.processError(FaceDetectionLoginFragment.this.mRequestCode, rc, FaceDetectionLoginFragment.this.processErrorWithRefresh(FaceDetectionLoginFragment.this.mRequestCode, rc));
                        } else if (clientInfo.code == 303 || clientInfo.code == 304) {
                            // 303 and 304 mark the error as needing user interaction. A terminal
                            // strategy that jumps to a URL, with or without refresh, makes later
                            // error dialogs use the customer error title and URL.
                            Error error = ClientInfo.convert(clientInfo);
                            error.YODErrorUserInteractionKey = 1;
                            if (clientInfo.terminalStrategy == null) {
                                FaceDetectionLoginFragment.this.customerConfigErrorlUrl = false;
                            } else if (clientInfo.terminalStrategy.isJumpingUrl() || clientInfo.terminalStrategy.isJumpingUrlAndRefresh()) {
                                FaceDetectionLoginFragment.this.customerConfigErrorlUrl = true;
                            } else {
                                FaceDetectionLoginFragment.this.customerConfigErrorlUrl = false;
                            }
                            FaceDetectionLoginFragment.this.processError(FaceDetectionLoginFragment.this.mRequestCode, error, false);
                        } else {
                            // Other codes clear the busy state. The refresh decision from
                            // processErrorWithRefresh is passed as processError's
                            // showInfoFailedPage argument.
                            FaceDetectionLoginFragment.this.idle();
                            Error error = ClientInfo.convert(clientInfo);
                            FaceDetectionLoginFragment.this.processError(FaceDetectionLoginFragment.this.mRequestCode, error, FaceDetectionLoginFragment.this.processErrorWithRefresh(FaceDetectionLoginFragment.this.mRequestCode, error));
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        // The exception's class name is the error's second constructor argument,
                        // and its localized message, when present, replaces the message.
                        Error error = new Error(Error.ERROR_EXCEPTION, e3.getClass().getSimpleName());
                        if (!TextUtils.isEmpty(e3.getLocalizedMessage())) {
                            error.message = e3.getLocalizedMessage();
                        }
                        FaceDetectionLoginFragment.this.idle();
                        FaceDetectionLoginFragment.this.processError(FaceDetectionLoginFragment.this.mRequestCode, error, FaceDetectionLoginFragment.this.processErrorWithRefresh(FaceDetectionLoginFragment.this.mRequestCode, error));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are split three ways. ConnectException and
                // SocketTimeoutException get fixed user messages, while anything else keeps its
                // own message when present. All three let processErrorWithRefresh choose
                // processError's mode.
                t.printStackTrace();
                FaceDetectionLoginFragment.this.idle();
                if (t instanceof ConnectException) {
                    Error error = new Error(Error.ERROR_EXCEPTION, "network error");
                    error.message = Utils.getString(R.string.yoda_request_failed_message);
                    FaceDetectionLoginFragment.this.processError(FaceDetectionLoginFragment.this.mRequestCode, error, FaceDetectionLoginFragment.this.processErrorWithRefresh(FaceDetectionLoginFragment.this.mRequestCode, error));
                } else if (t instanceof SocketTimeoutException) {
                    Error error = new Error(Error.ERROR_EXCEPTION, "networkTimeout");
                    error.message = Utils.getString(R.string.yoda_request_timeout_message);
                    FaceDetectionLoginFragment.this.processError(FaceDetectionLoginFragment.this.mRequestCode, error, FaceDetectionLoginFragment.this.processErrorWithRefresh(FaceDetectionLoginFragment.this.mRequestCode, error));
                } else {
                    Error error = new Error(Error.ERROR_EXCEPTION, t.getClass().getSimpleName());
                    if (!TextUtils.isEmpty(t.getMessage())) {
                        error.message = t.getMessage();
                    }
                    FaceDetectionLoginFragment.this.processError(FaceDetectionLoginFragment.this.mRequestCode, error, FaceDetectionLoginFragment.this.processErrorWithRefresh(FaceDetectionLoginFragment.this.mRequestCode, error));
                }
            }
        });
    }
    /**
     * Called when the camera side has a recorded file; uploadFile decides whether it is sent.
     */
    public void onFileReady(File saveFile) {
        if (PatchProxy.isSupport(new Object[]{saveFile}, this, changeQuickRedirect, false, "10f36f752c096ce6b3d93ca0a639ed9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{saveFile}, this, changeQuickRedirect, false, "10f36f752c096ce6b3d93ca0a639ed9d");
        } else {
            uploadFile(saveFile);
        }
    }
    public void onProtectedVerify(String envToken) {
    }
    /**
     * Called when liveness detection passes. It cancels the timeout, reports the time since
     * detection started with the camera parameter list, and shows the busy state that idle()
     * clears when verification answers.
     */
    public void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6975b06f5cd5f6e5b51dbe0eb8f52c71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6975b06f5cd5f6e5b51dbe0eb8f52c71");
            return;
        }
        resetDialog();
        long currentTimeMillis = System.currentTimeMillis() - this.startLivenessVerifyTime;
        Map<String, Object> custom = new HashMap<>(this.customMap);
        try {
            custom.put("paralist", new JSONObject(this.mCameraManager.paraList));
        } catch (Exception e) {
        }
        Map<String, Object> valLab = new HashMap<>(this.valLabMap);
        custom.put("duration", Long.valueOf(currentTimeMillis));
        valLab.put("custom", custom);
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("techportal").writeModelView(pageInfoKey, "b_ok3mff22", custom, "c_qbkemhd7");
        busy();
        // Cleared after the event, so the next round's parameter list starts empty.
        if (!(this.mCameraManager == null || this.mCameraManager.paraList == null)) {
            this.mCameraManager.paraList.clear();
        }
    }
    /**
     * Uploads every captured bitmap under a name of the form v0-<time>-<index>.jpeg and blocks the
     * calling thread up to imageUploadTimeout while the uploads run. With too few successes it
     * posts a new round to mMainHandler. Otherwise it sends the encrypted name list, plus face
     * rectangles and key points for three frames, to verify. Nothing happens when mS3Parameter is
     * null.
     */
    public void onBitmapReady(Bitmap[] bitmaps, FaceDetectionInfo[] facedetectionInfos) {
        if (PatchProxy.isSupport(new Object[]{bitmaps, facedetectionInfos}, this, changeQuickRedirect, false, "8cb08182774f2a4fb8bbe528e2b6ac2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmaps, facedetectionInfos}, this, changeQuickRedirect, false, "8cb08182774f2a4fb8bbe528e2b6ac2d");
            return;
        }
        this.faceDetectionInfos = facedetectionInfos;
        this.pageInfoKey = AppUtil.generatePageInfoKey(this);
        Log.d(TAG, "onBitmapReady: processing end, start upload s3,time = " + System.currentTimeMillis() + ",thread=" + Thread.currentThread().getName());
        // Each UploadTask counts down once in addUploadDetail. With three bitmaps the wait ends as
        // soon as all three finish; with fewer it lasts the full timeout.
        this.mCountDownLatch = new CountDownLatch(3);
        String[] imageNames = new String[bitmaps.length];
        if (this.mS3Parameter != null) {
            try {
                Statistics.getChannel("techportal").writeModelClick(AppUtil.generatePageInfoKey(this), "b_36l7haza", this.valLabMap, "c_qbkemhd7");
                JsonArray detailsArray = new JsonArray();
                long faceImageUploadStart = System.currentTimeMillis();
                int i = 0;
                while (i < imageNames.length) {
                    // Names differ by their index, so frames built in the same millisecond still
                    // get distinct names.
                    StringBuilder sb = new StringBuilder();
                    sb.append("v0");
                    sb.append("-");
                    sb.append(System.currentTimeMillis());
                    sb.append("-");
                    sb.append(i);
                    sb.append(".jpeg");
                    imageNames[i] = sb.toString();
                    // Every task shares the same latch and details array, and each task adds
                    // exactly one entry there, success or not.
                    UploadTask task = new UploadTask(imageNames[i], i, bitmaps[i], this.mS3Parameter, this.mAESKeys, this.mCountDownLatch, detailsArray);
                    this.mExecutorService.submit(task);
                    i++;
                }
                // Whether await ends by the count reaching zero or by the timeout, the code
                // continues with the entries present at that moment.
                this.mCountDownLatch.await(this.imageUploadTimeout, TimeUnit.MILLISECONDS);
                List<String> faceNames = new ArrayList<>();
                for (int i2 = 0; i2 < detailsArray.size(); i2++) {
                    JsonObject jsonDetail = detailsArray.get(i2).getAsJsonObject();
                    // An entry's index maps back to its name, so faceNames keeps only images whose
                    // upload reported status 1. For example, statuses 1, 0, 1 give two names.
                    if (jsonDetail.get("status").getAsInt() == 1) {
                        faceNames.add(imageNames[jsonDetail.get("index").getAsInt()]);
                    }
                }
                // Reports the success count, the raw details and the upload time before the
                // success check, so rounds that fail are monitored too.
                monitorFaceImageUpload(FaceDetectionSubFragment2.makeMonitorCode(faceNames.size()), detailsArray, System.currentTimeMillis() - faceImageUploadStart);
                // With the default requirement of 1, only a round in which no upload succeeded
                // starts over. The main handler clears verifyFlowBlock and runs info() again, and
                // the failure statistic is written here.
                if (faceNames.size() < this.imageUploadRequireCount) {
                    this.mMainHandler.post(new Runnable() {
                        public void run() {
                            verifyFlowBlock = false;
                            info();
                        }
                    });
                    Statistics.getChannel("techportal").writeModelView(pageInfoKey, "b_techportal_sp3rgngr_mv", getVerifyResultMonitorParam(), "c_qbkemhd7");
                    return;
                }
                Statistics.getChannel("techportal").writeModelView(pageInfoKey, "b_techportal_9n7q22a4_mv", getVerifyResultMonitorParam(), "c_qbkemhd7");
                Gson gson = new Gson();
                HashMap<String, String> param = new HashMap<>();
                // The face parameter is the JSON of every generated name, including any whose
                // upload failed, encrypted with the request code.
                param.put("face", TraceEncryption.encrypt(gson.toJson(imageNames), getRequestCode()));
                JsonArray extraInfoArray = new JsonArray();
                // Exactly three entries are built, so imageNames and facedetectionInfos need at least
                // three elements. A shorter array throws here, and the outer catch ends the round
                // with only a stack trace.
                for (int i3 = 0; i3 < 3; i3++) {
                    JsonObject ext = new JsonObject();
                    JsonObject faceRect = new JsonObject();
                    JsonArray keyPoints = new JsonArray();
                    ext.addProperty("name", imageNames[i3]);
                    // The rectangle is sent as its left/top corner plus width and height. For
                    // example, left 100, top 200, right 400, bottom 600 gives x 100, y 200, w 300,
                    // h 400.
                    Rect facedetectionRect = facedetectionInfos[i3].mFaceRect;
                    faceRect.addProperty("x", Integer.valueOf(facedetectionRect.left));
                    faceRect.addProperty("y", Integer.valueOf(facedetectionRect.top));
                    faceRect.addProperty("w", Integer.valueOf(facedetectionRect.width()));
                    faceRect.addProperty("h", Integer.valueOf(facedetectionRect.height()));
                    ext.add("rect", faceRect);
                    // keyPoints is created anew for each frame, so each entry lists only that
                    // frame's points as x/y pairs.
                    Point[] keyPointArray = facedetectionInfos[i3].mKeyPoints;
                    int j = 0;
                    while (j < keyPointArray.length) {
                        JsonObject keyPoint = new JsonObject();
                        keyPoint.addProperty("x", Integer.valueOf(keyPointArray[j].x));
                        keyPoint.addProperty("y", Integer.valueOf(keyPointArray[j].y));
                        keyPoints.add(keyPoint);
                        j++;
                    }
                    ext.add("key_points", keyPoints);
                    extraInfoArray.add(ext);
                }
                String extra = gson.toJson((Object) extraInfoArray);
                Log.d(TAG, extra);
                param.put("extraInfo", TraceEncryption.encrypt(extra, getRequestCode()));
                // Resets the success counter after monitoring has read it, so the next round
                // counts from zero.
                this.uploadSuccessCount.set(0);
                // Any exception from this round, including a failed await, lands in the catch
                // below and is only printed.
                verify(param, this.yodaVerifyCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Writes the success statistics, clears the busy state and shows the success message. Two
     * seconds later it hands the face detection infos from the last onBitmapReady to every
     * registered listener, skipping null listeners and ignoring listener exceptions.
     */
    public void onVerifySuccess(String requestCode, String token) {
        if (PatchProxy.isSupport(new Object[]{requestCode, token}, this, changeQuickRedirect, false, "791362eb353d9c9c2a244fd3c09fe639", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, token}, this, changeQuickRedirect, false, "791362eb353d9c9c2a244fd3c09fe639");
            return;
        }
        Statistics.getChannel("techportal").writeModelView(pageInfoKey, "b_usqw4ety", valLabMap, "c_qbkemhd7");
        Statistics.getChannel("techportal").writeModelView(pageInfoKey, "b_techportal_bv714qfw_mv", getVerifyResultMonitorParam(), "c_qbkemhd7");
        idle();
        verifySuccessDialog("核验成功");
        // The delayed runnable already runs through mMainHandler and posts once more, so the
        // listeners are called one message later on the main thread.
        this.mMainHandler.postDelayed(new Runnable() {
            public void run() {
                if (mReturnImageCount > 0) {
                    final List<YodaFaceDetectionResponseListener> listeners = YodaPlugins.getInstance().getFaceDetectionsListeners();
                    if (listeners != null) {
                        FaceDetectionLoginFragment.this.mMainHandler.post(new Runnable() {
                            public void run() {
                                try {
                                    for (YodaFaceDetectionResponseListener listener : listeners) {
                                        if (listener != null) {
                                            listener.onFaceDetectionResponse(FaceDetectionLoginFragment.this.faceDetectionInfos);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }
            }
        }, 2000L);
    }
    /**
     * For this outcome the fragment only clears the busy state.
     */
    public void onVerifyListSwitch(String requestCode, int yodRequestCode, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{requestCode, Integer.valueOf(yodRequestCode), bundle}, this, changeQuickRedirect, false, "ff313ff823479d8313b0a2364cade390", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, Integer.valueOf(yodRequestCode), bundle}, this, changeQuickRedirect, false, "ff313ff823479d8313b0a2364cade390");
            return;
        }
        idle();
    }
    /**
     * For this outcome the fragment only clears the busy state.
     */
    public void onNextVerify(String requestCode, int yodaRequestCode, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{requestCode, Integer.valueOf(yodaRequestCode), bundle}, this, changeQuickRedirect, false, "b59d4cec8735b3fcf02e3f98bcd9365c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, Integer.valueOf(yodaRequestCode), bundle}, this, changeQuickRedirect, false, "b59d4cec8735b3fcf02e3f98bcd9365c");
            return;
        }
        idle();
    }
    /**
     * Reports the failure, clears the busy state, then picks a dialog. Without refresh,
     * processError gets the first say, and a help/retry dialog appears only when it returns false.
     * With refresh, a retry/cancel dialog appears whose retry also stops the camera preview.
     */
    public void onVerifyError(final String requestCode, final Error error) {
        if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "40b669f826a20b62118ef236dd03e75e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "40b669f826a20b62118ef236dd03e75e");
            return;
        }
        // The duration recorded here comes from PerformanceUtil.perfAf(), not from subtracting a
        // start time kept in this class.
        long currentTime = PerformanceUtil.perfAf();
        Map<String, Object> customEffect = new HashMap<>(this.valLabMap);
        Map<String, Object> custom = new HashMap<>(this.customMap);
        custom.put("duration", Long.valueOf(currentTime));
        // Writes again into the copy the same four fields that onCreate put into customMap.
        custom.put("requestCode", mRequestCode);
        custom.put("action", mAction);
        custom.put("yodaVersion", Utils.getSDKVersion());
        custom.put("method", Integer.valueOf(getType()));
        customEffect.put("custom", custom);
        Statistics.getChannel("techportal").writeSystemCheck(this.pageInfoKey, "b_ht1sxyz4", customEffect, "c_qbkemhd7");
        Statistics.getChannel("techportal").writeModelView(pageInfoKey, "b_techportal_ee1so071_mv", getVerifyResultMonitorParam(), "c_qbkemhd7");
        idle();
        List<String> tipsIcons = null;
        // Icons are shown only for codes that Strategy.shouldShowIconTips accepts. An error with
        // no icons of its own gets the four default tips.
        if (Strategy.shouldShowIconTips(error.code)) {
            tipsIcons = (error.icons == null || error.icons.isEmpty()) ? getDefaultTipsIcons() : error.icons;
        }
        boolean processErrorWithRefresh = processErrorWithRefresh(requestCode, error);
        String helpButtonTitle = "";
        String dialogTitle = "";
        if (!processErrorWithRefresh) {
            // Passing true makes processError return false for codes
            // Strategy.shouldFinishProcessAndCallback rejects, or when no proxy listener exists,
            // and this dialog then appears. For accepted codes, processError shows its own exit
            // dialog and returns true.
            boolean result = processError(requestCode, error, true);
            if (!result) {
                this.verifyFlowBlock = true;
                if (this.mBuilder != null) {
                    if (this.mBuilder.isShowing()) {
                        this.mBuilder.dismiss();
                    }
                    error.YODErrorUserInteractionKey = 1;
                    // The help button's title and target follow customerConfigErrorlUrl: either
                    // the configured error title and URL, or the built-in help text and FAQ page.
                    // After that it reports onError when a listener exists.
                    if (this.customerConfigErrorlUrl) {
                        helpButtonTitle = this.errorActionTitle;
                    } else {
                        helpButtonTitle = Utils.getString(R.string.yoda_face_verify_help);
                    }
                    this.mBuilder.setTile(error.message, (float) 17)
                            .setMessageVisibility(View.GONE)
                            .setNegativeButton(helpButtonTitle, 17, new View.OnClickListener() {
                                public void onClick(View v) {
                                    mBuilder.dismiss();
                                    verifyFlowBlock = false;
                                    if (customerConfigErrorlUrl) {
                                        jumpCustomerKNBUrl(errorActionJumpURL);
                                    } else {
                                        jump2YodaFaqPage();
                                    }
                                    if (activityYodaProxyListener != null) {
                                        activityYodaProxyListener.onError(requestCode, error);
                                    }
                                }
                            })
                            .setPositiveButton(Utils.getString(R.string.yoda_face_verify_retry), 17, new View.OnClickListener() {
                                public void onClick(View v) {
                                    mBuilder.dismiss();
                                    verifyFlowBlock = false;
                                    info();
                                }
                            })
                            .setTipsIcons(tipsIcons)
                            .show();
                }
            }
        } else {
            this.verifyFlowBlock = true;
            if (this.mBuilder != null) {
                if (this.mBuilder.isShowing()) {
                    this.mBuilder.dismiss();
                }
                CommonDialog.Builder builder = this.mBuilder;
                // A null error leaves the dialog title empty.
                if (error != null) {
                    dialogTitle = error.message;
                }
                builder.setTile(dialogTitle, (float) 17).setMessageVisibility(View.GONE)
                        .setPositiveButton(Utils.getString(R.string.yoda_face_verify_retry), 17, new View.OnClickListener() {
                            public void onClick(View v) {
                                // Retry posts to the main handler, stops the camera preview and
                                // starts a new round. Cancel opens cancelActionJumpURL when
                                // configured and reports onCancel.
                                mMainHandler.post(new Runnable() {
                                    public void run() {
                                        mBuilder.dismiss();
                                        verifyFlowBlock = false;
                                        mCameraManager.stopPreview();
                                        info();
                                    }
                                });
                            }
                        })
                        .setNegativeButton(this.cancelActionTitle, 17, new View.OnClickListener() {
                            public void onClick(View v) {
                                mBuilder.dismiss();
                                verifyFlowBlock = false;
                                jumpCustomerKNBUrl(cancelActionJumpURL);
                                activityYodaProxyListener.onCancel(requestCode);
                            }
                        })
                        .setTipsIcons(tipsIcons)
                        .show();
            }
        }
    }
    public void onVerifyCancel(String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, false, "f3da3680319b16b40cf11b15abc79e07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, false, "f3da3680319b16b40cf11b15abc79e07");
            return;
        }
        idle();
    }
    /**
     * Returns whether the error was handled here, and returns false when error or the proxy
     * listener is null. For codes Strategy.shouldFinishProcessAndCallback rejects, it returns
     * false if showInfoFailedPage is true; otherwise it shows the info error page and returns
     * true. For accepted codes it blocks the flow, shows a help/exit dialog and returns true, even
     * when no builder exists.
     */
    public boolean processError(final String token, final Error error, boolean showInfoFailedPage) {
        if (PatchProxy.isSupport(new Object[]{token, error, Byte.valueOf(showInfoFailedPage ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "da1fab8ccfbc397945e4a6febde8341b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{token, error, Byte.valueOf(showInfoFailedPage ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "da1fab8ccfbc397945e4a6febde8341b")).booleanValue();
        }
        String exitButtonTitle = "";
        if (error == null || activityYodaProxyListener == null) {
            return false;
        }
        if (!Strategy.shouldFinishProcessAndCallback(error.code, mRequestCode)) {
            if (showInfoFailedPage) {
                return false;
            }
            showInfoErrorFragment();
            return true;
        } else {
            error.YODErrorUserInteractionKey = 1;
            this.verifyFlowBlock = true;
            if (this.mBuilder == null) {
                return true;
            }
            if (this.mBuilder.isShowing()) {
                this.mBuilder.dismiss();
            }
            // The exit button title follows customerConfigErrorlUrl. Its click opens
            // errorActionJumpURL when non-empty and reports onError.
            if (this.customerConfigErrorlUrl) {
                exitButtonTitle = this.errorActionTitle;
            } else {
                exitButtonTitle = Utils.getString(R.string.yoda_face_verify_exit);
            }
            List<String> tipsIcons = null;
            if (Strategy.shouldShowIconTips(error.code)) {
                tipsIcons = (error.icons == null || error.icons.isEmpty()) ? getDefaultTipsIcons() : error.icons;
            }
            this.mBuilder.setTile(error.message, (float) 17).setMessageVisibility(View.GONE).setNegativeButton(Utils.getString(R.string.yoda_face_verify_help), 17, new View.OnClickListener() {
                public void onClick(View v) {
                    mBuilder.dismiss();
                    verifyFlowBlock = false;
                    jump2YodaFaqPage();
                }
            }).setPositiveButton(exitButtonTitle, 17, new View.OnClickListener() {
                public void onClick(View v) {
                    mBuilder.dismiss();
                    verifyFlowBlock = false;
                    jumpCustomerKNBUrl(errorActionJumpURL);
                    if (activityYodaProxyListener != null) {
                        activityYodaProxyListener.onError(token, error);
                    }
                }
            }).setTipsIcons(tipsIcons).show();
            return true;
        }
    }
    /**
     * True only for a non-null error whose code Strategy.shouldRefresh accepts. Callers pass the
     * result as processError's showInfoFailedPage, or use it to choose onVerifyError's dialog.
     */
    public boolean processErrorWithRefresh(String token, Error error) {
        if (PatchProxy.isSupport(new Object[]{token, error}, this, changeQuickRedirect, false, "caf96b20c09e96d771e0813b75a860ea", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{token, error}, this, changeQuickRedirect, false, "caf96b20c09e96d771e0813b75a860ea")).booleanValue();
        } else if (error == null || !Strategy.shouldRefresh(error.code)) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Takes the shared CameraManager and sizes the preview. It hands the manager the liveness
     * detector, after initializing that detector with the context when the singleton provides one.
     */
    private void initCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8d04f2d661f51b7254bf20fe1de3345", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8d04f2d661f51b7254bf20fe1de3345");
            return;
        }
        this.mCameraManager = CameraManager.getInstance();
        this.mWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Height is the width scaled to a 16:9 portrait frame. For example, width 1080 gives 1080
        // * 16 / 9 = 1920, truncated to int.
        mHeight = (int) ((((float) this.mWidth) * 16.0f) / 9.0f);
        FaceLivenessDet faceLivenessDet = FaceDetectorWrapperSingleTon.getInstance().getFaceLivenessDet();
        if (faceLivenessDet != null) {
            faceLivenessDet.initDetector(getContext());
        }
        // Called even when the detector is null, so CameraManager receives whatever the singleton
        // returned.
        this.mCameraManager.setFaceLivenessDet(faceLivenessDet);
    }
    /**
     * Acts only while the camera is marked open. It clears the flag first, cancels and drops the
     * timeout, then closes the camera on mRoot, printing any exception.
     */
    private void closeCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cbfe6d340311a838e01785cce3d3434", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cbfe6d340311a838e01785cce3d3434");
        } else if (this.isCameraOpened) {
            this.isCameraOpened = false;
            try {
                this.mMainHandler.removeCallbacks(this.timeoutDialogRunnable);
                this.timeoutDialogRunnable = null;
                this.mCameraManager.closeCamera(this.mRoot);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Passes the text and a 40 dp success icon to a new builder of the same class as
     * mSnackbarBuilder, using mRoot. It is skipped when the fragment is detached.
     */
    private void verifySuccessDialog(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "5054c41dced8bb1542b24f2221752bfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "5054c41dced8bb1542b24f2221752bfb");
        } else if (getActivity() != null) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageDrawable(Utils.getDrawable(R.drawable.yoda_face_login_verify_success));
            imageView.setLayoutParams(new ViewGroup.LayoutParams((int) Utils.dp2px(40), (int) Utils.dp2px(40)));
            new com.sankuai.meituan.android.ui.widget.b(this.mRoot, text, -2).a(20.0F).a(imageView).a(Color.parseColor("#CD111111")).b();
        }
    }
    /**
     * Cancels the pending timeout and forgets it, so info() creates a new runnable next time. No
     * dialog is touched here.
     */
    private void resetDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "995f442924b22d4485ce8b46e2b85999", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "995f442924b22d4485ce8b46e2b85999");
            return;
        }
        this.mMainHandler.removeCallbacks(this.timeoutDialogRunnable);
        this.timeoutDialogRunnable = null;
    }
    /**
     * Uploads a recorded video only when CameraManager.videoRecord is set and the file exists. The
     * key is the upload directory plus "videorecord/" plus a name built from the request code,
     * mSpecificAction and the time, e.g. "<code>_0_<time>.mp4". Only non-empty S3 fields are sent.
     */
    private void uploadFile(final File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "4310210e7bf2d8f6045f6276dc45b1c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "4310210e7bf2d8f6045f6276dc45b1c4");
        } else if (this.mCameraManager.videoRecord && file != null) {
            if (file.exists()) {
                StringBuilder sb = new StringBuilder();
                sb.append(mRequestCode);
                sb.append("_");
                sb.append(this.mSpecificAction);
                sb.append("_");
                sb.append(System.currentTimeMillis());
                sb.append(".mp4");
                final String name = sb.toString();
                final HashMap<String, String> param = new HashMap<>();
                if (!TextUtils.isEmpty(this.mS3Parameter.dir)) {
                    StringBuilder keyBuilder = new StringBuilder();
                    keyBuilder.append(this.mS3Parameter.dir);
                    keyBuilder.append("videorecord/");
                    keyBuilder.append(name);
                    param.put("key", keyBuilder.toString());
                }
                if (!TextUtils.isEmpty(this.mS3Parameter.accessid)) {
                    param.put("AWSAccessKeyId", this.mS3Parameter.accessid);
                }
                if (!TextUtils.isEmpty(this.mS3Parameter.policy)) {
                    param.put("policy", this.mS3Parameter.policy);
                }
                if (!TextUtils.isEmpty(this.mS3Parameter.signature)) {
                    param.put("signature", this.mS3Parameter.signature);
                }
                // The upload runs on mExecutorService. The local file is deleted once post
                // returns, whatever its result, and is kept when post throws.
                this.mExecutorService.submit(new Runnable() {
                    public void run() {
                        try {
                            boolean isSuccess = FaceDetUtils.post(mS3Parameter.url, null, param, name, file);
                            file.delete();
                            Log.d(TAG, "isSuccess :" + isSuccess);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
    /**
     * Saves the window's current screenBrightness into mScreenBrightnssCache, then applies the
     * given value. Does nothing when the fragment is detached.
     */
    private void setBrightness(float brightness) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(brightness)}, this, changeQuickRedirect, false, "c00a89b94b1a5f00ba41a14f9eb1a74c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(brightness)}, this, changeQuickRedirect, false, "c00a89b94b1a5f00ba41a14f9eb1a74c");
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            this.mScreenBrightnssCache = lp.screenBrightness;
            lp.screenBrightness = brightness;
            activity.getWindow().setAttributes(lp);
        }
    }
    /**
     * Builds the FAQ text button from uiConfig and adds it to the bottom centre of mRoot. The
     * title, color and size keys each fall back to their own default. Any other exception gives a
     * fixed fallback text, size and color, and the button is still added.
     */
    private void configFapButton() {
        String colorString;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69a26e1040f09de79dabd3f5fe521429", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69a26e1040f09de79dabd3f5fe521429");
            return;
        }
        try {
            this.mBtnFaq = new TextView(getContext());
            // With no config, or no faceFaqShowFaqEntry key, the entry is shown. A false value
            // gives the button GONE visibility.
            if (this.uiConfig == null || !this.uiConfig.has("faceFaqShowFaqEntry")) {
                this.showFaq = true;
            } else {
                this.showFaq = this.uiConfig.getBoolean("faceFaqShowFaqEntry");
                if (this.showFaq) {
                    this.mBtnFaq.setVisibility(View.VISIBLE);
                } else {
                    this.mBtnFaq.setVisibility(View.GONE);
                }
            }
            if (this.showFaq) {
                if (this.uiConfig == null || !this.uiConfig.has("faceFaqActionTitle")) {
                    this.mBtnFaq.setText("人脸验证遇到问题？可以点这里试试");
                } else {
                    try {
                        colorString = this.uiConfig.getString("faceFaqActionTitle");
                    } catch (JSONException e) {
                        colorString = "人脸验证遇到问题？可以点这里试试";
                    }
                    this.mBtnFaq.setText(colorString);
                }
                if (this.uiConfig == null || !this.uiConfig.has("faceFaqActionTitleColor")) {
                    this.mBtnFaq.setTextColor(Color.parseColor("#FFC700"));
                } else {
                    try {
                        colorString = this.uiConfig.getString("faceFaqActionTitleColor");
                    } catch (JSONException e3) {
                        colorString = "#FFC700";
                    }
                    // A configured color such as "FFC700" gains a leading '#' before parsing.
                    if (!colorString.startsWith("#")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("#");
                        sb.append(colorString);
                        colorString = sb.toString();
                    }
                    this.mBtnFaq.setTextColor(Color.parseColor(colorString));
                }
                if (this.uiConfig == null || !this.uiConfig.has("faceFaqActionTitleFontSize")) {
                    this.mBtnFaq.setTextSize(14.0f);
                } else {
                    int configFontSize;
                    try {
                        configFontSize = this.uiConfig.getInt("faceFaqActionTitleFontSize");
                    } catch (Exception e5) {
                        configFontSize = 14;
                    }
                    this.mBtnFaq.setTextSize((float) configFontSize);
                }
            }
        } catch (Exception e6) {
            // Reached when, for example, Color.parseColor rejects the configured color with an
            // IllegalArgumentException.
            this.mBtnFaq.setText("人脸验证遇到问题");
            this.mBtnFaq.setTextSize(14.0f);
            this.mBtnFaq.setTextColor(Color.parseColor("#FE8C00"));
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Sets a bottom margin of 60 dp, converted by Utils.dpUpper2px, and centres the button
        // horizontally.
        params.bottomMargin = Utils.dpUpper2px(60);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        this.mBtnFaq.setLayoutParams(params);
        // A click cancels the pending timeout. It then opens faceFaqActionRef through
        // jump2ConfigFaqPage when that key is configured and non-empty, or the built-in FAQ page
        // otherwise.
        this.mBtnFaq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String faqRef;
                resetDialog();
                if (uiConfig == null || !uiConfig.has("faceFaqActionRef")) {
                    faqRef = null;
                } else {
                    try {
                        faqRef = uiConfig.getString("faceFaqActionRef");
                    } catch (JSONException e) {
                        faqRef = null;
                    }
                }
                if (TextUtils.isEmpty(faqRef)) {
                    jump2YodaFaqPage();
                } else {
                    resetDialog();
                    jump2ConfigFaqPage(faqRef);
                }
            }
        });
        this.mRoot.addView(this.mBtnFaq);
    }
    /**
     * Opens a configured customer URL; an empty one does nothing. A URL starting with http goes to
     * the in-app web page scheme, carried in the "url" extra. Any other URL is opened as-is,
     * limited to this app's package when its openinapp query parameter parses to 1.
     */
    final void jumpCustomerKNBUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "8a91bb669a004cad4c68cd14e8bdd95c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "8a91bb669a004cad4c68cd14e8bdd95c");
        } else if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("https") || url.startsWith("http")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("yoda://www.vendor.example/knbview"));
                intent.putExtra("url", url);
                startActivity(intent);
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            if (url.contains("openinapp")) {
                String openinapp = Uri.parse(url).getQueryParameter("openinapp");
                // A missing or non-numeric openinapp, e.g. "openinapp=yes", stays -1, and the
                // intent is left open to any app.
                int openInAppFlag = -1;
                try {
                    openInAppFlag = Integer.parseInt(openinapp);
                } catch (Exception e) {
                }
                if (openInAppFlag == 1) {
                    try {
                        intent.setPackage(getActivity().getPackageName());
                    } catch (Exception e2) {
                    }
                }
            }
            startActivity(intent);
        }
    }
    /**
     * Shows a FAQ page for a configured URL. When DeviceUtils selects the KNB route, it opens
     * faceFaqActionRef from the latest config, or the default help URL, without using the url
     * argument. Otherwise, when a proxy listener exists, it pushes a web view fragment for url and
     * sets showFaqPage for back handling.
     */
    @Override
    public void jump2ConfigFaqPage(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "b4eaf30e092169114457909e14666ca6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "b4eaf30e092169114457909e14666ca6");
        } else if (DeviceUtils.isShouldJumpFaqWithKNBActivity()) {
            String faqUrl = "http://verify.vendor.example/faceHelp";
            JSONObject latestUiConfig = UIConfigEntrance.get().getUIConfig();
            if (latestUiConfig != null && latestUiConfig.has("faceFaqActionRef")) {
                try {
                    faqUrl = latestUiConfig.getString("faceFaqActionRef");
                } catch (JSONException e) {
                }
            }
            YodaSchemeUtil.startYodaKNBPage(getActivity(), faqUrl);
        } else if (this.activityYodaProxyListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("wenview_url", url);
            SimpleWebViewFragment simpleWebViewFragment = new SimpleWebViewFragment();
            simpleWebViewFragment.setArguments(bundle);
            this.showFaqPage = true;
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.yoda_activity_rootView, simpleWebViewFragment).addToBackStack(null).commit();
        }
    }
    /**
     * Shows the built-in FAQ. The KNB route picks its URL the same way as jump2ConfigFaqPage.
     * Otherwise YodaHelpConfig gives a help URL for the current network environment (1 when no
     * NetEnvHook) and type 108. That URL is shown in a tagged web view fragment that
     * onActivityResulted can find.
     */
    @Override
    public void jump2YodaFaqPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "498b56a0deb6334f49147e12e3013e0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "498b56a0deb6334f49147e12e3013e0f");
            return;
        }
        if (DeviceUtils.isShouldJumpFaqWithKNBActivity()) {
            String faqUrl = "http://verify.vendor.example/faceHelp";
            JSONObject latestUiConfig = UIConfigEntrance.get().getUIConfig();
            if (latestUiConfig != null && latestUiConfig.has("faceFaqActionRef")) {
                try {
                    faqUrl = latestUiConfig.getString("faceFaqActionRef");
                } catch (JSONException e) {
                }
            }
            YodaSchemeUtil.startYodaKNBPage(getActivity(), faqUrl);
        } else {
            NetEnvHook netEnvHook = YodaPlugins.getInstance().getNetEnvHook();
            Bundle bundle = YodaHelpConfig.getHelpPageBundle(YodaHelpConfig.getHelpURL(netEnvHook != null ? netEnvHook.getNetEnv() : 1, 108), mRequestCode);
            SimpleWebViewFragment fragment = new SimpleWebViewFragment();
            fragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.yoda_activity_rootView, fragment, "yoda_faq_webview_fragment").addToBackStack(null).commit();
        }
        // The soft input mode is set after both branches, and onActivityBackPressed sets it to a
        // different value.
        ViewUtil.setWindowSoftInput(getActivity().getWindow(), 20);
    }
    /**
     * Builds a new list of the four default tip icon URLs on every call. It is used when an error
     * shown with icons has none of its own.
     */
    final List<String> getDefaultTipsIcons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f90ab8d5711a3a275591971b61d13673", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f90ab8d5711a3a275591971b61d13673");
        }
        List<String> tipsIcons = new ArrayList<>();
        tipsIcons.add("https://s3plus.vendor.example/v1/mss_bucket_id/yoda-resources/face/faceTip_steady.png");
        tipsIcons.add("https://s3plus.vendor.example/v1/mss_bucket_id/yoda-resources/face/faceTip_bright.png");
        tipsIcons.add("https://s3plus.vendor.example/v1/mss_bucket_id/yoda-resources/face/faceTip_horizontal.png");
        tipsIcons.add("https://s3plus.vendor.example/v1/mss_bucket_id/yoda-resources/face/faceTip_clear.png");
        return tipsIcons;
    }
    /**
     * Builds a fresh payload from a copy of customMap plus the time since CameraManager's preview
     * start, stored as a String.
     */
    private Map<String, Object> getVerifyResultMonitorParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "823e5cccedd8e8e4b9f847e685c062c1", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "823e5cccedd8e8e4b9f847e685c062c1");
        }
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> custom = new HashMap<>();
        long duration = System.currentTimeMillis() - this.mCameraManager.getPreviewStartTime();
        custom.putAll(this.customMap);
        custom.put("duration", String.valueOf(duration));
        params.put("custom", custom);
        return params;
    }
    /**
     * Sends one payload under two monitor keys. "statues" carries uploadSuccessCount, and
     * "details" carries the per-image entries, or "none success" when no task had added an entry
     * yet. The duration is cast to int for the monitor calls.
     */
    private void monitorFaceImageUpload(int code, JsonArray detail, long duration) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), detail, Long.valueOf(duration)}, this, changeQuickRedirect, false, "5e7ea905746edfd79998a775f17c837b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), detail, Long.valueOf(duration)}, this, changeQuickRedirect, false, "5e7ea905746edfd79998a775f17c837b");
            return;
        }
        JsonObject param = new JsonObject();
        param.addProperty("duration", Long.valueOf(duration));
        param.addProperty("statues", Integer.valueOf(this.uploadSuccessCount.get()));
        if (detail.size() == 0) {
            param.addProperty("details", "none success");
        } else {
            param.add("details", detail);
        }
        param.addProperty("action", mAction);
        param.addProperty("type", Integer.valueOf(getType()));
        CatMonitorUtil.monitor("yoda_image_upload", code, (int) duration, param);
        CatMonitorUtil.monitor("yoda_face_image_upload", code, (int) duration, param);
    }
    /**
     * One image upload. The S3 form fields are used only when non-empty, and the post is tried at
     * most twice. addUploadDetail runs on every path, adding one entry to the shared array and
     * counting the latch down once.
     */
    private class UploadTask implements Runnable {
        public static final int UPLOAD_FAIL = 0;
        public static final int UPLOAD_OK = 1;
        public ByteArrayOutputStream mByteArrayOutputStream;
        public int index;
        public String bitmapName;
        public Bitmap bitmap;
        public CountDownLatch countDownLatch;
        public S3Parameter mMS3Parameter;
        public AESKeys mAESKeys;
        public JsonArray uploadDetails;

        /**
         * The name, index, latch and details array come from onBitmapReady, and the latch and
         * array are shared by all tasks of one round.
         */
        public UploadTask(String bitmapName, int index, Bitmap bitmap, S3Parameter mMS3Parameter, AESKeys mAESKeys,
                CountDownLatch countDownLatch, JsonArray uploadDetails) {
            this.bitmapName = bitmapName;
            this.bitmap = bitmap;
            this.countDownLatch = countDownLatch;
            this.mByteArrayOutputStream = new ByteArrayOutputStream();
            this.mMS3Parameter = mMS3Parameter;
            this.mAESKeys = mAESKeys;
            this.uploadDetails = uploadDetails;
            this.index = index;
        }

        @Override
        public void run() {
            // Without S3 parameters the task fails at once with duration 0, but it still counts
            // down the latch.
            if (mMS3Parameter == null) {
                addUploadDetail(false, 0);
                return;
            }
            boolean success = false;
            int duration = 0;
            try {
                HashMap<String, String> param = new HashMap<>();
                // The object key is the directory plus the image name; for example, directory
                // "abc/" and name "v0-<time>-1.jpeg" give "abc/v0-<time>-1.jpeg".
                if (!TextUtils.isEmpty(mMS3Parameter.dir)) {
                    param.put("key", mMS3Parameter.dir + bitmapName);
                }
                if (!TextUtils.isEmpty(mMS3Parameter.accessid)) {
                    param.put("AWSAccessKeyId", mMS3Parameter.accessid);
                }
                if (!TextUtils.isEmpty(mMS3Parameter.policy)) {
                    param.put("policy", mMS3Parameter.policy);
                }
                if (!TextUtils.isEmpty(mMS3Parameter.signature)) {
                    param.put("signature", mMS3Parameter.signature);
                }
                long start = System.currentTimeMillis();
                // a failed upload is retried once
                success = FaceDetUtils.post(mMS3Parameter.url, null, param, bitmapName, bitmap, mAESKeys)
                        || FaceDetUtils.post(mMS3Parameter.url, null, param, bitmapName, bitmap, mAESKeys);
                // When the first post fails, the duration covers both attempts. An exception from
                // either post skips straight to the catch and leaves the duration at 0.
                if (success) {
                    uploadSuccessCount.incrementAndGet();
                }
                duration = (int) (System.currentTimeMillis() - start);
            } catch (Exception e) {
                // A thrown upload is only reported as a statistics event; success stays false.
                Statistics.getChannel("techportal").writeModelView(AppUtil.generatePageInfoKey(FaceDetectionLoginFragment.this), "b_techportal_sftain21_mv", valLabMap, "c_qbkemhd7");
            } finally {
                // Runs on every path, so each task counts the latch down exactly once.
                addUploadDetail(success, duration);
            }
        }

        /**
         * Entry format that onBitmapReady reads back: index, status 1 for success or 0 for
         * failure, and duration in milliseconds.
         */
        private void addUploadDetail(boolean success, int duration) {
            JsonObject detail = new JsonObject();
            detail.addProperty("index", Integer.valueOf(index));
            detail.addProperty("status", Integer.valueOf(success ? UPLOAD_OK : UPLOAD_FAIL));
            detail.addProperty("duration", Integer.valueOf(duration));
            uploadDetails.add(detail);
            countDownLatch.countDown();
        }
    }
}
