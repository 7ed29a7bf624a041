/*
 * Marker type for the callbacks ShareHelper.share accepts and keeps by hash code.
 */
package com.dianping.picassomodule.utils;

public interface ShareListener {
}
