/*
 * Declares the callback HttpNameService implements to react to network state and IP changes.
 */
package com.meituan.android.httpdns;

public interface NetworkStateChangeListener {
    void onNetworkChanged(NetworkMonitor.NetState state, boolean ipChanged);
}
