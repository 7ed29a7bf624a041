/*
 * Immutable summary of one offline bundle, holding its scope, group, hash and size as final fields
 * set once by the constructor.
 */
package com.dianping.titans.service;

import com.meituan.robust.ChangeQuickRedirect;

public class OfflineBundleInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String scope;
    public final String group;
    public final String hash;
    public final long size;

    public OfflineBundleInfo(String scope, String group, String hash, long size) {
        this.scope = scope;
        this.group = group;
        this.hash = hash;
        this.size = size;
    }
}
