/*
 * Keeps one lazily created, process-wide reporter that turns a Throwable into its printed stack
 * trace and passes it to a CrashSender with the current process name, the entry label and the
 * caught flag. Callers must set a sender and enable reporting first, because until both are done
 * every report is silently dropped.
 */
package com.meituan.crashreporter.crash;

import com.meituan.crashreporter.CrashConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly constructed object.
     */
    private static volatile CrashReporter instance;
    private CrashSender reporter;
    private boolean enabled;

    public static CrashReporter getInstance() {
        // When PatchProxy reports a redirect for this method, the dispatched result is returned
        // instead of the normal lookup.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "423f033febae1d782f0611fe9cf88226", 4611686018427387904L)) {
            return (CrashReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
                    "423f033febae1d782f0611fe9cf88226");
        }
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    public void setReporter(CrashSender reporter) {
        this.reporter = reporter;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void report(Throwable throwable, int errorType, String errorEntry, boolean caught) {
        if (PatchProxy.isSupport(new Object[]{throwable, new Integer(errorType), errorEntry, new Byte(caught ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "fcef19202be506fa9d541ecc7a5dbc2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable, new Integer(errorType), errorEntry, new Byte(caught ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    "fcef19202be506fa9d541ecc7a5dbc2e");
            return;
        }
        // Nothing is queued for later, so reports made before setEnabled(true) and setReporter are
        // lost.
        if (!enabled || reporter == null || throwable == null) {
            return;
        }
        StringWriter writer = new StringWriter();
        // printStackTrace writes the whole trace, including any causes, into the in-memory writer.
        throwable.printStackTrace(new PrintWriter(writer));
        reporter.send(writer.toString(), CrashConfig.getProcessName(), errorEntry, caught, true);
    }
}
