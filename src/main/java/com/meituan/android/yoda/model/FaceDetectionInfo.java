/*
 * Plain, mutable holder of a face's bounding Rect and its key Points. The constructor keeps the
 * references it is given without copying them.
 */
package com.meituan.android.yoda.model;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Where the detector found the face in one picture: its bounds and its key points.
 */
public class FaceDetectionInfo {

    public Rect mFaceRect;
    public Point[] mKeyPoints;

    public FaceDetectionInfo(Rect faceRect, Point[] keyPoints) {
        this.mFaceRect = faceRect;
        this.mKeyPoints = keyPoints;
    }
}
