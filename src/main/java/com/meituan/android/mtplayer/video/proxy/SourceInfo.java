/*
 * Immutable value object: every field is final and is set once by the constructor.
 */
package com.meituan.android.mtplayer.video.proxy;

/**
 * What the proxy cache knows of a video source: its address, its length in bytes (negative when
 * unknown) and its MIME type.
 */
public class SourceInfo {
    public final String url;
    public final long length;
    public final String mime;

    public SourceInfo(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }
}
