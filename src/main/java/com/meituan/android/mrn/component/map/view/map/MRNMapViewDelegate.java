/*
 * Bridges a React Native map component to the map SDK: it creates and drives the native map view,
 * turns JS props and commands into camera, style, traffic and user-location calls, and sends map,
 * marker, POI, camera and timing events back to JS through RCTEventEmitter under the view's id.
 * Child views (markers, polygons, circles, polylines, heat maps, ground overlays) are added to the
 * SDK map and kept in an ordered list, plus lookup maps that route SDK click callbacks back to
 * their views. Camera and fit commands issued before the map has loaded are queued in
 * mCacheCommandList and replayed once both onMapLoaded and onUpdateViewSize have happened. React
 * host lifecycle events drive resume, pause and a one-time destroy, all guarded by this instance's
 * lock.
 */
package com.meituan.android.mrn.component.map.view.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.SimpleMRNMapExtraProvider;
import com.meituan.android.mrn.component.map.location.ApplicationContextSingleton;
import com.meituan.android.mrn.component.map.location.CustomLocationSource;
import com.meituan.android.mrn.component.map.utils.ConvertUtil;
import com.meituan.android.mrn.component.map.utils.DensityUtils;
import com.meituan.android.mrn.component.map.utils.FileLoader;
import com.meituan.android.mrn.component.map.utils.ImageLoader;
import com.meituan.android.mrn.component.map.utils.MRNLog;
import com.meituan.android.mrn.component.map.utils.MapUtils;
import com.meituan.android.mrn.component.map.utils.MarkerViewChangeTracker;
import com.meituan.android.mrn.component.map.view.childview.MRNCircleView;
import com.meituan.android.mrn.component.map.view.childview.MRNGroundOverlayView;
import com.meituan.android.mrn.component.map.view.childview.MRNHeatMapOverlayView;
import com.meituan.android.mrn.component.map.view.childview.MRNMapChildView;
import com.meituan.android.mrn.component.map.view.childview.MRNMarkerView;
import com.meituan.android.mrn.component.map.view.childview.MRNPolygonView;
import com.meituan.android.mrn.component.map.view.childview.MRNPolylineViewV2;
import com.meituan.android.mrn.event.listeners.LifecycleEventListenerAdapter;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;
import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener2;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.meituan.mapsdk.maps.model.TrafficStyle;
import com.squareup.picasso.af;
import com.squareup.picasso.o;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图View代理
 */
@SuppressLint("nammu_check_error")
public class MRNMapViewDelegate<T extends AbstractMapView> {

    /**
     * Generic map view; the code also casts it to IMRNMapView to read its map type, so T must
     * implement that interface as well or those casts throw.
     */
    private T mMapView;
    /**
     * SDK map handle, read once from mMapView right after onCreate in the constructor; every
     * camera, style and listener call goes through it.
     */
    private MTMap mMap;
    private ThemedReactContext mContext;

    /**
     * Child views in the order given by addChildView's index; getMapChildCount, getMapChildAt,
     * removeChildAt and findViewByIdInner all work on this list, and only the six supported child
     * types are ever stored in it.
     */
    private ArrayList<MRNMapChildView> mMapChildViewList = new ArrayList<>();

    /**
     * Zero-size holder that marker views are reparented into by addChildView, created by
     * initAttachView.
     */
    private ViewAttachGroup mAttachGroup;

    /**
     * Routes SDK marker callbacks (click, info window, select, deselect) back to the MRNMarkerView
     * that created each marker; entries are put in addChildView and removed in removeChildAt.
     */
    private Map<Marker, MRNMarkerView> mMarkerMap = new HashMap<>();

    /**
     * Polygon views keyed by the id string from getPolygonId, so onPolygonClick can find the view
     * from the clicked Polygon's getId().
     */
    private Map<String, MRNPolygonView> mPolygonMap = new HashMap<>();

    // marker 点击事件
    private boolean mClickToShowInfoWindow = true;

    // 蓝点 位置
    private LocationSource mCustomLocationSource;
    /**
     * Read by showUserLocation to choose between configuring the location layer and tearing it
     * down.
     */
    private boolean mEnableUserLocation = false;
    private boolean mShowUserLocationAccuracyCircle = true;
    /**
     * Both colors are restored to these values by setUserLocation when their keys are absent and
     * by showUserLocation when location is disabled.
     */
    private int mUserLocationAccuracyCircleFillColor = Color.argb(100, 0, 0, 180);
    private int mUserLocationAccuracyCircleStrokeColor = Color.argb(255, 0, 0, 220);
    private float mUserLocationAccuracyCircleStrokeWidth = 1;
    /**
     * Layer order of the location dot, passed to MyLocationStyle.zIndex; default 0.
     */
    private int mUserLocationZIndex = 0;
    /**
     * Custom dot icon; stays null until an icon URL loads, and the value, null included, is passed
     * straight to MyLocationStyle.myLocationIcon.
     */
    private BitmapDescriptor mUserLocationIcon = null;
    /**
     * Selects the sensor-bearing variant in getUserTrackingMode; set from the userLocation prop
     * and reset to false when location is disabled.
     */
    private boolean useSensorBearing = false;
    /**
     * Evaluated at field initialisation while useSensorBearing is still false, so the starting
     * mode is 1; later values come from getUserTrackingMode.
     */
    private int mUserLocationTrackingMode = useSensorBearing ? 5 : 1;

    /**
     * Optional app-level hook supplying map options, a location source, a cache directory and
     * business-tag styles; every use checks it for null or type first.
     */
    private MRNMapExtraProvider mMrnMapExtraProvider;

    /**
     * Tag handed to the provider for both location-source and map-style lookup; setBusinessTag
     * reapplies both when it changes.
     */
    private String mBusinessTag;

    //地图类型及文件
    private int mMapType = -1;
    /**
     * Local path of a custom style file; setMapStyle() uses it only when mMapType is not positive,
     * and choosing a system style clears it.
     */
    private String mStyleFilePath = null;

    /**
     * Set once by onMapLoaded; until then camera and fit commands are queued. volatile so the
     * write in the load callback is visible to other threads reading it.
     */
    private volatile boolean mHasLoaded = false;

    /**
     * Set by onUpdateViewSize; together with mHasLoaded it gates the replay in reRunCommand, so
     * queued commands also wait until the view has been sized.
     */
    private volatile boolean mUpdateSize = false;

    /**
     * CopyOnWriteArrayList lets reRunCommand iterate a snapshot while command methods and the
     * camera listener append or clear.
     */
    private CopyOnWriteArrayList<CacheCommand> mCacheCommandList = new CopyOnWriteArrayList();

    //Traffic
    private boolean trafficEnable = false;

    /**
     * Both flags are read and written under the instance lock in doPause, doDestroy and
     * onHostResume, so a resume after destroy is ignored and destroy runs once.
     */
    private boolean paused = false;
    private boolean destroyed = false;

    /**
     * Markers managed outside mMapChildViewList and filled by callers through
     * getBatchedMarkerList; a click on any of them is reported as onBatchedMarkerPress and not as
     * onMarkerPress.
     */
    private List<Marker> batchedMarkerList = new ArrayList<>();

    /**
     * Business info passed only to the load log in onMapLoaded.
     */
    private ConvertUtil.BizInfo bizInfo;
    /**
     * SystemClock.elapsedRealtime at creation; onMapLoaded logs the load time as the difference
     * from this value.
     */
    private long createTimestamp;
    /**
     * Passed only to the load log alongside bizInfo.
     */
    private boolean isTexture;

    /**
     * Kept so doDestroy can unregister it; it is then set to null, which stops a second
     * unregistration.
     */
    private LifecycleEventListener mLifecycleEventListener;

    /**
     * Created in the constructor, handed to every marker view in addChildView, and told of resume,
     * pause and destroy.
     */
    private MarkerViewChangeTracker mMarkerViewChangeTracker;

    public MTMap getMap() {
        return mMap;
    }

    /**
     * Forwards the key unchanged; ignored when mMapView is null.
     */
    public void setMapKey(String mapKey) {
        if (mMapView != null) {
            mMapView.setMapKey(mapKey);
        }
    }

    /**
     * Returns the live list itself, so markers the caller adds are seen by the marker click
     * listener.
     */
    public List<Marker> getBatchedMarkerList() {
        return batchedMarkerList;
    }

    /**
     * 初始化
     */
    public MRNMapViewDelegate(T mapView,
                              ThemedReactContext reactContext,
                              MRNMapExtraProvider provider,
                              ConvertUtil.BizInfo bizInfo,
                              long createTimestamp,
                              boolean isTexture,
                              MapViewOptions mapViewOptions) {
        // Binds the React context into ApplicationContextSingleton before any map setup runs.
        ApplicationContextSingleton.bindInstance(reactContext);
        this.bizInfo = bizInfo;
        this.createTimestamp = createTimestamp;
        this.isTexture = isTexture;
        mContext = reactContext;

        this.mMapView = mapView;

        //是否使用自定义MapViewOptions
        mMrnMapExtraProvider = provider;
        // Runs before mMapView.onCreate so the merged options are already on the view when it is
        // created.
        initOptions(mapViewOptions);

        // onCreate receives no saved state; mMap is read only after it, and initMap below depends
        // on mMap.
        mMapView.onCreate(null);
        mMap = mMapView.getMap();

        // Created before initMap and the lifecycle listener, whose callbacks and marker setup use
        // it.
        mMarkerViewChangeTracker = new MarkerViewChangeTracker();

        //init map
        initMap();

        //组件移到屏幕外
        initAttachView(reactContext);

        //地图生命周期与页面对应
        mMapView.onStart();
        // Host resume restarts the map only while not destroyed; host pause and destroy delegate
        // to doPause and doDestroy, which take the same lock.
        mLifecycleEventListener = new LifecycleEventListener() {
            @Override
            public void onHostResume() {
                // The tracker is resumed outside the lock and even after destroy; only the map
                // view call and the paused reset are skipped.
                mMarkerViewChangeTracker.onResume();
                synchronized (MRNMapViewDelegate.this) {
                    if (destroyed) {
                        return;
                    }
                    if (mMapView != null) {
                        mMapView.onResume();
                    }
                    paused = false;
                }
            }

            @Override
            public void onHostPause() {
                MRNMapViewDelegate.this.doPause();
            }

            @Override
            public void onHostDestroy() {
                MRNMapViewDelegate.this.doDestroy();
            }
        };
        // Registered last, after onStart, so host callbacks only reach a delegate whose map,
        // listeners and attach group already exist.
        LifecycleEventListenerAdapter.addListener(reactContext, mLifecycleEventListener);
    }

    /**
     * 加载MapViewOptions
     */
    private void initOptions(MapViewOptions mapViewOptions) {
        // Starts from the provider's options when it is a SimpleMRNMapExtraProvider; otherwise a
        // fresh MapViewOptions is made only if mapViewOptions is given.
        MapViewOptions options = null;

        //优先级：默认参数 > 应用级别参数

        //获取应用级别参数
        if (mMrnMapExtraProvider instanceof SimpleMRNMapExtraProvider) {
            options = ((SimpleMRNMapExtraProvider) mMrnMapExtraProvider).getMapViewOptions();
        }

        //获取默认参数
        if (mapViewOptions != null) {
            if (options == null) {
                options = new MapViewOptions();
            }
            // Each field of mapViewOptions that is set (non-null, or zoom other than 0) overwrites
            // the same field of the starting options; unset fields keep the provider's values.
            // Example: provider zoom 12 with mapViewOptions zoom 0 and center C gives zoom 12 and
            // center C.
            if (mapViewOptions.getMapCenter() != null) {
                options.setMapCenter(mapViewOptions.getMapCenter());
            }
            if (mapViewOptions.getTrafficStyle() != null) {
                options.setTrafficStyle(mapViewOptions.getTrafficStyle());
            }
            if (mapViewOptions.getZoomLevel() != 0) {
                options.setZoomLevel(mapViewOptions.getZoomLevel());
            }
            if (mapViewOptions.getZoomMode() != null) {
                options.setZoomMode(mapViewOptions.getZoomMode());
            }
            if (mapViewOptions.getMapCenter() != null) {
                options.setMapCenter(mapViewOptions.getMapCenter());
            }
            if (mapViewOptions.getCameraPosition() != null) {
                options.setCameraPosition(mapViewOptions.getCameraPosition());
            }
        }

        //最终使用
        if (options != null) {
            // When neither source exists, setMapViewOptions is not called and the view keeps its
            // own defaults.
            this.mMapView.setMapViewOptions(options);
        }
    }

    private void initMap() {
        // Zoom buttons, the location button, and tilt and rotate gestures are turned off; JS can
        // still set tilt and bearing through setCamera.
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);

        mMap.setOnMapLoadedListener(new MTMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Logs the load time measured from createTimestamp, with map type -1 when the view
                // is gone.
                MRNLog.onMapLoaded(mMapView != null ? ((IMRNMapView) mMapView).getMapType() : -1, bizInfo,
                        SystemClock.elapsedRealtime() - createTimestamp, isTexture);
                // mHasLoaded is set before reRunCommand so that the commands it posts pass their
                // own load checks when they run; replay still waits for onUpdateViewSize as well.
                mHasLoaded = true;
                MRNMapViewDelegate.this.reRunCommand();
                // Applies any style chosen before the load, then tells JS the map is ready with an
                // empty payload.
                MRNMapViewDelegate.this.setMapStyle();
                MRNMapViewDelegate.this.dispatchEvent("onMapReady", null);
            }
        });

        mMap.setOnCameraChangeListener(new OnCameraChangeExtraListener2() {

            // State for one camera movement: firstChange latches startTime on the first change
            // event and onCameraChangeFinish resets both, so each movement reports its own
            // duration.
            private volatile boolean firstChange = true;
            private volatile long startTime = 0;

            @Override
            public void onCameraChange(CameraPosition cameraPosition, boolean isGesture, CameraMapGestureType gestureType) {
                if (firstChange) {
                    // Wall-clock milliseconds, unlike the elapsedRealtime used for the load time.
                    startTime = System.currentTimeMillis();
                    firstChange = false;
                }

                //地图加载完毕前用户手势操作时清空缓存命令
                if (!mHasLoaded && isGesture && !mCacheCommandList.isEmpty()) {
                    // A user gesture before load drops every queued camera and fit command, so
                    // none of them is replayed over the position the user chose.
                    mCacheCommandList.clear();
                }
                // Same payload shape as the finish event below, differing only in finish=false.
                WritableMap mapEvent = Arguments.createMap();
                mapEvent.putMap("camera", ConvertUtil.camera2Map(cameraPosition));
                mapEvent.putBoolean("finish", false);
                mapEvent.putBoolean("isGesture", isGesture);
                mapEvent.putInt("gestureType", ConvertUtil.MapGestureTypeToInt(gestureType));
                MRNMapViewDelegate.this.dispatchEvent("onCameraChange", mapEvent);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition, boolean isGesture, CameraMapGestureType gestureType) {
                // Duration runs from the startTime latched by the first onCameraChange of this
                // movement to now.
                long endTime = System.currentTimeMillis();
                performance("onCameraChange", "地图视野从开始移动到移动结束的耗时", startTime, endTime);

                // A JSONException while building the log report is ignored; the reset and the
                // finish event below still happen.
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("onCameraChange", endTime - startTime);
                    MRNLog.report("qcs_lbs", "qcs_lbs_mrnmap_log", obj.toString());
                } catch (JSONException ignored) {
                }

                // Reset so the next movement's first change records a fresh start time.
                firstChange = true;
                startTime = 0;
                WritableMap mapEvent = Arguments.createMap();
                mapEvent.putMap("camera", ConvertUtil.camera2Map(cameraPosition));
                mapEvent.putBoolean("finish", true);
                mapEvent.putBoolean("isGesture", isGesture);
                mapEvent.putInt("gestureType", ConvertUtil.MapGestureTypeToInt(gestureType));
                MRNMapViewDelegate.this.dispatchEvent("onCameraChange", mapEvent);
            }
        });

        mMap.setOnMapClickListener(new MTMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                // Every map tap is reported to JS; open info windows are then closed only when
                // click-to-show is on.
                WritableMap mapEvent = Arguments.createMap();
                mapEvent.putMap("coordinate", ConvertUtil.latLng2Map(latLng));
                MRNMapViewDelegate.this.dispatchEvent("onMapPress", mapEvent);

                if (mClickToShowInfoWindow) {
                    Collection<MRNMarkerView> values = mMarkerMap.values();
                    Iterator<MRNMarkerView> valueIterator = values.iterator();
                    while (valueIterator.hasNext()) {
                        MRNMarkerView mrnMarkerView = valueIterator.next();
                        if (mrnMarkerView != null) {
                            mrnMarkerView.hideInfoWindow();
                        }
                    }
                }
            }
        });

        mMap.setOnMarkerClickListener(new MTMap.OnMarkerClickListener() {

            // Always returns true, so the click is always consumed here. Batched markers are
            // checked first and reported with the SDK marker id; other markers are looked up in
            // mMarkerMap and reported with the React view id, both with click data from
            // MapUtils.makeClickEventData.
            public boolean onMarkerClick(Marker marker) {
                if (marker == null) {
                    return true;
                }

                if (!batchedMarkerList.isEmpty() && batchedMarkerList.contains(marker)) {
                    WritableMap writableMap = MapUtils.makeClickEventData(mMap, marker.getPosition());
                    writableMap.putString("action", "marker-press");
                    writableMap.putString("id", String.valueOf(marker.getId()));
                    dispatchEvent("onBatchedMarkerPress", writableMap);
                    return true;
                }

                // A marker that is neither batched nor in mMarkerMap is consumed with no event.
                MRNMarkerView markerView = mMarkerMap.get(marker);
                if (markerView != null) {
                    // The view handles the click itself before JS is told.
                    markerView.onClick();
                    WritableMap mapEvent = MapUtils.makeClickEventData(mMap, marker.getPosition());
                    mapEvent.putString("action", "marker-press");
                    mapEvent.putString("id", String.valueOf(markerView.getId()));
                    dispatchEvent("onMarkerPress", mapEvent);

                    // With click-to-show on, the clicked marker's info window opens and every
                    // other tracked marker's closes, so at most one stays open among them.
                    if (mClickToShowInfoWindow) {
                        Collection<MRNMarkerView> values = mMarkerMap.values();
                        Iterator<MRNMarkerView> valueIterator = values.iterator();
                        while (valueIterator.hasNext()) {
                            MRNMarkerView mrnMarkerView = valueIterator.next();
                            if (mrnMarkerView == null) {
                                continue;
                            }
                            if (markerView != mrnMarkerView) {
                                mrnMarkerView.hideInfoWindow();
                            } else {
                                markerView.showInfoWindow();
                            }
                        }
                    }
                }
                //消费事件，不展示infowindow
                return true;
            }
        });

        mMap.setInfoWindowAdapter(new MTMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                // Both adapter methods return the owning marker view's info window or contents, or
                // null when the marker is null or not tracked.
                if (marker == null) {
                    return null;
                }
                MRNMarkerView markerView = mMarkerMap.get(marker);
                if (markerView == null) {
                    return null;
                }

                return markerView.getInfoWindow();
            }

            @Override
            public View getInfoContents(Marker marker) {
                if (marker == null) {
                    return null;
                }

                MRNMarkerView markerView = mMarkerMap.get(marker);
                if (markerView == null) {
                    return null;
                }

                return markerView.getInfoContents();
            }
        });

        mMap.setOnInfoWindowClickListener(new MTMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Info window clicks go to the owning marker view; untracked markers are ignored
                // and the location variant below does nothing.
                if (marker == null) {
                    return;
                }

                MRNMarkerView markerView = mMarkerMap.get(marker);
                if (markerView != null) {
                    markerView.onInfoWindowClick();
                }
            }

            @Override
            public void onInfoWindowClickLocation(int i, int i1, int i2, int i3) {
            }
        });

        mMap.setOnMapPoiClickListener(new MTMap.OnMapPoiClickListener() {
            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                // A null POI sends no event but still closes info windows below when click-to-show
                // is on.
                if (mapPoi != null) {
                    WritableMap mapEvent = Arguments.createMap();
                    mapEvent.putMap("coordinate", ConvertUtil.latLng2Map(mapPoi.getPosition()));
                    mapEvent.putString("name", mapPoi.getName());
                    MRNMapViewDelegate.this.dispatchEvent("onMapPOIPress", mapEvent);
                }

                if (mClickToShowInfoWindow) {
                    Collection<MRNMarkerView> values = mMarkerMap.values();
                    Iterator<MRNMarkerView> valueIterator = values.iterator();
                    while (valueIterator.hasNext()) {
                        MRNMarkerView mrnMarkerView = valueIterator.next();
                        if (mrnMarkerView != null) {
                            mrnMarkerView.hideInfoWindow();
                        }
                    }
                }
            }
        });

        mMap.setOnMarkerSelectChangeListener(new MTMap.OnMarkerSelectChangeListener() {
            @Override
            public void onSelected(Marker marker) {
                // Selection changes from the SDK are forwarded to the matching marker view; null
                // or untracked markers are ignored.
                if (marker == null) {
                    return;
                }
                MRNMarkerView mrnMarkerView = mMarkerMap.get(marker);
                if (mrnMarkerView != null) {
                    mrnMarkerView.onSelected();
                }
            }

            @Override
            public void onDeselected(Marker marker) {
                if (marker == null) {
                    return;
                }

                MRNMarkerView mrnMarkerView = mMarkerMap.get(marker);
                if (mrnMarkerView != null) {
                    mrnMarkerView.onDeselected();
                }
            }
        });

        mMap.setOnPolygonClickListener(new MTMap.OnPolygonClickListener() {
            @Override
            public void onPolygonClick(Polygon polygon) {
                if (polygon == null) {
                    return;
                }

                // Polygons are matched by the id string that addChildView stored from
                // getPolygonId.
                MRNPolygonView polygonView = mPolygonMap.get(polygon.getId());
                if (polygonView != null) {
                    polygonView.onClick();
                }
            }
        });
    }

    /**
     * Events go to the JS component whose tag is the map view's id; nothing is sent when the
     * context or view is null, and a null event map is allowed, as onMapReady uses.
     */
    private void dispatchEvent(String topLevelType, WritableMap event) {
        if (mContext != null && mMapView != null) {
            mContext.getJSModule(RCTEventEmitter.class).receiveEvent(mMapView.getId(), topLevelType, event);
        }
    }

    /**
     * Reached from host pause and from doDestroy; the tracker is paused every time,
     * mMapView.onPause is skipped once destroyed, and paused is set in both cases.
     */
    public void doPause() {
        mMarkerViewChangeTracker.onPause();
        synchronized (this) {
            if (!destroyed) {
                mMapView.onPause();
            }
            paused = true;
        }
    }

    /**
     * A second call returns at once. Order: unregister the host listener, pause if needed, mark
     * destroyed, stop, clear the map and detach every listener set in initMap, then destroy the
     * view. Because destroyed is set under the lock, an onHostResume waiting on that lock returns
     * without resuming.
     */
    public synchronized void doDestroy() {
        if (destroyed) {
            return;
        }
        if (mContext != null && mLifecycleEventListener != null) {
            mContext.removeLifecycleEventListener(mLifecycleEventListener);
            mLifecycleEventListener = null;
        }

        if (!paused) {
            // doPause re-enters this object's lock, which Java allows because intrinsic locks are
            // reentrant.
            doPause();
            paused = true;
        }
        destroyed = true;

        mMapView.onStop();

        if (mMap != null) {
            // Clears map content, then sets each listener registered in initMap to null so none of
            // them calls into this delegate afterwards.
            mMap.clear();
            mMap.setOnMapLoadedListener(null);
            mMap.setOnCameraChangeListener(null);
            mMap.setOnMapClickListener(null);
            mMap.setOnMarkerClickListener(null);
            mMap.setInfoWindowAdapter(null);
            mMap.setOnInfoWindowClickListener(null);
            mMap.setOnMapPoiClickListener(null);
            mMap.setOnMarkerSelectChangeListener(null);
            mMap.setOnPolygonClickListener(null);
        }

        if (mCustomLocationSource != null) {
            mCustomLocationSource = null;
        }
        // The view is destroyed only after onStop and the listener teardown above; mPolygonMap and
        // the tracker are handled after it.
        mMapView.onDestroy();

        mPolygonMap.clear();

        mMarkerViewChangeTracker.onDestroy();
    }

    private void initAttachView(Context context) {
        // Builds a zero-size group with very large side margins and adds it inside the map view;
        // addChildView later reparents marker views into it.
        mAttachGroup = new ViewAttachGroup(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
        layoutParams.width = 0;
        layoutParams.height = 0;
        layoutParams.leftMargin = 99999999;
        layoutParams.rightMargin = 99999999;
        mAttachGroup.setLayoutParams(layoutParams);
        mMapView.addView(mAttachGroup);
    }

    /**
     * index is the insertion position in mMapChildViewList and must lie in 0..size; a view of any
     * other type is ignored entirely and not counted by getMapChildCount.
     */
    public void addChildView(View childView, int index) {
        if (childView instanceof MRNMarkerView) {
            MRNMarkerView markerView = (MRNMarkerView) childView;
            // Marker setup order: attach the tracker, record the view in the list, move it under
            // mAttachGroup, bind the parent map view, then add the SDK marker; the marker is read
            // only after addToMap and becomes the mMarkerMap key.
            markerView.setViewTracker(mMarkerViewChangeTracker);

            // The list position follows index even though the view is appended at the end of
            // mAttachGroup; the index accessors see the list order.
            mMapChildViewList.add(index, markerView);
            int visibility = childView.getVisibility();
            // The view is hidden while it is detached from its old parent and added to
            // mAttachGroup, then its earlier visibility is restored.
            childView.setVisibility(View.INVISIBLE);
            ViewGroup parent = (ViewGroup) childView.getParent();
            if (parent != null) {
                parent.removeView(childView);
            }
            mAttachGroup.addView(childView);
            childView.setVisibility(visibility);

            markerView.setParentMapView((IMRNMapView) mMapView);
            markerView.addToMap(mMap);

            Marker marker = markerView.getMarker();
            mMarkerMap.put(marker, markerView);
            MRNLog.addMarker();
        } else if (childView instanceof MRNPolygonView) {
            MRNPolygonView polygonView = (MRNPolygonView) childView;
            mMapChildViewList.add(index, polygonView);
            polygonView.addToMap(mMap);
            // The id is read after addToMap and keys the click lookup in mPolygonMap.
            mPolygonMap.put(polygonView.getPolygonId(), polygonView);
            MRNLog.addPolygon();
        } else if (childView instanceof MRNCircleView) {
            MRNCircleView circleView = (MRNCircleView) childView;
            mMapChildViewList.add(index, circleView);
            circleView.addToMap(mMap);
            MRNLog.addCircle();
        } else if (childView instanceof MRNPolylineViewV2) {
            MRNPolylineViewV2 polylineView = (MRNPolylineViewV2) childView;
            mMapChildViewList.add(index, polylineView);
            polylineView.addToMap(mMap);
            MRNLog.addPolyline(2);
        } else if (childView instanceof MRNHeatMapOverlayView) {
            MRNHeatMapOverlayView heatMapOverlayView = (MRNHeatMapOverlayView) childView;
            mMapChildViewList.add(index, heatMapOverlayView);
            heatMapOverlayView.addToMap(mMap);
            MRNLog.addHeatMap();
        } else if (childView instanceof MRNGroundOverlayView) {
            // Ground overlays are added like the other children but with no log call.
            MRNGroundOverlayView groundOverlayView = (MRNGroundOverlayView) childView;
            mMapChildViewList.add(index, groundOverlayView);
            groundOverlayView.addToMap(mMap);
        }
    }

    public int getMapChildCount() {
        return mMapChildViewList.size();
    }

    public View getMapChildAt(int index) {
        // Follows ArrayList.get, so an index outside 0..size-1 throws IndexOutOfBoundsException.
        return (View) mMapChildViewList.get(index);
    }

    public void removeChildAt(int index) {
        // An index past the end is ignored; a negative one reaches ArrayList.remove. Markers also
        // leave mMarkerMap and mAttachGroup, polygons leave mPolygonMap, and every removed child
        // then takes itself off the map.
        if (index > (mMapChildViewList.size() - 1)) {
            return;
        }
        MRNMapChildView removeChild = mMapChildViewList.remove(index);
        if (removeChild != null) {
            if (removeChild instanceof MRNMarkerView) {
                mMarkerMap.remove(((MRNMarkerView) removeChild).getMarker());
                mAttachGroup.removeView((View) removeChild);
            }
            if (removeChild instanceof MRNPolygonView) {
                String polygonId = null;
                try {
                    // An exception from getPolygonId is swallowed and leaves polygonId null, so
                    // the mPolygonMap entry stays while the removal from the map below still runs.
                    polygonId = ((MRNPolygonView) removeChild).getPolygonId();
                } catch (Exception ignored) {
                }
                if (polygonId != null) {
                    mPolygonMap.remove(polygonId);
                }
            }
            removeChild.removeFromMap(mMapView.getMap());
        }
    }

    public void onUpdateViewSize() {
        // Called once the view has a size; marks that and tries the replay, which still needs
        // mHasLoaded too.
        mUpdateSize = true;
        reRunCommand();
    }

    /**
     * 执行缓存的命令
     */
    public synchronized void reRunCommand() {
        // An empty queue returns at once. Otherwise commands run only when both mHasLoaded and
        // mUpdateSize are true; if either is false the queue is kept for the next call from
        // onMapLoaded or onUpdateViewSize.
        if (mCacheCommandList.isEmpty()) {
            return;
        }

        if (mHasLoaded && mUpdateSize) {
            // Each command is posted to the view's message queue instead of running inline, and
            // the queue is cleared right after the loop, so the commands run later in queue order.
            for (CacheCommand cacheCommand : mCacheCommandList) {
                if (cacheCommand == null) {
                    continue;
                }
                if (cacheCommand.type == 1) {
                    if (mMapView == null) {
                        return;
                    }

                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            // By the time this runs mHasLoaded is true, so fitAllElements proceeds
                            // instead of queuing again.
                            MRNMapViewDelegate.this.fitAllElements(cacheCommand.fitAllElementsArgs);
                        }
                    });
                } else if (cacheCommand.type == 2) {
                    if (mMapView == null || mMap == null) {
                        return;
                    }
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Replay uses plain animateCamera or moveCamera, so a queued setBounds
                            // reports no completion timing.
                            CameraUpdate updateIfNaN = checkCameraUpdateNaN(cacheCommand.cameraUpdate);
                            if (cacheCommand.animate) {
                                mMap.animateCamera(updateIfNaN);
                            } else {
                                mMap.moveCamera(updateIfNaN);
                            }
                        }
                    });
                } else if (cacheCommand.type == 3) {
                    if (mMapView == null) {
                        return;
                    }
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            MRNMapViewDelegate.this.fitElements(cacheCommand.fitElementsArgs);
                        }
                    });
                } else if (cacheCommand.type == 4) {
                    if (mMapView == null) {
                        return;
                    }
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            // setMapCenterPoint checks mHasLoaded first, which is true by now, so
                            // it applies the point instead of queuing it.
                            MRNMapViewDelegate.this.setMapCenterPoint(cacheCommand.point);
                        }
                    });
                }
            }
            mCacheCommandList.clear();
        }
    }

    /**
     * 缩放可视区域以完全包含地图上的所有点
     */
    public void fitAllElements(ReadableArray fitAllElementsArgs) {
        // Returns quietly without a map, a view or any child; before load the call is queued as
        // type 1; with a zero-sized view it is dropped, not queued.
        if (mMap == null || mMapView == null) {
            return;
        }

        // No children means nothing is fitted, even when user location is requested.
        if (mMapChildViewList.size() <= 0) {
            return;
        }

        if (!mHasLoaded) {
            CacheCommand fitAllElements = new CacheCommand();
            fitAllElements.type = 1;
            fitAllElements.fitAllElementsArgs = fitAllElementsArgs;
            mCacheCommandList.add(fitAllElements);
            return;
        }

        if (mMapView.getHeight() <= 0 || mMapView.getWidth() <= 0) {
            return;
        }

        int leftPadding = 0;
        int topPadding = 0;
        int rightPadding = 0;
        int bottomPadding = 0;
        boolean includeChildMark = true;
        boolean includeMyLocation = false;
        boolean useAnimation = true;

        // Only the first map of the args array is read. Padding values are dp and become px
        // through DensityUtils.dip2px; absent keys keep the defaults of no padding, animation on,
        // callouts included and user location excluded.
        if (fitAllElementsArgs != null && fitAllElementsArgs.size() > 0 && mContext != null) {
            ReadableMap params = fitAllElementsArgs.getMap(0);
            if (params != null) {
                if (ConvertUtil.valueNotNull(params, "paddingLeft")) {
                    leftPadding = DensityUtils.dip2px(mContext, ((float) params.getDouble("paddingLeft")));
                }
                if (ConvertUtil.valueNotNull(params, "paddingTop")) {
                    topPadding = DensityUtils.dip2px(mContext, ((float) params.getDouble("paddingTop")));
                }
                if (ConvertUtil.valueNotNull(params, "paddingRight")) {
                    rightPadding = DensityUtils.dip2px(mContext, ((float) params.getDouble("paddingRight")));
                }
                if (ConvertUtil.valueNotNull(params, "paddingBottom")) {
                    bottomPadding = DensityUtils.dip2px(mContext, ((float) params.getDouble("paddingBottom")));
                }
                if (ConvertUtil.valueNotNull(params, "animate")) {
                    useAnimation = params.getBoolean("animate");
                }
                if (ConvertUtil.valueNotNull(params, "containUserLocation")) {
                    includeMyLocation = params.getBoolean("containUserLocation");
                }
                if (ConvertUtil.valueNotNull(params, "containMarkerCallout")) {
                    includeChildMark = params.getBoolean("containMarkerCallout");
                }
            }
        }

        // The fitting itself is done by the SDK from these flags and pixel paddings.
        mMap.fitAllElement(includeMyLocation, useAnimation, includeChildMark, leftPadding, topPadding, rightPadding, bottomPadding);
    }

    /**
     * Mutable padding box in pixels used by the fit-padding calculation.
     */
    private static class RectD {
        public double left = 0;
        public double right = 0;
        public double top = 0;
        public double bottom = 0;
    }

    /**
     * Estimates extra pixel padding so marker icons near the bounds edge fit. getPadding runs five
     * times, each pass on the width and height left after the previous pass's padding, since less
     * room means more degrees per pixel and larger overhang. Non-positive size, null bounds or an
     * empty list give all-zero padding.
     */
    private RectD calPaddingForFitElement(LatLngBounds bounds, double width, double height, List<MRNMarkerView> childList) {
        RectD retValue = new RectD();
        if (width <= 0 || height <= 0) {
            return retValue;
        }
        if (bounds == null || childList == null || childList.size() <= 0) {
            return retValue;
        }
        for (int i = 0; i < 5; i++) {
            // getPadding overwrites rect on each pass instead of adding to it, so the result is
            // the last pass's estimate.
            getPadding(width - retValue.left - retValue.right, height - retValue.top - retValue.bottom, bounds, childList, retValue);
        }

        return retValue;
    }

    /**
     * Returns {latitude degrees per pixel, longitude degrees per pixel} for fitting bounds into
     * width by height pixels, letting whichever axis needs more degrees per pixel win after
     * scaling longitude by cos(south latitude). Example: southwest (60,0), northeast (61,2), 200
     * by 100 px: r1=0.01, r2=0.01, scaled r2=0.005, so latitude wins and the result is {0.01,
     * 0.02}. Missing corners or non-positive size give {0,0}.
     */
    private static double[] latLngPrePixWithLatLngBounds(double width, double height, LatLngBounds bounds) {
        double[] retValue = new double[]{0, 0};
        if (bounds == null || bounds.northeast == null || bounds.southwest == null) {
            return retValue;
        }

        if (!(height > 0 && width > 0)) {
            return retValue;
        }

        double latDiff = Math.abs(bounds.southwest.latitude - bounds.northeast.latitude);
        double lngDiff = Math.abs(bounds.southwest.longitude - bounds.northeast.longitude);
        double r1 = latDiff / height;
        double r2 = lngDiff / width;

        double r2Scaled = r2 * Math.cos(Math.toRadians(bounds.southwest.latitude));

        double cosLatSouth = Math.cos(Math.toRadians(bounds.southwest.latitude));
        // Guards the division by cosLatSouth below.
        if (cosLatSouth == 0) {
            return retValue;
        }
        if (r1 >= r2Scaled) {
            retValue[0] = r1;
            retValue[1] = r1 / cosLatSouth;
        } else {
            retValue[0] = r2 * cosLatSouth;
            retValue[1] = r2;
        }
        return retValue;
    }

    /**
     * Computes, in pixels, how far each marker icon reaches past each edge of bounds and keeps the
     * largest overhang per side in rect. Example: an icon 40 px wide with anchorU 0.5 needs 20 px
     * each side; a marker 5 px from the east edge gives padRight 15.
     */
    private void getPadding(double width, double height, LatLngBounds bounds, List<MRNMarkerView> childList, RectD rect) {
        //屏幕上1px对应的经度、纬度
        double[] pre = latLngPrePixWithLatLngBounds((int) width, (int) height, bounds);
        if (pre == null || pre[0] == 0 || pre[1] == 0) {
            return;
        }

        // Inverts degrees per pixel into pixels per degree, turning coordinate gaps into pixel
        // gaps.
        double preLng = 1.0 / pre[1];
        double preLat = 1.0 / pre[0];

        double padLeft = 0;
        double padRight = 0;
        double padTop = 0;
        double padBottom = 0;

        for (MRNMarkerView markerView : childList) {

            double lat = markerView.getLat();
            double lng = markerView.getLng();

            double diffX = (bounds.northeast.longitude - lng) * preLng;
            // Space needed east of the anchor is the icon width times (1 - anchorU); west of it,
            // the width times anchorU.
            double padding = markerView.getMarkerIconWidth() * (1.0 - markerView.getAnchorU());
            if (diffX < padding) {
                if ((padding - diffX) > padRight) {
                    padRight = (padding - diffX);
                }
            }

            diffX = (lng - bounds.southwest.longitude) * preLng;
            padding = markerView.getMarkerIconWidth() * markerView.getAnchorU();
            if (diffX < padding) {
                if ((padding - diffX) > padLeft) {
                    padLeft = (padding - diffX);
                }
            }

            double diffY = (bounds.northeast.latitude - lat) * preLat;
            // Height above the anchor is the icon height times anchorV and below it the height
            // times (1 - anchorV), compared with the pixel gap to the north and south edges.
            padding = markerView.getMarkerIconHeight() * markerView.getAnchorV();
            if (diffY < padding) {
                if ((padding - diffY) > padTop) {
                    padTop = (padding - diffY);
                }
            }

            diffY = (lat - bounds.southwest.latitude) * preLat;
            padding = markerView.getMarkerIconHeight() * (1.0 - markerView.getAnchorV());
            if (diffY < padding) {
                if ((padding - diffY) > padBottom) {
                    padBottom = (padding - diffY);
                }
            }
        }
        rect.top = padTop;
        rect.left = padLeft;
        rect.right = padRight;
        rect.bottom = padBottom;
    }

    /**
     * 性能记录
     */
    private void performanceSetBoundsSpendTime(long start, long finish) {
        // Sends the duration to JS as an onPerformance event and to the MRNLog report as JSON; a
        // JSONException only skips the report.
        performance("setBoundsSpendTime", "setBounds从JS开始设置到设置完成的耗时", start, finish);
        try {
            JSONObject obj = new JSONObject();
            obj.put("setBoundsSpendTime", finish - start);
            MRNLog.report("qcs_lbs", "qcs_lbs_mrnmap_log", obj.toString());
        } catch (JSONException ignored) {
        }
    }

    /**
     * 移动地图视野并记录耗时
     */
    private void moveCameraInneronPerformance(CameraUpdate cameraUpdate, boolean animate, final long start) {
        //地图未加载完成时缓存命令
        if (!mHasLoaded) {
            // Unlike moveCameraInner, this queues whenever the map has not loaded, whatever the
            // map type. The start time is not stored in the command, so a queued setBounds reports
            // no total time.
            CacheCommand command = new CacheCommand();
            command.type = 2;
            command.cameraUpdate = cameraUpdate;
            command.animate = animate;
            mCacheCommandList.add(command);
            return;
        }
        // NaN zoom, tilt or bearing are filled from the current camera before moving.
        CameraUpdate updateIfNaN = checkCameraUpdateNaN(cameraUpdate);
        if (animate) {
            // Total time is reported when the animation finishes or is cancelled, both measured
            // from the JS timestamp; a non-animated move reports right after moveCamera.
            mMap.animateCamera(updateIfNaN, new MTMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    performanceSetBoundsSpendTime(start, System.currentTimeMillis());
                }

                @Override
                public void onCancel() {
                    performanceSetBoundsSpendTime(start, System.currentTimeMillis());
                }
            });
        } else {
            mMap.moveCamera(updateIfNaN);
            performanceSetBoundsSpendTime(start, System.currentTimeMillis());
        }
    }

    /**
     * 移动地图视野
     */
    private void moveCameraInner(CameraUpdate cameraUpdate, boolean animate) {
        //地图未加载完成时缓存命令
        if (!mHasLoaded && !isNativeMap()) {
            // Queues as type 2 only before load and when the map type is not 3; for type 3 the
            // update is applied at once, even before load.
            CacheCommand command = new CacheCommand();
            command.type = 2;
            command.cameraUpdate = cameraUpdate;
            command.animate = animate;
            mCacheCommandList.add(command);
            return;
        }
        CameraUpdate updateIfNaN = checkCameraUpdateNaN(cameraUpdate);
        if (animate) {
            mMap.animateCamera(updateIfNaN);
        } else {
            mMap.moveCamera(updateIfNaN);
        }
    }

    /**
     * 用当前视野的值替换NaN
     */
    private CameraUpdate checkCameraUpdateNaN(CameraUpdate originUpdate) {
        // Rewrites only an update whose message has type 6 and a new camera position with a NaN
        // bearing, tilt or zoom; each NaN field is taken from the current camera and the target is
        // kept. Example: target T, zoom 15, tilt NaN, bearing 30 with current tilt 20 gives (T,
        // 15, 20, 30). Any other update, or no current camera, is returned unchanged.
        if (originUpdate == null || mMap == null) {
            return originUpdate;
        }
        CameraUpdateMessage message = originUpdate.getCameraUpdateMessage();
        if (message != null && message.type == 6
                && message.newCameraPositionParamCameraPosition != null) {
            CameraPosition newPosition = message.newCameraPositionParamCameraPosition;
            boolean hasNaN = Float.isNaN(newPosition.bearing)
                    || Float.isNaN(newPosition.tilt)
                    || Float.isNaN(newPosition.zoom);
            if (hasNaN) {
                CameraPosition cameraPosition = mMap.getCameraPosition();
                if (cameraPosition == null) {
                    return originUpdate;
                }

                float bearing = cameraPosition.bearing;
                float tilt = cameraPosition.tilt;
                float zoom = cameraPosition.zoom;

                if (!Float.isNaN(newPosition.bearing)) {
                    bearing = newPosition.bearing;
                }

                if (!Float.isNaN(newPosition.tilt)) {
                    tilt = newPosition.tilt;
                }

                if (!Float.isNaN(newPosition.zoom)) {
                    zoom = newPosition.zoom;
                }

                CameraPosition newCameraPosition = new CameraPosition(newPosition.target, zoom, tilt, bearing);
                return CameraUpdateFactory.newCameraPosition(newCameraPosition);
            }
        }
        return originUpdate;
    }

    /**
     * 设置地图中心点、地图缩放级别和地图倾斜度
     */
    public void setCamera(ReadableArray camera) {
        // Expects [cameraMap, animated]; fewer than two entries is reported through
        // MRNLog.throwException and the call ends.
        if (camera == null || camera.size() < 2) {
            MRNLog.throwException(new IllegalArgumentException("setCamera must have two parameter"), "param");
            return;
        }

        ReadableMap cameraReadableMap = camera.getMap(0);
        boolean animated = camera.getBoolean(1);

        setCamera(cameraReadableMap, animated);
    }

    /**
     * 设置地图中心点、地图缩放级别和地图倾斜度
     */
    public void setCamera(ReadableMap camera, boolean animated) {
        if (mMap == null) {
            return;
        }

        if (camera == null) {
            MRNLog.throwException(new IllegalArgumentException("setCamera must have camera parameter"), "param");
            return;
        }

        //center 不设默认值
        LatLng center = null;
        // center is required: a missing key and a failed conversion are each reported and end the
        // call.
        if (ConvertUtil.valueNotNull(camera, "center")) {
            center = (ConvertUtil.map2LatLng(camera.getMap("center")));
        } else {
            MRNLog.throwException(new IllegalArgumentException("camera must have center parameter"), "param");
            return;
        }

        if (center == null) {
            MRNLog.throwException(new IllegalArgumentException("setCamera: must contains center"), "param");
            return;
        }

        // zoom 0 stands for not given, in which case the update moves only the center.
        float zoom = 0;
        if (ConvertUtil.valueNotNull(camera, "zoom")) {
            zoom = (float) camera.getDouble("zoom");
        }

        // tilt and bearing default to NaN so checkCameraUpdateNaN can fill them from the current
        // camera.
        float tilt = Float.NaN;
        if (ConvertUtil.valueNotNull(camera, "tilt")) {
            tilt = (float) camera.getDouble("tilt");
        }

        float bearing = Float.NaN;
        if (ConvertUtil.valueNotNull(camera, "bearing")) {
            bearing = (float) camera.getDouble("bearing");
        }

        CameraUpdate cameraUpdate = null;
        // zoom 0 gives newLatLng, which leaves zoom, tilt and bearing alone; a zoom with tilt or
        // bearing gives a full CameraPosition with any missing one as NaN; a zoom alone gives
        // newLatLngZoom. Example: zoom 0 with bearing 45 ignores the bearing.
        if (zoom == 0) {
            cameraUpdate = CameraUpdateFactory.newLatLng(center);
        } else if (!Float.isNaN(tilt) || !Float.isNaN(bearing)) {
            cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(center, zoom, tilt, bearing));
        } else {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, zoom);
        }

        moveCameraInner(cameraUpdate, animated);
    }

    /**
     * 性能记录
     */
    private void performance(String type, String desc, long start, long finish) {
        // Start and finish are epoch milliseconds carried as doubles in the onPerformance event.
        WritableMap event = Arguments.createMap();
        event.putString("type", type);
        event.putString("desc", desc);
        event.putDouble("start", start);
        event.putDouble("finish", finish);
        dispatchEvent("onPerformance", event);
    }

    /**
     * 将当前可视区域更改到包含指定的 bounds 范围
     */
    public void setBounds(ReadableMap bounds) {
        if (bounds == null || mMap == null || mMapView == null || mContext == null) {
            return;
        }

        // timestamp is the JS-side send time in milliseconds, read as double and truncated; it
        // starts both the JS-to-native measurement here and the total time reported when the
        // camera move completes.
        long timestamp = 0;
        if (ConvertUtil.valueNotNull(bounds, "timestamp")) {
            timestamp = (long) bounds.getDouble("timestamp");
        }

        //记录setBounds的性能数据
        long now = System.currentTimeMillis();
        //记录从JS到Native的耗时
        try {
            JSONObject obj = new JSONObject();
            obj.put("setBoundsJSToNative", now - timestamp);
            MRNLog.report("qcs_lbs", "qcs_lbs_mrnmap_log", obj.toString());
        } catch (JSONException ignored) {
        }
        performance("setBoundsJSToNative", "setBounds JS到Native时间", timestamp, now);

        LatLngBounds latLngBounds = null;
        if (ConvertUtil.valueNotNull(bounds, "bounds")) {
            latLngBounds = ConvertUtil.map2LatLngBounds(bounds.getMap("bounds"));
        }

        // A missing or unparsable bounds is reported and the camera does not move.
        if (latLngBounds == null) {
            MRNLog.throwException(new IllegalArgumentException("setBounds must have LatLngBounds"), "param");
            return;
        }

        boolean useAnimate = true;
        if (ConvertUtil.valueNotNull(bounds, "animate")) {
            useAnimate = bounds.getBoolean("animate");
        }

        int leftPadding = 0;
        if (ConvertUtil.valueNotNull(bounds, "paddingLeft")) {
            leftPadding = DensityUtils.dip2px(mContext, ((float) bounds.getDouble("paddingLeft")));
        }

        int topPadding = 0;
        if (ConvertUtil.valueNotNull(bounds, "paddingTop")) {
            topPadding = DensityUtils.dip2px(mContext, ((float) bounds.getDouble("paddingTop")));
        }

        int rightPadding = 0;
        if (ConvertUtil.valueNotNull(bounds, "paddingRight")) {
            rightPadding = DensityUtils.dip2px(mContext, ((float) bounds.getDouble("paddingRight")));
        }

        int bottomPadding = 0;
        if (ConvertUtil.valueNotNull(bounds, "paddingBottom")) {
            bottomPadding = DensityUtils.dip2px(mContext, ((float) bounds.getDouble("paddingBottom")));
        }

        // Paddings are passed as left, right, top, bottom, an order that differs from the one they
        // are declared in above.
        CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, leftPadding, rightPadding, topPadding, bottomPadding);
        if (update == null) {
            return;
        }
        moveCameraInneronPerformance(update, useAnimate, timestamp);
    }

    /**
     * 设置地图中心点
     */
    public void setCenter(ReadableMap center, boolean animation) {
        if (center == null || mMap == null) {
            return;
        }

        // Moves only the target; zoom, tilt and bearing stay, and before load the update is queued
        // through moveCameraInner.
        LatLng newCenter = ConvertUtil.map2LatLng(center);
        if (newCenter == null) {
            MRNLog.throwException(new IllegalArgumentException("setCenter: must contains center"), "param");
            return;
        }

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(newCenter);
        moveCameraInner(cameraUpdate, animation);
    }

    /**
     * 将当前地图放大一个 Zoom 级别
     */
    public void zoomIn(boolean animation) {
        if (mMap == null) {
            return;
        }

        // Zoom steps are queued before load like every moveCameraInner update, with the animation
        // flag kept.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomIn();
        moveCameraInner(cameraUpdate, animation);
    }

    /**
     * 将当前地图缩小一个 Zoom 级别
     */
    public void zoomOut(boolean animation) {
        if (mMap == null) {
            return;
        }

        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomOut();
        moveCameraInner(cameraUpdate, animation);
    }

    /**
     * 把地图缩放到一个指定的 Zoom 级别
     */
    public void zoomTo(float zoom, boolean animation) {
        if (mMap == null) {
            return;
        }

        // zoom is passed to the SDK unchanged, with no range check here.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
        moveCameraInner(cameraUpdate, animation);
    }

    /**
     * 把地图缩放到相对于当前 Zoom 级别的一个偏移量值
     */
    public void zoomBy(float amount, boolean animation) {
        if (mMap == null) {
            return;
        }

        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomBy(amount);
        moveCameraInner(cameraUpdate, animation);
    }

    public void setClickToShowInfoWindow(boolean enable) {
        // Read by the map, POI and marker click listeners to decide whether to open and close info
        // windows.
        mClickToShowInfoWindow = enable;
    }

    public void setClickToDeselectMarker(boolean enable) {
        if (mMap == null) {
            return;
        }

        // Handed to the SDK as is; no state is kept here.
        mMap.clickToDeselectMarker(enable);
    }

    public void setUserLocation(ReadableMap userLocation) {
        // Ignored while the map or context is missing.
        if (userLocation == null || mMap == null || mContext == null) {
            return;
        }

        // enable is required; without it the call is reported and no setting changes.
        if (!ConvertUtil.valueNotNull(userLocation, "enable")) {
            MRNLog.throwException(new IllegalArgumentException("userLocation must has key enable"), "param");
            return;
        }

        // useSensorBearing is read before trackingMode because getUserTrackingMode uses it to pick
        // the mode value.
        if (ConvertUtil.valueNotNull(userLocation, "useSensorBearing")) {
            useSensorBearing = userLocation.getBoolean("useSensorBearing");
        }

        if (ConvertUtil.valueNotNull(userLocation, "trackingMode")) {
            mUserLocationTrackingMode = getUserTrackingMode(userLocation.getInt("trackingMode"));
        }

        if (ConvertUtil.valueNotNull(userLocation, "showAccuracyCircle")) {
            mShowUserLocationAccuracyCircle = userLocation.getBoolean("showAccuracyCircle");
        }

        // The two colors and the stroke width fall back to defaults whenever their keys are
        // absent, while the other settings keep their last value.
        if (ConvertUtil.valueNotNull(userLocation, "accuracyCircleFillColor")) {
            mUserLocationAccuracyCircleFillColor = userLocation.getInt("accuracyCircleFillColor");
        } else {
            mUserLocationAccuracyCircleFillColor = Color.argb(100, 0, 0, 180);
        }

        if (ConvertUtil.valueNotNull(userLocation, "accuracyCircleStrokeColor")) {
            mUserLocationAccuracyCircleStrokeColor = userLocation.getInt("accuracyCircleStrokeColor");
        } else {
            mUserLocationAccuracyCircleStrokeColor = Color.argb(255, 0, 0, 220);
        }

        if (ConvertUtil.valueNotNull(userLocation, "accuracyCircleStrokeWidth")) {
            // Given in dp and stored in px.
            mUserLocationAccuracyCircleStrokeWidth = DensityUtils.dip2px(mContext, ((float) userLocation.getDouble("accuracyCircleStrokeWidth")));
        } else {
            mUserLocationAccuracyCircleStrokeWidth = 0;
        }

        if (ConvertUtil.valueNotNull(userLocation, "zIndex")) {
            mUserLocationZIndex = userLocation.getInt("zIndex");
        }

        boolean enable = userLocation.getBoolean("enable");
        // The log call fires only on a change from off to on, so repeated enable calls log once.
        if (!mEnableUserLocation && enable) {
            MRNLog.showUserLocation();
        }
        mEnableUserLocation = enable;

        // With a non-empty icon URL, showUserLocation waits for the image load and runs in the
        // callback whether it succeeds or fails; otherwise it runs at once with whatever icon
        // earlier calls left.
        if (ConvertUtil.valueNotNull(userLocation, "icon")) {
            String url = userLocation.getString("icon");
            if (url != null && url.length() > 0) {
                // Dimensions stay Integer.MIN_VALUE when their keys are absent, and that value is
                // passed unchanged to ImageLoader.scale.
                int width = Integer.MIN_VALUE;
                int height = Integer.MIN_VALUE;
                if (ConvertUtil.valueNotNull(userLocation, "iconWidth")) {
                    width = DensityUtils.dip2px(mContext, ((float) userLocation.getDouble("iconWidth")));
                }
                if (ConvertUtil.valueNotNull(userLocation, "iconHeight")) {
                    height = DensityUtils.dip2px(mContext, ((float) userLocation.getDouble("iconHeight")));
                }

                final int finalW = width;
                final int finalH = height;
                ImageLoader.with(mContext).loadImage(url, new af() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, o.b loadedFrom) {
                        if (bitmap != null) {
                            // A loaded bitmap replaces mUserLocationIcon; a failed load keeps the
                            // previous icon.
                            Bitmap scaleBitmap = ImageLoader.scale(bitmap, finalW, finalH);
                            mUserLocationIcon = BitmapDescriptorFactory.fromBitmap(scaleBitmap);
                        }
                        showUserLocation();
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        showUserLocation();
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            } else {
                showUserLocation();
            }
        } else {
            showUserLocation();
        }
    }

    private void showUserLocation() {
        // Applies the stored settings to the map. When enabled it picks a location source,
        // forwards each non-null location to JS as onUpdateUserLocation and sets the dot style;
        // when disabled it restores every field to its default and detaches source and listener.
        // setMyLocationEnabled is called last in both cases.
        if (mMap == null) {
            return;
        }

        if (mEnableUserLocation) {
            // A provider's source for the current business tag wins; otherwise one
            // CustomLocationSource is created lazily and reused across calls until doDestroy drops
            // it.
            if (mMrnMapExtraProvider != null && mMrnMapExtraProvider.getLocationSource(mBusinessTag) != null) {
                LocationSource locationSource = mMrnMapExtraProvider.getLocationSource(mBusinessTag);
                mMap.setLocationSource(locationSource);
            } else {
                if (mCustomLocationSource == null) {
                    mCustomLocationSource = new CustomLocationSource();
                }
                mMap.setLocationSource(mCustomLocationSource);
            }

            // Each call installs a new listener in place of the previous one.
            mMap.setOnLocationChangedListener(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {
                        WritableMap locationMap = ConvertUtil.location2Map(location);
                        MRNMapViewDelegate.this.dispatchEvent("onUpdateUserLocation", locationMap);
                    }
                }
            });

            // The style is built fresh from the current fields on every call, centred on the icon.
            MyLocationStyle locationStyle = new MyLocationStyle()
                    .anchor(0.5f, 0.5f)
                    // 是否展示精度范围
                    .circleShow(mShowUserLocationAccuracyCircle)
                    // 定位模式
                    .myLocationType(mUserLocationTrackingMode)
                    // 精度范围的填充颜色
                    .radiusFillColor(mUserLocationAccuracyCircleFillColor)
                    // 精度范围的边框颜色
                    .strokeColor(mUserLocationAccuracyCircleStrokeColor)
                    // 精度范围的边框宽度
                    .strokeWidth(mUserLocationAccuracyCircleStrokeWidth)
                    // 定位间隔1秒，单位为毫秒
                    .interval(1000l)
                    // 设置定位图标的层级
                    .zIndex(mUserLocationZIndex)
                    //设置Bitmap
                    .myLocationIcon(mUserLocationIcon);
            mMap.setMyLocationStyle(locationStyle);

        } else {
            mEnableUserLocation = false;
            useSensorBearing = false;
            // useSensorBearing was just set false, so this always yields mode 1.
            mUserLocationTrackingMode = useSensorBearing ? 5 : 1;
            mShowUserLocationAccuracyCircle = true;
            mUserLocationAccuracyCircleFillColor = Color.argb(100, 0, 0, 180);
            mUserLocationAccuracyCircleStrokeColor = Color.argb(255, 0, 0, 220);
            mUserLocationAccuracyCircleStrokeWidth = 1;
            mUserLocationZIndex = 0;
            mUserLocationIcon = null;

            mMap.setLocationSource(null);
            mMap.setOnLocationChangedListener(null);
        }

        mMap.setMyLocationEnabled(mEnableUserLocation);
    }

    /**
     * Maps the JS tracking mode to the SDK value, using the sensor-bearing variant when
     * useSensorBearing is set: 2 gives 4 or 0, 3 gives 6 or 3, anything else gives 5 or 1.
     * Example: trackingMode 3 without sensor bearing gives 3.
     */
    private int getUserTrackingMode(int trackingMode) {
        int returnMode = 1;
        switch (trackingMode) {
            case 2:
                returnMode = useSensorBearing ? 4 : 0;
                break;
            case 3:
                returnMode = useSensorBearing ? 6 : 3;
                break;
            default:
                returnMode = useSensorBearing ? 5 : 1;
                break;
        }

        return returnMode;
    }

    public void setBusinessTag(String tag) {
        // The location source and the provider-driven style both depend on the tag, so both are
        // reapplied.
        mBusinessTag = tag;
        showUserLocation();
        setMapStyle();
    }

    /**
     * Traffic
     */
    public void setTraffic(ReadableMap traffic) {
        if (traffic == null || mMap == null) {
            return;
        }

        if (!ConvertUtil.valueNotNull(traffic, "enable")) {
            MRNLog.throwException(new IllegalArgumentException("traffic must has key enable"), "param");
            return;
        }

        // Only color keys that are present are set on a fresh TrafficStyle, and hasMember records
        // whether any was, for the log call; the style is applied even with no colors.
        TrafficStyle trafficStyle = new TrafficStyle();
        boolean hasMember = false;
        if (ConvertUtil.valueNotNull(traffic, "smoothColor")) {
            trafficStyle.setSmoothColor(traffic.getInt("smoothColor"));
            hasMember = true;
        }

        if (ConvertUtil.valueNotNull(traffic, "slowColor")) {
            trafficStyle.setSlowColor(traffic.getInt("slowColor"));
            hasMember = true;
        }

        if (ConvertUtil.valueNotNull(traffic, "congestedColor")) {
            trafficStyle.setCongestedColor(traffic.getInt("congestedColor"));
            hasMember = true;
        }

        if (ConvertUtil.valueNotNull(traffic, "seriousCongestedColor")) {
            trafficStyle.setSeriousCongestedColor(traffic.getInt("seriousCongestedColor"));
            hasMember = true;
        }

        if (ConvertUtil.valueNotNull(traffic, "roadBackgroundColor")) {
            trafficStyle.setTrafficRoadBackgroundColor(traffic.getInt("roadBackgroundColor"));
            hasMember = true;
        }

        mMap.setTrafficStyle(trafficStyle);

        boolean enable = traffic.getBoolean("enable");
        // Logged only when traffic goes from off to on.
        if (!trafficEnable && enable) {
            MRNLog.showTraffic(hasMember);
        }
        trafficEnable = enable;

        mMap.setTrafficEnabled(trafficEnable);
    }

    /**
     * 自定义地图样式
     */
    public void setMapStyle(ReadableMap mapStyle) {
        if (mapStyle == null || mMap == null || mContext == null) {
            return;
        }

        if (!ConvertUtil.valueNotNull(mapStyle, "type")) {
            MRNLog.throwException(new IllegalArgumentException("mapStyle must has key type"), "param");
            return;
        }

        // type 1 selects system style 1 to 4 and clears any custom file; type 2 loads a custom
        // style from uri. Any other type, or a missing style or uri key, changes nothing.
        int type = mapStyle.getInt("type");
        if (type == 1 && ConvertUtil.valueNotNull(mapStyle, "style")) {
            int style = mapStyle.getInt("style");
            // An unknown style value leaves mMapType at -1 and keeps mStyleFilePath, so
            // setMapStyle() falls back to the custom file or the provider.
            mMapType = -1;
            switch (style) {
                case 1:
                    mMapType = 1;
                    break;
                case 2:
                    mMapType = 2;
                    break;
                case 3:
                    mMapType = 3;
                    break;
                case 4:
                    mMapType = 4;
                    break;
                default:
                    break;
            }
            // 系统样式，不用设置样式文件的本地路径
            if (mMapType > 0) {
                mStyleFilePath = null;
            }
            setMapStyle();

            MRNLog.setMapStyle(String.valueOf(style));
        } else if (type == 2 && ConvertUtil.valueNotNull(mapStyle, "uri")) {
            final String uri = mapStyle.getString("uri");

            // For map types 1 and 3 the uri is used directly as the style path; otherwise
            // FileLoader downloads it into the provider's cache directory (null without a
            // provider) and the local copy is used. A failed download changes nothing.
            if (isTencentMap() || isNativeMap()) {
                setCustomMapStyle(uri);
            } else {
                File cacheDir = null;
                if (mMrnMapExtraProvider != null) {
                    cacheDir = mMrnMapExtraProvider.getCacheDir();
                }

                FileLoader.with(mContext, cacheDir).load(uri, new FileLoader.LoadCallback() {
                    @Override
                    public void onLoaded(String localUri) {
                        setCustomMapStyle(localUri);
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }
        }
    }

    private boolean isNativeMap() {
        // True only when the view reports map type 3; decides whether moveCameraInner queues
        // before load and whether style uris are used directly.
        if (mMapView == null) {
            return false;
        }
        return ((IMRNMapView) mMapView).getMapType() == 3;
    }

    /**
     * 当前地图是否是腾讯地图
     */
    private boolean isTencentMap() {
        if (mMapView == null) {
            return false;
        }
        return ((IMRNMapView) mMapView).getMapType() == 1;
    }

    /**
     * 加载自定义地图
     */
    private void setCustomMapStyle(String filePath) {
        // An empty path is ignored; otherwise mMapType is reset to -1 so the file wins in
        // setMapStyle().
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        mMapType = -1;
        mStyleFilePath = filePath;
        setMapStyle();

        MRNLog.setMapStyle("custom");
    }

    /**
     * 更新地图底图状态，根据业务配置不同
     */
    @SuppressLint("WrongConstant")
    private void setMapStyle() {
        // Precedence: a system map type above 0, then a custom style file, then the provider's
        // style for the business tag. Called on map load, on a business tag change and after each
        // style prop, so the latest choice is applied once the map exists.
        if (mContext == null || mMap == null) {
            return;
        }

        if (mMapType > 0) {
            // Custom styling is switched off before the system type is set; for a file it is
            // switched on only after the path is set.
            mMap.setMapCustomEnable(false);
            mMap.setMapType(mMapType);
        } else if (!TextUtils.isEmpty(mStyleFilePath)) {
            mMap.setCustomMapStylePath(mStyleFilePath);
            mMap.setMapCustomEnable(true);
        } else if (mMrnMapExtraProvider != null && mContext != null &&
                mMap != null && !TextUtils.isEmpty(mBusinessTag)) {
            mMrnMapExtraProvider.updateCustomMapStyle(mBusinessTag, mContext.getApplicationContext(), mMap);
        }
    }

    /**
     * 缩放可视区域以包含指定的元素
     *
     * @param elementsArray 自定义区域和动画参数
     */
    public void fitElements(ReadableArray elementsArray) {
        if (mMap == null || mMapView == null) {
            return;
        }

        if (mMapChildViewList.size() <= 0) {
            return;
        }

        // Queued as type 3 before load; dropped, not queued, when the view has no size yet.
        if (!mHasLoaded) {
            CacheCommand fitElements = new CacheCommand();
            fitElements.type = 3;
            fitElements.fitElementsArgs = elementsArray;
            mCacheCommandList.add(fitElements);
            return;
        }

        if (mMapView.getHeight() <= 0 || mMapView.getWidth() <= 0) {
            return;
        }

        // Raw list of SDK features; it stays empty when no element ids are given or none match.
        List featureList = new ArrayList<>();

        int leftPadding = 0;
        int topPadding = 0;
        int rightPadding = 0;
        int bottomPadding = 0;
        boolean includeChildMark = true;
        boolean includeMyLocation = false;
        boolean useAnimation = true;

        // Same parsing as fitAllElements: only the first map of the array, dp paddings to px, and
        // the same defaults for absent keys.
        if (elementsArray != null && elementsArray.size() > 0 && mContext != null) {
            ReadableMap params = elementsArray.getMap(0);
            if (params != null) {

                if (ConvertUtil.valueNotNull(params, "paddingLeft")) {
                    leftPadding = DensityUtils.dip2px(mContext, ((float) params.getDouble("paddingLeft")));
                }

                if (ConvertUtil.valueNotNull(params, "paddingTop")) {
                    topPadding = DensityUtils.dip2px(mContext, ((float) params.getDouble("paddingTop")));
                }

                if (ConvertUtil.valueNotNull(params, "paddingRight")) {
                    rightPadding = DensityUtils.dip2px(mContext, ((float) params.getDouble("paddingRight")));
                }

                if (ConvertUtil.valueNotNull(params, "paddingBottom")) {
                    bottomPadding = DensityUtils.dip2px(mContext, ((float) params.getDouble("paddingBottom")));
                }

                if (ConvertUtil.valueNotNull(params, "animate")) {
                    useAnimation = params.getBoolean("animate");
                }

                if (ConvertUtil.valueNotNull(params, "containMarkerCallout")) {
                    includeChildMark = params.getBoolean("containMarkerCallout");
                }

                if (ConvertUtil.valueNotNull(params, "containUserLocation")) {
                    includeMyLocation = params.getBoolean("containUserLocation");
                }

                // elements holds React view ids; each is matched by findViewByIdInner and ids with
                // no matching child are skipped.
                if (ConvertUtil.valueNotNull(params, "elements")) {
                    ReadableArray userInputFeatureChild = params.getArray("elements");

                    if (userInputFeatureChild != null && userInputFeatureChild.size() > 0) {
                        for (int i = 0; i < userInputFeatureChild.size(); ++i) {
                            MRNMapChildView childView = findViewByIdInner(userInputFeatureChild.getInt(i));
                            if (childView != null && childView instanceof MRNMapChildView) {
                                featureList.add(childView.getFeature());
                            }
                        }
                    }
                }
            }
        }

        // The call reaches the SDK even with an empty feature list; what is fitted then is decided
        // there.
        mMap.fitElement(featureList, includeMyLocation, useAnimation, includeChildMark, leftPadding, topPadding, rightPadding, bottomPadding);
    }

    /**
     * 偏移地图中心点
     *
     * @param center centerCoordinate 偏移量
     */
    public void setMapCenterPoint(ReadableMap center) {

        // Queued as type 4 before load; this check comes ahead of the null checks, so it queues
        // even while the map handle is missing.
        if (!mHasLoaded) {
            CacheCommand command = new CacheCommand();
            command.type = 4;
            command.point = center;
            mCacheCommandList.add(command);
            return;
        }

        if (mMap == null || mMapView == null || mContext == null) {
            return;
        }

        PointF centerPoint = ConvertUtil.map2Point(center);
        if (centerPoint != null) {
            // x and y arrive in dp and are passed to the SDK in px.
            mMap.setCameraCenterProportion(DensityUtils.dip2px(mContext, centerPoint.x),
                    DensityUtils.dip2px(mContext, centerPoint.y));
        }
    }

    public void setLimitBounds(ReadableMap limitBounds) {
        if (mMap == null || mMapView == null) {
            return;
        }

        // An absent or unparsable bounds clears any restriction by passing null for both bounds
        // and mode.
        LatLngBounds bounds = null;
        if (ConvertUtil.valueNotNull(limitBounds, "bounds")) {
            LatLngBounds convertBounds = ConvertUtil.map2LatLngBounds(limitBounds.getMap("bounds"));
            bounds = convertBounds;
        }

        if (bounds == null) {
            mMap.setRestrictBounds(null, null);
            return;
        }

        RestrictBoundsFitMode fitMode = RestrictBoundsFitMode.FIT_WIDTH;
        if (ConvertUtil.valueNotNull(limitBounds, "fitMode")) {
            // fitMode 1 selects FIT_HEIGHT; any other value, or no key, gives FIT_WIDTH.
            fitMode = limitBounds.getInt("fitMode") == 1 ? RestrictBoundsFitMode.FIT_HEIGHT : RestrictBoundsFitMode.FIT_WIDTH;
        }

        mMap.setRestrictBounds(bounds, fitMode);
    }

    /**
     * 寻找View
     */
    private MRNMapChildView findViewByIdInner(int id) {
        // Linear scan in list order that returns the first child whose View id equals id, or null;
        // null entries are skipped.
        Iterator<MRNMapChildView> elementsIterator = mMapChildViewList.iterator();
        while (true) {
            MRNMapChildView childView;
            if (elementsIterator.hasNext()) {
                childView = elementsIterator.next();
            } else {
                return null;
            }

            if (childView != null && ((View) childView).getId() == id) {
                return childView;
            }
        }
    }

    /**
     * Queued command; only the fields for its type are set, the rest stay null or false.
     */
    private static class CacheCommand {
        public int type; // 1.fitAllElements, 2.moveCamera, 3.fitElements, 4.setMapCenterPoint
        public ReadableArray fitAllElementsArgs;
        public CameraUpdate cameraUpdate;
        public boolean animate;
        public ReadableArray fitElementsArgs;
        public ReadableMap point;
    }
}
