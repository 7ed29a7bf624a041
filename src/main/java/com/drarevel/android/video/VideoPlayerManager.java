/*
 * Keeps one ExoPlayer that PlayerView instances take turns using, with the manager reachable
 * through a weakly held shared instance. play hands the player from the previous view to the new
 * one and builds the data sources and player on first use. It also takes audio focus and prepares
 * a media source for each new URI, keeping each URI's last position in memory. Frames reach the
 * player through a Surface wrapped around the texture view's SurfaceTexture, which the texture
 * listener may retain. Seek, play-when-ready, restart and playing checks act only for the view
 * that last called play. acquire and release count users, so the last release frees the player,
 * surface, texture and cache.
 */
package com.drarevel.android.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.webkit.WebView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class VideoPlayerManager {

    /**
     * Both listener classes reach the manager through a weak reference, so registering them on the
     * player does not keep the manager reachable.
     */
    private static class PlayerVideoListener implements SimpleExoPlayer.VideoListener {
        private WeakReference<VideoPlayerManager> playerRef;

        public PlayerVideoListener(VideoPlayerManager videoPlayerManager) {
            playerRef = new WeakReference<>(videoPlayerManager);
        }
    }

    private static class PlayerEventListener implements Player.EventListener {
        private WeakReference<VideoPlayerManager> playerRef;

        public PlayerEventListener(VideoPlayerManager videoPlayerManager) {
            playerRef = new WeakReference<>(videoPlayerManager);
        }
    }

    /**
     * Held weakly: once nothing else references the manager, getInstance builds a new one with
     * empty state.
     */
    static WeakReference<VideoPlayerManager> instanceRef;

    private HttpDataSource.Factory httpDataSourceFactory;
    private CacheDataSourceFactory cacheDataSourceFactory;
    private FileDataSourceFactory fileDataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private Cache cache;
    /**
     * Holds the last position in milliseconds for each URI, in memory only. initPlayerSources
     * replaces it with an empty map whenever a new player is built.
     */
    private Map<Uri, Long> playbackPositions;

    private String userAgent;
    private Uri currentUri;

    private com.drarevel.utils.LongStorage preferences;
    private final String cellularWarningKey = "video_play_in_cellular_ensure";

    private PlayerView playerView;
    private SimpleExoPlayer player;
    private Surface surface;
    /**
     * Routes textures from the view to the player and, where supported, keeps the current one in
     * texture.
     */
    class TextureListener implements TextureView.SurfaceTextureListener {
        private SurfaceTexture texture;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // When the incoming texture is the one already held nothing happens; otherwise the
            // held one is released first.
            if (this.texture != surfaceTexture) {
                if (this.texture != null) {
                    this.texture.release();
                }
                if (VideoPlayerManager.isSurfaceTextureSupported()) {
                    this.texture = surfaceTexture;
                }
                setSurfaceTexture(surfaceTexture);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {}

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Keep the retained texture alive so it can be reattached to another view
            if (VideoPlayerManager.isSurfaceTextureSupported() && surfaceTexture == texture) {
                return false;
            }
            // Returning true lets the view release the texture itself.
            this.texture = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}
    }
    private TextureListener textureListener = new TextureListener();
    private float aspectRatio = 0;
    private Timeline.Window window = new Timeline.Window();

    private AudioManager audioManager;
    /**
     * Counts acquire calls not yet matched by release; teardown happens only when it reaches 0 or
     * below.
     */
    private int referenceCount = 0;
    private boolean hasAudioFocus = false;
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only a permanent loss clears the flag and pauses the current view; transient losses
            // leave it set.
            hasAudioFocus = (focusChange != AudioManager.AUDIOFOCUS_LOSS);
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS && playerView != null) {
                playerView.pausePlayback();
            }
        }
    };

    /**
     * Only the preferences are opened here; the player, cache and audio manager wait for the first
     * play with a URI.
     */
    private VideoPlayerManager(Context context) {
        preferences = com.drarevel.utils.LongStorage.open(context, "video", 0);
    }

    public static VideoPlayerManager getInstance(Context context) {
        VideoPlayerManager instance = instanceRef != null ? instanceRef.get() : null;
        if (instance == null) {
            instance = new VideoPlayerManager(context);
            instanceRef = new WeakReference<>(instance);
        }
        return instance;
    }

    private void initPlayerSources(Context context) {
        // The byte limit is one fifth of the configured megabytes; for example, 100 MB gives
        // 104,857,600 bytes and a 20,971,520-byte cache. The product is an int, so the value must
        // stay under 2048 MB.
        int largestSize = FloatCompat.getCacheSizeMb(context) * 1024 * 1024;
        long cacheSize = largestSize / 5;
        cache = new SimpleCache(FloatCompat.getCacheDir(context, "exo"),
                new LeastRecentlyUsedCacheEvictor(cacheSize));
        userAgent = getUserAgent(context);
        httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
        // HTTP reads go through the cache, and FLAG_BLOCK_ON_CACHE makes a read wait for a locked
        // cache entry instead of bypassing the cache.
        cacheDataSourceFactory = new CacheDataSourceFactory(cache, httpDataSourceFactory,
                CacheDataSource.FLAG_BLOCK_ON_CACHE);
        fileDataSourceFactory = new FileDataSourceFactory();
        extractorsFactory = new DefaultExtractorsFactory();
        playbackPositions = new HashMap<>();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private String getUserAgent(Context context) {
        String ua;
        try {
            // The user agent comes from a temporary WebView; if building it throws, a fixed string
            // is used.
            ua = new WebView(context).getSettings().getUserAgentString();
        } catch (Exception e) {
            ua = "iMovie/video";
        }
        return ua;
    }

    /**
     * Binds the shared player to view and plays uri; with clear true it starts from the beginning
     * instead of the saved position. A null view only detaches the previous one, and a null uri
     * pauses the player without changing the source.
     */
    public void play(Uri uri, PlayerView view, boolean clear) {
        // The previous view gives up the player before the new one takes it.
        if (playerView != view && playerView != null) {
            playerView.releasePlayer(player);
        }
        playerView = view;
        if (view == null) {
            return;
        }
        if (uri == null) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            return;
        }
        // The first use, and the first use after release, build the data sources and the player.
        if (player == null) {
            initPlayerSources(view.getContext());
            player = createPlayer(view.getContext());
        }
        view.setSurfaceTextureListener(textureListener);
        view.setPlayer(player);
        // Focus is requested once, then kept until it is lost permanently or released.
        if (!hasAudioFocus) {
            hasAudioFocus = audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        if (!uri.equals(currentUri)) {
            // On a source change the old frame is painted black. The player is detached from the
            // surface during painting and reattached after, and failures are ignored.
            if (surface != null && surface.isValid()) {
                try {
                    player.clearVideoSurface();
                    VideoPlayerManager.clearSurface(surface);
                    player.setVideoSurface(surface);
                } catch (Exception ignore) {}
            }
            // This must run before currentUri changes, so the position is stored under the
            // outgoing URI.
            savePosition();
            currentUri = uri;
            MediaSource source = createMediaSource(currentUri);
            player.prepare(source);
            if (!clear) {
                long position = getSavedPosition();
                // A saved 0, including one from ended playback, starts from the beginning.
                if (position > 0) {
                    player.seekTo(position);
                }
            }
        } else {
            // For the same URI, when not cleared and not ended, playback continues and only the
            // aspect ratio is reapplied. Otherwise the source is prepared again with position and
            // state reset.
            if (!clear && player.getPlaybackState() != Player.STATE_ENDED) {
                view.setAspectRatio(aspectRatio);
            } else {
                MediaSource source = createMediaSource(currentUri);
                player.prepare(source, true, true);
            }
        }
    }

    private void savePosition() {
        if (currentUri != null && player != null && playbackPositions != null) {
            // Ended playback is stored as 0, so a later play of that URI starts over.
            long position = (player.getPlaybackState() == Player.STATE_ENDED) ?
                (long)0.0 : player.getCurrentPosition();
            playbackPositions.put(currentUri, position);
        }
    }

    private long getSavedPosition() {
        if (currentUri != null && playbackPositions != null &&
                playbackPositions.containsKey(currentUri)) {
            return playbackPositions.get(currentUri);
        }
        return 0;
    }

    private MediaSource createMediaSource(Uri uri) {
        if (uri == null) {
            return null;
        }
        DataSource.Factory sourceFactory;
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }

        // http and https both go through the cache and file URIs are read directly. Any other
        // scheme uses a default data source built with the current view's context.
        if (scheme.startsWith("http")) {
            sourceFactory = cacheDataSourceFactory;
        } else if (scheme.startsWith("file")) {
            sourceFactory = fileDataSourceFactory;
        } else {
            sourceFactory = new DefaultDataSourceFactory(playerView.getContext(), userAgent);
        }
        // The arguments after the extractors are 0 retries; no event handler, listener or custom
        // cache key; and a 1 MiB continue-loading check interval.
        return new ExtractorMediaSource(
                uri,
                sourceFactory,
                extractorsFactory,
                0,
                null,
                null,
                null,
                1024 * 1024
        );
    }

    private SimpleExoPlayer createPlayer(Context context) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        // Built with the application context; adaptive track selection uses a fresh bandwidth
        // meter.
        SimpleExoPlayer player =
                ExoPlayerFactory.newSimpleInstance(context.getApplicationContext(), trackSelector);
        player.addVideoListener(new PlayerVideoListener(this));
        player.addListener(new PlayerEventListener(this));
        if (surface != null) {
            player.setVideoSurface(surface);
        }
        return player;
    }

    public void setPlayWhenReady(PlayerView view, boolean playWhenReady) {
        // Calls from a view other than the current one are ignored; seekTo, restart and isPlaying
        // follow the same rule.
        if (player != null && view == playerView) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    public void restart(PlayerView view) {
        if (view == playerView && player != null && player.isCurrentWindowSeekable()) {
            player.seekTo(0);
        }
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public boolean isPlaying(PlayerView view) {
        // True only for the current view while play-when-ready is set and the player is READY;
        // buffering reports false.
        return player != null && view == playerView && player.getPlayWhenReady() &&
                    player.getPlaybackState() == Player.STATE_READY;
    }

    private void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (player != null) {
            // The player is detached before the old Surface is released and a new one is wrapped
            // around the texture; a null texture leaves no surface.
            player.clearVideoSurface();
        }
        if (surface != null) {
            surface.release();
        }
        surface = surfaceTexture != null ? new Surface(surfaceTexture) : null;
        if (player != null && surface != null) {
            player.setVideoSurface(surface);
        }
    }

    SurfaceTexture getSurfaceTexture() {
        // Returns the retained texture, or null when none is held or the API level is below 18.
        return textureListener.texture;
    }

    static boolean isSurfaceTextureSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    // Paints the surface black through a temporary EGL context
    static void clearSurface(Surface surface) {
        if (surface == null) {
            return;
        }
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        egl.eglInitialize(dpy, null);
        int[] configAttr = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, 4, // EGL_OPENGL_ES2_BIT
                EGL10.EGL_NONE, 0,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];
        // Asks for a single 8-bit RGBA config and uses the first one returned, and the context
        // requests client version 2.
        egl.eglChooseConfig(dpy, configAttr, configs, configs.length, numConfig);
        EGLConfig config = configs[0];
        int[] surfAttr = {
                EGL10.EGL_NONE
        };
        int[] ctxAttrib = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };
        // The context, window surface and binding exist only for one clear and swap. They are torn
        // down in reverse order, and then the display is terminated.
        EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, ctxAttrib);
        EGLSurface eglSurface = egl.eglCreateWindowSurface(dpy, config, surface, surfAttr);
        egl.eglMakeCurrent(dpy, eglSurface, eglSurface, ctx);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        egl.eglSwapBuffers(dpy, eglSurface);
        egl.eglDestroySurface(dpy, eglSurface);
        egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroyContext(dpy, ctx);
        egl.eglTerminate(dpy);
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getBufferedPosition() {
        return player != null ? player.getBufferedPosition() : 0;
    }

    public boolean isSeekable() {
        Timeline timeline = player != null ? player.getCurrentTimeline() : null;
        // Reads the current window's seekability into the reused window object; no player or an
        // empty timeline gives false.
        boolean hasWindows = timeline != null && !timeline.isEmpty();
        if (hasWindows) {
            timeline.getWindow(player.getCurrentWindowIndex(), window);
            return window.isSeekable;
        }
        return false;
    }

    public void seekTo(PlayerView view, long position) {
        if (player != null && view == playerView) {
            player.seekTo(position);
        }
    }

    public int getPlaybackState() {
        // Returns 0 when no player exists, which matches none of the Player state constants.
        return player != null ? player.getPlaybackState() : 0;
    }

    public boolean shouldWarnCellular() {
        // With no stored time the default 0 makes the interval huge, so a warning is due; after
        // that, the next one waits 30 minutes (1,800,000 ms). A clock set back gives a negative
        // interval and false.
        long lastWarningTime = preferences.getLong(cellularWarningKey, 0);
        long interval = System.currentTimeMillis() - lastWarningTime;
        return interval > 30 * 60 * 1000; // ms
    }

    public void saveCellularWarningTime() {
        preferences.setLong(cellularWarningKey, System.currentTimeMillis());
    }

    public void detach(PlayerView view) {
        // Only the current view can detach, and clearing currentUri sends the next play through
        // the new-source path.
        if (view == playerView && view != null) {
            view.releasePlayer(player);
            playerView = null;
            currentUri = null;
        }
    }

    public void acquire() {
        referenceCount ++;
    }

    public void release() {
        referenceCount --;
        // Extra releases reset the count to 0 rather than leaving it negative.
        if (referenceCount > 0) {
            return;
        }
        referenceCount = 0;
        // Teardown drops audio focus, then frees the player, surface, retained texture and cache;
        // any throwable stops the sequence and is swallowed.
        try {
            audioManager.abandonAudioFocus(audioFocusListener);
            hasAudioFocus = false;

            if (player != null) {
                player.release();
                player = null;
            }
            if (surface != null) {
                if (surface.isValid()) {
                    surface.release();
                }
                surface = null;
            }
            if (textureListener.texture != null) {
                textureListener.texture.release();
                textureListener.texture = null;
            }
            if (cache != null) {
                cache.release();
                cache = null;
            }
        } catch (Throwable ignored) {}
    }
}
