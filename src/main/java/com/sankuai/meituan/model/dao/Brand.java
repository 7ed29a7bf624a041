/*
 * Entity for one brand row. Its primitive int and float fields can never be null, which matches
 * the NOT NULL columns BrandDao declares for them.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Entity mapped to table brand.
 */
public class Brand {
    private Long brandId;
    private String brandName;
    private String brandLogo;
    private String brandStory;
    private int poiCounts;
    private float avgScore;
    private int markNumbers;
    private String featureMenus;

    public static ChangeQuickRedirect changeQuickRedirect;
}
