/*
 * Packs a slider drag into a JSON string and sends a slider verification request. BehaviorBuilder
 * collects environment values (zone and client sizes, start and end timestamps, count, timeout)
 * into one map and the drag trajectory into an array of maps, and build() wraps both under "env"
 * and "trajectory" in a single JSON object. SliderVerifyCaller keeps a behavior string and an
 * action, and createCall sends them, the session id and the screen's touch-exploration state
 * through NetworkHelper, with the reply going to the callback inherited from BaseCaller.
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
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

public final class SliderVerifyCaller extends BaseCaller {

    /**
     * Each method below first asks PatchProxy whether this redirect handles the call; if it does,
     * accessDispatch runs in place of the body and its result is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SliderVerifyCaller";
    /**
     * Sent unchanged as the "behavior" entry of the request payload.
     */
    private String behavior;
    private String action;

    public SliderVerifyCaller(FragmentActivity activity, IRequestListener<YodaResult> callback, String behavior, String action) {
        super(activity, callback);

        // The patch check runs only after super(), so a dispatched constructor leaves behavior and
        // action null.
        Object[] args = {activity, callback, behavior, action};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f4329ac8b064bc1d5e1d8b19e8fec639", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f4329ac8b064bc1d5e1d8b19e8fec639");
            return;
        }

        this.behavior = behavior;
        this.action = action;
    }

    @Override
    public void createCall(String sessionId) {
        Object[] args = {sessionId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ab4ff7bc515bd780a59d08b2f6d35b21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ab4ff7bc515bd780a59d08b2f6d35b21");
            return;
        }

        // The payload carries only the behavior string; action and session id travel as separate
        // request arguments.
        HashMap<String, String> payload = new HashMap<>();
        payload.put("behavior", behavior);
        // Stays false when there is no activity or no accessibility service, so the request still
        // goes out with a defined flag.
        boolean touchGuide = false;
        Activity activity = getActivity();
        if (activity != null) {
            AccessibilityManager manager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (manager != null)
                touchGuide = manager.isTouchExplorationEnabled();
        }
        // The outcome is delivered to yodaRequestCallback, not returned from this method.
        NetworkHelper.instance().requestVerify(TAG,
                71, action, sessionId, "0", touchGuide, payload, yodaRequestCallback);
    }

    /**
     * Setters return this for chaining and overwrite the same key when called again; build() can
     * be called any number of times and reflects the latest values.
     */
    public static class BehaviorBuilder {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Keyed "zone", "client", "Timestamp", "count" and "timeout"; note the capital T on
         * "Timestamp".
         */
        private Map<String, Object> env;
        /**
         * Null until setPoint receives a non-empty queue.
         */
        private HashMap<String, Object>[] trajectory;
        private Map<String, Object> behavior;
        /**
         * Next free slot in trajectory; reset by each setPoint call.
         */
        private int counter;

        public BehaviorBuilder() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "ba591fa576f1e7527d99c2a9e3ea2528", 6917529027641081856L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "ba591fa576f1e7527d99c2a9e3ea2528");
                return;
            }

            env = new HashMap<>();
            behavior = new HashMap<>();
            counter = 0;
        }

        public BehaviorBuilder setZone(float w, float h) {
            Object[] args = {w, h};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "ad073523c3d745889a180abe3071b58f", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(args, this, redirect, false, "ad073523c3d745889a180abe3071b58f");
            }

            // Stored as a two-element array, width first, for example setZone(300f, 40f) gives
            // [300.0, 40.0].
            float[] factor = new float[]{w, h};
            env.put("zone", factor);
            return this;
        }

        public BehaviorBuilder setClient(float w, float h) {
            Object[] args = {w, h};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "12c028c857c1eac676fa478ce5a9d5b0", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(args, this, redirect, false, "12c028c857c1eac676fa478ce5a9d5b0");
            }

            float[] factor = new float[]{w, h};
            env.put("client", factor);
            return this;
        }

        public BehaviorBuilder setTimestamp(long start, long end) {
            Object[] args = {start, end};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "a57fe533fb8191f84d7a8754556eabf6", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(args, this, redirect, false, "a57fe533fb8191f84d7a8754556eabf6");
            }

            // The pair is kept in the given order with no check that start precedes end.
            long[] factor = new long[]{start, end};
            env.put("Timestamp", factor);
            return this;
        }

        public BehaviorBuilder setCount(int count) {
            Object[] args = {count};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "8aed88e37b2201406aec35db86a58de7", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(args, this, redirect, false, "8aed88e37b2201406aec35db86a58de7");
            }

            env.put("count", count);
            return this;
        }

        public BehaviorBuilder setTimeout(int timeout) {
            Object[] args = {timeout};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "57962805f5b37054a15f0776c6404f80", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(args, this, redirect, false, "57962805f5b37054a15f0776c6404f80");
            }

            env.put("timeout", timeout);
            return this;
        }

        public BehaviorBuilder setPoint(Queue<List<float[]>> traj) {
            Object[] args = {traj};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "6e5917546aa37fb27ee41dce78c9e81d", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(args, this, redirect, false, "6e5917546aa37fb27ee41dce78c9e81d");
            }

            // A null or empty queue keeps any earlier trajectory rather than clearing it.
            if (traj == null || traj.size() == 0) {
                return this;
            }
            // One slot per queued stroke; empty strokes fill no slot, so with strokes of sizes 3,
            // 0 and 5 the array has three slots and the last stays null.
            trajectory = new HashMap[traj.size()];
            counter = 0;
            for (List<float[]> list : traj) {
                // Each stroke becomes one trajectory entry whose points are its float arrays in
                // list order.
                int order = list.size();
                if (order > 0) {
                    // Only the first four values of each source array are read, so every array
                    // must hold at least four or the copy throws.
                    float[][] point = new float[order][4];
                    for (int i = 0; i < order; i++) {
                        for (int j = 0; j < 4; j++) {
                            // truncate to three decimal places
                            point[i][j] = (int) (list.get(i)[j] * 1000) / 1000.0f;
                        }
                    }
                    // counter restarts at zero with each new array, so filling starts at its first
                    // slot.
                    trajectory[counter] = new HashMap<>();
                    Map<String, Object> element = trajectory[counter++];
                    element.put("point", point);
                    // Every entry is tagged as horizontal.
                    element.put("orientation", "h");
                }
            }
            return this;
        }

        /**
         * Builds the JSON from the current env map and trajectory array, so setters called later
         * change the next result.
         */
        public String build() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "3418de46ae3aaa4510c43fdadc024bbb", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, false, "3418de46ae3aaa4510c43fdadc024bbb");
            }

            behavior.put("env", env);
            behavior.put("trajectory", trajectory);
            return new JSONObject(behavior).toString();
        }
    }
}
