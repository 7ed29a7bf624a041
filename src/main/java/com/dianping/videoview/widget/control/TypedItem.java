/*
 * Contract for anything that reports an integer type code, which each panel item's getType
 * supplies.
 */
package com.dianping.videoview.widget.control;

public interface TypedItem {
    int getType();
}
