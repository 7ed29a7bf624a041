/*
 * Tracks where a series of position fixes has dwelt by giving weights to geohash cells, and
 * returns the best-supported fix after each new one. addLocation first lowers every weight by an
 * amount based on elapsed time and motion, then caps and prunes cells through fixProbability, then
 * raises the new fix's cell and its 14 neighbours. geoHashWeightMap holds a weight per cell key
 * and geoHashLocationMap holds the last fix seen in a cell; only cells present in both can be
 * returned.
 */
package com.meituan.android.common.locate.posdrift;

import android.location.Location;

import com.meituan.android.common.locate.model.Geohash;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PosStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HashMap<String, Location> geoHashLocationMap;
    public HashMap<String, Double> geoHashWeightMap;
    private double adjacentWeight;
    private double centerWeight;
    private double limitWeight;
    private double motionDecayWeight;
    private double timeDecayWeight;
    private double timeStamp;

    public PosStore() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa75ddf8dfe707acde40a252777f4922", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa75ddf8dfe707acde40a252777f4922");
            return;
        }
        this.limitWeight = 10.0d;
        this.centerWeight = 0.5d;
        this.adjacentWeight = 0.25d;
        this.timeDecayWeight = 0.125d;
        this.motionDecayWeight = 0.5d;
        // A negative timestamp marks that no fix has been seen yet, which makes addLocation skip
        // time decay on the first call.
        this.timeStamp = -1.0d;
        init();
    }

    public void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b4437c13d3d722daa38e4f6e16f3f06b", 4611686018427387904L)) {
            this.geoHashWeightMap = new HashMap<>();
            this.geoHashLocationMap = new HashMap<>();
            this.geoHashLocationMap.clear();
            this.geoHashWeightMap.clear();
            this.timeStamp = -1.0d;
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b4437c13d3d722daa38e4f6e16f3f06b");
    }

    public PosLocation addLocation(boolean isStatic, Location location) {
        Object[] objArr = {Byte.valueOf(isStatic ? (byte) 1 : 0), location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1138d152917f061c74e8e34c2dd1940b", 4611686018427387904L)) {
            return (PosLocation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1138d152917f061c74e8e34c2dd1940b");
        }
        // Gap in seconds since the previous fix: fixes 4000 ms apart give 4.0, so a moving device
        // decays every cell by 0.125 * 4 + 0.5 = 1.0 and a static one by 0.5.
        double time = ((double) location.getTime()) - this.timeStamp;
        double timeStep = time / 1000.0d;
        if (this.timeStamp < 0.0d) {
            timeStep = 0.0d;
        }
        this.timeStamp = (double) location.getTime();
        if (isStatic) {
            decayProbability(0.125d * timeStep);
        } else {
            decayProbability((0.125d * timeStep) + 0.5d);
        }
        // Capping happens before this call's additions, so a cell already at 10 can come back with
        // a weight of up to 10.5.
        fixProbability();
        // The key string of this precision-10 cell identifies the cell in both maps, and the new
        // fix replaces any earlier fix stored for the same cell.
        Geohash locationGeoHash = Geohash.from(location.getLatitude(), location.getLongitude(), 10);
        this.geoHashLocationMap.put(locationGeoHash.toBase32String(), location);
        Iterator it = getAdjacent(locationGeoHash).iterator();
        while (it.hasNext()) {
            Geohash adjacent = (Geohash) it.next();
            if (this.geoHashWeightMap.containsKey(adjacent.toBase32String())) {
                HashMap<String, Double> hashMap = this.geoHashWeightMap;
                hashMap.put(adjacent.toBase32String(), Double.valueOf(hashMap.get(adjacent.toBase32String()).doubleValue() + 0.25d));
            } else {
                this.geoHashWeightMap.put(adjacent.toBase32String(), Double.valueOf(0.25d));
            }
        }
        // Example: a first fix gives its cell 0.5 and each neighbour 0.25. A static repeat in the
        // same cell 2 s later decays them by 0.25, so the neighbours reach 0 and are pruned. They
        // then return at 0.25 while the centre reaches 0.75.
        if (this.geoHashWeightMap.containsKey(locationGeoHash.toBase32String())) {
            HashMap<String, Double> hashMap = this.geoHashWeightMap;
            hashMap.put(locationGeoHash.toBase32String(), Double.valueOf(hashMap.get(locationGeoHash.toBase32String()).doubleValue() + 0.5d));
        } else {
            this.geoHashWeightMap.put(locationGeoHash.toBase32String(), Double.valueOf(0.5d));
        }
        double maxProb = this.geoHashWeightMap.get(locationGeoHash.toBase32String()).doubleValue();
        String maxKey = locationGeoHash.toBase32String();
        // pick the heaviest cell that still has a recorded location
        Iterator<String> keys = this.geoHashWeightMap.keySet().iterator();
        // The current cell wins by default. Another cell replaces it only with a strictly greater
        // weight and a stored fix, so neighbour-only cells never win. Among cells tied above it,
        // HashMap iteration order decides.
        while (keys.hasNext()) {
            String key = keys.next();
            if (this.geoHashWeightMap.get(key).doubleValue() > maxProb && this.geoHashLocationMap.containsKey(key)) {
                maxProb = this.geoHashWeightMap.get(key).doubleValue();
                maxKey = key;
            }
        }
        return new PosLocation(new Location(this.geoHashLocationMap.get(maxKey)), maxProb, isStatic, maxKey);
    }

    /**
     * Collects a block three columns wide and five rows high around the cell, reaching two steps
     * north and south and one step east and west. It then removes the centre, the first entry
     * added, leaving 14 cells.
     */
    private ArrayList<Geohash> getAdjacent(Geohash geohash) {
        Object[] objArr = {geohash};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4efcd99db342765b2cf79881045579dd", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4efcd99db342765b2cf79881045579dd");
        }
        ArrayList<Geohash> results = new ArrayList<>();
        ArrayList<Geohash> hs = new ArrayList<>();
        hs.add(geohash);
        hs.add(geohash.getWesternGeoHash());
        hs.add(geohash.getEasternGeoHash());
        Iterator it = hs.iterator();
        while (it.hasNext()) {
            Geohash h = (Geohash) it.next();
            results.add(h);
            results.add(h.getNorthernGeoHash());
            results.add(h.getNorthernGeoHash().getNorthernGeoHash());
            results.add(h.getSouthernGeoHash());
            results.add(h.getSouthernGeoHash().getSouthernGeoHash());
        }
        results.remove(geohash);
        return results;
    }

    /**
     * Subtracts the same amount from every weight; only values of existing keys are replaced, so
     * the map is not structurally changed and putting while iterating its key set does not throw.
     */
    public void decayProbability(double decay) {
        Object[] objArr = {Double.valueOf(decay)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "66432a777fe78c3c4c637b23fa499bfb", 4611686018427387904L)) {
            for (String key : this.geoHashWeightMap.keySet()) {
                this.geoHashWeightMap.put(key, Double.valueOf(this.geoHashWeightMap.get(key).doubleValue() - decay));
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "66432a777fe78c3c4c637b23fa499bfb");
    }

    /**
     * Caps weights at 10 and drops any cell at or below 0 from both maps. Keys are gathered first
     * and removed after the loop, because removing during key set iteration would throw
     * ConcurrentModificationException.
     */
    public void fixProbability() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b48ba1ebadf584b1f6f4471789b2cc6f", 4611686018427387904L)) {
            ArrayList<String> toRemoveKeys = new ArrayList<>();
            for (String key : this.geoHashWeightMap.keySet()) {
                if (this.geoHashWeightMap.get(key).doubleValue() >= 10.0d) {
                    this.geoHashWeightMap.put(key, Double.valueOf(10.0d));
                }
                if (this.geoHashWeightMap.get(key).doubleValue() <= 0.0d) {
                    toRemoveKeys.add(key);
                }
            }
            Iterator it = toRemoveKeys.iterator();
            while (it.hasNext()) {
                String keyToRemove = (String) it.next();
                this.geoHashLocationMap.remove(keyToRemove);
                this.geoHashWeightMap.remove(keyToRemove);
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b48ba1ebadf584b1f6f4471789b2cc6f");
    }
}
