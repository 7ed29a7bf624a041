package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer 2's progressive media source: it keeps the media's URI; the stand-in
 * player reads nothing from it.
 */
public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;

    /**
     * Keeps only the URI; ExoPlayer's source also uses the factories, retry count and listener.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            ExtractorsFactory extractorsFactory, int minLoadableRetryCount, Handler eventHandler,
            EventListener eventListener, String customCacheKey, int continueLoadingCheckIntervalBytes) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** Load error callbacks (none are sent by the stand-in). */
    public interface EventListener {
    }
}
