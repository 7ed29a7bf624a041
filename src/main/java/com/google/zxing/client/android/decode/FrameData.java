/*
 * Carries one camera frame through the decoders. It holds the luminance plane to decode with its
 * size, the frame's index, time and delay, the precise-crop flag, an optional original plane, a
 * center rectangle and a link to the previous frame. Setters return this so a frame can be built
 * in a chain. Arrays are stored by reference, so they stay shared with whoever supplied them.
 * DecoderManager checks isValid before any decoding.
 */
package com.google.zxing.client.android.decode;

import android.graphics.Rect;
import android.support.annotation.Nullable;

public class FrameData {

    /**
     * Sequence number that appears in the decode logs.
     */
    private int mIndex;
    private long mTime;
    private long mDelay;

    public FrameData(int index, long time, long delay) {
        mIndex = index;
        mTime = time;
        mDelay = delay;
    }

    private byte[] mLuminance;
    private int mWidth;
    private int mHeight;


    /**
     * Stored without copying. width times height must equal the array length or isValid fails; for
     * example, 640x480 needs 307200 bytes.
     */
    public FrameData setLuminance(byte[] luminance, int width, int height) {
        mLuminance = luminance;
        mWidth = width;
        mHeight = height;
        return this;
    }

    public byte[] getLuminance() {
        return mLuminance;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getIndex() {
        return mIndex;
    }

    public long getTime() {
        return mTime;
    }

    public long getDelay() {
        return mDelay;
    }

    private boolean mPreciseCrop;

    /**
     * Every algorithm copies this flag into Result.Strategy.isDetected.
     */
    public FrameData setPreciseCropped(boolean cropped) {
        mPreciseCrop = cropped;
        return this;
    }

    /**
     * true: 已经精确裁剪了
     * false:只中心区域裁剪
     */
    public boolean isPreciseCropped() {
        return mPreciseCrop;
    }

    private byte[] mOriginalLuminance;
    private int mOriginalWidth;
    private int mOriginalHeight;

    public FrameData setOriginalLuminance(byte[] originalLuminance, int originalWidth, int originalHeight) {
        mOriginalLuminance = originalLuminance;
        mOriginalWidth = originalWidth;
        mOriginalHeight = originalHeight;
        return this;
    }

    public byte[] getOriginalLuminance() {
        return mOriginalLuminance;
    }

    public int getOriginalWidth() {
        return mOriginalWidth;
    }

    public int getOriginalHeight() {
        return mOriginalHeight;
    }

    private Rect mCenterRect;

    public FrameData setCenterRect(Rect centerRect) {
        mCenterRect = centerRect;
        return this;
    }

    public Rect getCenterRect() {
        return mCenterRect;
    }

    private FrameData mLastFrame;

    public FrameData setLastFrameData(FrameData last) {

        mLastFrame = last;

        // 只保留一层上一帧，避免链式引用
        if (mLastFrame != null) {
            // This changes the passed frame in place: its own link is cleared, so a frame used as
            // the previous frame loses its own predecessor.
            mLastFrame.setLastFrameData(null);
        }

        return this;
    }

    /**
     * @return 上一帧数据
     */
    @Nullable
    public FrameData getLastFrameData() {
        return mLastFrame;
    }

    /**
     * 是否是有效的数据
     */
    public boolean isValid() {
        // Rejects a null plane, non-positive sizes and a length mismatch. For example, width 4 and
        // height 3 need exactly 12 bytes; an 11-byte array is invalid.
        return mLuminance != null && mWidth > 0 && mHeight > 0 && mWidth * mHeight == mLuminance.length;
    }
}
