/*
 * Sends a verification request with id 103 and builds a behavior JSON string with org.json.
 * NineDiagramVerifyCaller keeps the behavior and action strings from its constructor. createCall
 * puts behavior under the key "behavior", plus the id and request code, into a sign map. It passes
 * these to NetworkHelper.requestVerify with the touch-exploration flag and the inherited
 * yodaRequestCallback. The nested BehaviorBuilder keeps screen and timing values in an env map,
 * while setPoint and setVector append to one trajectory JSONArray, so their call order is the
 * order in the output.
 */
package com.meituan.android.yoda.callbacks;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.accessibility.AccessibilityManager;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NineDiagramVerifyCaller extends BaseCaller {
    private static final String TAG = "NineDiagramVerifyCaller";

    /**
     * Each method below checks this with PatchProxy.isSupport. When the check passes, the method
     * returns accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String behavior;
    private String action;

    /**
     * super runs first in every case; behavior and action are stored only when the redirect check
     * does not take over.
     */
    public NineDiagramVerifyCaller(FragmentActivity fragmentActivity, IRequestListener<YodaResult> requestListener, String behavior, String action) {
        super(fragmentActivity, requestListener);
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, requestListener, behavior, action}, this, changeQuickRedirect, false, "9fa1b8d1b488bf8bd31af3a05e5a23db", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, requestListener, behavior, action}, this, changeQuickRedirect, false, "9fa1b8d1b488bf8bd31af3a05e5a23db");
            return;
        }
        this.behavior = behavior;
        this.action = action;
    }

    /**
     * Compared with NewImgSelectionVerifyCaller, the behavior string goes under "behavior" rather
     * than "bv". The id is "103" in sign and the int 103 in the requestVerify call, and source is
     * fixed at "0".
     */
    @Override
    public void createCall(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "2a593ecd0b59b0ec14c01b50912f2957", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "2a593ecd0b59b0ec14c01b50912f2957");
            return;
        }
        HashMap<String, String> sign = new HashMap<>();
        sign.put("behavior", behavior);
        sign.put("id", "103");
        String source = "0";
        sign.put("request_code", requestCode);

        // Report whether the screen reader's touch exploration is on
        Activity activity = getActivity();
        // Remains false if getActivity() returns null or no AccessibilityManager is returned, so
        // the flag then reports touch exploration as off.
        boolean enable = false;
        if (activity != null) {
            AccessibilityManager ascManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (ascManager != null) enable = ascManager.isTouchExplorationEnabled();
        }
        NetworkHelper.instance().requestVerify(TAG, 103, action, requestCode, source, enable, sign, yodaRequestCallback);
    }


    /**
     * env is a map in which setters overwrite their own key, but trajectory is append-only.
     * Calling setPoint or setVector twice adds two elements rather than replacing the first.
     */
    public static class BehaviorBuilder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private Map<String, Object> env;

        private JSONArray trajectory;
        /**
         * Reused by every setPoint call. It only ever holds the "point" key, whose value is
         * replaced each time before an element is appended to trajectory.
         */
        private Map<String, Object> points;
        private Map<String, Object> behavior;

        private int counter;

        public BehaviorBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85e2c6c57fc68c2722aea4574d3a09af", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85e2c6c57fc68c2722aea4574d3a09af");
                return;
            }
            env = new HashMap<>();
            trajectory = new JSONArray();
            points = new HashMap<>();
            behavior = new HashMap<>();
            counter = 0;
        }


        /**
         * Stores a flat pair under "zone"; for example, setZone(12, 34) stores {12.0, 34.0}.
         * Unlike the other builder, the client pair lives under its own key.
         */
        public BehaviorBuilder setZone(float zoneX, float zoneY) {
            if (PatchProxy.isSupport(new Object[]{new Float(zoneX), new Float(zoneY)}, this, changeQuickRedirect, false, "64b376242e1d9ac289d1dec3a0e6ae6b", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{new Float(zoneX), new Float(zoneY)}, this, changeQuickRedirect, false, "64b376242e1d9ac289d1dec3a0e6ae6b");
            }
            float[] zone = {zoneX, zoneY};
            env.put("zone", zone);
            return this;
        }

        public BehaviorBuilder setClient(float clientX, float clientY) {
            if (PatchProxy.isSupport(new Object[]{new Float(clientX), new Float(clientY)}, this, changeQuickRedirect, false, "a9751e239fe9f87341ca23c633ebd368", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{new Float(clientX), new Float(clientY)}, this, changeQuickRedirect, false, "a9751e239fe9f87341ca23c633ebd368");
            }
            float[] client = {clientX, clientY};
            env.put("client", client);
            return this;
        }

        /**
         * Same pair layout as setZone and setClient, but under "dialogZone" and "dialogClient", so
         * dialog values never overwrite the screen ones.
         */
        public BehaviorBuilder setDialogZone(float dialogZoneX, float dialogZoneY) {
            if (PatchProxy.isSupport(new Object[]{new Float(dialogZoneX), new Float(dialogZoneY)}, this, changeQuickRedirect, false, "cad4b370ec5faaa4c6a83f3b3497a180", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{new Float(dialogZoneX), new Float(dialogZoneY)}, this, changeQuickRedirect, false, "cad4b370ec5faaa4c6a83f3b3497a180");
            }
            float[] dialogZone = {dialogZoneX, dialogZoneY};
            env.put("dialogZone", dialogZone);
            return this;
        }

        public BehaviorBuilder setDialogClient(float clientX, float clientY) {
            if (PatchProxy.isSupport(new Object[]{new Float(clientX), new Float(clientY)}, this, changeQuickRedirect, false, "b4fa4c9deb573f1a56178e76fe8c3610", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{new Float(clientX), new Float(clientY)}, this, changeQuickRedirect, false, "b4fa4c9deb573f1a56178e76fe8c3610");
            }
            float[] point = {clientX, clientY};
            env.put("dialogClient", point);
            return this;
        }

        /**
         * Two elements only, initTime then firstTapTime, under the capitalized key "Timestamp".
         */
        public BehaviorBuilder setTimestamp(long initTime, long firstTapTime) {
            if (PatchProxy.isSupport(new Object[]{new Long (initTime), new Long(firstTapTime)}, this, changeQuickRedirect, false, "616e4b17e5d5291de4414f5af631e135", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{new Long(initTime), new Long(firstTapTime)}, this, changeQuickRedirect, false, "616e4b17e5d5291de4414f5af631e135");
            }
            long[] time = {initTime, firstTapTime};
            env.put("Timestamp", time);
            return this;
        }

        public BehaviorBuilder setCount(int count) {
            if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "f76a6afce30a3322645ded22710b2025", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "f76a6afce30a3322645ded22710b2025");
            }
            env.put("count", count);
            return this;
        }

        /**
         * Stored under "timeout" exactly as given, with no conversion or range check.
         */
        public BehaviorBuilder setTimeout(int timeout) {
            if (PatchProxy.isSupport(new Object[]{new Integer(timeout)}, this, changeQuickRedirect, false, "9668cdb14bb93531ac6c2da04537dd64", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(timeout)}, this, changeQuickRedirect, false, "9668cdb14bb93531ac6c2da04537dd64");
            }
            env.put("timeout", timeout);
            return this;
        }


        /**
         * Each call sets points' "point" entry to the given array and appends one JSONObject built
         * from points to trajectory. For example, two calls give [{"point":...},{"point":...}] in
         * call order.
         */
        public BehaviorBuilder setPoint(float[][] point) {
            if (PatchProxy.isSupport(new Object[]{point}, this, changeQuickRedirect, false, "e38192273cfb3c7207fb3c439dbda9d6", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{point}, this, changeQuickRedirect, false, "e38192273cfb3c7207fb3c439dbda9d6");
            }
            points.put("point", point);
            trajectory.put(new JSONObject((points)));
            return this;
        }

        /**
         * Appends {"orientation": orientation} after whatever setPoint has already added. If put
         * throws JSONException, the trace is printed, trajectory gets no element, and the builder
         * is still returned.
         */
        public BehaviorBuilder setVector(String orientation) {
            if (PatchProxy.isSupport(new Object[]{orientation}, this, changeQuickRedirect, false, "c637e120f3d65c203606babb60957f53", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{orientation}, this, changeQuickRedirect, false, "c637e120f3d65c203606babb60957f53");
            }
            try {
                trajectory.put(new JSONObject().put("orientation", orientation));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Puts env and the trajectory JSONArray under behavior on every call, then returns new
         * JSONObject(behavior).toString(). The result has the shape
         * {"env":{...},"trajectory":[...]}, where trajectory is an array rather than the map used
         * by the other builder.
         */
        public String build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "747812d1d5b9ae3677c09299bd810569", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "747812d1d5b9ae3677c09299bd810569");
            }
            behavior.put("env", env);
            behavior.put("trajectory", trajectory);
            return new JSONObject(behavior).toString();
        }
    }
}
