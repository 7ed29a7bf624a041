/*
 * Holds an immutable request URL and tag; either may be null, since nothing checks them.
 */
package com.sankuai.xm.network;

/**
 * An HTTP request of the IM SDK: its URL, and the tag that names requests of one kind.
 */
public class NetTask {
    private final String url;
    private final String tag;

    public NetTask(String url, String tag) {
        this.url = url;
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }
}
