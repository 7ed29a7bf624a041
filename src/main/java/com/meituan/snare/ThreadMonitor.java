/*
 * Singleton that checks the process thread count from a task handed to TaskScheduler, and writes
 * every thread's stack to the session's thread-dump path once the count reaches 300. It also
 * passes stored dump files to handlers by type and deletes the files no handler takes.
 * CrashSession supplies the dump path, the file list, the type test and the deletion.
 */
package com.meituan.snare;

import android.content.Context;
import android.os.Process;

import com.meituan.android.common.metricx.utils.ProcessUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class ThreadMonitor {

    private static final ThreadMonitor instance = new ThreadMonitor();

    /**
     * Created on the first start call and then reused, so each later start call schedules this
     * same task object again.
     */
    private TaskScheduler.ScheduledTask listener;

    public static ThreadMonitor getInstance() {
        return instance;
    }

    public void start(Context context, SnareConfig config) {
        if (listener == null) {
            listener = new TaskScheduler.ScheduledTask() {
                @Override
                public boolean execute() {
                    // Dump all thread stacks once the process has too many threads
                    if (ProcessUtil.getThreadCount(Process.myPid()) >= 300) {
                        dumpThreads(ThreadMonitor.this);
                    }
                    return true;
                }
            };
        }
        // Scheduling happens on every call, even when the listener already existed.
        TaskScheduler.getInstance().schedule(20000L, listener);
    }

    private static void dumpThreads(ThreadMonitor threadMonitor) {
        threadMonitor.writeThreadDump();
    }

    private void writeThreadDump() {
        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(CrashSession.getInstance().getThreadDumpPath());
            // FileWriter is opened without append, so each dump replaces the earlier content of
            // the file.
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(SystemInfo.dumpThreadStacks(Process.myPid(), 300, 600, true));
            bufferedWriter.flush();
        } catch (Throwable e) {

        } finally {
            // Closing in finally releases the file handle even when the write fails; close errors
            // are ignored too.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Throwable e) {

                }
            }
        }
    }

    /**
     * A null or empty file list returns early. Each handler claims at most one file, the first
     * unclaimed one that matches its fileType. For example, with files A and B both of one
     * handler's type, A goes to that handler and B is deleted.
     */
    public void processDumpFiles(DumpFileHandler[] dumpHandlers) {
        File[] files = CrashSession.getInstance().getDumpFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        // Each handler takes the first file of its type
        for (DumpFileHandler handler : dumpHandlers) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file != null && CrashSession.getInstance().isFileOfType(handler.fileType, file.getAbsolutePath())) {
                    handler.handleFile(file);
                    // Clearing the slot marks the file as claimed, so later handlers skip it and
                    // the cleanup loop keeps it.
                    files[i] = null;
                    break;
                }
            }
        }

        // Files no handler claimed
        for (File file : files) {
            if (file != null) {
                CrashSession.getInstance().deleteFile(file.getAbsolutePath());
            }
        }
    }
}
