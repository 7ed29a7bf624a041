package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 2's default data source factory (content, asset and other URIs).
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    /**
     * Both arguments are ignored, unlike ExoPlayer.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
