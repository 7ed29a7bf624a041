package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2's data source: where media bytes would be read from (the stand-in
 * player reads none).
 */
public interface DataSource {

    /** Makes data sources. */
    interface Factory {
    }
}
