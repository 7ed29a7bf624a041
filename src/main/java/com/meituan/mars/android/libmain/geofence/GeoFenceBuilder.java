package com.meituan.mars.android.libmain.geofence;

import android.app.PendingIntent;
import android.content.Context;

import com.meituan.mars.android.libmain.geofence.model.GeoShape;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * GeoFenceBuilder
 * <p/>
 * <p/>
 * 地理围栏参数构造器
 */
public class GeoFenceBuilder {
    
    /**
     * Robust hotfix hook. Every method first asks PatchProxy, and when a patch handles the call
     * the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    // 进入围栏事件
    public static final int FENCE_EVENT_IN = 1;
    
    // 出围栏事件
    public static final int FENCE_EVENT_OUT = 2;
    
    /**
     * build() hands this same object to the client it creates. Fence changes made through this
     * builder afterwards therefore also reach that client.
     */
    private FenceOption mFenceOption;
    
    public GeoFenceBuilder(Context context) throws IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "eefb051ca2221f34b13cc37b862996fe", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                    "eefb051ca2221f34b13cc37b862996fe");
            return;
        }
        mFenceOption = new FenceOption();
    }
    
    /**
     * add a static geographical fence
     *
     * @param geoShape the fence to add
     * @return this builder
     * @throws IllegalArgumentException exception thrown when the argument is illegal
     */
    public GeoFenceBuilder addGeoFence(GeoShape geoShape) throws IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[]{geoShape}, this, changeQuickRedirect, false,
                "5f623cbae5342acbfeb9be0f7fab44c3", 4611686018427387904L)) {
            return (GeoFenceBuilder) PatchProxy.accessDispatch(new Object[]{geoShape}, this, changeQuickRedirect, false,
                    "5f623cbae5342acbfeb9be0f7fab44c3");
        }
        mFenceOption.addFence(geoShape);
        return this;
    }
    
    /**
     * Remove a geographical fence
     *
     * @param geoShape the fence to remove
     * @return this builder
     */
    public GeoFenceBuilder removeGeoFence(GeoShape geoShape) {
        if (PatchProxy.isSupport(new Object[]{geoShape}, this, changeQuickRedirect, false,
                "74fad5d512b9ac384965cdd20580da44", 4611686018427387904L)) {
            return (GeoFenceBuilder) PatchProxy.accessDispatch(new Object[]{geoShape}, this, changeQuickRedirect, false,
                    "74fad5d512b9ac384965cdd20580da44");
        }
        mFenceOption.removeFence(geoShape);
        return this;
    }
    
    /**
     * Remove all geographical fence
     *
     * @return this builder
     */
    public GeoFenceBuilder clearAllGeoFence() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4aaf140f7e05eb113af4fab62d0f866e",
                4611686018427387904L)) {
            return (GeoFenceBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "4aaf140f7e05eb113af4fab62d0f866e");
        }
        mFenceOption.clearFences();
        return this;
    }
    
    /**
     * Sets the interval time between GPS signal feedbacks, the timeValue must
     * be greater than 0
     *
     * @param timeValue interval time
     * @return this builder
     * @throws IllegalArgumentException thrown when timeValue is not greater than 0
     */
    public GeoFenceBuilder setGpsIntervalTime(long timeValue) throws IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[]{timeValue}, this, changeQuickRedirect, false,
                "c8f26833d362996e81036bf4522f4e8c", 4611686018427387904L)) {
            return (GeoFenceBuilder) PatchProxy.accessDispatch(new Object[]{timeValue}, this, changeQuickRedirect, false,
                    "c8f26833d362996e81036bf4522f4e8c");
        }
        // Zero and negative values throw. A stored value of 0 can therefore only mean the setter
        // was never called.
        if (timeValue <= 0) {
            throw new IllegalArgumentException("illegal gps argument");
        }
        mFenceOption.gpsIntervalTime = timeValue;
        return this;
    }
    
    /**
     * Sets the minimum distance between GPS signal feedbacks, the value must
     * be greater than 0
     *
     * @param m minimum distance
     * @return this builder
     * @throws IllegalArgumentException thrown when m is not greater than 0
     */
    public GeoFenceBuilder setGpsMinDistantce(long m) throws IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[]{m}, this, changeQuickRedirect, false, "cd7092f3bb24243210b8b1df221a9ca0",
                4611686018427387904L)) {
            return (GeoFenceBuilder) PatchProxy.accessDispatch(new Object[]{m}, this, changeQuickRedirect, false,
                    "cd7092f3bb24243210b8b1df221a9ca0");
        }
        // Uses the same rule as setGpsIntervalTime: values of 0 or less throw and leave the
        // previous value in place.
        if (m <= 0) {
            throw new IllegalArgumentException("illegal gps argument");
        }
        mFenceOption.minDistance = m;
        return this;
    }
    
    /**
     * set the interest event for this fence event, event with be one of the following:
     * <ul>
     * <li>{@link #FENCE_EVENT_IN} : event sent when people enter the fence</li>
     * <li>{@link #FENCE_EVENT_OUT}: event sent when people leave the fence</li>
     * <li>{@link #FENCE_EVENT_IN} | {@link #FENCE_EVENT_OUT}: event sent when people enter or leave the fence</li>
     * </ul> 
     *
     * @param pendingIntent Pending intent, will be launched when proper fence event happens
     * @param event         listenable fence event<br>
     *                      {@link GeoFenceBuilder#FENCE_EVENT_IN}
     *                      {@link GeoFenceBuilder#FENCE_EVENT_OUT}
     * @return this builder
     * @throws IllegalArgumentException Thrown when the argument is illegal
     */
    public GeoFenceBuilder setInterestPendingIntent(PendingIntent pendingIntent, int event)
            throws IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[]{pendingIntent, event}, this, changeQuickRedirect, false,
                "37b065fffbb9e5485d47f1c6e5463c20", 4611686018427387904L)) {
            return (GeoFenceBuilder) PatchProxy
                    .accessDispatch(new Object[]{pendingIntent, event}, this, changeQuickRedirect, false,
                            "37b065fffbb9e5485d47f1c6e5463c20");
        }
        // Only 1 (in), 2 (out) and 3 (in or out) pass. A null intent, 0 or 4 throws, and the
        // previous intent and events stay as they were.
        if (pendingIntent != null && event >= FENCE_EVENT_IN && event <= (FENCE_EVENT_IN | FENCE_EVENT_OUT)) {
            mFenceOption.fenceEvents = event;
            mFenceOption.pendingIntent = pendingIntent;
            return this;
        } else {
            throw new IllegalArgumentException("illegal argument");
        }
    }
    
    /**
     * create the GeoFenceClient
     *
     * @return a new GeoFenceClient
     * @throws IllegalArgumentException thrown when no fence has been added
     */
    public GeoFenceClient build() throws IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05f2673dbe726f0d27b68fda789ae50e",
                4611686018427387904L)) {
            return (GeoFenceClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "05f2673dbe726f0d27b68fda789ae50e");
        }
        // Needs at least one stored fence. A builder whose fences were all removed, or whose added
        // shapes all failed isValid, throws here.
        if (!FenceOption.isValid(mFenceOption) || mFenceOption == null) {
            throw new IllegalArgumentException("illegal argument build");
        } else {
            return new GeoFenceClient(mFenceOption);
        }
    }
    
    /**
     * the options for the geo fences
     *
     */
    static class FenceOption {
        /**
         * This holder's fields are read directly by GeoFenceClient. Changes to the fence list go
         * through the synchronized methods below.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        
        public long gpsIntervalTime;
        
        public long minDistance;
        
        public ArrayList<GeoShape> fences;
        
        public int fenceEvents;
        
        public PendingIntent pendingIntent;
        
        public FenceOption() {
            if (PatchProxy
                    .isSupport(new Object[0], this, changeQuickRedirect, false, "c433dd66ed24518010da20ed6c78e1a2",
                            6917529027641081856L)) {
                PatchProxy
                        .accessDispatch(new Object[0], this, changeQuickRedirect, false, "c433dd66ed24518010da20ed6c78e1a2");
                return;
            }
            // Defaults are an empty list and 0 for the numeric fields. With fenceEvents 0 no event
            // bit is set, so no broadcast fires until setInterestPendingIntent is called.
            fences = new ArrayList<GeoShape>();
            minDistance = 0;
            gpsIntervalTime = 0;
            fenceEvents = 0;
        }
        
        /**
         * test if the option is valid for geofence-client to proceed
         *
         * @param options the options to test
         * @return true if at least one fence was added
         */
        public static boolean isValid(FenceOption options) {
            // Returns true only for a non-empty list. The shapes are not checked again here
            // because addFence already filtered them.
            return options.hasFences();
        }
        
        private boolean hasFences() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c27da94b038ae65eb4062e524e662905",
                    4611686018427387904L)) {
                return (Boolean) PatchProxy
                        .accessDispatch(new Object[0], this, changeQuickRedirect, false, "c27da94b038ae65eb4062e524e662905");
            }
            return fences.size() > 0;
        }
        
        public synchronized void addFence(GeoShape fence) throws IllegalArgumentException {
            if (PatchProxy.isSupport(new Object[]{fence}, this, changeQuickRedirect, false,
                    "2343ccdf07bb9c598769c9788b095357", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{fence}, this, changeQuickRedirect, false,
                        "2343ccdf07bb9c598769c9788b095357");
                return;
            }
            // The checks run in this order. Null throws, and a list over the size limit throws. An
            // equal shape already present returns silently. A shape failing isValid is dropped
            // without an exception, so the caller cannot tell whether the fence was added.
            if (fence == null) {
                throw new IllegalArgumentException("null argument");
            } else if (fences.size() > GEOFENCE_COUNT_MAX_LIMIT) {
                throw new IllegalArgumentException("too much fence in the list");
            } else {
                // The equals check keeps the list free of equal shapes. Because of this,
                // removeFence only needs to remove the first match.
                for (GeoShape shape : fences) {
                    if (shape.equals(fence)) {
                        return;
                    }
                }
                if (fence.isValid()) {
                    fences.add(fence);
                }
            }
        }
        
        public synchronized void clearFences() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "657c2e11fbbd641b03cc2eb6ac8c749b",
                    4611686018427387904L)) {
                PatchProxy
                        .accessDispatch(new Object[0], this, changeQuickRedirect, false, "657c2e11fbbd641b03cc2eb6ac8c749b");
                return;
            }
            fences.clear();
        }
        
        //remove the shape if existed in fences
        public synchronized void removeFence(GeoShape fence) {
            if (PatchProxy.isSupport(new Object[]{fence}, this, changeQuickRedirect, false,
                    "8f0d6cf40eeffcfb7befd5643fb0ed84", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{fence}, this, changeQuickRedirect, false,
                        "8f0d6cf40eeffcfb7befd5643fb0ed84");
                return;
            }
            if (fence == null) {
                return;
            }
            Iterator<GeoShape> iter = fences.iterator();
            if (iter == null) {
                return;
            }
            while (iter.hasNext()) {
                GeoShape shape = iter.next();
                // The identity test matches the same instance without calling equals. The loop
                // stops at the first match because addFence never stores two equal shapes.
                if (shape == fence || shape.equals(fence)) {
                    iter.remove();
                    break;
                }
            }
        }
    }
    
    /**
     * addFence compares the current list size against this cap before appending.
     */
    private static final int GEOFENCE_COUNT_MAX_LIMIT = 10;
}
