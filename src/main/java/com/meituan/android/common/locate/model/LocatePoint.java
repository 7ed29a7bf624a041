/*
 * Models a location fix (id, coordinates, whole-number accuracy, coordinate type and source) and,
 * through PointFilter, decides whether to keep it compared with a given other point. The base
 * class rejects every point. GpsPoint and GearsPoint accept a point when
 * LocatePointUtils.pointEnable allows the pair and the metre distance reaches
 * LocatePointController.lastpointFilterDist; TrackPoint uses trackpointFilterDist instead. Those
 * thresholds are static fields read on each call, so changing them on the controller affects every
 * later accept. Each constructor and accept first asks PatchProxy whether a replacement is
 * registered in the class's changeQuickRedirect and, if so, delegates to it and skips the body.
 */
package com.meituan.android.common.locate.model;

import com.meituan.android.common.locate.controller.LocatePointController;
import com.meituan.android.common.locate.controller.PointFilter;
import com.meituan.android.common.locate.util.LocatePointUtils;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocatePoint implements PointFilter {

    /**
     * Each subclass declares its own static field of this name, which hides this one, so
     * PatchProxy looks up replacements per class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public long id;
    public double latitude;
    public double longitude;
    /**
     * The float accuracy given to GpsPoint and GearsPoint is truncated toward zero by an int cast,
     * e.g. 12.9 becomes 12.
     */
    public int accuracy;
    public String type;
    public String source;

    public LocatePoint(long id, double latitude, double longitude, int accuracy, String type, String source){
        super();
        // When a replacement handles the call, the assignments below are skipped and the fields
        // keep their defaults (0 and null).
        if(PatchProxy.isSupport(new Object[]{id, latitude, longitude, accuracy,type,source}, this, changeQuickRedirect, false, "cb03024e0ad2f9a729a5ccf283df4083", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{id, latitude, longitude, accuracy,type,source}, this, changeQuickRedirect, false, "cb03024e0ad2f9a729a5ccf283df4083");
            return;
        }
        this.id=id;
        this.latitude=latitude;
        this.longitude=longitude;
        this.accuracy=accuracy;
        this.type=type;
        this.source=source;
    }

    @Override
    public boolean accept(LocatePoint pointFilter) {
        // The base type never accepts a point; only the subclasses apply distance rules.
        return false;
    }

    //各种策略类型

    /**
     * GPS点，与上一个点距离不小于 lastpointFilterDist 时才接受
     */
    public static class GpsPoint extends LocatePoint{

        public static ChangeQuickRedirect changeQuickRedirect;

        public GpsPoint(long id, double latitude, double longitude, float accuracy) {
            // Sets type to WGS84 and source to gps before the patch check, so these values hold
            // even when the body below is skipped.
            super(id, latitude, longitude, (int)accuracy, "WGS84", "gps");
            if(PatchProxy.isSupport(new Object[]{id, latitude, longitude, accuracy}, this, changeQuickRedirect, false, "21aaa62e2c7675bb0b087b1cd06e5134", 6917529027641081856L)){
                PatchProxy.accessDispatch(new Object[]{id, latitude, longitude, accuracy}, this, changeQuickRedirect, false, "21aaa62e2c7675bb0b087b1cd06e5134");
                return;
            }
        }

        @Override
        public boolean accept(LocatePoint pointFilter) {
            if(PatchProxy.isSupport(new Object[]{pointFilter}, this, changeQuickRedirect, false, "4b9c0569774b244b243e27be253e4c54", 4611686018427387904L)){
                return (boolean)PatchProxy.accessDispatch(new Object[]{pointFilter}, this, changeQuickRedirect, false, "4b9c0569774b244b243e27be253e4c54");
            }
            // Checked first, so the distance is computed only for pairs that pointEnable allows.
            if(!LocatePointUtils.pointEnable(this,pointFilter)){
                return false;
            }
            // The >= lets a point exactly at the threshold pass: with lastpointFilterDist at 20, a
            // point 20 m away is accepted and one 19.9 m away is rejected.
            if(!(LocationUtils.meterDistanceBetweenPoints(this.latitude, this.longitude, ((LocatePoint) pointFilter).latitude, ((LocatePoint) pointFilter).longitude) >= LocatePointController.lastpointFilterDist)){
                return false;
            }
            return true;
        }
    }

    /**
     * 轨迹点，与上一个点距离不小于 trackpointFilterDist 时才接受
     */
    public static class TrackPoint extends GpsPoint{

        public static ChangeQuickRedirect changeQuickRedirect;

        public TrackPoint(long id, double latitude, double longitude, int accuracy, String type, String source) {
            // Goes through GpsPoint, so the int accuracy is widened to float and cast back to int,
            // and type and source start as WGS84 and gps.
            super(id, latitude, longitude, (float)accuracy);
            if(PatchProxy.isSupport(new Object[]{id, latitude, longitude, accuracy,type,source}, this, changeQuickRedirect, false, "4fd77cec713de65927d2ef915d9a54d7", 6917529027641081856L)){
                PatchProxy.accessDispatch(new Object[]{id, latitude, longitude, accuracy,type,source}, this, changeQuickRedirect, false, "4fd77cec713de65927d2ef915d9a54d7");
                return;
            }
            // Replaces the GpsPoint defaults with the caller's type and source; if the patch check
            // above returned early, the defaults remain.
            this.type=type;
            this.source=source;
        }

        @Override
        public boolean accept(LocatePoint pointFilter) {
            if(PatchProxy.isSupport(new Object[]{pointFilter}, this, changeQuickRedirect, false, "badb94b815150f0b992ff597fcb359ed", 4611686018427387904L)){
                return (boolean)PatchProxy.accessDispatch(new Object[]{pointFilter}, this, changeQuickRedirect, false, "badb94b815150f0b992ff597fcb359ed");
            }
            if(!LocatePointUtils.pointEnable(this,pointFilter)){
                return false;
            }
            // Uses the track threshold rather than lastpointFilterDist: with trackpointFilterDist
            // at 50, a point 30 m away is rejected.
            if(!(LocationUtils.meterDistanceBetweenPoints(this.latitude, this.longitude, ((LocatePoint) pointFilter).latitude, ((LocatePoint) pointFilter).longitude) >= LocatePointController.trackpointFilterDist)){
                return false;
            }
            return true;
        }
    }

    /**
     * gears point, accepted only when at least lastpointFilterDist away from the given point
     */
    public static class GearsPoint extends LocatePoint{

        public static ChangeQuickRedirect changeQuickRedirect;

        public GearsPoint(long id, double latitude, double longitude, float accuracy, String source){
            // Unlike GpsPoint, the source comes from the caller, while type is still fixed to
            // WGS84.
            super(id, latitude, longitude, (int)accuracy, "WGS84", source);
            if(PatchProxy.isSupport(new Object[]{id, latitude, longitude, accuracy, source}, this, changeQuickRedirect, false, "ac5f6a60585b4393cf07c6655a0bc919", 6917529027641081856L)){
                PatchProxy.accessDispatch(new Object[]{id, latitude, longitude, accuracy, source}, this, changeQuickRedirect, false, "ac5f6a60585b4393cf07c6655a0bc919");
                return;
            }
        }

        @Override
        public boolean accept(LocatePoint pointFilter) {
            if(PatchProxy.isSupport(new Object[]{pointFilter}, this, changeQuickRedirect, false, "f9a8a0eea4edcddb49e13fc5611d65cb", 4611686018427387904L)){
                return (boolean)PatchProxy.accessDispatch(new Object[]{pointFilter}, this, changeQuickRedirect, false, "f9a8a0eea4edcddb49e13fc5611d65cb");
            }

            if(!LocatePointUtils.pointEnable(this,pointFilter)){
                return false;
            }
            // Same rule and threshold as GpsPoint.accept, although GearsPoint extends LocatePoint
            // directly rather than GpsPoint.
            if(!(LocationUtils.meterDistanceBetweenPoints(this.latitude, this.longitude, ((LocatePoint) pointFilter).latitude, ((LocatePoint) pointFilter).longitude) >= LocatePointController.lastpointFilterDist)){
                return false;
            }
            return true;
        }
    }
}
