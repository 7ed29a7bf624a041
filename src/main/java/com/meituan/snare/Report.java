/*
 * An immutable pair of an id and a stack-trace text. ExceptionRegistry sets the id from a random
 * UUID.
 */
package com.meituan.snare;

/**
 * A caught exception as it is handed on: its id and its stack trace.
 */
public class Report {

    private final String guid;
    private final String log;

    public Report(String guid, String log) {
        this.guid = guid;
        this.log = log;
    }

    public String getGuid() {
        return guid;
    }

    public String getLog() {
        return log;
    }
}
