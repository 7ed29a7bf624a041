/*
 * Stand-in for the face liveness detector SDK (com.meituan.android.facedetection), a native model
 * that no registry serves. It loads no model; the camera stand-in never feeds it frames.
 */
package com.meituan.android.facedetection.algo;

import android.content.Context;

/**
 * The liveness detector: its model is loaded before a page detects and unloaded after.
 */
public class FaceLivenessDet {

    public void initDetector(Context context) {
    }

    public void wrapFaceLivenessDetModelUnInit() {
    }
}
