/*
 * Sends a verification request with id 130 and builds a behavior JSON string.
 * NewImgSelectionVerifyCaller keeps the behavior and action strings from its constructor.
 * createCall puts behavior, the id and the request code into a sign map. It then passes them to
 * NetworkHelper.requestVerify, together with the touch-exploration flag and the
 * yodaRequestCallback inherited from BaseCaller. The nested BehaviorBuilder fills an env map and a
 * trajectory map through chained setters, and build() joins both under one map and serializes it
 * with Gson.
 */
package com.meituan.android.yoda.callbacks;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.accessibility.AccessibilityManager;

import com.google.gson.Gson;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.widget.tool.Point;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewImgSelectionVerifyCaller extends BaseCaller {
    private static final String TAG = "NewImgSelectionVerifyCaller";

    /**
     * Static, so one value serves every instance. Each method below first asks
     * PatchProxy.isSupport with it; when that returns true, the method returns
     * PatchProxy.accessDispatch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String behavior;
    private String action;

    /**
     * super runs before the redirect check, so the activity and listener always reach BaseCaller.
     * The behavior and action fields are assigned only when the rest of the body runs.
     */
    public NewImgSelectionVerifyCaller(FragmentActivity fragmentActivity,
                                       IRequestListener<YodaResult> requestListener, String behavior, String action) {
        super(fragmentActivity, requestListener);
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, requestListener, behavior, action}, this, changeQuickRedirect, false, "95c8747a71c2c264aabcf037d6a1787d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, requestListener, behavior, action}, this, changeQuickRedirect, false, "95c8747a71c2c264aabcf037d6a1787d");
            return;
        }
        this.behavior = behavior;
        this.action = action;
    }

    /**
     * The id appears twice: as the string "130" in sign and as the int 130 in the requestVerify
     * call. source is fixed at "0" and goes as its own argument, not into sign.
     */
    @Override
    public void createCall(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "1f0a2a24eab25646f14b1aa963b46e8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "1f0a2a24eab25646f14b1aa963b46e8d");
            return;
        }
        HashMap<String, String> sign = new HashMap<>();
        sign.put("bv", behavior);
        sign.put("id", "130");
        String source = "0";
        sign.put("request_code", requestCode);

        // Report whether the screen reader's touch exploration is on
        Activity activity = getActivity();
        // enable stays false when getActivity() returns null or the accessibility service lookup
        // yields null, so the request then reports touch exploration as off.
        boolean enable = false;
        if (activity != null) {
            AccessibilityManager ascManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (ascManager != null) enable = ascManager.isTouchExplorationEnabled();
        }

        // createCall returns nothing; the response is handed to yodaRequestCallback.
        NetworkHelper.instance().requestVerify(TAG, 130, action, requestCode, source, enable, sign, yodaRequestCallback);
    }

    /**
     * Setters may be called in any order and each returns this for chaining. Calling one again
     * overwrites its key, and keys never set are simply absent from the JSON that build() returns.
     */
    public static class BehaviorBuilder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private Map<String, Object> env;
        private Map<String, Object> trajectory;
        private Map<String, Object> behavior;

        private Gson gson;

        public BehaviorBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf316260c8f985fff15714e82d3ac3ce", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf316260c8f985fff15714e82d3ac3ce");
                return;
            }
            env = new HashMap<>();
            trajectory = new HashMap<>();
            behavior = new HashMap<>();

            gson = new Gson();
        }

        /**
         * Stores a 2x2 array under "zone": row 0 is the zone pair, row 1 the client pair. For
         * example, setZone(10, 20, 300, 400) serializes as [[10.0,20.0],[300.0,400.0]].
         */
        public BehaviorBuilder setZone(float zoneX, float zoneY, float clientX, float clientY) {
            if (PatchProxy.isSupport(new Object[]{new Float(zoneX), new Float(zoneY), new Float(clientX), new Float(clientY)}, this, changeQuickRedirect, false, "de4ce328fa750645ce0f313f08beaeaf", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{new Float(zoneX), new Float(zoneY), new Float(clientX), new Float(clientY)}, this, changeQuickRedirect, false, "de4ce328fa750645ce0f313f08beaeaf");
            }
            float[][] zone = {{zoneX, zoneY}, {clientX, clientY}};
            env.put("zone", zone);
            return this;
        }

        /**
         * The two arrays become the rows of "client" as they are, with no length check. Because
         * the rows reference the caller's arrays, changes made to them before build() appear in
         * the output.
         */
        public BehaviorBuilder setClient(int[] firstPoint, int[] secondPoint) {
            if (PatchProxy.isSupport(new Object[]{firstPoint, secondPoint}, this, changeQuickRedirect, false, "1d4d2c3ea551b231d05c0116a1065bdb", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{firstPoint, secondPoint}, this, changeQuickRedirect, false, "1d4d2c3ea551b231d05c0116a1065bdb");
            }
            int[][] point = {firstPoint, secondPoint};
            env.put("client", point);
            return this;
        }

        public BehaviorBuilder setTimestamp(long initTime, long firstClickTime, long lastClickTime) {
            if (PatchProxy.isSupport(new Object[]{new Long(initTime), new Long(firstClickTime), new Long(lastClickTime)}, this, changeQuickRedirect, false, "01566f05e30c532b48a63242ae7c676e", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{new Long(initTime), new Long(firstClickTime), new Long(lastClickTime)}, this, changeQuickRedirect, false, "01566f05e30c532b48a63242ae7c676e");
            }
            long[] time = {initTime, firstClickTime, lastClickTime};
            // The key is capitalized "Timestamp", and the element order is initTime, firstClickTime, lastClickTime.
            env.put("Timestamp", time);
            return this;
        }

        public BehaviorBuilder setCount(int count) {
            if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "4d21d101d10a1165745718d589f97955", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "4d21d101d10a1165745718d589f97955");
            }
            env.put("count", count);
            return this;
        }

        public BehaviorBuilder setVector(String orientation) {
            if (PatchProxy.isSupport(new Object[]{orientation}, this, changeQuickRedirect, false, "8b4c64dcf49f44a215954924aa05eda3", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{orientation}, this, changeQuickRedirect, false, "8b4c64dcf49f44a215954924aa05eda3");
            }
            Map<String, String> vector = new HashMap<>();
            vector.put("orientation", orientation);
            env.put("vector", vector);
            return this;
        }

        /**
         * Converts each Point with toArray() in list order and stores the result under "point1".
         * An empty list gives [], and a null list throws NullPointerException in the loop.
         */
        public BehaviorBuilder setPoint1(List<Point> point1) {
            if (PatchProxy.isSupport(new Object[]{point1}, this, changeQuickRedirect, false, "7bed88daeb091a3147173403fb3407a4", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{point1}, this, changeQuickRedirect, false, "7bed88daeb091a3147173403fb3407a4");
            }
            List<Object> points = new ArrayList<>();
            for (Point point : point1) {
                points.add(point.toArray());
            }
            trajectory.put("point1", points);
            return this;
        }

        /**
         * Same conversion as setPoint1 but under "point2", so the two trajectories stay separate
         * lists inside the one trajectory map.
         */
        public BehaviorBuilder setPoint2(List<Point> point2) {
            if (PatchProxy.isSupport(new Object[]{point2}, this, changeQuickRedirect, false, "21178b2389c5169292fc2566f14394aa", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{point2}, this, changeQuickRedirect, false, "21178b2389c5169292fc2566f14394aa");
            }
            List<Object> points = new ArrayList<>();
            for (Point point : point2) {
                points.add(point.toArray());
            }
            trajectory.put("point2", points);
            return this;
        }

        /**
         * Puts the live env and trajectory maps into behavior on every call, so setters used
         * between two build() calls show up in the second result. The output has the shape
         * {"env":{...},"trajectory":{...}}, with key order following HashMap iteration.
         */
        public String build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5729e432af4d017f5d6feed486c6b7a", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5729e432af4d017f5d6feed486c6b7a");
            }
            behavior.put("env", env);
            behavior.put("trajectory", trajectory);
            return gson.toJson(behavior);
        }

    }
}
