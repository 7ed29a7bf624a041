/*
 * Deprecated manager that creates MRNMapView instances rather than the texture variant. The
 * constructor stores one extra provider. Each createMapView call builds a view from that provider,
 * the given context, string value and options, plus the elapsed-realtime clock at that moment.
 * Before running its own body, each method checks PatchProxy.isSupport. When that returns true,
 * the call is routed to PatchProxy.accessDispatch instead.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MRNMapView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

import javax.annotation.Nonnull;

@Deprecated
public class MRNTencentINMTMapViewManager extends MRNMapViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only when the constructor is not dispatched, then reused by every view this manager
     * builds.
     */
    private MRNMapExtraProvider mrnMapExtraProvider;

    public MRNTencentINMTMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {
        Object[] params = {mrnMapExtraProvider};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "e1a1f152364af7298ab907a33f165ba4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "e1a1f152364af7298ab907a33f165ba4");
        } else {
            this.mrnMapExtraProvider = mrnMapExtraProvider;
        }
    }

    /**
     * Uses the same constructor arguments as the texture managers but instantiates MRNMapView,
     * with 1 as the second argument. The clock value is sampled per call, so two views created a
     * second apart carry timestamps about 1000 ms apart.
     */
    @Nonnull
    @Override // com.meituan.android.mrn.component.map.viewmanager.map.MRNMapViewManager
    public AbstractMapView createMapView(ThemedReactContext themedReactContext, String value, MapViewOptions mapViewOptions) {
        Object[] params = {themedReactContext, value, mapViewOptions};
        return PatchProxy.isSupport(params, this, changeQuickRedirect, false, "c4e3dda53062ebc924067faad88ed2d7", 4611686018427387904L) ? (AbstractMapView) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "c4e3dda53062ebc924067faad88ed2d7") : new MRNMapView(themedReactContext, 1, mrnMapExtraProvider, SystemClock.elapsedRealtime(), value, mapViewOptions);
    }

    /**
     * Unlike the other two managers, this name has no Texture suffix, matching its non-texture
     * view.
     */
    @Override
    @Nonnull
    public String getName() {
        return "MRNTencentINMTMapView";
    }
}
