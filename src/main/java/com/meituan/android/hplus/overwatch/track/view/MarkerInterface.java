/*
 * An empty interface with no methods, usable only as a type marker.
 */
package com.meituan.android.hplus.overwatch.track.view;

public interface MarkerInterface {
}
