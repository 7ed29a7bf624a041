/*
 * Stand-in for the face page's camera and liveness detection engine (camera preview, frame
 * analysis, video recording), a device and native core that is not in the tree. It opens no
 * camera and analyses no frames: it keeps the page's settings so that the page's code runs, and
 * the detection result reaches the page through IDetection as the engine would deliver it.
 */
package com.meituan.android.yoda.widget.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.meituan.android.facedetection.algo.FaceLivenessDet;
import com.meituan.android.yoda.bean.FeLiveType;
import com.meituan.android.yoda.model.FaceDetectionInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The shared camera of the face pages.
 */
public class CameraManager {

    private static final CameraManager INSTANCE = new CameraManager();

    /**
     * The detection parameters of the current attempt, for the page's reports.
     */
    public final Map<String, Object> paraList = new HashMap<>();
    public DetEngine mDetEngine = new DetEngine();
    public boolean videoRecord;
    private IDetection mDetection;
    private FaceLivenessDet mFaceLivenessDet;
    private FeLiveType mFeLiveType;
    private int[] mActionSeq;
    private int mWhich;
    private long mPreviewStartTime;
    private int mErrorCode;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public void setIDetection(IDetection detection) {
        mDetection = detection;
    }

    public void setFaceLivenessDet(FaceLivenessDet det) {
        mFaceLivenessDet = det;
    }

    public void setFeLiveType(FeLiveType type) {
        mFeLiveType = type;
    }

    public void setActionSeq(int[] actionSeq) {
        mActionSeq = actionSeq;
    }

    public void setWhich(int which) {
        mWhich = which;
    }

    public void openCamera(Context context, ViewGroup root, int width, int height) {
        mPreviewStartTime = System.currentTimeMillis();
    }

    public void closeCamera(ViewGroup root) {
    }

    public void startPreview() {
        mPreviewStartTime = System.currentTimeMillis();
    }

    public void stopPreview() {
    }

    /**
     * Starts an attempt with the server's action sequence and liveness type.
     */
    public void initForStartProcess(int[] actionSeq, String feLiveType) {
        mActionSeq = actionSeq;
        mErrorCode = 0;
        paraList.put("actionSeq", actionSeq.length);
        paraList.put("feLiveType", feLiveType);
    }

    public void reportFaceDetectResult(boolean success) {
        paraList.put("result", success);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public long getPreviewStartTime() {
        return mPreviewStartTime;
    }

    /**
     * The detection engine: it runs the actions of a sequence.
     */
    public static class DetEngine {

        public int[] actionSeq;

        public void a(int[] actionSeq) {
            this.actionSeq = actionSeq;
        }
    }

    /**
     * The page that hears the detection's outcome.
     */
    public interface IDetection {

        void onSuccess();

        void onBitmapReady(Bitmap[] bitmaps, FaceDetectionInfo[] infos);

        void onFileReady(File file);
    }
}
