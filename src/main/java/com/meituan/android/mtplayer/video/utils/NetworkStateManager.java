/*
 * Holder of the connection-kind enum: Wi-Fi, mobile, or none.
 */
package com.meituan.android.mtplayer.video.utils;

/**
 * The player's view of the network: the kind of connection it plays over.
 */
public class NetworkStateManager {

    public enum Type {
        WIFI, MOBILE, NONE
    }
}
