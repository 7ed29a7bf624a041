/*
 * Callback pair for a face verification: one call carries the faces found, the other an error code
 * with the liveness-type string.
 */
package com.meituan.android.yoda;

import com.meituan.android.yoda.model.FaceDetectionInfo;

/**
 * A host app's listener for the face verification: the faces found once it succeeded, or the
 * detector's error code when it timed out.
 */
public interface YodaFaceDetectionResponseListener {

    void onFaceDetectionResponse(FaceDetectionInfo[] infos);

    void onFaceDeFail(int errorCode, String feLiveType);
}
