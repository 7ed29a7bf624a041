/*
 * Holds a merchant's identity and the fields that choose and fill its detail page.
 */
package com.sankuai.meituan.model.dao;

/**
 * A merchant (point of interest) as the server's JSON gives it; the detail-page jumps read it.
 */
public class Poi {
    /**
     * Boxed, so a poi with no id reads as null rather than 0.
     */
    private Long id;
    private String name;
    /** The kind of detail page it opens ("cinema", "hotel", "travel", "mall", ...). */
    private String showType;
    /** Its own detail page link; empty opens the generic merchant page. */
    private String detailUrl;
    /** The tracking value the detail page reports as ct_poi. */
    private String ctPoi;
    private String channel;
    /**
     * Primitive, so an absent category reads as 0.
     */
    private int cateId;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShowType() {
        return showType;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getCtPoi() {
        return ctPoi;
    }

    public String getChannel() {
        return channel;
    }

    public int getCateId() {
        return cateId;
    }
}
