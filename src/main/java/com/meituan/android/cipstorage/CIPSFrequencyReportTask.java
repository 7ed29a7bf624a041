/*
 * Reports, as an idle task, how often each channel and category pair was used over a window of at
 * most 30 days that starts at the stored birthday. isEnable and minIntervalSec set whether and how
 * often it runs, and execute builds one report map per pair, checking for cancellation before any
 * work and after each report.
 */
package com.meituan.android.cipstorage;

import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CIPSFrequencyReportTask extends CIPSIdleTaskManager.IdleTask {
    private static final int FREQUENCY_WINDOW = 30;

    @Override
    public boolean isEnable(ICIPSStrategyController iStrategyController) {
        return iStrategyController.enableFrequencyReport()
                && CIPStorageContext.reporter != null;
    }

    @Override
    public String taskName() {
        return "report.frequency";
    }

    @Override
    public long minIntervalSec(ICIPSStrategyController iStrategyController) {
        int day = iStrategyController.frequencyReportInterval();
        // A zero or negative configured interval falls back to 7 days, which gives 7 * 24 * 3600 =
        // 604800 seconds.
        if (day <= 0) day = 7;
        return (long)day * 24 * 3600;
    }

    @Override
    public void execute(ICIPSStrategyController iStrategyController) {
        throwIfCanceled();
        int today = CIPUtil.getTodayStampAsInt();
        CIPSInfoManager manager = CIPSInfoManager.manager();
        int birthday = manager.getBirthday();
        // A birthday later than today cannot be used, so the birthday is updated and this run
        // sends nothing.
        if (birthday > today) {
            manager.updateBirthDayIfNeed(true);
            return;
        }
        // Number of days observed since birthday, capped at the frequency window
        int gap = today - birthday + 1;
        if (gap > FREQUENCY_WINDOW) gap = FREQUENCY_WINDOW;
        List<Pair<String, Set<String>>> frequencies = CIPSInfoManager.manager().getAllChannelFrequency(gap);
        for (Pair<String, Set<String>> frequency : frequencies) {
            // Key format: "channel#category"
            String[] pieces = frequency.first.split("#");
            // Keys without exactly one '#' are skipped.
            if (pieces.length != 2) continue;
            int frequencySize = frequency.second.size();
            // Skipping empty sets keeps formatRecords from working on an empty builder, where
            // trimming the trailing comma would fail.
            if (frequencySize <= 0) continue;
            Map<String, Object> map = new HashMap<>();
            map.put("channel", pieces[0]);
            map.put("category", pieces[1]);
            map.put("effective", birthday);
            map.put("record", formatRecords(frequency.second));
            map.put("size", frequencySize);
            map.put("window", gap);
            // For example, 6 records over a 30-day window give a frequency of 0.2.
            map.put("frequency", frequencySize / (double) gap);
            CIPStorageContext.report("cips.frequency", map);
            throwIfCanceled();
        }
    }

    private String formatRecords(Set<String> frequency) {
        StringBuilder result = new StringBuilder();
        for (String it : frequency) {
            result.append(it).append(',');
        }
        // Drops the final comma, so records a and b become "a,b".
        return result.substring(0, result.length() - ",".length());
    }

}
