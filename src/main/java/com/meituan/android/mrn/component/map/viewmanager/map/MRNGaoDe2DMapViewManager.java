/*
 * Deprecated view manager that exposes MRNMapView instances under the name MRNGaoDe2DMapView,
 * building each one with the integer 0 and the shared provider.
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
public class MRNGaoDe2DMapViewManager extends MRNMapViewManager {
    /**
     * Read at every createMapView call, so reassigning this public field changes only the views
     * created after the reassignment.
     */
    public MRNMapExtraProvider mrnMapExtraProvider;

    public MRNGaoDe2DMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {

        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Nonnull
    @Override
    public AbstractMapView createMapView(ThemedReactContext context, String prop, MapViewOptions options) {
        // Stamps each new view with SystemClock.elapsedRealtime(), the milliseconds since boot,
        // read once per view.
        return new MRNMapView(context, 0, mrnMapExtraProvider, SystemClock.elapsedRealtime(), prop, options);
    }


    @Nonnull
    @Override
    public String getName() {
        return "MRNGaoDe2DMapView";
    }
}
