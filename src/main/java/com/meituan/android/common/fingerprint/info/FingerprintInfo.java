/*
 * Holds one fingerprint's facts as public FingerItem fields, all null until FingerprintManager
 * fills them. FingerItem's constructor is private, so of and failed are the only ways to make one:
 * a success carries data and no reason, and a failure carries a reason and null data.
 */
package com.meituan.android.common.fingerprint.info;

import java.util.List;

/**
 * The device and app facts that make up one fingerprint. Each is a {@link FingerItem}: the value,
 * or why it could not be read.
 */
public class FingerprintInfo {

    public FingerItem<String> uuid;
    public FingerItem<String> channel;
    public FingerItem<String> business;
    public FingerItem<String> source;
    public FingerItem<String> dpid;
    public FingerItem<String> magicNumber;
    public FingerItem<String> pushToken;
    public FingerItem<Long> serverTime;
    public FingerItem<Long> localTime;
    public FingerItem<String> appVersion;
    public FingerItem<String> packageName;
    public FingerItem<Long> firstInstallTime;
    public FingerItem<String> androidId;
    public FingerItem<String> osVersion;
    public FingerItem<String> brand;
    public FingerItem<String> brandVersion;
    public FingerItem<String> manufacturer;
    public FingerItem<String> model;
    public FingerItem<String> screen;
    public FingerItem<Double> cpuUsage;
    public FingerItem<Integer> batteryLevel;
    public FingerItem<Long> procLastModified;
    public FingerItem<String> simOperator;
    public FingerItem<String> networkOperator;
    public FingerItem<Integer> simState;
    public FingerItem<Integer> phoneType;
    public FingerItem<String> simCountry;
    public FingerItem<String> networkCountry;
    public FingerItem<String> wifiMac;
    public FingerItem<String> networkType;
    public FingerItem<List<AccelerometerInfo>> accelerometer;
    public FingerItem<LocationInfo> location;

    /**
     * One read value ({@code success}, {@code data}) or the reason that it failed.
     */
    public static class FingerItem<T> {

        /**
         * True only for items made by of, even when data is null.
         */
        public final boolean success;

        public final T data;

        public final String reason;

        private FingerItem(boolean success, T data, String reason) {
            this.success = success;
            this.data = data;
            this.reason = reason;
        }

        /**
         * data is stored as given, null included.
         */
        public static <T> FingerItem<T> of(T data) {
            return new FingerItem<>(true, data, null);
        }

        public static <T> FingerItem<T> failed(Throwable cause) {
            // The reason is the exception's simple class name and message:
            // IllegalStateException("no battery state") gives "IllegalStateException: no battery
            // state", and a null message gives "IllegalStateException: null". A null cause throws
            // NullPointerException here.
            return new FingerItem<>(false, null, cause.getClass().getSimpleName() + ": " + cause.getMessage());
        }
    }
}
