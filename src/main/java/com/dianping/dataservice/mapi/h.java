package com.dianping.dataservice.mapi;

/**
 * Holds the header provider that the MAPI service asks for each request's headers.
 */
public class h {
    private static volatile i provider;

    public static void a(i headerProvider) {
        provider = headerProvider;
    }

    public static i a() {
        return provider;
    }
}
