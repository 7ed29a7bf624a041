/*
 * Creates texture-backed map views for the React Native layer. The constructor keeps one extra
 * provider. Each createMapView call passes that provider, the caller's context, string value and
 * options to a new MRNTextureMapView, stamped with the current elapsed-realtime reading. Every
 * method first asks PatchProxy whether a replacement is registered. If one is,
 * PatchProxy.accessDispatch runs in place of the local body.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MRNTextureMapView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

import javax.annotation.Nonnull;

public class MRNMTGaoDeTextureMapViewManager extends MRNMapViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every view this manager creates. It stays null if PatchProxy dispatches the
     * constructor, because the assignment sits only in the else branch.
     */
    private MRNMapExtraProvider mrnMapExtraProvider;

    public MRNMTGaoDeTextureMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {
        Object[] params = {mrnMapExtraProvider};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "fdb49ad1688728c7ea5ffad44106c63b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "fdb49ad1688728c7ea5ffad44106c63b");
        } else {
            this.mrnMapExtraProvider = mrnMapExtraProvider;
        }
    }

    /**
     * Passes 0 as the second view argument, where MRNTencentINMTTextureMapViewManager passes 1.
     * SystemClock.elapsedRealtime() is read on each call, so each view receives the monotonic
     * milliseconds-since-boot of its own creation.
     */
    @Nonnull
    @Override // com.meituan.android.mrn.component.map.viewmanager.map.MRNMapViewManager
    public AbstractMapView createMapView(ThemedReactContext themedReactContext, String value, MapViewOptions mapViewOptions) {
        Object[] params = {themedReactContext, value, mapViewOptions};
        return PatchProxy.isSupport(params, this, changeQuickRedirect, false, "782f8941821760818a8ee11a99c9f866", 4611686018427387904L) ? (AbstractMapView) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "782f8941821760818a8ee11a99c9f866") : new MRNTextureMapView(themedReactContext, 0, mrnMapExtraProvider, SystemClock.elapsedRealtime(), value, mapViewOptions);
    }

    /**
     * Returns a fixed string that differs from the other two managers shown here.
     */
    @Override
    @Nonnull
    public String getName() {
        return "MRNMTGaoDeTextureMapView";
    }
}
