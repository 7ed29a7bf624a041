/*
 * Holds one filterCount row: keyId keys it, data holds raw bytes, and lastModified is a nullable
 * Long.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;

public class FilterCount {
    public static ChangeQuickRedirect changeQuickRedirect;
    private byte[] data;
    private String keyId;
    private Long lastModified;
}
