/*
 * Stand-in for the network-time SDK (com.meituan.android.time), which no registry serves. It asks
 * an NTP server for the time once, through Apache Commons Net, and keeps the offset to the device
 * clock; until an answer comes, the device clock is used as it is.
 */
package com.meituan.android.time;

import android.content.Context;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.net.InetAddress;

/**
 * The current time corrected by the offset that an SNTP request measured.
 */
public class SntpClock {
    private static final String NTP_HOST = "pool.ntp.org";
    private static final int TIMEOUT_MS = 5000;
    private static volatile long offset;
    private static volatile boolean syncing;

    /** Starts one time request in the background; a failed request leaves the device clock. */
    public static void syncTime(Context context) {
        if (syncing) {
            return;
        }
        syncing = true;
        Thread thread = new Thread(() -> {
            NTPUDPClient client = new NTPUDPClient();
            client.setDefaultTimeout(TIMEOUT_MS);
            try {
                TimeInfo info = client.getTime(InetAddress.getByName(NTP_HOST));
                info.computeDetails();
                if (info.getOffset() != null) {
                    offset = info.getOffset();
                }
            } catch (Exception e) {
                // No network time: keep the device clock.
            } finally {
                client.close();
                syncing = false;
            }
        }, "SntpClock");
        thread.setDaemon(true);
        thread.start();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }
}
