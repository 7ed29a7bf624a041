/*
 * Keeps one shared tally per record type: how many records and how many characters. The tally is
 * replaced by a fresh one whenever the characters of all types together pass the limit. The limit
 * is the registered strategy's answer for the default, or the default itself when none is
 * registered. All methods lock the same instance.
 */
package com.dianping.networklog.stats;

import android.content.Context;

import java.util.Map;

/**
 * Counts what the log writes, per record type: how many records and how many characters. When all
 * types together pass the registered strategy's size, counting starts over.
 */
public class SizeStrategyManager {
    /**
     * 1024 * 1024 = 1,048,576 characters, handed to the strategy as its starting point.
     */
    private static final long DEFAULT_SIZE = 1024 * 1024;
    private static final SizeStrategyManager instance = new SizeStrategyManager();
    private RequestStats stats = new RequestStats();
    private SizeStrategy strategy;

    /**
     * Gives the size limit (from a default) and the level it applies to.
     */
    public interface SizeStrategy {
        long getSize(long defaultSize);

        int getLevel();
    }

    public static SizeStrategyManager getInstance() {
        return instance;
    }

    public synchronized void register(Context context, SizeStrategy sizeStrategy) {
        this.strategy = sizeStrategy;
    }

    public synchronized void record(int type, String text) {
        stats.increment(type);
        stats.addValue(type, text == null ? 0 : text.length());
        // The limit is asked for on every record, so a strategy registered later counts from the
        // next call.
        long limit = strategy == null ? DEFAULT_SIZE : strategy.getSize(DEFAULT_SIZE);
        long total = 0;
        for (Map.Entry<Integer, Integer> entry : stats.getSums().entrySet()) {
            total += entry.getValue();
        }
        // The record that crosses the limit is counted and then dropped with the rest. With a
        // limit of 100 and a total of 90, a 20-character text makes 110, and the next tally starts
        // empty.
        if (total > limit) {
            stats = new RequestStats();
        }
    }

    public synchronized RequestStats getStats() {
        // Returns the live object; once a reset replaces it, an older reference stops changing.
        return stats;
    }
}
