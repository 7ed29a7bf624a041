/*
 * Two reporting priorities; EventInfo starts every event at NORMAL.
 */
package com.meituan.android.common.statistics.entity;

/**
 * How soon an analytics event is to be reported.
 */
public enum EventLevel {
    NORMAL,
    URGENT
}
