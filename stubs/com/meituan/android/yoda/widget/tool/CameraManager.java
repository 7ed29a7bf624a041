/*
 * Stand-in for the face page's camera and liveness detection engine (camera preview, frame
 * analysis, video recording), a device and native core that is not in the tree. It opens no
 * camera and analyses no frames: the settings that the page hands the engine (listener, detector,
 * liveness type, action sequence, camera) are taken and dropped, and no result is delivered
 * through IDetection; it keeps only what the page reads back (paraList, preview start time).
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
    private long mPreviewStartTime;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public void setIDetection(IDetection detection) {
    }

    public void setFaceLivenessDet(FaceLivenessDet det) {
    }

    public void setFeLiveType(FeLiveType type) {
    }

    public void setActionSeq(int[] actionSeq) {
    }

    public void setWhich(int which) {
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
        paraList.put("actionSeq", actionSeq.length);
        paraList.put("feLiveType", feLiveType);
    }

    public void reportFaceDetectResult(boolean success) {
        paraList.put("result", success);
    }

    /**
     * No engine runs here, so no attempt fails: 0.
     */
    public int getErrorCode() {
        return 0;
    }

    public long getPreviewStartTime() {
        return mPreviewStartTime;
    }

    /**
     * The detection engine, which would run the actions of a sequence; none runs here.
     */
    public static class DetEngine {

        public void a(int[] actionSeq) {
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
