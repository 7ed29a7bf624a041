/*
 * Serializable record for one business row. Every instance field has an object type, so each may
 * be null, and its nine fields match the nine columns BusinessDao creates.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class Business implements Serializable {
    private Long id;
    private String urikey;
    private String content;
    private Long modifyTime;
    private Integer businessType;
    private Integer count;
    private String shortTitle;
    private String longTitle;
    private Long timeForSort;
    public static ChangeQuickRedirect changeQuickRedirect;
}
