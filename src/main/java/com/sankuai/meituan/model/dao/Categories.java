/*
 * One categories row: string key, raw bytes and last-modified value, shaped like BaseBlob.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;

public class Categories {
    private String key;
    private byte[] data;
    private Long lastModified;
    public static ChangeQuickRedirect changeQuickRedirect;
}
