/*
 * Plain mutable holder pairing an int index with a text string.
 */
package com.sankuai.xm.chatkit.panel.entity;

public class PanelEntry {
    public int index;
    public String text;
}
