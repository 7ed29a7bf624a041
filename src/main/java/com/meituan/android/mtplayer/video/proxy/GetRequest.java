/*
 * Scans the raw request text for the first range start; for example, "Range: bytes=1024-" gives
 * rangeOffset 1024 and partial true.
 */
package com.meituan.android.mtplayer.video.proxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The player's HTTP GET to the proxy: a "Range: bytes=N-" header makes it partial from offset N.
 */
public class GetRequest {

    private static final Pattern RANGE = Pattern.compile("(?i)range:\\s*bytes=(\\d+)-");

    public final long rangeOffset;
    public final boolean partial;

    public GetRequest(String request) {
        Matcher matcher = RANGE.matcher(request);
        long offset = -1;
        if (matcher.find()) {
            offset = Long.parseLong(matcher.group(1));
        }
        // With no header, offset stays -1, so rangeOffset becomes 0 and partial false; an end
        // value, as in "bytes=100-200", is ignored.
        this.rangeOffset = Math.max(0, offset);
        this.partial = offset >= 0;
    }
}
