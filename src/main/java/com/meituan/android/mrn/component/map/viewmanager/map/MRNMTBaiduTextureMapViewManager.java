/*
 * Deprecated view manager that exposes MRNTextureMapView instances under the name
 * MRNMTBaiduTextureMapView, creating each one with the integer 3 and the stored provider.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MRNTextureMapView;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

import javax.annotation.Nonnull;

@Deprecated
public class MRNMTBaiduTextureMapViewManager extends MRNMapViewManager {
    /**
     * Assigned only in the constructor and forwarded unchanged to every view created.
     */
    private MRNMapExtraProvider mrnMapExtraProvider;

    public MRNMTBaiduTextureMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {

        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Nonnull
    @Override
    public AbstractMapView createMapView(ThemedReactContext context, String prop, MapViewOptions options) {

        // Each call yields a new view timestamped with SystemClock.elapsedRealtime(); prop and
        // options pass straight through.
        return new MRNTextureMapView(context, 3, mrnMapExtraProvider, SystemClock.elapsedRealtime(), prop, options);
    }

    @Nonnull
    @Override
    public String getName() {
        // React Native matches this string to the JavaScript component name, so renaming it breaks
        // that binding.
        return "MRNMTBaiduTextureMapView";
    }
}
