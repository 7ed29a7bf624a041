package com.meituan.android.mrn.network;

/**
 * A listener on the requests that MRN pages send, registered per request path or found by key
 * through the service loader (MRNRequestListenerManager).
 */
public interface MRNRequestListener {
}
