package com.dianping.dataservice.mapi.impl;

/**
 * Turns a stored MAPI body back into its result, as the service does with a fresh one.
 */
public final class ResultParser {

    private ResultParser() {
    }

    /** A DPObject, a DPObject[] for an array, or the bytes when they are no archive. */
    public static Object parse(byte[] data) {
        return DefaultMApiService.decode(data);
    }
}
