package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2's HTTP data source.
 */
public interface HttpDataSource extends DataSource {

    /** Makes HTTP data sources. */
    interface Factory extends DataSource.Factory {
    }
}
