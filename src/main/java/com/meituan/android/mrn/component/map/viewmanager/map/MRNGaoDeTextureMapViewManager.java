/*
 * View manager that exposes MRNTextureMapView instances under the name MRNGaoDeTextureMapView,
 * creating each one with the integer 0 and the provider passed to the constructor.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MRNTextureMapView;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

import javax.annotation.Nonnull;

public class MRNGaoDeTextureMapViewManager extends MRNMapViewManager {
    /**
     * Set once in the constructor and then shared by every view this manager creates.
     */
    private MRNMapExtraProvider mrnMapExtraProvider;

    public MRNGaoDeTextureMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {

        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Nonnull
    @Override
    public AbstractMapView createMapView(ThemedReactContext context, String prop, MapViewOptions options) {

        // Each view records SystemClock.elapsedRealtime(), a monotonic clock that wall-clock
        // changes do not affect.
        return new MRNTextureMapView(context, 0, mrnMapExtraProvider, SystemClock.elapsedRealtime(), prop, options);
    }

    @Nonnull
    @Override
    public String getName() {
        return "MRNGaoDeTextureMapView";
    }
}
