/*
 * Delivers the timestamp of every display frame to one registered FrameCallback, using an
 * android.view.Choreographer frame callback that reposts itself. The singleton is built on the
 * first getInstance call. On API 16 and above its constructor runs init, which creates the
 * Choreographer and the wrapper callback only when called on the main thread, and sets mInit if
 * both exist. set registers the real callback and posts the wrapper once; from then on each
 * doFrame forwards the time and reposts. release clears both callbacks and the singleton, which
 * stops the loop at the next frame.
 */
package com.meituan.android.common.performance.statistics.fps;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Looper;
import android.view.Choreographer;

import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FpsInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile FpsInfo sFpsAnalyser;
    private Choreographer mChoreographer;
    private Choreographer.FrameCallback mFrameCallback;
    private boolean mInit;
    /**
     * Only the first callback passed to set is kept; later ones are ignored while one is held.
     */
    private FrameCallback mRealFrameCallback;

    /**
     * Receives the frame time in nanoseconds, as passed on by Choreographer.
     */
    public interface FrameCallback {
        void doFrame(long frameTimeNanos);
    }

    public FpsInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f088463af69bfd606e71f7a0d9a89ba5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f088463af69bfd606e71f7a0d9a89ba5");
            return;
        }
        // The flag starts false, so below API 16, where init is skipped, set does nothing.
        this.mInit = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            init();
        }
    }

    public static FpsInfo getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "eae9cde21f71286e12306c0d2b6de119", 6917529027641081856L)) {
            return (FpsInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "eae9cde21f71286e12306c0d2b6de119");
        }
        if (sFpsAnalyser == null) {
            synchronized (FpsInfo.class) {
                if (sFpsAnalyser == null) {
                    sFpsAnalyser = new FpsInfo();
                }
            }
        }
        return sFpsAnalyser;
    }

    @TargetApi(16)
    private void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8930b29bcc10150b66a1d9c8586e9ca", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8930b29bcc10150b66a1d9c8586e9ca");
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                this.mChoreographer = Choreographer.getInstance();
                this.mFrameCallback = new Choreographer.FrameCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void doFrame(long frameTimeNanos) {
                        Object[] objArr = {new Long(frameTimeNanos)};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1b03a6d35b1047caeb88780114fc7d2b", 6917529027641081856L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1b03a6d35b1047caeb88780114fc7d2b");
                        } else if (FpsInfo.this.mRealFrameCallback != null) {
                            FpsInfo.this.mRealFrameCallback.doFrame(frameTimeNanos);
                            // A Choreographer callback fires once per post, so reposting here is
                            // what keeps frames coming. The null check lets release stop the loop
                            // without posting a null callback.
                            if (FpsInfo.this.mFrameCallback != null) {
                                FpsInfo.this.mChoreographer.postFrameCallback(FpsInfo.this.mFrameCallback);
                            }
                        }
                    }
                };
            } catch (Throwable e) {
                LogUtil.e(FpsInfo.class.getSimpleName(), e.toString());
            }
            // A Throwable thrown above is only logged, and mInit then stays false.
            if (this.mChoreographer != null && this.mFrameCallback != null) {
                this.mInit = true;
            }
        }
    }

    public void set(FrameCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9621c35fc7eee842f480d914cc78bc2c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9621c35fc7eee842f480d914cc78bc2c");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setApi(callback);
        }
    }

    @TargetApi(16)
    private void setApi(FrameCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "010aa6ff798bf7ac94bf1abd2d741e40", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "010aa6ff798bf7ac94bf1abd2d741e40");
        } else if (this.mInit && this.mRealFrameCallback == null) {
            this.mRealFrameCallback = callback;
            // Posting here starts the loop: the next frame triggers doFrame, which reposts from
            // then on.
            if (this.mFrameCallback != null) {
                this.mChoreographer.postFrameCallback(this.mFrameCallback);
            }
        }
    }

    public void release() {
        this.mRealFrameCallback = null;
        this.mFrameCallback = null;
        // Only the static reference is dropped; the next getInstance call constructs and
        // initialises a new FpsInfo on the calling thread.
        sFpsAnalyser = null;
    }
}
