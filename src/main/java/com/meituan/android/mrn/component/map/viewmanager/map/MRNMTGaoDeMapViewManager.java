/*
 * View manager that exposes MRNMapView instances under the name MRNMTGaoDeMapView, passing each
 * one the integer 0 and the provider given at construction.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MRNMapView;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

import javax.annotation.Nonnull;

public class MRNMTGaoDeMapViewManager extends MRNMapViewManager {
    /**
     * Set once in the constructor and reused for every view this manager creates.
     */
    private MRNMapExtraProvider mrnMapExtraProvider;

    public MRNMTGaoDeMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {

        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Nonnull
    @Override
    public AbstractMapView createMapView(ThemedReactContext context, String prop, MapViewOptions options) {

        // Takes a fresh SystemClock.elapsedRealtime() reading per view, in milliseconds since
        // boot, including time spent in sleep.
        return new MRNMapView(context, 0, mrnMapExtraProvider, SystemClock.elapsedRealtime(), prop, options);
    }

    @Nonnull
    @Override
    public String getName() {
        // React Native looks the component up by this exact string.
        return "MRNMTGaoDeMapView";
    }
}
