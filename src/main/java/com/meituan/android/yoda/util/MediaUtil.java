/*
 * Holds one MediaMuxer for a single video track. Every method is synchronized because the
 * encoder's output thread writes samples while another thread adds the track or releases the
 * muxer. The order is setVideoPath, then addTrack, then putStrem for each sample, then release. A
 * track index of -1 means no track yet.
 */
package com.meituan.android.yoda.util;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes what AvcEncoder encodes into an MP4 file. The muxer starts once the video track is added;
 * samples that come before that are dropped.
 */
public class MediaUtil {
    private static final String TAG = "MediaUtil";
    private static final MediaUtil DEFAULT = new MediaUtil();

    /**
     * Read only when addTrack creates the muxer, so a later change applies to the next recording
     * after release.
     */
    private String mVideoPath;
    private MediaMuxer mMuxer;
    private int mVideoTrack = -1;
    private boolean mStarted;

    public static MediaUtil getDefault() {
        return DEFAULT;
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
    }

    public synchronized boolean isAddVideoTrack() {
        return mVideoTrack >= 0;
    }

    /**
     * Adds the encoder's output format as the video track, once; the encoder records no audio.
     */
    public synchronized void addTrack(MediaFormat format, boolean isVideo) {
        // Audio formats and any second video format are ignored, so one file holds exactly one
        // video track.
        if (!isVideo || mVideoTrack >= 0) {
            return;
        }
        try {
            if (mMuxer == null) {
                mMuxer = new MediaMuxer(mVideoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            }
            mVideoTrack = mMuxer.addTrack(format);
            // The muxer starts right after the only track is added, because it takes no tracks
            // once started. A failure is logged and leaves mStarted false, so samples are dropped.
            mMuxer.start();
            mStarted = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "addTrack: " + e.getMessage());
        }
    }

    public synchronized void putStrem(ByteBuffer buffer, MediaCodec.BufferInfo info, boolean isVideo) {
        // Samples are written with the encoder's BufferInfo, which carries their size, offset and
        // timestamp.
        if (isVideo && mStarted) {
            mMuxer.writeSampleData(mVideoTrack, buffer, info);
        }
    }

    /**
     * Closes the file; the next recording starts a new one.
     */
    public synchronized void release() {
        if (mMuxer != null) {
            try {
                // stop is skipped on a muxer that never started, because MediaMuxer throws
                // IllegalStateException there.
                if (mStarted) {
                    mMuxer.stop();
                }
                mMuxer.release();
            } catch (RuntimeException e) {
                Log.e(TAG, "release: " + e.getMessage());
            }
        }
        // The fields are reset even when stop or release threw, so the next addTrack builds a new
        // muxer.
        mMuxer = null;
        mVideoTrack = -1;
        mStarted = false;
    }
}
