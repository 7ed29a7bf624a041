/*
 * Wraps android.hardware.Camera as an interface whose methods mirror the platform calls for
 * preview, capture, focus, face detection, locking and orientation. The Camera label is set once
 * on the type, so it covers every method rather than being repeated per call. One method hands
 * back a plain Camera object for code that needs the platform type itself.
 */
package com.meituan.android.privacy.interfaces;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

@RequiresPermission("Camera")
public interface MtCamera {
    Camera getCamera();

    /**
     * The three withCamera overloads line up with the three createCamera overloads of
     * IPrivacySystemFactory: by camera id, by an existing Camera, or with neither.
     */
    void withCamera(int cameraId);

    void withCamera(Camera rawCamera);

    void withCamera();

    void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException;

    void setPreviewDisplay(SurfaceHolder holder) throws IOException;

    void setParameters(Camera.Parameters params);

    Camera.Parameters getParameters();

    void startFaceDetection();

    void setFaceDetectionListener(Camera.FaceDetectionListener listener);

    void startPreview();

    void stopPreview();

    void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg);

    void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback postview, Camera.PictureCallback jpeg);

    void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb);

    void setPreviewCallback(Camera.PreviewCallback cb);

    void setOneShotPreviewCallback(Camera.PreviewCallback cb);

    void autoFocus(Camera.AutoFocusCallback callback);

    void cancelAutoFocus();

    boolean enableShutterSound(boolean enabled);

    void release();

    void lock();

    void unlock();

    /**
     * On the platform camera, setPreviewCallbackWithBuffer only delivers frames into buffers
     * queued here, so buffers must be added for that callback to receive data.
     */
    void addCallbackBuffer(byte[] callbackBuffer);

    void stopFaceDetection();

    void setDisplayOrientation(int degrees);

    void setErrorCallback(Camera.ErrorCallback cb);
}
