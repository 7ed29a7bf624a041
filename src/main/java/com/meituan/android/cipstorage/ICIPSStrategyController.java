/*
 * Supplies the switches, intervals, limits and path lists that steer storage housekeeping: idle
 * tasks, unused-file reporting, cache, storage and zombie-folder cleaning, and frequent-access and
 * big-file reporting. Callers read each setting through its own getter. The nested Default class
 * answers every getter with a fixed value, mostly taken from its public constants. The two nested
 * value classes carry per-group LRU settings and per-path big-file scan settings. Interval
 * constants are in seconds and the LRU threshold constant is in bytes.
 */
package com.meituan.android.cipstorage;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 策略控制相关 对外api
 */
public interface ICIPSStrategyController {

    /**
     * 启动闲时任务
     * true 启动闲时任务
     * false 不启动
     */
    boolean enableIdleTask();

    /**
     * 闲时上报未使用文件消耗开关：true开启，false关闭
     */
    boolean enableUnusedReport();

    /**
     * 闲时上报未使用文件最小判断时间间隔（s）：默认7天
     */
    long unusedMinInterval();

    /**
     *  未使用文件上报完成信号的最小时间间隔默认1day
     */
    long unusedReportMinInterval();
    /**
     * 内部业务的文件未使用上报最大文件数默认20个
     */
    int unusedReportMaxInnerCIPSAdjusted();
    /**
     * Default returns 15 here and 20 for the adjusted variant, so in the defaults the adjusted
     * limit is the larger one.
     */
    int unusedReportMaxInnerCIPSNoAdjusted();
    /**
     * Default gives 20, the same value as the adjusted inner limit.
     */
    int unusedReportMaxInnerOther();

    /**
     * 内部文件未使用上报默认外部是内部的外部2倍
     */
    double unusedReportMaxInnerExternalRate();

    /**
     * 缓存清理开关：true开启，false关闭
     */
    boolean enableCacheClean();
    /**
     * 缓存清理最小判断时间间隔（s）：默认7天
     */
    long cacheCleanMinInterval();

    /**
     * 存储清理的 LRU 策略
     */
    Set<LRUStrategy> channelStorageCleanStrategy();

    /**
     * 野文件夹路径
     */
    List<String> zombieFiles();
    /**
     * Works with zombieFiles; Default turns this switch on but returns an empty path list.
     */
    boolean enableZombieClean();

    /**
     * 闲时任务判断延时时间
     */
    long idleJudgeDelay();

    /**
     * 打开频繁读写文件上报
     */
    boolean enableFrequencyReport();

    /**
     * 频繁读写文件的检测周期
     */
    int frequencyReportInterval();

    /**
     * 清理白名单
     */
    List<String> cleanWhiteList();

    /**
     * 大文件上报开关
     */
    boolean enableBigFileReport();

    /**
     * 大文件定时上报扫描间隔
     */
    long bigFileReportInterval();

    /**
     * Each entry describes one scan root with its depth, excluded sub-paths, size floor and count
     * cap; Default returns an empty set.
     */
    Set<BigFileReportConfig> bigFileReportConfig();

    /**
     * 是否开启内部存储清理
     */
    boolean enableStorageClean();

    /**
     * 是否开启全体内部存储清理
     */
    boolean enableWholeCacheClean();

    /**
     * Ties a CIPSLRUGroup to an on/off switch and a threshold; the fields are public and
     * non-final, so anyone holding a reference can change them after construction.
     */
    class LRUStrategy {
        public CIPSLRUGroup group;
        public boolean enableLRU;
        public long threshold;

        public LRUStrategy(CIPSLRUGroup group, boolean enableLRU, long threshold) {
            this.group = group;
            this.enableLRU = enableLRU;
            this.threshold = threshold;
        }

        /**
         * Builds one line for logging, with the group printed by its own toString; for example a
         * threshold of 5242880 shows as "threshold: 5242880".
         */
        @Override
        public String toString() {
            return "LRU: " + group + " enable:" + enableLRU + " threshold: " + threshold;
        }
    }

    /**
     * The fields are final, but excludeSubPath keeps the caller's array itself, so later changes
     * to that array show through here.
     */
    class BigFileReportConfig {

        public final String path;
        public final int level;
        public final String[] excludeSubPath;
        public final int minSize;
        public final int maxCount;

        public BigFileReportConfig(String path, int level, String[] excludeSubPath, int minSize, int maxCount) {
            this.path = path;
            this.level = level;
            this.excludeSubPath = excludeSubPath;
            this.minSize = minSize;
            this.maxCount = maxCount;
        }
    }

    /**
     * Every getter returns a constant: all switches are true except enableWholeCacheClean, and all
     * four collection getters return empty collections.
     */
    class Default implements ICIPSStrategyController {

        /**
         * Shared immutable empty collections; any attempt to add to them throws
         * UnsupportedOperationException.
         */
        private static Set<LRUStrategy> defaultLRUStrategies = Collections.emptySet();
        private static List<String> defaultZombieFiles = Collections.emptyList();
        //7天
        public static final long BIG_FILE_INTERVAL = 7 * 24 * 60 * 60;//sec
        /**
         * 24 × 60 × 60 = 86400 seconds, one seventh of each weekly interval.
         */
        public static final long UNUSED_REPORT_MIN_INTERVAL = 24 * 60 * 60;//sec
        public static final long CACHE_CLEAN_MIN_INTERVAL = 7 * 24 * 60 * 60;//sec
        public static final long UNUSED_MIN_INTERVAL = 7 * 24 * 60 * 60;//sec
        /**
         * 5 × 1024 × 1024 = 5242880 bytes.
         */
        public static final long DEFAULT_STORAGE_LRU_THRESHOLD = 5 * 1024 * 1024;//B
        public static final int DEFAULT_MAX_INNER_CIPS_INSIDE_NO_ADJUSTED = 15;
        public static final int DEFAULT_MAX_INNER_CIPS_INSIDE_ADJUSTED = 20;
        public static final double DEFAULT_MAX_INNER_EXTERNAL_RATE = 2.0;
        public static final int DEFAULT_MAX_INNER_CIPS_OUTSIDE = 20;


        @Override
        public boolean enableIdleTask() {
            return true;
        }

        @Override
        public boolean enableUnusedReport() {
            return true;
        }

        @Override
        public long unusedMinInterval() {
            return UNUSED_MIN_INTERVAL;
        }

        @Override
        public long unusedReportMinInterval() {
            return UNUSED_REPORT_MIN_INTERVAL;
        }

        @Override
        public boolean enableCacheClean() {
            return true;
        }

        @Override
        public long cacheCleanMinInterval() {
            return CACHE_CLEAN_MIN_INTERVAL;
        }

        @Override
        public Set<LRUStrategy> channelStorageCleanStrategy() {
            return defaultLRUStrategies;
        }

        @Override
        public List<String> zombieFiles() {
            return defaultZombieFiles;
        }

        @Override
        public boolean enableZombieClean() {
            return true;
        }

        @Override
        public boolean enableFrequencyReport() {
            return true;
        }

        @Override
        public boolean enableWholeCacheClean() {
            return false;
        }

        @Override
        public int frequencyReportInterval() {
            return 0;
        }

        @Override
        public int unusedReportMaxInnerCIPSAdjusted() {
            return DEFAULT_MAX_INNER_CIPS_INSIDE_ADJUSTED;
        }

        @Override
        public int unusedReportMaxInnerCIPSNoAdjusted() {
            return DEFAULT_MAX_INNER_CIPS_INSIDE_NO_ADJUSTED;
        }

        @Override
        public double unusedReportMaxInnerExternalRate() {
            return DEFAULT_MAX_INNER_EXTERNAL_RATE;
        }

        @Override
        public int unusedReportMaxInnerOther() {
            return DEFAULT_MAX_INNER_CIPS_OUTSIDE;
        }

        @Override
        public List<String> cleanWhiteList() {
            return Collections.emptyList();
        }

        /**
         * Returns -1, a negative value, rather than a time span.
         */
        @Override
        public long idleJudgeDelay() {
            return -1;
        }

        @Override
        public boolean enableBigFileReport() {
            return true;
        }

        @Override
        public long bigFileReportInterval() {
            return BIG_FILE_INTERVAL;
        }

        @Override
        public Set<BigFileReportConfig> bigFileReportConfig() {
            return Collections.emptySet();
        }

        @Override
        public boolean enableStorageClean() {
            return true;
        }

        /**
         * Prints one abbreviated key and value per line, covering the idle, unused, cache,
         * storage, zombie, frequency, whitelist and whole-cache settings; the big-file settings
         * and the unused-report limits are left out.
         */
        @Override
        public String toString() {
            return "eit: " + enableIdleTask() +
                    "\neur: " + enableUnusedReport() +
                    "\numi: " + unusedMinInterval() +
                    "\nurmi: " + unusedReportMinInterval() +
                    "\necc: " + enableCacheClean() +
                    "\nccmi: " + cacheCleanMinInterval() +
                    "\nesc: " + enableStorageClean() +
                    "\ncscs: " + channelStorageCleanStrategy() +
                    "\nezc: " + enableZombieClean() +
                    "\nzf: " + zombieFiles() +
                    "\nijd: " + idleJudgeDelay() +
                    "\nefr: " + enableFrequencyReport() +
                    "\nfri: " + frequencyReportInterval() +
                    "\ncwl: " + cleanWhiteList() +
                    "\newcc: " + enableWholeCacheClean();
        }
    }
}
