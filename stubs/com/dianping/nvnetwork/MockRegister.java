/*
 * Stand-in for the NV network SDK's mock registration, which registers this device with the mock
 * server under a key scanned from its page. No mock server is part of this app, so each
 * registration fails and says so.
 */
package com.dianping.nvnetwork;

public final class MockRegister {
    private static final MockRegister INSTANCE = new MockRegister();

    private MockRegister() {
    }

    public static MockRegister getInstance() {
        return INSTANCE;
    }

    public void register(String key, Callback callback) {
        callback.onFailure("no mock server for " + key);
    }

    /**
     * Told whether the registration was taken.
     */
    public interface Callback {
        void onSuccess();

        void onFailure(String msg);
    }
}
