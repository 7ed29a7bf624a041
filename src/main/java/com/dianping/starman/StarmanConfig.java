/*
 * Keeps the download settings in static fields and applies fallbacks when they are read. The
 * picture and big-stream thread counts, the picture and big-stream timeouts and the retry count
 * are raised to a floor when they are too low. The read and write timeouts fall back to 60000 ms
 * only when they are zero or negative. Because int fields start at 0, each clamped getter returns
 * its floor until a larger value is stored.
 */
package com.dianping.starman;

public class StarmanConfig {

    private static int pictureThreadCount;
    private static int bigStreamThreadCount;

    /**
     * enabled starts true and is read through isEnabled.
     */
    private static boolean enabled = true;
    private static boolean logEnabled = false;//默认关闭日志

    private static int pictureTimeout;
    private static int bigStreamTimeout;

    private static int readTimeout;
    private static int writeTimeout;
    /**
     * 重试次数
     */
    private static int retryCount;

    public static boolean isEnabled() {
        return enabled;
    }

    public static int getPictureThreadCount() {
        // Any value below 4, including the initial 0, reads as 4; a stored 6 reads as 6.
        if (pictureThreadCount < 4) {
            return 4;
        }
        return pictureThreadCount;
    }

    public static int getBigStreamThreadCount() {
        // The floor is 2: a stored 1 reads as 2 and a stored 3 as 3.
        if (bigStreamThreadCount < 2) {
            return 2;
        }
        return bigStreamThreadCount;
    }

    public static int getBigStreamTimeout() {//小于60秒时返回默认60s
        // The unit is milliseconds, so a stored 30000 reads as 60000 while 90000 passes through
        // unchanged.
        if (bigStreamTimeout < 60 * 1000) {
            return 60 * 1000;
        }
        return bigStreamTimeout;
    }

    public static int getPictureTimeout() {//小于60秒时返回默认60s
        if (pictureTimeout < 60 * 1000) {
            return 60 * 1000;
        }
        return pictureTimeout;
    }

    public static int getRetryCount() {
        // A stored 0, 1 or 2 reads as 3; larger values pass through.
        if (retryCount < 3) {
            return 3;
        }
        return retryCount;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setPictureThreadCount(int pictureThreadCount) {
        StarmanConfig.pictureThreadCount = pictureThreadCount;
    }

    public static int getReadTimeout() {
        // Only zero or negative values fall back, so a small positive value such as 1000 is
        // returned as is, unlike the floored getters above.
        return readTimeout <= 0 ? 60 * 1000 : readTimeout;
    }

    public static void setReadTimeout(int readTimeout) {
        StarmanConfig.readTimeout = readTimeout;
    }

    public static int getWriteTimeout() {
        // This uses the same fallback as getReadTimeout: -1 reads as 60000 and 5000 as 5000.
        return writeTimeout <= 0 ? 60 * 1000 : writeTimeout;
    }

    public static void setWriteTimeout(int writeTimeout) {
        StarmanConfig.writeTimeout = writeTimeout;
    }

}
