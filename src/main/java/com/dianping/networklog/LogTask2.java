/*
 * Unit of work queued to the log worker, with one payload field in use per type.
 */
package com.dianping.networklog;

/**
 * One job for the log worker: write a record, send a day's file, flush, or roll a file over.
 */
public class LogTask2 {

    /**
     * What the worker is to do.
     */
    public enum TaskType {
        WRITE,
        SEND,
        FLUSH,
        ROLLOVER
    }

    public TaskType type;
    public LogRecord record;
    public FileRequest request;
    public LogFileRef fileRef;

    /**
     * A task is valid when it carries what its type needs.
     */
    public boolean isValid() {
        if (type == null) {
            return false;
        }
        // For example SEND with a null request is invalid, and FLUSH is valid with no payload at
        // all.
        switch (type) {
            case WRITE:
                return record != null;
            case SEND:
                return request != null;
            case ROLLOVER:
                return fileRef != null;
            default:
                return true;
        }
    }
}
