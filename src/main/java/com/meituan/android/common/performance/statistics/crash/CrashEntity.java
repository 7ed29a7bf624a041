/*
 * Plain holder of one crash record, filled by setters. Nothing is checked here, so text fields may
 * be null, and ts and city read 0 until they are set.
 */
package com.meituan.android.common.performance.statistics.crash;

/**
 * One crash record: its stack trace, the pages before it and the environment; a row of the crash tables.
 */
public class CrashEntity {

    private String log;
    private String guid;
    private String crashActivityName;
    private String cVersion;
    private String option;
    /**
     * A primitive long, so an unset time is 0 rather than null.
     */
    private long ts;
    private String ch;
    private long city;
    private String os;
    private String net;
    private String uuid;

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCrashActivityName() {
        return crashActivityName;
    }

    public void setCrashActivityName(String crashActivityName) {
        this.crashActivityName = crashActivityName;
    }

    /**
     * The accessor keeps the field's lowercase c, as in getcVersion and setcVersion.
     */
    public String getcVersion() {
        return cVersion;
    }

    public void setcVersion(String cVersion) {
        this.cVersion = cVersion;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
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

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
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

    @Override
    public String toString() {
        // Prints only the identifying fields and the log; option, ch, city, os, net and uuid are
        // left out, and a null field prints as the word null.
        return "CrashEntity{guid=" + guid + ", ts=" + ts + ", activity=" + crashActivityName + ", version=" + cVersion
                + ", log=" + log + "}";
    }

}
