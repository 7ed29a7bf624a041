/*
 * Holds a file path that a rollover task passes to the log file manager.
 */
package com.dianping.networklog;

public class LogFileRef {
    public String filePath;
}
