/*
 * Holds one lottery_request_ids row: requestUriKey keys it, ids is text, and lastModified is a
 * nullable Long.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;

public class LotteryRequestIds {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String ids;
    private Long lastModified;
    private String requestUriKey;
}
