/*
 * Fixed settings for logging and upload, reached through static methods or a single lazily created
 * instance.
 */
package com.dianping.codelog.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isLogEnabled() {
        return true;
    }

    public static boolean isUploadEnabled() {
        return true;
    }

    public static String getUploadUrl(boolean isMock) {
        if(isMock){
            return "https://applog.example/broker-service/applog";
        }else {
            return "";
        }
    }

    public static String getErrorLevel(){
        return "error";
    }

    public static String getNormalLevel(){
        return "normal";
    }



    public long getMaxDbSize() {
        // 400 KB, that is 409600 bytes.
        return 400 * 1024;
    }

    public long getItemLimit() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c752b5038289d9d27c4a6db46452e1b7",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "c752b5038289d9d27c4a6db46452e1b7");
        }
        // Splits the size budget across workers: 409600 / 2 gives 204800.
        return getMaxDbSize() / getWorkerCount();
    }

    public int getWorkerCount() {
        return 2;
    }

    public static int[] getRateTable() {
        // Hands back the SampleRates.rates array itself, not a copy.
        return SampleRates.rates;
    }

    private LogConfig() {
    }

    /**
     * InstanceHolder is initialized on its first use here, so the one LogConfig is created lazily
     * and only once.
     */
    public static LogConfig getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        public static final LogConfig instance = new LogConfig();

        public InstanceHolder() {
        }
    }
}
