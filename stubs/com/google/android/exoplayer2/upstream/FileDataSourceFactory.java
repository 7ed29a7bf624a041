package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2's local file data source factory.
 */
public final class FileDataSourceFactory implements DataSource.Factory {
}
