/*
 * Process-wide flag for whether the network is usable, read and written from any thread.
 */
package com.dianping.monitor;

/**
 * Whether the monitor may count on the network: cleared by {@link NetworkConnectChangedReceiver}
 * when connectivity changes.
 */
public class NetworkStatus {

    /**
     * Starts true; volatile so a write on one thread is seen by readers on others without locking.
     */
    public static volatile boolean networkAvailable = true;

    private NetworkStatus() {
    }
}
