package com.meituan.android.mrn.monitor;

/**
 * Stand-in for MRN's page timing logger (first screen and FMP times of an MRN page), part of the
 * MRN engine (a JS engine host whose native libraries do not load here, so it is not in this
 * build). Only the debug panel's switch that the FMP debug view and FMP config read is kept; off
 * until the panel turns it on.
 */
public class MRNFsTimeLoggerImpl {

    public static volatile boolean isDebugPanelOpen;
}
