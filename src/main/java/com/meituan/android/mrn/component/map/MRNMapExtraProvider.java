package com.meituan.android.mrn.component.map;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

import java.io.File;

/**
 * @deprecated 不推荐使用，请使用 {@link MRNMapExtraProvider2}
 */
@Deprecated
public interface MRNMapExtraProvider {

    /**
     * 获取 tag 对应的定位服务
     */
    LocationSource getLocationSource(String tag);

    /**
     * 根据 tag 更新地图样式
     */
    void updateCustomMapStyle(String tag, Context context, MTMap map);

    /**
     * 缓存目录
     */
    File getCacheDir();
}
