// Stand-in for the location SDK's view of a Tencent POI near a fix (the Tencent location SDK is not
// in the sources); no member of it is read.
package com.meituan.android.common.locate.loader.tencent.bean;

/**
 * A point of interest that a Tencent location fix lists.
 */
public interface MtTencentPoi {
}
