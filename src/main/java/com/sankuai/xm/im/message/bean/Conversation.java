/*
 * Mutable holder for one synced conversation entry, filled through setters with no checks.
 */
package com.sankuai.xm.im.message.bean;

import org.json.JSONObject;

/**
 * A conversation entry that a sync hands over: its type, its raw data and, for an instance
 * conversation, the instance id, type and JSON parsed from that data.
 */
public class Conversation {
    private int type;
    /**
     * data and dataJson are set separately. Setting data does not parse it, so dataJson stays null
     * until a caller stores the parsed JSON.
     */
    private String data;
    private int insId;
    private int insType;
    /**
     * Holds whatever object is passed in; no copy is made.
     */
    private JSONObject dataJson;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getInsId() {
        return insId;
    }

    public void setInsId(int insId) {
        this.insId = insId;
    }

    public int getInsType() {
        return insType;
    }

    public void setInsType(int insType) {
        this.insType = insType;
    }

    public JSONObject getDataJson() {
        return dataJson;
    }

    public void setDataJson(JSONObject dataJson) {
        this.dataJson = dataJson;
    }
}
