/*
 * Exposes a location object, held only as a plain Object, through the MtTencentLocation interface
 * by calling the same-named no-argument getter on it through reflection. The constructor stores
 * the reference. Every getter first offers the call to the PatchProxy redirect and otherwise goes
 * through invokeMethod, which logs and returns null on any exception. Each getter turns that null
 * into a default: an empty string for text, zero for numbers, and null for the POI list and the
 * Bundle. Nothing is cached, so each call reflects again and reads the wrapped object's current
 * values; the only shared state is the static redirect, common to all instances.
 */
package com.meituan.android.common.locate.loader.tencent.bean;

import android.os.Bundle;

import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class MtTencentLocationImpl implements MtTencentLocation {
    /**
     * Static and public, so one redirect serves every instance; the guard at the top of each
     * method passes it to PatchProxy.isSupport with that method's arguments, and when that reports
     * support the method returns whatever PatchProxy.accessDispatch yields instead of running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the constructor and never null-checked; a null here shows up as a
     * NullPointerException inside invokeMethod's try, which the last catch turns into null, so
     * every getter then returns its default.
     */
    private Object mTencentLocation;

    /**
     * Keeps the reference as given, with no type check; any object is accepted, and a mismatch
     * only shows up later as missing methods or failed casts in the getters.
     */
    public MtTencentLocationImpl(Object tencentLocation) {
        Object[] args = {tencentLocation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a redirect handles the constructor it returns before the assignment below, leaving
        // mTencentLocation null; the getters then fall back to their defaults unless they are
        // redirected too.
        if (PatchProxy.isSupport(args, this, redirect, false, "0fe4548ac5ebe2a3fc5f676d379fc37d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0fe4548ac5ebe2a3fc5f676d379fc37d");
            return;
        }
        this.mTencentLocation = tencentLocation;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public String getProvider() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "36eb6a110fe3c8897e11a609153989b1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "36eb6a110fe3c8897e11a609153989b1");
        }
        // A missing getter, a failed call and a null return from the getter itself all arrive here
        // as null, so an absent provider and an empty one both become an empty string.
        Object provider = invokeMethod("getProvider");
        // The cast sits outside invokeMethod's try block, so if the wrapped getter returns
        // something other than a String, the ClassCastException reaches the caller instead of
        // being logged; the same holds for the casts in every getter below.
        return provider == null ? "" : (String) provider;
    }

    // Calls the named no-argument method on the wrapped Tencent location via reflection; returns null on failure.
    private Object invokeMethod(String methodName) {
        // The method name is the single argument, so a redirect of this method sees which getter
        // is being read.
        Object[] args = {methodName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9fd11e60287993664011f067c0fe802d", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "9fd11e60287993664011f067c0fe802d");
        }
        try {
            // getDeclaredMethod searches only methods declared by the wrapped object's runtime
            // class, so a getter inherited from a superclass is not found and raises
            // NoSuchMethodException. invoke returns primitive results boxed, which is why callers
            // cast to Double, Float, Long or Integer.
            return this.mTencentLocation.getClass().getDeclaredMethod(methodName, new Class[0]).invoke(this.mTencentLocation, new Object[0]);
        } catch (NoSuchMethodException e) {
            // Each failure is logged as the simple class name, a colon and the exception message,
            // then mapped to null.
            LocateLogUtil.log2Logan(MtTencentLocationImpl.class.getSimpleName() + ":" + e.getMessage());
            return null;
        } catch (IllegalAccessException e) {
            LocateLogUtil.log2Logan(MtTencentLocationImpl.class.getSimpleName() + ":" + e.getMessage());
            return null;
        } catch (InvocationTargetException e) {
            // For InvocationTargetException the getter's own exception is held as the cause, which
            // this log line leaves out; only getMessage is written.
            LocateLogUtil.log2Logan(MtTencentLocationImpl.class.getSimpleName() + ":" + e.getMessage());
            return null;
        } catch (Exception e) {
            LocateLogUtil.log2Logan(MtTencentLocationImpl.class.getSimpleName() + ":" + e.getMessage());
            return null;
        }
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public double getLatitude() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "def8f7ab8304c63bd269890e7105edb2", 4611686018427387904L)) {
            // On the redirect path the dispatched value is cast to Double and unboxed, so it must
            // be a non-null Double; the String getters pass a redirect's result through unchanged,
            // null included.
            return ((Double) PatchProxy.accessDispatch(args, this, redirect, false, "def8f7ab8304c63bd269890e7105edb2")).doubleValue();
        }
        // Worked case: a wrapped getLatitude returning 31.2 comes back as a boxed Double 31.2 and
        // is unboxed to 31.2; if the method is missing, one log line is written and the result is
        // 0.0, the same value a real reading at the equator would give.
        Object latitude = invokeMethod("getLatitude");
        return latitude == null ? 0.0d : ((Double) latitude).doubleValue();
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public double getLongitude() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9353e720d4da3cf816cb9fcecf43b611", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(args, this, redirect, false, "9353e720d4da3cf816cb9fcecf43b611")).doubleValue();
        }
        // Longitude is read by its own reflective call, so a latitude and longitude read one after
        // the other can come from different states of the wrapped object if it changes in between.
        Object longitude = invokeMethod("getLongitude");
        return longitude == null ? 0.0d : ((Double) longitude).doubleValue();
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public double getAltitude() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "720a0f30906f82bd65ab6917e5930e1c", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(args, this, redirect, false, "720a0f30906f82bd65ab6917e5930e1c")).doubleValue();
        }
        Object altitude = invokeMethod("getAltitude");
        return altitude == null ? 0.0d : ((Double) altitude).doubleValue();
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public float getAccuracy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8a74b64bcee64caeed7ff5e9ffe4f814", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(args, this, redirect, false, "8a74b64bcee64caeed7ff5e9ffe4f814")).floatValue();
        }
        // Accuracy is cast to Float, so the wrapped getter must return float; a double result
        // would arrive as a Double and fail the cast with ClassCastException.
        Object accuracy = invokeMethod("getAccuracy");
        return accuracy == null ? 0.0f : ((Float) accuracy).floatValue();
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public String getName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "47076ab811fd05aa2ee5b692587a8c28", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "47076ab811fd05aa2ee5b692587a8c28");
        }
        // The empty-string default used here applies to every String getter in this class, so an
        // unknown value and a genuinely empty one cannot be told apart.
        Object name = invokeMethod("getName");
        return name == null ? "" : (String) name;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public String getAddress() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "243463437142038395bd191d55d1c915", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "243463437142038395bd191d55d1c915");
        }
        Object address = invokeMethod("getAddress");
        return address == null ? "" : (String) address;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public String getNation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f3526b3538d045e9fc718b361e4547e2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "f3526b3538d045e9fc718b361e4547e2");
        }
        // Reading the full address from nation down to street number takes eight separate
        // reflective calls, each with its own lookup and possible log line when the getter is
        // absent.
        Object nation = invokeMethod("getNation");
        return nation == null ? "" : (String) nation;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public String getProvince() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fbb7d4d694e560248436deefc831a3a3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "fbb7d4d694e560248436deefc831a3a3");
        }
        Object province = invokeMethod("getProvince");
        return province == null ? "" : (String) province;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public String getCity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "75eedc846fe337b2e998288c4a2e7c74", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "75eedc846fe337b2e998288c4a2e7c74");
        }
        Object city = invokeMethod("getCity");
        return city == null ? "" : (String) city;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public String getDistrict() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "183fa386022005c1dbb81b2cc261f0da", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "183fa386022005c1dbb81b2cc261f0da");
        }
        Object district = invokeMethod("getDistrict");
        return district == null ? "" : (String) district;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public String getTown() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f27db82646e4a5d0023db05c0609ee67", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "f27db82646e4a5d0023db05c0609ee67");
        }
        Object town = invokeMethod("getTown");
        return town == null ? "" : (String) town;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public String getVillage() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "280cfafaf9d527e7979290168067bca4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "280cfafaf9d527e7979290168067bca4");
        }
        Object village = invokeMethod("getVillage");
        return village == null ? "" : (String) village;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public String getStreet() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "49e161a202765d5541c12c18da5e1d6c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "49e161a202765d5541c12c18da5e1d6c");
        }
        Object street = invokeMethod("getStreet");
        return street == null ? "" : (String) street;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public String getStreetNo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "36d4e0d77c152ed69fe77c859f9418af", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "36d4e0d77c152ed69fe77c859f9418af");
        }
        Object streetNo = invokeMethod("getStreetNo");
        return streetNo == null ? "" : (String) streetNo;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public Integer getAreaStat() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c852692e21bf3ccaca1c46eb97fed1a8", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false, "c852692e21bf3ccaca1c46eb97fed1a8");
        }
        // The getter name is passed exactly as written; a different name on the wrapped class
        // yields NoSuchMethodException and the 0 default.
        Object areaStat = invokeMethod("getAreaStat");
        // Unlike the int getters this returns a boxed Integer, yet it is never null: the
        // conditional unboxes the found value or uses 0, then boxes the result.
        return areaStat != null ? (Integer) areaStat : 0;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public List<MtTencentPoi> getPoiList() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4b5c90ba2f7cc19b3fc6584b9ba7ed12", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, false, "4b5c90ba2f7cc19b3fc6584b9ba7ed12");
        }
        // The result is only used if it is a java.util.List; null, an array or any other
        // collection type falls through to the final null.
        Object poiList = invokeMethod("getPoiList");
        if (poiList instanceof List) {
            List list = (List) poiList;
            // An empty list returns null rather than an empty list, so callers must null-check:
            // zero POIs and a missing getPoiList both give null.
            if (list.size() > 0) {
                ArrayList arrayList = new ArrayList();
                for (Object tencentPoi : list) {
                    // Each element is wrapped one-to-one in source order, with no filtering of
                    // null elements; three source POIs give a three-element ArrayList whose items
                    // wrap those same three objects.
                    arrayList.add(new MtTencentPoiImpl(tencentPoi));
                }
                return arrayList;
            }
        }
        return null;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public float getBearing() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9c760270803375c183cc8cd2b73c586a", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(args, this, redirect, false, "9c760270803375c183cc8cd2b73c586a")).floatValue();
        }
        Object bearing = invokeMethod("getBearing");
        // Bearing, like accuracy and speed, is cast to Float; 0.0f is returned when it cannot be
        // read, which is also a valid bearing.
        return bearing == null ? 0.0f : ((Float) bearing).floatValue();
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public float getSpeed() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c89e9624819508af90621d03b9de118f", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(args, this, redirect, false, "c89e9624819508af90621d03b9de118f")).floatValue();
        }
        Object speed = invokeMethod("getSpeed");
        return speed == null ? 0.0f : ((Float) speed).floatValue();
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public long getTime() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2019d71db8bf2c5f9cb3b1fda047e2e1", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(args, this, redirect, false, "2019d71db8bf2c5f9cb3b1fda047e2e1")).longValue();
        }
        Object time = invokeMethod("getTime");
        // The wrapped getter must return long, since an Integer result would fail the Long cast; 0
        // stands for an unavailable time.
        return time == null ? 0 : ((Long) time).longValue();
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public long getElapsedRealtime() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3ee7e9dc4a3c0c4ab3584941ee27a366", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(args, this, redirect, false, "3ee7e9dc4a3c0c4ab3584941ee27a366")).longValue();
        }
        Object elapsedRealtime = invokeMethod("getElapsedRealtime");
        // Same Long cast and 0 default as getTime; the two values come from separate reflective
        // calls.
        return elapsedRealtime == null ? 0 : ((Long) elapsedRealtime).longValue();
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public int getGPSRssi() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e799aeded3e79caa055ae9867a4c7d54", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "e799aeded3e79caa055ae9867a4c7d54")).intValue();
        }
        Object gpsRssi = invokeMethod("getGPSRssi");
        // Written as an if instead of a conditional, with the same effect: a found Integer is
        // unboxed, otherwise 0 is returned.
        if (gpsRssi != null) {
            return ((Integer) gpsRssi).intValue();
        }
        return 0;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public String getIndoorBuildingId() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "15158fdd59be6a5995e5d2ddc07e43f4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "15158fdd59be6a5995e5d2ddc07e43f4");
        }
        Object indoorBuildingId = invokeMethod("getIndoorBuildingId");
        return indoorBuildingId == null ? "" : (String) indoorBuildingId;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public String getIndoorBuildingFloor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bb89c820ea42edf9c2c52a261c430677", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "bb89c820ea42edf9c2c52a261c430677");
        }
        Object indoorBuildingFloor = invokeMethod("getIndoorBuildingFloor");
        return indoorBuildingFloor == null ? "" : (String) indoorBuildingFloor;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public int getIndoorLocationType() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6c7e96a4b471c2ef5d4717e1e3e3593c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "6c7e96a4b471c2ef5d4717e1e3e3593c")).intValue();
        }
        Object indoorLocationType = invokeMethod("getIndoorLocationType");
        // A type of 0 returned by the wrapped object and an unreadable type both give 0 here, so
        // callers cannot separate them.
        if (indoorLocationType != null) {
            return ((Integer) indoorLocationType).intValue();
        }
        return 0;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public double getDirection() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7abf5bb078cb5a647dfcb8ea9137ae08", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(args, this, redirect, false, "7abf5bb078cb5a647dfcb8ea9137ae08")).doubleValue();
        }
        Object direction = invokeMethod("getDirection");
        // Direction is read as a Double, unlike bearing, which is a Float; swapping the casts
        // would raise ClassCastException.
        return direction == null ? 0.0d : ((Double) direction).doubleValue();
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public String getCityCode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d894c712a9603d7521eed427a67af4d0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "d894c712a9603d7521eed427a67af4d0");
        }
        Object cityCode = invokeMethod("getCityCode");
        return cityCode == null ? "" : (String) cityCode;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public String getCityPhoneCode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e3f8575c1f5739ce22c9ada8aa77eb8a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "e3f8575c1f5739ce22c9ada8aa77eb8a");
        }
        // Follows the same String pattern; a missing getCityPhoneCode gives an empty string and
        // one log line per call.
        Object cityPhoneCode = invokeMethod("getCityPhoneCode");
        return cityPhoneCode == null ? "" : (String) cityPhoneCode;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public int getCoordinateType() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9df39b07ac896797ba1bfe42d1efbc04", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "9df39b07ac896797ba1bfe42d1efbc04")).intValue();
        }
        Object coordinateType = invokeMethod("getCoordinateType");
        // The wrapped getter must return int; the boxed Integer from invoke is unboxed, and an
        // unreadable value gives 0.
        if (coordinateType != null) {
            return ((Integer) coordinateType).intValue();
        }
        return 0;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public int isMockGps() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2c3605dfad5d47362350934ebf111044", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "2c3605dfad5d47362350934ebf111044")).intValue();
        }
        // The looked-up name is isMockGps, not a get-prefixed name, and the result is read as an
        // Integer, so the wrapped method must return int for the cast to succeed.
        Object isMockGps = invokeMethod("isMockGps");
        if (isMockGps != null) {
            return ((Integer) isMockGps).intValue();
        }
        return 0;
    }

    @Override // com.meituan.android.common.locate.loader.tencent.bean.MtTencentLocation
    public Bundle getExtra() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f4de5b0086148be542ff7a0e4cab5123", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(args, this, redirect, false, "f4de5b0086148be542ff7a0e4cab5123");
        }
        Object extra = invokeMethod("getExtra");
        // No default Bundle is built: an unavailable value gives null.
        if (extra == null) {
            return null;
        }
        // The Bundle is passed on without a copy being made here, so callers receive the same
        // instance the wrapped getter returned.
        return (Bundle) extra;
    }
}
