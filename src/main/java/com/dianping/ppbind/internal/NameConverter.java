/*
 * Declares a mapping from a binding attribute name to another string.
 */
package com.dianping.ppbind.internal;

public interface NameConverter {
    String convert(String attrName);
}
