/*
 * Registers a React Native package that exposes one map native module and a fixed set of view
 * managers. The map view managers and the module all share a single MRNMapExtraProvider. The
 * constructor decides where that provider comes from: either it is passed in directly, or the
 * no-argument and list constructors build an adapter that looks up location sources and map styles
 * by business tag in lists held on this object. Static state is shared by every instance: it holds
 * the debug flags and a replaceable log reporter, whose default forwards to loganLog.
 */
package com.meituan.android.mrn.component.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.a_2;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.component.map.viewmanager.MRNGroundOverlayManager;
import com.meituan.android.mrn.component.map.viewmanager.MRNHeatMapOverlayManager;
import com.meituan.android.mrn.component.map.viewmanager.MRNMapCalloutManager;
import com.meituan.android.mrn.component.map.viewmanager.MRNMapCircleManager;
import com.meituan.android.mrn.component.map.viewmanager.MRNMapMarkerContentManager;
import com.meituan.android.mrn.component.map.viewmanager.MRNMapMarkerViewManager;
import com.meituan.android.mrn.component.map.viewmanager.MRNMapPolygonManager;
import com.meituan.android.mrn.component.map.viewmanager.MRNMapPolylineViewV2Manager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNGaoDe2DMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNGaoDeMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNGaoDeTextureMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNMTBaiduMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNMTBaiduTextureMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNMTGaoDeMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNMTGaoDeTextureMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNMTNativeMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNMTNativeTextureMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNMTTencentMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNMTTencentTextureMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNTencentINMTMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNTencentINMTTextureMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNTencentMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNTencentTextureMapViewManager;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MRNMapReactPackage implements ReactPackage {

    /**
     * Set only in constructors and handed unchanged to the native module and to the fifteen map
     * view managers, so all of them share this one instance.
     */
    private MRNMapExtraProvider mrnMapExtraProvider;
    /**
     * Read only by the adapter built in the no-argument constructor, on each call, so a later
     * setter call changes its results; with a caller-supplied provider this list has no effect.
     */
    private List<MapStyleProvider> mMapStyleProviders;
    private List<LocationSourceProvider> mLocationSourceProviders;

    /**
     * Static and shared by all instances; it starts true and is only ever set to false, on the
     * first throw, after which both loganLog overloads do nothing for the rest of the process.
     */
    private static boolean hasLogan = true;

    // 是否开启debug模式
    public static boolean isDebug = false;
    public static boolean throwException = false;

    /**
     * Joins the parts with no separators, so tag "Map", msg "init" and expMsg "err" become
     * "Mapiniterr"; a null part is written as "null".
     */
    public static void loganLog(String tag, String msg, String expMsg) {
        if (hasLogan) {
            try {
                a_2.a("" + tag + msg + expMsg, 3);
            } catch (Throwable exp) {
                hasLogan = false;
            }
        }
    }

    /**
     * Wraps each part in brackets and appends the stack trace, e.g. "[Map][init][boom]" followed
     * by the trace text; a null throwable adds an empty string.
     */
    public static void loganLog(String tag, String msg, Throwable tr, String expMsg) {
        if (hasLogan) {
            try {
                a_2.a("[" + tag + "]" + "[" + msg + "]" + "[" + expMsg + "]" + Log.getStackTraceString(tr), 3);
            } catch (Throwable exp) {
                hasLogan = false;
            }
        }
    }

    // 可以使用此方法开启debug
    public static void setDebug(boolean debug, boolean throwException) {
        // Both flags are static, so this affects every package instance and every reader of them.
        isDebug = debug;
        MRNMapReactPackage.throwException = throwException;
    }

    public static void setLogReporter(IMRNMapLogReporterAdapter adapter) {
        // A null adapter is ignored, so the current reporter is kept and the field never becomes
        // null.
        if (adapter != null) {
            logReporterAdapter = adapter;
        }
    }

    /**
     * Default reporter: the two text overloads go to loganLog, and the overload that takes a tag
     * map drops its input. Being a static initializer, it is set when the class loads, before any
     * static method can run.
     */
    private static IMRNMapLogReporterAdapter logReporterAdapter = new IMRNMapLogReporterAdapter() {
        @Override
        public void log(String tag, String msg, String exceptionMsg) {
            loganLog(tag, msg, exceptionMsg);
        }

        @Override
        public void log(String tag, String msg, Map<String, Number> tags) {
            return;
        }

        @Override
        public void log(String tag, String msg, Throwable tr, String exceptionMsg) {
            loganLog(tag, msg, tr, exceptionMsg);
        }
    };

    /**
     * Never returns null: the field starts non-null and setLogReporter refuses null.
     */
    public static IMRNMapLogReporterAdapter getLogReporter() {
        return logReporterAdapter;
    }

    /**
     * @deprecated 不推荐使用
     */
    @Deprecated
    public MRNMapReactPackage() {
        mrnMapExtraProvider = new MRNMapExtraProvider() {
            @Override
            public LocationSource getLocationSource(String tag) {
                // A missing list gives the same null result as a list with no matching tag.
                if (mLocationSourceProviders == null) {
                    return null;
                }
                // Scans the list linearly; the first entry whose tag equals the requested one
                // wins, so later duplicates are never used, and null entries are skipped.
                // TextUtils.equals treats two nulls as equal, so a null tag matches an entry whose
                // tag is null.
                for (LocationSourceProvider locationSourceProvider : mLocationSourceProviders) {
                    if (locationSourceProvider != null && TextUtils.equals(locationSourceProvider.getBusinessTagName(), tag)) {
                        return locationSourceProvider.getLocationSource();
                    }
                }

                return null;
            }

            @Override
            public void updateCustomMapStyle(String tag, Context context, MTMap map) {
                if (mMapStyleProviders == null) {
                    return;
                }

                // Uses the same first-match rule: only one provider applies its style, and with no
                // match the map is left as it is.
                for (MapStyleProvider mapStyleProvider : mMapStyleProviders) {
                    if (mapStyleProvider != null && TextUtils.equals(mapStyleProvider.getBusinessTagName(), tag)) {
                        mapStyleProvider.setCustomMapStyle(context, map);
                        return;
                    }
                }
            }

            @Override
            public File getCacheDir() {
                return null;
            }
        };
    }

    /**
     * Provider lists and their setters play no part here, because this provider never reads them.
     */
    public MRNMapReactPackage(MRNMapExtraProvider2 mrnMapExtraProvider) {
        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    /**
     * @deprecated 不推荐使用
     */
    @Deprecated
    public MRNMapReactPackage(MRNMapExtraProvider mrnMapExtraProvider) {
        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    /**
     * @deprecated 不推荐使用
     */
    @Deprecated
    public MRNMapReactPackage(List<LocationSourceProvider> mLocationSourceProviders) {
        // this() must run first so the adapter exists; the adapter reads the list field only when
        // called, so assigning the list afterwards is enough.
        this();
        this.mLocationSourceProviders = mLocationSourceProviders;
    }

    @Deprecated
    public void setMapStyleProviders(List<MapStyleProvider> mapStyleProviders) {
        this.mMapStyleProviders = mapStyleProviders;
    }

    @Deprecated
    public void setLocationSourceProviders(List<LocationSourceProvider> locationSourceProviders) {
        this.mLocationSourceProviders = locationSourceProviders;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> nativeModules = new ArrayList<>();
        nativeModules.add(new MRNMapModule(reactContext, mrnMapExtraProvider));

        return nativeModules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<>();
        viewManagers.add(new MRNGaoDeMapViewManager(mrnMapExtraProvider));
        viewManagers.add(new MRNGaoDeTextureMapViewManager(mrnMapExtraProvider));
        viewManagers.add(new MRNMTGaoDeMapViewManager(mrnMapExtraProvider));
        viewManagers.add(new MRNMTGaoDeTextureMapViewManager(mrnMapExtraProvider));
        viewManagers.add(new MRNMTTencentMapViewManager(mrnMapExtraProvider));
        viewManagers.add(new MRNMTTencentTextureMapViewManager(mrnMapExtraProvider));
        viewManagers.add(new MRNTencentMapViewManager(mrnMapExtraProvider));
        viewManagers.add(new MRNTencentTextureMapViewManager(mrnMapExtraProvider));
        viewManagers.add(new MRNTencentINMTMapViewManager(mrnMapExtraProvider));
        viewManagers.add(new MRNTencentINMTTextureMapViewManager(mrnMapExtraProvider));
        viewManagers.add(new MRNMTBaiduMapViewManager(mrnMapExtraProvider));
        viewManagers.add(new MRNMTBaiduTextureMapViewManager(mrnMapExtraProvider));
        viewManagers.add(new MRNGaoDe2DMapViewManager(mrnMapExtraProvider));
        viewManagers.add(new MRNMTNativeMapViewManager(mrnMapExtraProvider));
        viewManagers.add(new MRNMTNativeTextureMapViewManager(mrnMapExtraProvider));
        viewManagers.add(new MRNMapMarkerViewManager());
        viewManagers.add(new MRNMapPolygonManager());
        viewManagers.add(new MRNMapCalloutManager());
        viewManagers.add(new MRNMapMarkerContentManager());
        viewManagers.add(new MRNMapCircleManager());
        viewManagers.add(new MRNMapPolylineViewV2Manager());
        viewManagers.add(new MRNHeatMapOverlayManager());
        viewManagers.add(new MRNGroundOverlayManager());
        return viewManagers;
    }

    /**
     * Reporter contract with three overloads: plain exception text, a map of numeric tags, or a
     * throwable plus text.
     */
    public interface IMRNMapLogReporterAdapter {
        void log(String tag, String msg, String exceptionMsg);

        void log(String tag, String msg, Map<String, Number> tags);

        void log(String tag, String msg, Throwable tr, String exceptionMsg);
    }
}
