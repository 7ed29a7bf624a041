/*
 * A plain data holder with public fields, which its users fill and read directly.
 */
package com.sankuai.meituan.android.knb.debug.entity;

/**
 * One offline package as the offline debug dialog lists it: its URL, scope and package hash.
 */
public class OfflineDebugItem {
    public String url;
    public String scope;
    public String packageHash;
}
