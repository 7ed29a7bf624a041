/*
 * Keeps one shared correction, offset, which a background SNTP query writes and every read adds to
 * the device clock. syncTime picks the server and starts the thread, query runs one request and
 * reply and computes the offset, and readTimestamp decodes the reply's 64-bit timestamps.
 */
package com.meituan.android.time;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Wall-clock time corrected by an SNTP query. Until syncTime has succeeded, currentTimeMillis is
 * the device clock.
 */
public class SntpClock {
    private static final long SECONDS_1900_TO_1970 = 2208988800L;
    /**
     * Volatile, so the sync thread's write is seen by readers; it keeps its last value when a
     * query fails.
     */
    private static volatile long offset;

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    /**
     * Asks the device's NTP server (Settings.Global "ntp_server", else time.android.com) for the
     * time in the background and keeps the difference to the device clock.
     */
    public static void syncTime(Context context) {
        String configured = Settings.Global.getString(context.getContentResolver(), "ntp_server");
        final String host = configured == null ? "time.android.com" : configured;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Five-second receive timeout; on failure the exception is only printed and
                    // the old offset is kept.
                    offset = query(host, 5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "SntpClock").start();
    }

    /**
     * The server's time minus the device's, from one SNTP exchange (RFC 4330).
     */
    static long query(String host, int timeoutMillis) throws Exception {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMillis);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1b; // version 3, client mode
            long sentAt = System.currentTimeMillis();
            // Elapsed realtime measures the round trip, so a device clock change during the
            // exchange does not skew receivedAt.
            long sentTicks = SystemClock.elapsedRealtime();
            // Port 123 is the NTP port; the same buffer is reused to receive the reply.
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), 123));
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            socket.receive(reply);
            long receivedAt = sentAt + (SystemClock.elapsedRealtime() - sentTicks);
            // Bytes 32 and 40 hold the server's receive and transmit timestamps.
            long serverReceived = readTimestamp(buffer, 32);
            long serverSent = readTimestamp(buffer, 40);
            // Example: sent at 1000, server received at 1600 and sent at 1610, reply at 1210 gives
            // ((600) + (400)) / 2 = 500 ms ahead.
            return ((serverReceived - sentAt) + (serverSent - receivedAt)) / 2;
        }
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (buffer[offset + i] & 0xff);
            fraction = (fraction << 8) | (buffer[offset + 4 + i] & 0xff);
        }
        // Seconds since 1900 are shifted to the Unix epoch, and the 32-bit fraction is scaled to
        // milliseconds; for example, 0x80000000 gives 500.
        return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
    }
}
