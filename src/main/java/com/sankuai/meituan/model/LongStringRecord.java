/*
 * Plain holder pairing two long values with one text string.
 */
package com.sankuai.meituan.model;

public class LongStringRecord {
    public long first;
    public long second;
    public String text;
}
