/*
 * Holds one lottery row. id is the Long primary key, and every other field is a nullable wrapper
 * or a String.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;

public class Lottery {
    /**
     * These are two named int values, 1 and 4. Because type is an Integer, compare against them
     * with a null check before unboxing.
     */
    public static final int TYPE_TASTE = 1;
    public static final int TYPE_THING = 4;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Long code;
    private Long did;
    private Long id;
    private String imgurl;
    private Integer isrun;
    private Integer isusefreecard;
    private Integer iswin;
    private String lotterytime;
    private String opt;
    private String opturl;
    private Long poiid;
    private String source;
    private Integer status;
    private Long time;
    private String title;
    private Integer type;
    private Integer winnum;
}
