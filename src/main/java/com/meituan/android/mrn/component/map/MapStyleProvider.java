package com.meituan.android.mrn.component.map;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.MTMap;

/**
 * 地图样式设置者
 *
 * @deprecated 不推荐使用
 */
@Deprecated
public interface MapStyleProvider {
    String getBusinessTagName();

    void setCustomMapStyle(Context context, MTMap map);
}
