/*
 * Formats log messages on the calling thread and writes them to a LogWriter from a background
 * executor. log passes through formatAndLog, which builds the text and tag, to writeLog, which
 * filters by level and adds the caller's thread name and priority; submitLog then queues a task
 * that checks the level again and writes under a lock on AsyncLogger.class. The single instance
 * comes from a lazily initialized holder class, and its constructor sets the shared static writer
 * and the executor. Failures while formatting or writing are printed to standard output rather
 * than thrown to the caller.
 */
package com.meituan.ssologin.utils.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;

public class AsyncLogger {
    /**
     * Minimum level that gets written; set to 1 below, read without locking by writeLog but under
     * the class lock inside the queued task.
     */
    private static int level;

    /**
     * Static but assigned by the instance constructor, so it stays null until the singleton has
     * been built.
     */
    private static LogWriter writer = null;

    /**
     * The JVM initializes this holder on first use from getInstance, which builds the logger
     * exactly once without explicit locking.
     */
    private static class InstanceHolder {
        private static AsyncLogger instance = new AsyncLogger();

        public static AsyncLogger getInstance() {
            return instance;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;


    static {

        level = 1;
    }

    public ExecutorService executor;

    private AsyncLogger() {

        if (PatchProxy.isSupport(new Object[]{}, this,changeQuickRedirect, false, "a3c051b9a209dd28bf451fff81071012", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{}, this,changeQuickRedirect, false, "a3c051b9a209dd28bf451fff81071012");
            return;
        }
        writer = new LogWriter();
        // Every queued write runs on this executor.
        executor = com.sankuai.android.jarvis.b.b("sso-log");
    }

    public static AsyncLogger getInstance() {

        if (PatchProxy.isSupport(new Object[]{}, null,changeQuickRedirect, true, "9a44f40f7c5b08f1ff84c219547de885", 4611686018427387904L)) {
            return (AsyncLogger) PatchProxy.accessDispatch(new Object[]{}, null,changeQuickRedirect, true, "9a44f40f7c5b08f1ff84c219547de885");
        }
        return InstanceHolder.getInstance();
    }

    public void log(Object tag, String format, Object... args) {

        if (PatchProxy.isSupport(new Object[]{tag, format, args}, this,changeQuickRedirect, false, "a1d81d704ea69a7b09dd2a5d2e569007", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, format, args}, this,changeQuickRedirect, false, "a1d81d704ea69a7b09dd2a5d2e569007");
            return;
        }
        try {
            this.formatAndLog(tag, format, args);
        } catch (Throwable e) {
            System.out.println(e.toString());
        }

    }

    private void formatAndLog(Object tag, String format, Object... args) {

        if (PatchProxy.isSupport(new Object[]{tag, format, args}, this,changeQuickRedirect, false, "8ecf8bda5978de4e2381c73c934a99b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, format, args}, this,changeQuickRedirect, false, "8ecf8bda5978de4e2381c73c934a99b2");
            return;
        }
        try {
            String message = format;
            // Without arguments the format string is used as is, so a '%' in a plain message is
            // never parsed.
            if (args != null && args.length > 0) {
                message = String.format(format, args);
            }
            // Every message from log goes out at level 3, which levelName maps to LEVEL_I; with
            // the default level 1, 1 > 3 is false, so it is written.
            writeLog(3, this.getTag(tag), message);
        } catch (Throwable e) {
            System.out.println(e.toString());
        }
    }

    private String getTag(Object tag) {

        if (PatchProxy.isSupport(new Object[]{tag}, this,changeQuickRedirect, false, "4dddab665a0a81774a1c476d255b915a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{tag}, this,changeQuickRedirect, false, "4dddab665a0a81774a1c476d255b915a");
        }
        // Non-string tags become their class's simple name, so passing this tags the message with
        // the caller's class; a null tag throws, which formatAndLog catches and prints.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    private void writeLog(final int logLevel, String tag, final String message) {

        if (PatchProxy.isSupport(new Object[]{logLevel, tag, message}, this,changeQuickRedirect, false, "d417c1ae5fc9d025b90aa9b839b6b029", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{logLevel, tag, message}, this,changeQuickRedirect, false, "d417c1ae5fc9d025b90aa9b839b6b029");
            return;
        }
        if (getLevel() > logLevel) {
            return;
        }
        // Built here because inside the queued task the current thread would be the executor's,
        // not the caller's.
        final String threadTag = Thread.currentThread().getName() + "/" + Thread.currentThread().getPriority() + " " + tag;

        if (getWriter() != null) {
            submitLog(logLevel, message, threadTag);
        }

    }

    private void submitLog(final int logLevel, final String message, final String threadTag) {

        if (PatchProxy.isSupport(new Object[]{logLevel, message, threadTag}, this,changeQuickRedirect, false, "03f4fa56fc5833fc7f60bf02563ab3ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{logLevel, message, threadTag}, this,changeQuickRedirect, false, "03f4fa56fc5833fc7f60bf02563ab3ac");
            return;
        }
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this,changeQuickRedirect, false, "0d82f679d1c875ad320a1049b7d53b87", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this,changeQuickRedirect, false, "0d82f679d1c875ad320a1049b7d53b87");
                    return;
                }
                try {
                    // The class lock lets only one queued task write at a time, which also keeps
                    // LogWriter's shared SimpleDateFormat, not thread-safe, from being used
                    // concurrently through this path.
                    synchronized (AsyncLogger.class) {
                        if (getLevel() > logLevel) {
                            return;
                        }
                        String levelTag = AsyncLogger.this.levelName(logLevel);
                        if (getWriter() != null) {
                            getWriter().write(levelTag, threadTag, message);
                        }
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }

            }
        });
    }

    private String levelName(int logLevel) {

        if (PatchProxy.isSupport(new Object[]{logLevel}, this,changeQuickRedirect, false, "e68e697d49a187c8591a7a173564ac99", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{logLevel}, this,changeQuickRedirect, false, "e68e697d49a187c8591a7a173564ac99");
        }
        // Values outside 1 to 5 give an empty tag.
        switch (logLevel) {
            case 1:
                return "LEVEL_V";
            case 2:
                return "LEVEL_D";
            case 3:
                return "LEVEL_I";
            case 4:
                return "LEVEL_W";
            case 5:
                return "LEVEL_E";
            default:
                return "";
        }
    }

    private static int getLevel() {
        return level;
    }

    private static LogWriter getWriter() {
        return writer;
    }

}
