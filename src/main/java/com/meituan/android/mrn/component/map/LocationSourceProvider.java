/*
 * Pairs a business tag name with a location source; MRNMapReactPackage's built-in provider returns
 * the source from the first entry whose tag matches.
 */
package com.meituan.android.mrn.component.map;

import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

/**
 * 地图定位服务提供者
 *
 * @deprecated 不推荐使用，请使用 {@link MRNMapExtraProvider2#getLocationSource(String)}
 */
@Deprecated
public interface LocationSourceProvider {
    String getBusinessTagName();

    LocationSource getLocationSource();
}
