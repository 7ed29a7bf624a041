/*
 * Holds one core-data record read off the wire. All four fields are set once in the constructor
 * and are only read afterwards. getPayload returns the stored array itself.
 */
package com.sankuai.xm.base.proto.data;

/**
 * A core-data item as it comes off the wire: its id, name, flag and raw payload.
 */
public class ProtoData {
    private long id;
    private String name;
    private int flag;
    private byte[] payload;

    public ProtoData(long id, String name, int flag, byte[] payload) {
        this.id = id;
        this.name = name;
        this.flag = flag;
        this.payload = payload;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }

    public byte[] getPayload() {
        return payload;
    }
}
