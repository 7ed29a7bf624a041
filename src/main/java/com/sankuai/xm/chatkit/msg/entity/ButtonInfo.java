/*
 * Plain holder for button data: label, target, style, URL, text and an index range.
 */
package com.sankuai.xm.chatkit.msg.entity;

public class ButtonInfo {
    public String label;
    public String target;
    public int style;
    public String url; //URL地址
    public int startIndex;
    public int endIndex;
    public String text;
}
