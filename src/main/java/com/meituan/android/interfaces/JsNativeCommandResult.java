/*
 * A plain mutable result. innerData is transient, which keeps it out of Java serialization and out
 * of serializers that skip transient fields.
 */
package com.meituan.android.interfaces;

/**
 * What a native command answers: a status (0 or 1 for the page's success or failure, 10 done,
 * 11 failed, 12 still waiting), the data for the page, the id of the page's handler, and data kept
 * for the native side only (not sent to the page).
 */
public class JsNativeCommandResult {
    /**
     * One int carries both the page-facing codes 0 and 1 and the native codes 10 to 12, so a
     * reader must know which set a result uses.
     */
    private int status;
    private Object data;
    private String handlerId;
    private transient Object innerData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getHandlerId() {
        return handlerId;
    }

    public void setHandlerId(String handlerId) {
        this.handlerId = handlerId;
    }

    public Object getInnerData() {
        return innerData;
    }

    public void setInnerData(Object innerData) {
        this.innerData = innerData;
    }
}
