/*
 * Defines the React Native events a map view sends to JavaScript, one nested class per event name.
 * Every event extends AbstractReactEvent, which stores the event name given in its constructor and
 * returns it from getEventName, while the Event base class keeps the view tag. The ready and
 * loaded events use the base dispatch and deliver an empty map. The change event builds its
 * payload from the camera values it captured. The two press events forward a map built by their
 * caller.
 */
package com.meituan.android.mrn.component.map.view.map;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface MapReactEvents {

    class MapReadyReactEvent extends AbstractReactEvent<MapReadyReactEvent> {
        public static final String ON_MAP_READY = "onMapReady";

        public MapReadyReactEvent(int viewId) {
            super(viewId, ON_MAP_READY);
        }
    }

    class MapChangeReactEvent extends AbstractReactEvent<MapChangeReactEvent> {

        public static final String ON_MAP_CHANGE = "onChange";
        /**
         * Read field by field in dispatch, so it must be non-null by the time the event is
         * dispatched.
         */
        private LatLng mLatLng;
        private boolean mContinuous;
        private float mZoom;

        public MapChangeReactEvent(int viewId, final LatLng latLng, final float zoom, final boolean continuous) {
            super(viewId, ON_MAP_CHANGE);
            mLatLng = latLng;
            mContinuous = continuous;
            mZoom = zoom;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            WritableMap params = new WritableNativeMap();
            WritableMap camera = new WritableNativeMap();
            // The payload is nested as {camera: {center: {latitude, longitude}, zoom},
            // continuous}; for example latitude 39.9, longitude 116.4, zoom 15 and continuous
            // false give camera.center.latitude 39.9 and camera.zoom 15.0, the float widened to
            // double.
            WritableMap center = new WritableNativeMap();
            center.putDouble("latitude", mLatLng.latitude);
            center.putDouble("longitude", mLatLng.longitude);
            camera.putMap("center", center);
            camera.putDouble("zoom", mZoom);
            params.putMap("camera", camera);
            params.putBoolean("continuous", mContinuous);
            // getViewTag returns the view id passed to the constructor, so JavaScript receives the
            // event on the view that raised it.
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
        }
    }

    class MapPressReactEvent extends AbstractReactEvent<MapPressReactEvent> {

        public static final String ON_MAP_PRESS = "onPress";
        /**
         * The caller-built payload is sent as is; this class adds no fields to it.
         */
        private WritableMap mWritableMap;

        public MapPressReactEvent(int viewId, final WritableMap writableMap) {
            super(viewId, ON_MAP_PRESS);
            mWritableMap = writableMap;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), mWritableMap);
        }
    }

    class MapMarkerPressReactEvent extends AbstractReactEvent<MapMarkerPressReactEvent> {

        public static final String ON_MARKER_PRESS = "onMarkerPress";
        private WritableMap mWritableMap;

        public MapMarkerPressReactEvent(int viewId, final WritableMap writableMap) {
            super(viewId, ON_MARKER_PRESS);
            mWritableMap = writableMap;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), mWritableMap);
        }
    }

    class MapLoadedReactEvent extends AbstractReactEvent<MapLoadedReactEvent> {

        public static final String ON_MAP_LOADED = "on_map_loaded";

        public MapLoadedReactEvent(int viewId) {
            super(viewId, ON_MAP_LOADED);
        }
    }

    abstract class AbstractReactEvent<T extends AbstractReactEvent> extends Event<T> {
        protected String mEventName;

        public AbstractReactEvent(int viewId, String eventName) {
            super(viewId);
            mEventName = eventName;
        }

        @Override
        public String getEventName() {
            return mEventName;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            // Subclasses that do not override dispatch send an empty map, so ready and loaded
            // listeners receive no fields.
            WritableMap writableMap = Arguments.createMap();
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), writableMap);
        }
    }
}
