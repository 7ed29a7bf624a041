/*
 * Lists the connection states; only NONE_NET is defined.
 */
package com.sankuai.xm.live.connect;

/**
 * State of the live module's IM connection, as ConnectManager reports it to its listeners.
 */
public enum ConnectStatus {
    NONE_NET
}
