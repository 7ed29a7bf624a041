/*
 * CameraView calls onError when opening the camera, starting the preview, or saving a shot fails.
 */
package com.dianping.parrot.kit.camera.lisenter;

/**
 * Told when the camera cannot be used, or recording lacks the microphone permission.
 */
public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
