// Stand-in for the location SDK's wrapper of a Tencent POI object (the Tencent location SDK is not
// in the sources); it keeps the wrapped object, as MtTencentLocationImpl keeps its location.
package com.meituan.android.common.locate.loader.tencent.bean;

/**
 * A Tencent POI of any runtime type, seen as MtTencentPoi.
 */
public class MtTencentPoiImpl implements MtTencentPoi {
    private final Object mTencentPoi;

    public MtTencentPoiImpl(Object tencentPoi) {
        this.mTencentPoi = tencentPoi;
    }
}
