/*
 * Deprecated manager that creates MRNTextureMapView instances. It mirrors
 * MRNMTGaoDeTextureMapViewManager except for the second view argument and its name. The
 * constructor keeps a single extra provider. Each createMapView call combines it with the caller's
 * context, string value, options and a fresh elapsed-realtime reading. Every method first lets
 * PatchProxy take over when isSupport reports a registered replacement.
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

@Deprecated
public class MRNTencentINMTTextureMapViewManager extends MRNMapViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for the manager's lifetime and passed to each created view. It is left unset when
     * PatchProxy handles the constructor.
     */
    private MRNMapExtraProvider mrnMapExtraProvider;

    public MRNTencentINMTTextureMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {
        Object[] params = {mrnMapExtraProvider};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "75ae148b4bd0cb11cd3544a7231f774a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "75ae148b4bd0cb11cd3544a7231f774a");
        } else {
            this.mrnMapExtraProvider = mrnMapExtraProvider;
        }
    }

    /**
     * Passes 1 as the second view argument, while the other texture manager passes 0. The
     * elapsed-realtime stamp is taken fresh on every call.
     */
    @Nonnull
    @Override // com.meituan.android.mrn.component.map.viewmanager.map.MRNMapViewManager
    public AbstractMapView createMapView(ThemedReactContext themedReactContext, String value, MapViewOptions mapViewOptions) {
        Object[] params = {themedReactContext, value, mapViewOptions};
        return PatchProxy.isSupport(params, this, changeQuickRedirect, false, "05b4f6e7671988059d0b45f57fe8b76b", 4611686018427387904L) ? (AbstractMapView) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "05b4f6e7671988059d0b45f57fe8b76b") : new MRNTextureMapView(themedReactContext, 1, mrnMapExtraProvider, SystemClock.elapsedRealtime(), value, mapViewOptions);
    }

    /**
     * This string is the only identifier that separates this manager from the other texture one.
     */
    @Override
    @Nonnull
    public String getName() {
        return "MRNTencentINMTTextureMapView";
    }
}
