package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2's HTTP data source factory.
 */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    /**
     * User agent ignored here.
     */
    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
