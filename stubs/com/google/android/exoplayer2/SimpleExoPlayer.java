package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.TextRenderer;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer 2's SimpleExoPlayer (ExoPlayer 2 is not served, and decoding is a device
 * job). It keeps the player's state and tells its listeners as ExoPlayer does: prepare goes to
 * buffering, then, after a short load time on the main thread, to ready, or to an error when a local file is missing;
 * play/pause, seeking, volume and the surface are kept. Nothing is decoded or drawn, and the
 * position only moves by seeking.
 */
public class SimpleExoPlayer implements Player {

    /** Video size callbacks; none are sent, as nothing is decoded. */
    public interface VideoListener {
    }

    private static final long TIME_UNSET = Long.MIN_VALUE + 1;
    private static final long LOAD_TIME_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource source;
    private Timeline timeline = Timeline.EMPTY;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long position;
    private float volume = 1f;
    private Surface surface;
    private TextRenderer.Output textOutput;

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
    }

    public void setTextOutput(TextRenderer.Output output) {
        textOutput = output;
    }

    public void clearTextOutput(TextRenderer.Output output) {
        if (textOutput == output) {
            textOutput = null;
        }
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public void clearVideoSurface() {
        surface = null;
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /**
     * resetState is ignored and the timeline is always replaced, unlike ExoPlayer, which keeps the
     * timeline when resetState is false.
     */
    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        source = mediaSource;
        if (resetPosition) {
            position = 0;
        }
        timeline = new Timeline(1, true);
        setState(STATE_BUFFERING);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (source != mediaSource) {
                    return;
                }
                // Any source other than an ExtractorMediaSource fails, and a uri without the file
                // scheme becomes ready unread, unlike ExoPlayer, which loads every source type and
                // fails on an unreachable stream.
                Uri uri = mediaSource instanceof ExtractorMediaSource ? ((ExtractorMediaSource) mediaSource).getUri() : null;
                if (uri == null || ("file".equals(uri.getScheme()) && !new File(uri.getPath()).canRead())) {
                    timeline = Timeline.EMPTY;
                    setState(STATE_IDLE);
                    ExoPlaybackException error = new ExoPlaybackException("Source cannot be read: " + uri);
                    for (Player.EventListener listener : listeners) {
                        listener.onPlayerError(error);
                    }
                } else {
                    setState(STATE_READY);
                }
            }
        }, LOAD_TIME_MS);
    }

    private void setState(int state) {
        playbackState = state;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            setState(playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        position = Math.max(0, positionMs);
    }

    public long getCurrentPosition() {
        return position;
    }

    /**
     * The buffered position is the playback position, unlike ExoPlayer, which reports how far
     * media has loaded.
     */
    public long getBufferedPosition() {
        return position;
    }

    /** The duration is unknown: nothing is read from the media. */
    public long getDuration() {
        return TIME_UNSET;
    }

    public Timeline getCurrentTimeline() {
        return timeline;
    }

    public int getCurrentWindowIndex() {
        // Fixed at 0; ExoPlayer gives the window that is playing.
        return 0;
    }

    public boolean isCurrentWindowSeekable() {
        return !timeline.isEmpty() && timeline.getWindow(0, new Timeline.Window()).isSeekable;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        source = null;
        surface = null;
        timeline = Timeline.EMPTY;
        playbackState = STATE_IDLE;
        listeners.clear();
    }
}
