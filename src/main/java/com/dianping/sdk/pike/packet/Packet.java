/*
 * The base of the protocol's messages: subclasses give the type number, and getData serialises
 * only the fields marked with Gson's @Expose.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.GsonBuilder;

/**
 * A message of the pike protocol: its type number and its exposed fields, sent as JSON.
 */
public abstract class Packet {

    public abstract int getType();

    /**
     * Packets without a status of their own neither succeed nor fail.
     */
    public boolean isSuccess() {
        return false;
    }

    public boolean isError() {
        return false;
    }

    /**
     * The exposed fields as JSON.
     */
    public String getData() {
        // A new Gson is built on every call, and fields without @Expose are left out.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }
}
