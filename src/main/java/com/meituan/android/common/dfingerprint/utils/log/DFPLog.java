/*
 * Routes log messages to WTLog and passes caught throwables to an optional crash reporter. Info,
 * verbose and debug output appears only while the private flag is true, whereas the error and
 * warning methods always log. Every method except setReporter first lets PatchProxy take over the
 * call. error(Throwable) ties the pieces together: it prints the stack trace, hands the throwable
 * to the reporter, then logs a one-line summary under the tag "dfpcrash".
 */
package com.meituan.android.common.dfingerprint.utils.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DFPLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is evaluated while flag still holds its default false, because flag is declared below;
     * either branch yields "DFPLog".
     */
    public static final String TAG = DFPLog.flag ? "DFPLog" : DFPLog.class.getSimpleName();
    /**
     * Gates info, verbose and debug; the error and warning methods ignore it.
     */
    private static boolean flag;
    /**
     * Shared by all callers; while it is null, throwables are only printed and logged.
     */
    private static IMTGuardCrashLogReporter reporter = null;
    /**
     * Replaces any earlier reporter, and passing null turns reporting off; unlike the other
     * methods, there is no PatchProxy check here.
     */
    public static void setReporter(IMTGuardCrashLogReporter r) {
        reporter = r;
    }
    private static void report(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "4ecd3e3a6e90d522999eb0d4fe45d26b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "4ecd3e3a6e90d522999eb0d4fe45d26b");
            return;
        }
        if (reporter != null) {
            // A failure inside the reporter is printed and swallowed so it never escapes into the
            // error path that called report.
            try {
                reporter.report(throwable);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    public static void info(String className, String message) {
        if (PatchProxy.isSupport(new Object[]{className, message}, null, changeQuickRedirect, true, "62b901e6f038ddf67554bf13628ca6f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{className, message}, null, changeQuickRedirect, true, "62b901e6f038ddf67554bf13628ca6f8");
            return;
        }
        // Messages are prefixed by level; for example, info("Foo", "ok") logs "[*] Info : ok"
        // under the tag Foo.
        if (flag)
            WTLog.i(className, "[*] Info : " + message);
    }
    public static void verbose(String className, String message) {
        if (PatchProxy.isSupport(new Object[]{className, message}, null, changeQuickRedirect, true, "fd1b70c12fd56a58a3a68c981874907b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{className, message}, null, changeQuickRedirect, true, "fd1b70c12fd56a58a3a68c981874907b");
            return;
        }
        if (flag)
            WTLog.v(className, "[*] Verbose : " + message);
    }
    public static void debug(String className, String message) {
        if (PatchProxy.isSupport(new Object[]{className, message}, null, changeQuickRedirect, true, "323f8523509f1950bce49098de97407b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{className, message}, null, changeQuickRedirect, true, "323f8523509f1950bce49098de97407b");
            return;
        }
        if (flag)
            WTLog.d(className, "[*] Debug : " + message);
    }
    /**
     * 把错误消息打印到控制台。
     *
     * @param e (Throwable)抛出的错误。
     */
    public static void error(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "8373975698d26fb485d38bc08ffaa3eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "8373975698d26fb485d38bc08ffaa3eb");
            return;
        }
        // A null throwable is ignored before anything is printed or reported.
        if (e == null) return;
        e.printStackTrace();
        // The reporter gets the throwable before the summary is logged. The summary names only the
        // top stack frame, if any, as "[-] Error : <class>(<line>): <message>".
        report(e);
        StackTraceElement[] trace = e.getStackTrace();
        WTLog.e("dfpcrash", "[-] Error : " + (trace.length > 0 ? trace[0].getClassName() + "(" + trace[0].getLineNumber() + "): " : "") + e.getLocalizedMessage());
    }
    /**
     * 把错误消息打印到控制台。
     *
     * @param error (String)错误信息。
     */
    public static void error(String error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, true, "c62af538947fb5a6afab11ceb07ab045", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, true, "c62af538947fb5a6afab11ceb07ab045");
            return;
        }
        // The message is logged under TAG without the "[-] Error : " prefix used by the
        // two-argument form, and regardless of flag.
        WTLog.e(TAG, error);
    }
    /**
     * 把错误消息打印到控制台。
     *
     * @param className (String)错误代码所在的文件。
     * @param message   (String)错误信息。
     */
    public static void error(String className, String message) {
        if (PatchProxy.isSupport(new Object[]{className, message}, null, changeQuickRedirect, true, "0606cb222d173af72b552078ba49a3d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{className, message}, null, changeQuickRedirect, true, "0606cb222d173af72b552078ba49a3d8");
            return;
        }
        WTLog.e(className, "[-] Error : " + message);
    }
    public static void warning(String className, String message) {
        if (PatchProxy.isSupport(new Object[]{className, message}, null, changeQuickRedirect, true, "4b4eb7e0a0ca2f7d62cd48d87f6fdde6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{className, message}, null, changeQuickRedirect, true, "4b4eb7e0a0ca2f7d62cd48d87f6fdde6");
            return;
        }
        // Like the error methods, warnings are not gated by flag.
        WTLog.w(className, "[-] Warn : " + message);
    }
}
