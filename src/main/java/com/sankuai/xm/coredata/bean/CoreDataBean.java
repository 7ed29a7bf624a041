/*
 * Mutable form of a core-data record, filled through setters. Only the payload is read back, via
 * getData, which returns the stored array.
 */
package com.sankuai.xm.coredata.bean;

/**
 * A core-data item as the SDK keeps it (ProtoBeanConverter fills it from a ProtoData).
 */
public class CoreDataBean {
    private long id;
    private String name;
    private int flag;
    private byte[] payload;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getData() {
        return payload;
    }
}
