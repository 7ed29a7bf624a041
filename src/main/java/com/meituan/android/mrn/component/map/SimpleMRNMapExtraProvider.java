package com.meituan.android.mrn.component.map;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

import java.io.File;

/**
 * Implements MRNMapExtraProvider2 with calls that do nothing. Every query returns null and
 * updateCustomMapStyle leaves the map unchanged. A subclass therefore needs to override only the
 * calls it uses. Passed as is, it gives no map key, no location source and no cache directory.
 */
public class SimpleMRNMapExtraProvider implements MRNMapExtraProvider2 {

    @Override
    public String getMapKey() {
        return null;
    }

    @Deprecated
    public MapViewOptions getMapViewOptions() {
        return null;
    }

    @Override
    public LocationSource getLocationSource(String tag) {
        return null;
    }

    @Override
    public void updateCustomMapStyle(String tag, Context context, MTMap map) {

    }

    @Override
    public File getCacheDir() {
        return null;
    }
}
