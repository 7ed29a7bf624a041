package com.sankuai.xm.recorder;

import android.hardware.Camera;

/**
 * Stand-in for the IM SDK's video recorder, a device camera recorder that the first commit lacks.
 * It records nothing: it holds the listener that the report tasks tell, and the camera that the
 * focus callbacks hand back.
 */
public class VideoRecorder {

    public RecorderListener listener;
    public Camera camera;

    /** The recorder goes on with the camera that has focused. */
    public static void handleAutoFocus(VideoRecorder recorder, Camera camera) {
        recorder.camera = camera;
    }
}
