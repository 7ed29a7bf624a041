/*
 * Holds one deal-to-poi link; it has no accessors.
 */
package com.sankuai.meituan.model.dao;

/**
 * A row of deal_poi_relation: which poi a deal is sold at, under a text key.
 */
public class DealPoiRelation {
    private String key;
    private Long poiId;
    private long dealId;
}
