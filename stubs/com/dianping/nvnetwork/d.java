/*
 * Stand-in for the NV network SDK's mock switch (its shrunk name, as the app calls it): whether
 * requests go to the mock server. The SDK's mock server is not part of this app, so the stand-in
 * service always sends to the request's own url; the switch only keeps what was set.
 */
package com.dianping.nvnetwork;

public final class d {
    private static final d INSTANCE = new d();

    private volatile boolean mockEnabled;

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    public void a(boolean enabled) {
        mockEnabled = enabled;
    }
}
