/*
 * Blurs single-channel 8-bit images in place with the RenderScript intrinsic blur. The constructor
 * creates the RenderScript context and the script once. blur reuses its input and output
 * allocations while width and height stay the same, and rebuilds them when either one changes.
 * After destroy frees everything, later blur calls return null.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;
import android.support.annotation.RequiresApi;

/**
 * 用于对图像做模糊处理
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RenderScriptBlur {
    /**
     * 模糊半径值
     */
    private static final int RADIUS = 1;
    private ScriptIntrinsicBlur mScriptIntrinsicBlur;
    private RenderScript mRenderScript;
    private int mTargetWidth;
    private int mTargetHeight;
    private Allocation mInAllocation;
    private Allocation mOutAllocation;
    private boolean mEnable = true;

    public RenderScriptBlur(Context context) {
        mRenderScript = RenderScript.create(context);
        mScriptIntrinsicBlur = ScriptIntrinsicBlur.create(mRenderScript, Element.U8(mRenderScript));
    }

    public synchronized byte[] blur(byte[] data, int width, int height) {
        if (!mEnable) {
            return null;
        }
        // data must contain width*height bytes to match the U8 allocations it is copied into and
        // out of.
        createAllocationIfNeed(width, height);

        mScriptIntrinsicBlur.setRadius(RADIUS);
        mInAllocation.copyFrom(data);
        mScriptIntrinsicBlur.setInput(mInAllocation);
        mScriptIntrinsicBlur.forEach(mOutAllocation);
        // The blurred result overwrites the caller's array, and that same array is returned.
        mOutAllocation.copyTo(data);
        return data;
    }

    private void createAllocationIfNeed(int width, int height) {
        // Rebuilding is skipped only when both allocations exist and the size is unchanged, so
        // alternating sizes recreate them on every call.
        if ((null != mInAllocation) && (null != mOutAllocation) && (width == mTargetWidth) && (height == mTargetHeight))
            return;

        releaseAllocation();

        Type.Builder builder = new Type.Builder(mRenderScript, Element.U8(mRenderScript));
        builder.setX(width).setY(height);
        Type type = builder.create();
        mInAllocation = Allocation.createTyped(mRenderScript, type);
        mOutAllocation = Allocation.createTyped(mRenderScript, type);
        mTargetWidth = width;
        mTargetHeight = height;
    }

    private void releaseAllocation() {
        if (null != mInAllocation) {
            mInAllocation.destroy();
            mInAllocation = null;
        }
        if (null != mOutAllocation) {
            mOutAllocation.destroy();
            mOutAllocation = null;
        }
    }

    public synchronized void destroy() {
        if (!mEnable) {
            return;
        }
        // The flag is cleared first, so a second destroy, or a blur waiting on the lock, returns
        // early instead of touching freed objects.
        mEnable = false;
        releaseAllocation();
        // call after release Allocation
        mScriptIntrinsicBlur.destroy();
        mRenderScript.destroy();
    }
}
