/*
 * Runs the first decoder on a background thread, which is started on the first frame and always
 * works on the newest frame submitted. decode() stores the frame under mLocker and wakes the
 * worker, and a frame that is replaced before the worker picks it up is never decoded. run() waits
 * while the newest frame is the one it last decoded, then decodes outside the lock so new frames
 * can keep arriving. stop() sets the stop flag and wakes the worker so its loop ends.
 */
package com.google.zxing.client.android.decode.scheduler;

import android.os.Process;

import com.google.zxing.client.android.Config;
import com.google.zxing.client.android.decode.Decoder;
import com.google.zxing.client.android.decode.FrameData;
import com.google.zxing.client.android.decode.Scheduler;
import com.sankuai.android.jarvis.b;

/**
 * 异步单个译码
 */
public class AsyncScheduler extends Scheduler implements Runnable {

    /**
     * 内部线程
     */
    private Thread mThread;
    /**
     * 最新帧
     */
    private volatile FrameData mFrameData;
    /**
     * 最新译码帧
     */
    private volatile FrameData mLastFrameData;
    /**
     * 被中断。
     */
    private volatile boolean mStopped;

    /**
     * This is read once, when run() starts on the worker thread, so a change made after the thread
     * has started does not reach it.
     */
    private int mPriority;

    /**
     * Guards mFrameData and mThread, and is the monitor the worker waits on.
     */
    private final Object mLocker = new Object();

    public AsyncScheduler(Decoder decoder) {
        this(decoder, Process.THREAD_PRIORITY_DEFAULT);
    }

    public AsyncScheduler(Decoder decoder, int priority) {
        super(decoder);
        this.mPriority = priority;
    }

    /**
     * 设置线程优先级。在run方法中设置
     * @param priority 线程优先级。
     */
    public void setPriority(int priority) {
        this.mPriority = priority;
    }

    /**
     * 提交解码数据
     */
    @Override
    public void decode(FrameData frameData) {
        // This is a quick exit. The flag is checked again under the lock because stop() may run
        // between the two checks.
        if (frameData == null || mStopped) {
            return;
        }
        synchronized (mLocker) {
            if (mStopped) {
                return;
            }
            this.mFrameData = frameData;
            // The thread is created only on the first accepted frame. After stop() clears mThread,
            // the mStopped check above keeps a new thread from being created.
            if (mThread == null) {
                mThread = b.a(Config.getThreadName(mDecoders[0].getClass().getSimpleName()), this);
                mThread.start();
            }
            mLocker.notifyAll();
        }
    }

    /**
     * 停止译码。
     * 会设置mStopped标记，同时设置mThread为null。
     */
    @Override
    public void stop() {
        // The base stop runs first. The flag is then set under the lock so that decode() sees it
        // and a waiting worker wakes and leaves its loop.
        super.stop();
        synchronized (mLocker) {
            mStopped = true;
            mThread = null;
            mLocker.notifyAll();
        }
    }

    /**
     * 在内部线程中循环译码最新帧，直到停止。
     */
    @Override
    public void run() {
        // This applies to the worker thread itself, because run() executes on it.
        Process.setThreadPriority(mPriority);
        while (!mStopped) {
            FrameData frameData = null;
            synchronized (mLocker) {
                if (mStopped) {
                    break;
                }
                // The comparison is by identity, so each frame object is decoded at most once.
                // Notifications from decode() or stop() end the wait, and the loop then checks the
                // state again.
                if (mFrameData == mLastFrameData) {
                    try {
                        // An interrupt is swallowed, and the loop simply checks mStopped again.
                        mLocker.wait();
                    } catch (InterruptedException ignored) {
                        // Do nothing
                    }
                    //结束本次循环，开始新的下次wait。
                    continue;
                }
                frameData = mFrameData;
            }
            //译码
            if (frameData != null) {
                mDecoders[0].decode(frameData, this);
                // This is recorded only after decoding, so the next pass waits unless a newer
                // frame arrived during the decode.
                mLastFrameData = frameData;
            }
        }
    }
}
