/*
 * Holds one decoded barcode. Text, format and creation time are fixed at construction. Corner
 * points come only from the four-argument constructor, while the strategy and decode cost are set
 * afterwards. cvtPoint2Result turns a flat int array into corner points, and Strategy.toMap
 * flattens the strategy into string pairs.
 */
package com.google.zxing.client.android;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来表示解码成功的结果
 */
public final class Result {

    private final String text;
    private final BarcodeFormat format;
    private final long timestamp;
    private ResultPoint resultPoint; // 条码信息
    private Strategy strategy; // 扫描采用的策略
    private long decodeCost; // 扫描花费的时间

    public Result(String text, BarcodeFormat format) {
        // The timestamp defaults to the current wall-clock time in milliseconds.
        this(text, format, System.currentTimeMillis());
    }

    public Result(String text, BarcodeFormat format, long timestamp) {
        this.text = text;
        this.format = format;
        this.timestamp = timestamp;
    }

    public Result(String text, BarcodeFormat format, long timestamp, ResultPoint point) {
        this(text, format, timestamp);
        this.resultPoint = point;
    }


    public static ResultPoint cvtPoint2Result(int[] point) {
        // Needs at least eight ints, read as x,y pairs for left-bottom, left-top, right-top and
        // right-bottom. Extra values are ignored, and a shorter or null array gives null.
        if (point == null || point.length < 8) {
            return null;
        }
        ResultPoint ret = new ResultPoint();
        ret.lbx = point[0];
        ret.lby = point[1];
        ret.ltx = point[2];
        ret.lty = point[3];
        ret.rtx = point[4];
        ret.rty = point[5];
        ret.rbx = point[6];
        ret.rby = point[7];
        return ret;
    }

    public String getText() {
        return text;
    }

    public BarcodeFormat getBarcodeFormat() {
        return format;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ResultPoint getResultPoint() {
        return resultPoint;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public void setDecodeCost(long cost) {
        this.decodeCost = cost;
    }

    public long getDecodeCost() {
        return decodeCost;
    }

    @Override
    public String toString() {
        // Returns only the text, so logging a Result shows just the decoded content.
        return text;
    }

    public static final class ResultPoint {
        public int lbx, lby;
        public int ltx, lty;
        public int rtx, rty;
        public int rbx, rby;

        public ResultPoint() {

        }
    }

    public static final class Strategy {
        public String algorithm;
        public String binary;
        public boolean isFilter;
        public boolean isDetected;

        public Map<String, String> toMap() {
            Map<String, String> map = new HashMap<>();
            // Null strings become empty and booleans become "true" or "false", so no value is
            // null. A fresh Strategy maps to an empty algorithm and binary and "false" for both
            // flags.
            map.put("strategy_algorithm", emptyIfNull(algorithm));
            map.put("strategy_binary", emptyIfNull(binary));
            map.put("strategy_filter", Boolean.toString(isFilter));
            map.put("strategy_detected", Boolean.toString(isDetected));
            return map;
        }

        @Override
        public String toString() {
            return toMap().toString();
        }

        private static String emptyIfNull(String s) {
            return s == null ? "" : s;
        }
    }
}
