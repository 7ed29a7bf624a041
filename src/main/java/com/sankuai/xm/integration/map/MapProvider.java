/*
 * An empty interface with no methods, so implementers supply nothing.
 */
package com.sankuai.xm.integration.map;

public interface MapProvider {
}
