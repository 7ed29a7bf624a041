/*
 * Plain settings holder with public mutable fields. Most switches default to on; exit-on-overflow,
 * debug, force-dump, stack recording, system-ignore, filter and immediate-send default to off. The
 * numeric defaults are a thread limit of 200 and an interval of 20 seconds. The three strings
 * start empty, and the two dump strings also have getters.
 */
package com.meituan.snare;

public class SnareConfig {

    public boolean checkEnabled = true;

    public boolean dumpEnabled = true;

    public boolean logEnabled = true;

    public boolean exitOnOverflow = false;

    public boolean debugMode = false;


    public boolean reportEnabled = true;

    public int threadLimit = 200;

    public boolean monitorEnabled = true;

    public boolean uploadEnabled = true;

    public boolean forceDump = false;

    public int intervalSeconds = 20;

    public boolean recordStack = false;

    public boolean ignoreSystem = false;

    public boolean enableFilter = false;

    public boolean sendImmediately = false;


    public String logTag = "";

    public String dumpDirectory = "";

    public String dumpFileName = "";

    public String getDumpDirectory() {
        return dumpDirectory;
    }

    public String getDumpFileName() {
        return dumpFileName;
    }
}
