/*
 * Records method call timestamps into the shared MRTParameter maps and turns them into an average
 * call duration. Start and end times go into separate per-key lists in arrival order.
 * getMethodCallAveTime then pairs the i-th start with the i-th end for each key, removes the
 * consumed entries, and prunes keys left with empty lists. List position is the only link between
 * a start and its end, so calls to one method must end in the order they started.
 */
package com.meituan.android.mrn.debug.websocket.message;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class MRTUtil {

    public static ChangeQuickRedirect changeQuickRedirect;


    public static void appendCallStartTime(int classNameIndex, int methodNameIndex, long timestamp) {
        if (PatchProxy.isSupport(new Object[]{classNameIndex, methodNameIndex, timestamp}, null, changeQuickRedirect, true, "52c87f11ec201fdba8af9168086a87ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{classNameIndex, methodNameIndex, timestamp}, null, changeQuickRedirect, true, "52c87f11ec201fdba8af9168086a87ea");
            return;
        }
        // A negative index or timestamp is ignored, and nothing is recorded.
        if (classNameIndex < 0 || methodNameIndex < 0 || timestamp < 0) {
            return;
        }

        // Uses the same key format that getMethodCallAveTime looks up in the end map: class 3 and
        // method 7 give "3,7".
        String indexStr = classNameIndex + "," + methodNameIndex;
        ConcurrentHashMap<String, Vector<Long>> map = MRTParameter.getInstance().getMethodCallStartMap();
        Vector<Long> startList = map.get(indexStr);
        // The first timestamp for a key creates its list. The put below stores it, or re-stores
        // the existing list.
        if (startList == null) {
            startList = new Vector<>();
        }

        startList.add(timestamp);
        map.put(indexStr, startList);
    }

    public static void appendCallEndTime(int classNameIndex, int methodNameIndex, long timestamp) {
        if (PatchProxy.isSupport(new Object[]{classNameIndex, methodNameIndex, timestamp}, null, changeQuickRedirect, true, "80d3c6ec66c9b8e788741f7b77011ba9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{classNameIndex, methodNameIndex, timestamp}, null, changeQuickRedirect, true, "80d3c6ec66c9b8e788741f7b77011ba9");
            return;
        }
        String indexStr = classNameIndex + "," + methodNameIndex;
        Map<String, Vector<Long>> map = MRTParameter.getInstance().getMethodCallEndMap();
        Vector<Long> endList = map.get(indexStr);
        if (endList == null) {
            endList = new Vector<>();
        }

        endList.add(timestamp);
        map.put(indexStr, endList);
    }

    /**
     * @return true if collection is null or empty
     */
    public static boolean isEmpty(Collection collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, null, changeQuickRedirect, true, "42e59856d66d3c091f107127294892ab", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{collection}, null, changeQuickRedirect, true, "42e59856d66d3c091f107127294892ab");
        }
        if (collection == null) {
            return true;
        }
        return collection.isEmpty();
    }


    public static long getMethodCallAveTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0873a024240b902edc0326fd046e7afa", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0873a024240b902edc0326fd046e7afa");
        }
        Map<String, Vector<Long>> startTimes = MRTParameter.getInstance().getMethodCallStartMap();
        Map<String, Vector<Long>> endTimes = MRTParameter.getInstance().getMethodCallEndMap();
        // Nothing can be paired when either side has no keys, so the average is 0.
        if (isEmpty(startTimes) || isEmpty(endTimes)) {
            return 0;
        }

        int count = 0;
        long timeSum = 0;
        for (Map.Entry<String, Vector<Long>> entry : startTimes.entrySet()) {
            if (entry == null || TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            if (isEmpty(entry.getValue()) || isEmpty(endTimes.get(entry.getKey()))) {
                continue;
            }

            // pair start and end timestamps in call order
            String indexStr = entry.getKey();
            Vector<Long> startList = entry.getValue();
            Vector<Long> endList = endTimes.get(indexStr);
            // Only as many pairs as the shorter list holds are consumed. Extra starts or ends stay
            // for a later call.
            int maxSize = Math.min(endList.size(), startList.size());
            for (int i = 0; i < maxSize; i++) {
                // Taking from the front keeps the next pair aligned. With starts [100, 300] and
                // ends [150], one pair gives 50, and 300 stays until its end arrives.
                long start = startList.remove(0);
                long end = endList.remove(0);
                // A pair whose end precedes its start is still removed, but it adds nothing to the
                // sum or the count.
                if (end >= start) {
                    timeSum += end - start;
                    count++;
                }
            }
        }
        // Keys whose lists were fully drained are dropped, so the maps do not accumulate empty
        // entries.
        removeMapEmptyValue(startTimes);
        removeMapEmptyValue(endTimes);
        if (count != 0) {
            // Integer division truncates: durations 50 and 55 give 105 / 2 = 52.
            return timeSum / count;
        }
        return 0;
    }


    public static Map<String, Vector<Long>> removeMapEmptyValue(Map<String, Vector<Long>> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "5ac58883b965c3caffb4ad29e034ecb5", 4611686018427387904L)) {
            return (Map<String, Vector<Long>>) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "5ac58883b965c3caffb4ad29e034ecb5");
        }
        Iterator<String> iterator = map.keySet().iterator();
        // Keys are gathered first and removed afterwards, so the map is not changed while its key
        // set is being iterated.
        List<String> emptyKeyList = new ArrayList<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Keys mapped to null are pruned as well as those with empty lists.
            if (map.get(key) == null || map.get(key).isEmpty()) {
                emptyKeyList.add(key);
            }
        }
        for (String emptyKey : emptyKeyList) {
            map.remove(emptyKey);
        }

        return map;
    }

    /**
     * @return true if map is null or empty
     */
    private static boolean isEmpty(Map map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "ce9ec7867d99a02ad00845f22e404eb4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "ce9ec7867d99a02ad00845f22e404eb4");
        }
        return map == null || map.isEmpty();
    }
}
