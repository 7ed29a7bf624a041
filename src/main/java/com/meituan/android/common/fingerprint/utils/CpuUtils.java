package com.meituan.android.common.fingerprint.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CpuUtils {

    /**
     * Minimum growth in /proc/stat ticks needed to keep a snapshot or return a ratio.
     */
    private static final int MIN_CPU_DIFF = 100;
    private static long totalCpuBefore;

    private static long totalCpuAfter;

    private static long usedCpuBefore;

    private static long usedCpuAfter;

    private static void updateCpuTime() {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/stat"));
            String load = bufferedReader.readLine();
            // first line reads "cpu  user nice system idle ...", two spaces after "cpu"
            String[] tokens = load.split(" ");
            long user = Long.parseLong(tokens[2]);
            long nice = Long.parseLong(tokens[3]);
            long system = Long.parseLong(tokens[4]);
            long idle = Long.parseLong(tokens[5]);
            long iowait = Long.parseLong(tokens[6]);
            long irq = Long.parseLong(tokens[7]);
            long softirq = Long.parseLong(tokens[8]);
            long totalCpuTime = (user + nice + system + idle + iowait + irq + softirq);


            long usedCpuTime = totalCpuTime - idle;
            // With last kept total 1000 and used 400, a read of 1250 and 520 grows by 250 and 120,
            // both over 100, so it is kept.
            if (totalCpuTime - totalCpuAfter > MIN_CPU_DIFF && usedCpuTime - usedCpuAfter > MIN_CPU_DIFF) {
                totalCpuBefore = totalCpuAfter;
                usedCpuBefore = usedCpuAfter;

                totalCpuAfter = totalCpuTime;
                usedCpuAfter = usedCpuTime;
            }

        } catch (Throwable i) {

        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static double getCpuUsage() {
        updateCpuTime();
        double usedCpuDiff = usedCpuAfter - usedCpuBefore;
        double totalCpuDiff = totalCpuAfter - totalCpuBefore;
        // On the first call the before fields are still 0, so the ratio covers all time since
        // boot.
        if (totalCpuDiff > MIN_CPU_DIFF) {
            return usedCpuDiff / totalCpuDiff;
        }
        return 0.0;
    }
}
