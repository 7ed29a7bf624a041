/*
 * Decodes GIF bytes into frames for playback. setData first releases earlier state, then gets a
 * first-frame bitmap from the shared memory cache or decodes one with BitmapFactory, copies the
 * bytes into a direct buffer and opens a GifInfoHandle to read the size and frame count. A caller
 * steps the position with advanceFrame, reads the current frame's duration through getNextDelay
 * and calls getNextFrame, which draws into one reused ARGB_8888 bitmap. The position starts at -1,
 * so advanceFrame has to run before getNextFrame can render, and resetFrame returns it to -1. The
 * string given to setSource is the cache key that setData and getFirstFrame use for the first
 * frame.
 */
package com.dianping.imagemanager.animated.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dianping.imagemanager.animated.AnimatedBitmapSource;
import com.dianping.imagemanager.image.cache.CachePolicy;
import com.dianping.imagemanager.image.cache.memory.MemoryCache2;
import com.dianping.imagemanager.image.resource.BitmapResource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GifDecoder implements AnimatedBitmapSource {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "a";
    /**
     * Null until setData succeeds, and the size, duration and frame-count getters return 0 while
     * it is null.
     */
    private GifInfoHandle gifInfo;
    /**
     * One bitmap is shared by every rendered frame, so a caller holding it sees its pixels change
     * on the next getNextFrame.
     */
    private Bitmap frameBitmap;
    /**
     * Held weakly so the bitmap can still be collected, and getFirstFrame falls back to the cache
     * once it is gone.
     */
    private WeakReference<Bitmap> firstFrameRef;
    private int width;
    private int height;
    private int frameCount;
    /**
     * Index of the frame being shown, or -1 when no frame has been chosen yet.
     */
    private int currentFrame;
    // 0 = ready, 1 = no frame to decode, 2 = data could not be opened, 4 = recycled
    private int status;
    private String source;

    public GifDecoder() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bc0e7608b880f2d0d4c6a97a84148a07", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bc0e7608b880f2d0d4c6a97a84148a07");
            return;
        }
        // Starting at -1 makes the first advanceFrame land on frame 0.
        currentFrame = -1;
        width = 0;
        height = 0;
    }

    @Override
    public int getWidth() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "05ef0f0cffa35e47055bc17eee781fae", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "05ef0f0cffa35e47055bc17eee781fae");
        }
        return gifInfo != null ? gifInfo.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3aba0206dc960588bae4e6e9e6746b36", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3aba0206dc960588bae4e6e9e6746b36");
        }
        return gifInfo != null ? gifInfo.getHeight() : 0;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void advanceFrame() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "90030a6e2372ff72aa4218330b12f43c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "90030a6e2372ff72aa4218330b12f43c");
            return;
        }
        // Wraps around the frame count: with 3 frames the index goes -1, 0, 1, 2, 0.
        currentFrame = (currentFrame + 1) % getFrameCount();
    }

    public int getFrameDuration(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, patchRedirect, false, "d475722935221b22237d537d1e4a6763", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(new Object[]{index}, this, patchRedirect, false, "d475722935221b22237d537d1e4a6763");
        }
        // A negative index, such as the -1 "none chosen" position, gives 0 without asking the
        // handle.
        return gifInfo != null && index >= 0 ? gifInfo.getFrameDuration(index) : 0;
    }

    @Override
    public int getNextDelay() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5e2cc8b950dfb35c01d05d00c12f6e59", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5e2cc8b950dfb35c01d05d00c12f6e59");
        }
        // Before the first advanceFrame, or with no frames, the delay is 0.
        if (getFrameCount() <= 0 || currentFrame < 0) {
            return 0;
        }
        return getFrameDuration(currentFrame);
    }

    @Override
    public int getFrameCount() {
        // The count saved by setData is reported only while a handle exists.
        return gifInfo != null ? frameCount : 0;
    }

    @Override
    public void resetFrame() {
        currentFrame = -1;
    }

    @Override
    public synchronized Bitmap getNextFrame() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2f65b4cd860e01c0acd74a2eac641f4a", 4611686018427387904L)) {
            return (Bitmap)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2f65b4cd860e01c0acd74a2eac641f4a");
        }
        // Setting status 1 here makes the check below return null for this call.
        if (frameCount <= 0 || currentFrame < 0) {
            com.dianping.imagemanager.utils.ImageLog.log(TAG, "Unable to decode frame, frameCount=" + frameCount + ", framePointer=" + currentFrame);
            status = 1;
        }
        // Status 2 from a failed setData also stops any rendering.
        if (status == 1 || status == 2) {
            com.dianping.imagemanager.utils.ImageLog.log(TAG, "Unable to decode frame, status=" + status);
            return null;
        }
        status = 0;
        // Made lazily at the width and height saved by the last setData, then reused.
        if (frameBitmap == null) {
            frameBitmap = createFrameBitmap();
        }

        // No frame index is passed, so which frame gets drawn is decided inside the handle.
        gifInfo.renderFrame(frameBitmap);
        return frameBitmap;
    }

    @Override
    public void recycle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "edbfaa7a2b505232c657b2e5a3d8035d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "edbfaa7a2b505232c657b2e5a3d8035d");
            return;
        }
        // Frees the handle's resources and the shared frame bitmap, and drops the first-frame
        // reference, leaving status 4.
        if (gifInfo != null) {
            gifInfo.recycle();
        }
        status = 4;
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        firstFrameRef = null;
    }


    @Override
    public int setData(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, "2a1fee53b3ee8020297aa38273e0357f", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, "2a1fee53b3ee8020297aa38273e0357f");
        }
        try {
            // Clearing state first frees the previous handle and bitmap; it also nulls
            // firstFrameRef, so decodeFirstFrame below always consults the cache rather than
            // returning early.
            recycle();
            decodeFirstFrame(data);
            // After put the position equals data.length, so the buffer is rewound to 0 before the
            // handle reads it; the cast binds the call to Buffer.rewind rather than the ByteBuffer
            // override added in later JDKs.
            ByteBuffer gifBuffer = ByteBuffer.allocateDirect(data.length);
            gifBuffer.put(data);
            ((Buffer) gifBuffer).rewind();
            gifInfo = new GifInfoHandle(gifBuffer);
            width = gifInfo.getWidth();
            height = gifInfo.getHeight();
            frameCount = gifInfo.getNumberOfFrames();
            // A new data set restarts playback from the "none chosen" position.
            currentFrame = -1;
        } catch (Throwable e) {
            status = 2;
            return 2;
        }
        status = 0;
        return 0;
    }

    @Override
    public synchronized Bitmap getFirstFrame() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a5966c288ab0982b0eca0b0eb0178aa3", 4611686018427387904L)) {
            return (Bitmap)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a5966c288ab0982b0eca0b0eb0178aa3");
        }
        // With no live weak reference, the bitmap is looked up in the memory cache by source, and
        // null is returned on a miss.
        if (firstFrameRef == null || firstFrameRef.get() == null) {
            BitmapResource resource = MemoryCache2.getInstance().get(source, CachePolicy.DEFAULT, false, true, false, 0, 0);
            return resource == null ? null : resource.getData();
        } else {
            return firstFrameRef.get();
        }
    }

    private void decodeFirstFrame(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, "07a7435ce0005c3a32957f63ed82b4b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, "07a7435ce0005c3a32957f63ed82b4b4");
            return;
        }
        // Skips the work when a first frame is still strongly reachable.
        if (firstFrameRef != null && firstFrameRef.get() != null) {
            return;
        }
        Bitmap firstFrame = null;
        BitmapResource resource = MemoryCache2.getInstance().get(source, CachePolicy.DEFAULT, false, true, false, 0, 0);
        // On a cache miss the whole byte array is decoded by BitmapFactory and the result is
        // cached under source; if the decode returns null, getWidth throws, the catch logs it and
        // nothing is cached.
        if (resource == null || (firstFrame = resource.getData()) == null) {
            try {
                firstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
                MemoryCache2.getInstance().put(source, CachePolicy.DEFAULT, firstFrame, true, firstFrame.getWidth(), firstFrame.getHeight());
            } catch (Exception e) {
                com.dianping.imagemanager.utils.ImageLog.logError(TAG, "can't decode first frame using BitmapFactory");
            }
        }
        // The weak reference is set only when a bitmap was obtained from the cache or the decode.
        if (firstFrame != null) {
            firstFrameRef = new WeakReference<>(firstFrame);
        }
    }

    @Override
    public void setSource(String dataSource) {
        this.source = dataSource;
    }

    private Bitmap createFrameBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a5bdc0a1346c96a47ffc3a0524daaac0", 4611686018427387904L)) {
            return (Bitmap)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a5bdc0a1346c96a47ffc3a0524daaac0");
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 100×50 GIF needs 20,000 bytes.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

}
