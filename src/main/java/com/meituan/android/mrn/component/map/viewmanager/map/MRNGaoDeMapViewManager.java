/*
 * View manager that exposes MRNMapView instances under the name MRNGaoDeMapView, passing each one
 * the integer 0 and the provider given at construction.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MRNMapView;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

import javax.annotation.Nonnull;

public class MRNGaoDeMapViewManager extends MRNMapViewManager {
    private MRNMapExtraProvider mrnMapExtraProvider;

    public MRNGaoDeMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {

        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Nonnull
    @Override
    public AbstractMapView createMapView(ThemedReactContext context, String prop, MapViewOptions options) {

        // Builds a fresh view on every call, with its timestamp read from
        // SystemClock.elapsedRealtime() at that moment; prop and options pass through unchanged.
        return new MRNMapView(context, 0, mrnMapExtraProvider, SystemClock.elapsedRealtime(), prop, options);
    }

    @Nonnull
    @Override
    public String getName() {
        // React Native binds the JavaScript component to this manager by this exact string.
        return "MRNGaoDeMapView";
    }
}
