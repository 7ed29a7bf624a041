/*
 * Holds one preload record: a bridge callback, a state and a key string, which PreloadManager
 * stores per composite key and reads back.
 */
package com.dianping.gcoptimize;

public class PreloadEntry {
    private com.dianping.picassocontroller.bridge.b bridge = null;
    private PreloadState state = PreloadState.Default;
    private String key = "";
    private int index = -1;
    public PreloadEntry(com.dianping.picassocontroller.bridge.b bridge, PreloadState state, String key, int index) {
        this.bridge = bridge;
        this.state = state;
        this.key = key;
        this.index = index;
    }
    /**
     * Starts in Default state with an empty key and index -1, so an entry created only to hold a
     * callback reads as not yet preloaded.
     */
    public PreloadEntry(com.dianping.picassocontroller.bridge.b bridge) {
        this(bridge, PreloadState.Default, "", -1);
    }
    public com.dianping.picassocontroller.bridge.b getBridge() {
        return bridge;
    }

    public void setBridge(final com.dianping.picassocontroller.bridge.b bridge) {
        this.bridge = bridge;
    }

    public PreloadState getState() {
        return state;
    }

    public String getKey() {
        return key;
    }
}
