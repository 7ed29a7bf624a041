/*
 * Holds one deal_request row: uriKey keys it, dealIds and extras are text, and lastModified is a
 * nullable Long.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;

public class DealRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String dealIds;
    private String extras;
    private Long lastModified;
    private String uriKey;
}
