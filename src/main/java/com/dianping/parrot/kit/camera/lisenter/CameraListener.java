/*
 * The host of the camera screen implements these. CameraView calls captureSuccess after it has
 * saved a photo, and quit from its cancel button.
 */
package com.dianping.parrot.kit.camera.lisenter;

import android.graphics.Bitmap;

/**
 * Told what the camera view produced: a photo and the file it was saved to, a video with its first
 * frame, or that the user left.
 */
public interface CameraListener {
    void captureSuccess(Bitmap bitmap, String captureFilePath);

    void recordSuccess(String videoPath, Bitmap firstFrame);

    void quit();
}
