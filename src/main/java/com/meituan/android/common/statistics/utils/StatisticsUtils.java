/*
 * A static shortcut that writes a module click to the unnamed channel with no page key and no cid,
 * so both show up as null in the log.
 */
package com.meituan.android.common.statistics.utils;

import com.meituan.android.common.statistics.Statistics;

import java.util.Map;

/**
 * Shortcuts for the statistics events that pages write.
 */
public class StatisticsUtils {

    private StatisticsUtils() {
    }

    /** A click on the module bid, with its labels (may be null), on the default channel. */
    public static void mgeClickEvent(String bid, Map<String, Object> valLab) {
        Statistics.getChannel().writeModelClick(bid, valLab, null);
    }
}
