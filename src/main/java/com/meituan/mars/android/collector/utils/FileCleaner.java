package com.meituan.mars.android.collector.utils;

/**
 * The collector's file helpers; the SDK's file writes log their errors under this class.
 */
public class FileCleaner {
}
