/*
 * Plain holder of one ANR record's fields, filled by setters and read back by getters. Nothing is
 * checked or derived here, so every text field may be null and the two long fields read 0 until
 * they are set.
 */
package com.meituan.android.common.performance.statistics.anr;

/**
 * One ANR: where the main thread hung, the system's messages and trace, and the environment; a row of tb_anr.
 */
public class AnrEntity {

    private String anrVersion;
    private String guid;
    private String activity;
    private String errorMsg;
    private String shortMst;
    private String traceFile;
    private String otherThread;
    private String mainThread;
    /**
     * A primitive long, so a record whose timestamp was never set reads 0 rather than null.
     */
    private long timestamp;
    private String cActivity;
    private String ch;
    /**
     * Unlike the other environment fields, which are all text, this one is a number and defaults
     * to 0.
     */
    private long city;
    private String net;
    private String uuid;

    public String getAnrVersion() {
        return anrVersion;
    }

    public void setAnrVersion(String anrVersion) {
        this.anrVersion = anrVersion;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getShortMst() {
        return shortMst;
    }

    public void setShortMst(String shortMst) {
        this.shortMst = shortMst;
    }

    public String getTraceFile() {
        return traceFile;
    }

    public void setTraceFile(String traceFile) {
        this.traceFile = traceFile;
    }

    public String getOtherThread() {
        return otherThread;
    }

    public void setOtherThread(String otherThread) {
        this.otherThread = otherThread;
    }

    public String getMainThread() {
        return mainThread;
    }

    public void setMainThread(String mainThread) {
        this.mainThread = mainThread;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Accessor names follow the field name exactly, which is why a lowercase c follows get and set
     * here.
     */
    public String getcActivity() {
        return cActivity;
    }

    public void setcActivity(String cActivity) {
        this.cActivity = cActivity;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public long getCity() {
        return city;
    }

    public void setCity(long city) {
        this.city = city;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
