/*
 * Deprecated view manager that exposes MRNMapView instances under the name MRNMTBaiduMapView,
 * building each one with the integer 3 and the constructor's provider.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MRNMapView;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

import javax.annotation.Nonnull;

@Deprecated
public class MRNMTBaiduMapViewManager extends MRNMapViewManager {
    /**
     * Passed as-is to each created view, with no null check made here.
     */
    private MRNMapExtraProvider mrnMapExtraProvider;

    public MRNMTBaiduMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {

        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Nonnull
    @Override
    public AbstractMapView createMapView(ThemedReactContext context, String prop, MapViewOptions options) {

        // Reads the creation timestamp on each call, so every view gets its own elapsedRealtime
        // reading instead of one shared by the manager.
        return new MRNMapView(context, 3, mrnMapExtraProvider, SystemClock.elapsedRealtime(), prop, options);
    }

    @Nonnull
    @Override
    public String getName() {
        return "MRNMTBaiduMapView";
    }
}
