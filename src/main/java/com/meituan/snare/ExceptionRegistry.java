/*
 * Keeps a static list of ExceptionInfo receivers and one handler instance that wraps whatever
 * default handler existed at the first register. On a crash it writes the stack trace into one
 * ExceptionReport with a random id. It hands that same report to each receiver in registration
 * order, then passes the exception on to the wrapped handler.
 */
package com.meituan.snare;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Installs itself as the default uncaught-exception handler at the first register, reports each
 * uncaught exception to every registered ExceptionInfo, then hands it to the handler it replaced.
 */
public class ExceptionRegistry implements Thread.UncaughtExceptionHandler {

    /** The uncaught-exception type of a Java crash, as given to ThreadExceptionCallback. */
    public static final int TYPE_JAVA_CRASH = 1;

    /**
     * Copy-on-write, so a crash can iterate the list while another thread registers or
     * unregisters, without a ConcurrentModificationException.
     */
    private static final List<ExceptionInfo> sInfos = new CopyOnWriteArrayList<>();
    private static ExceptionRegistry sInstalled;

    private final Thread.UncaughtExceptionHandler previous;

    private ExceptionRegistry(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized void register(ExceptionInfo info) {
        if (info == null) {
            return;
        }
        // Installed only once, wrapping the default handler present at that moment.
        if (sInstalled == null) {
            sInstalled = new ExceptionRegistry(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(sInstalled);
        }
        // Duplicates are added only once. They are judged by equals, which ExceptionInfo does not
        // override, so only the same instance counts.
        if (!sInfos.contains(info)) {
            sInfos.add(info);
        }
    }

    public static synchronized void unregister(ExceptionInfo info) {
        sInfos.remove(info);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The whole stack trace becomes the report's log text, built once and shared by every
        // receiver.
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        ExceptionReport report = new ExceptionReport(UUID.randomUUID().toString(), writer.toString());
        for (ExceptionInfo info : sInfos) {
            try {
                info.report(TYPE_JAVA_CRASH, thread, throwable, report);
            } catch (Throwable ignored) {
                // One failing receiver must not keep the crash from the others.
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
