/*
 * Builds Log records that report on the logging library itself. One is made from a caught
 * throwable's stack trace, and one sums up an upload's outcome, traffic and creation time. A
 * further check tests names against the black list in the shared TypeConfig.configBean. All of
 * these methods are static and keep no state.
 */
package com.meituan.android.common.kitefly;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class LogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LogUtils() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e960d5a62286ad5ec4b619446673f0ca", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e960d5a62286ad5ec4b619446673f0ca", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns null for a null throwable or when building the record fails. Otherwise the full
     * printed stack trace becomes the log text, sent on the fe_perf_report channel with status 1
     * and a source tag in the optional map.
     */
    public static Log reportLocalCrash(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "cd99e4ae0e9620dd091a06c7f5c88494", 6917529027641081856L, new Class[]{Throwable.class}, Log.class)) {
            return (Log) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "cd99e4ae0e9620dd091a06c7f5c88494", new Class[]{Throwable.class}, Log.class);
        } else if (throwable == null) {
            return null;
        } else {
            try {
                StringWriter stringWriter = new StringWriter();
                throwable.printStackTrace(new PrintWriter(stringWriter));
                String stackTrace = stringWriter.toString();
                Log.Builder builder = new Log.Builder(stackTrace);
                builder.tag("catchexception");
                builder.status(1);
                builder.reportChannel("fe_perf_report");
                builder.ts(System.currentTimeMillis());
                HashMap optional = new HashMap();
                optional.put("source", "kitefly crash");
                optional.put("crashVersion", "2.1.53");
                builder.optional(optional);
                return builder.build();
            } catch (Throwable e) {
                // The failure is printed only in debug mode; null is returned either way.
                if (KiteFly.isDebug) {
                    e.printStackTrace();
                    return null;
                }
                return null;
            }
        }
    }

    /**
     * The record has empty text and carries its data in the optional map on the fe_config_report
     * channel, with result stored as 1 or 0 rather than as a boolean.
     */
    public static Log reportLocalRatio(boolean result, long traffic, long createdTime) {
        if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Long(traffic), new Long(createdTime)}, null, changeQuickRedirect, true, "b4afc9a1cbf60d4b418411edee64ba5e", 6917529027641081856L, new Class[]{Boolean.TYPE, Long.TYPE, Long.TYPE}, Log.class)) {
            return (Log) PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Long(traffic), new Long(createdTime)}, null, changeQuickRedirect, true, "b4afc9a1cbf60d4b418411edee64ba5e", new Class[]{Boolean.TYPE, Long.TYPE, Long.TYPE}, Log.class);
        }
        Log.Builder builder = new Log.Builder("");
        builder.tag("KiteflyRatio");
        builder.status(1);
        builder.reportChannel("fe_config_report");
        builder.ts(System.currentTimeMillis());
        HashMap optional = new HashMap();
        optional.put("report_result", Integer.valueOf(result ? 1 : 0));
        optional.put("report_traffic", Long.valueOf(traffic));
        optional.put("report_createdTime", Long.valueOf(createdTime));
        builder.optional(optional);
        return builder.build();
    }

    /**
     * Returns false when the config or its black list is missing, so every name passes until a
     * config with a black list is loaded.
     */
    public static boolean isInblackList(String name) {
        return PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, "ffb09114690fd6abae81e60eb7229a88", 6917529027641081856L, new Class[]{String.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, "ffb09114690fd6abae81e60eb7229a88", new Class[]{String.class}, Boolean.TYPE)).booleanValue() : TypeConfig.configBean != null && TypeConfig.configBean.black_list != null && TypeConfig.configBean.black_list.contains(name);
    }
}
