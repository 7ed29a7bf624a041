/*
 * Formats login, SMS and general log messages and hands each one to a single shared ILogPrinter.
 * That printer is chosen once, when the class loads: LogPrinter if EPassportSdkManager.isDebug()
 * is true, otherwise LoganPrinter. Login methods take LOGIN_BY_ACCOUNT or LOGIN_BY_MOBILE and
 * label the message to match. The failure methods append the throwable's class and message, plus
 * getErrorMsg for a ServerException. Only error adds a full stack trace, and only for other
 * throwables.
 */
package com.meituan.epassport.base.utils;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Login type codes. Messages print "account" only for 1 and "mobile" for every other value,
     * not just 2.
     */
    public static final int LOGIN_BY_ACCOUNT = 1;
    public static final int LOGIN_BY_MOBILE = 2;

    /**
     * Assigned once in the static block below, so the isDebug value read when the class first
     * initializes decides the printer for the rest of the process.
     */
    private static ILogPrinter logPrinter;
    static {
        if (EPassportSdkManager.isDebug()) {
            logPrinter = new LogPrinter();
        } else {
            // Creating LoganPrinter calls AppEnv.init with the SDK context at that moment, so that
            // context is read as soon as LogUtils is first touched in a non-debug run.
            logPrinter = new LoganPrinter();
        }
    }

    public static void loginStart(int loginType) {
        if (PatchProxy.isSupport(new Object[]{loginType}, null, changeQuickRedirect, true, "49f15189e4651da936cc314a8706203e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loginType}, null, changeQuickRedirect, true, "49f15189e4651da936cc314a8706203e");
            return;
        }
        // Example: loginStart(2) prints "epassport start login, type:mobile".
        logPrinter.print("epassport start login, type:" + (loginType == LOGIN_BY_ACCOUNT ? "account" : "mobile"));
    }

    public static void loginSuccess(int loginType) {
        if (PatchProxy.isSupport(new Object[]{loginType}, null, changeQuickRedirect, true, "93eeba92508f67b69deac470355e8ead", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loginType}, null, changeQuickRedirect, true, "93eeba92508f67b69deac470355e8ead");
            return;
        }
        logPrinter.print("epassport login success, type:" + (loginType == LOGIN_BY_ACCOUNT ? "account" : "mobile"));
    }

    public static void loginFailed(int loginType, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{loginType, t}, null, changeQuickRedirect, true, "19d3513c580aad10efad05a1f5dad2f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loginType, t}, null, changeQuickRedirect, true, "19d3513c580aad10efad05a1f5dad2f5");
            return;
        }
        StringBuilder msg = new StringBuilder();
        msg.append("epassport login failed, type:")
                .append((loginType == LOGIN_BY_ACCOUNT ? "account" : "mobile"))
                .append("\n");
        // With a null throwable, only the header line with the login type is printed.
        if (t != null) {
            msg.append("class:")
                    .append(t.getClass().getName())
                    .append("\n")
                    .append("message:")
                    .append(t.getMessage())
                    .append("\n");
            // A ServerException also adds its own error text from getErrorMsg after the generic
            // message.
            if (t instanceof ServerException) {
                msg.append("errorMsg:")
                        .append(((ServerException) t).getErrorMsg())
                        .append("\n");
            }
        }
        logPrinter.print(msg.toString());
    }

    public static void sendSmsSuccess() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "d7f8f3393f7789907dd7b67c468039ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "d7f8f3393f7789907dd7b67c468039ba");
            return;
        }
        logPrinter.print("epassport send sms success");
    }

    public static void sendSmsFailed(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, true, "bfe7b46beb8e5458b3b05938f223756c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, true, "bfe7b46beb8e5458b3b05938f223756c");
            return;
        }
        StringBuilder msg = new StringBuilder();
        msg.append("epassport send sms failed\n");
        // With a null throwable, only the fixed "send sms failed" line is printed.
        if (t != null) {
            msg.append("class:")
                    .append(t.getClass().getName())
                    .append("\n")
                    .append("message:")
                    .append(t.getMessage());
            if (t instanceof ServerException) {
                msg.append("errorMsg:")
                        .append(((ServerException) t).getErrorMsg());
            }
        }
        logPrinter.print(msg.toString());
    }

    public static void message(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "3baf75d68cd470ff572c0cd1b3a03545", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "3baf75d68cd470ff572c0cd1b3a03545");
            return;
        }
        // Example: message("init", "ok") prints "init:ok".
        logPrinter.print(tag + ":" + msg);
    }

    public static void error(String tag, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, t}, null, changeQuickRedirect, true, "f84956e7a0434b07ea3119626d10bb53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, t}, null, changeQuickRedirect, true, "f84956e7a0434b07ea3119626d10bb53");
            return;
        }
        StringBuilder msg = new StringBuilder();
        msg.append(tag)
                .append(":\n");
        if (t != null) {
            msg.append("class:")
                    .append(t.getClass().getName())
                    .append("\n")
                    .append("message:")
                    .append(t.getMessage());
            // Server errors log only their error text; any other throwable also gets its full
            // stack trace appended.
            if (t instanceof ServerException) {
                msg.append("errorMsg:")
                        .append(((ServerException) t).getErrorMsg());
            } else {
                // printStackTrace writes the trace through the PrintWriter into stringWriter in
                // memory, so it can be appended to the message as text.
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                t.printStackTrace(printWriter);
                msg.append(stringWriter.toString());
            }
        }
        logPrinter.print(msg.toString());
    }
}
