/*
 * Extends the map extra provider with one more call, which supplies a map key.
 */
package com.meituan.android.mrn.component.map;

public interface MRNMapExtraProvider2 extends MRNMapExtraProvider {

    /**
     * 获取地图mapKey
     */
    String getMapKey();

}
