/*
 * Checks that a context and a date exist and that the current network matches the one asked for.
 * It then asks NetworkLogManager to send that single day, passed as a one-element array and tagged
 * "push".
 */
package com.dianping.base.push.pushservice.log;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.networklog.AppEnv;
import com.dianping.networklog.NetworkLogManager;
import com.dianping.networklog.NetworkUtils2;
import com.meituan.uuid.d;

/**
 * Sends one day's network log when a pass-through push asks for it (see LogReportReceiver).
 */
public final class LogReporter {

    private LogReporter() {
    }

    /**
     * @param logDate     the day to send, yyyy-MM-dd
     * @param account     the account the log is filed under; null files it under this install's
     *                    UUID
     * @param networkType the network the push allows the upload on ("WIFI", "MOBILE", ...); empty
     *                    allows any. On another network nothing is sent.
     */
    public static void report(String logDate, String account, String networkType) {
        Context context = AppEnv.getContext();
        if (context == null || TextUtils.isEmpty(logDate)) {
            return;
        }
        // The network match ignores case, so "wifi" matches a network named "WIFI"; when the
        // context or date is missing, the call has already returned before this check.
        if (!TextUtils.isEmpty(networkType)
                && !networkType.equalsIgnoreCase(NetworkUtils2.getNetworkName(context))) {
            return;
        }
        // platform 1: the header value for this app's logs (2 would put the linker's union id in the account's place)
        NetworkLogManager.getInstance().sendLogs(new String[]{logDate},
                account == null ? d.a().b(context) : account, 1, null, "push");
    }
}
