/*
 * Stores learned floor points in a TreeSet ordered by floor number. Iteration therefore runs from
 * the lowest floor upward, and adding a point whose floor already exists leaves the set unchanged.
 * Lookups scan the set linearly and return -1000 when a floor has no point.
 */
package com.meituan.mars.floorrecognition;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SampleSet {
    private Set<FloorPoint> points;

    public SampleSet() {//楼层比较器
        points = new TreeSet<FloorPoint>(new Comparator<FloorPoint>() {
            public int compare(FloorPoint l, FloorPoint r) {
                if (l.getFloor() < r.getFloor()) {
                    return -1;
                } else {
                    if (l.getFloor() == r.getFloor()) {
                        return 0;
                    }
                    return 1;
                }
            }
        });
    }

    public double getValueAt(Integer floor) {
        for (FloorPoint fp : points) {
            if (fp.getFloor() == floor) {
                return fp.getValue();
            }
        }
        // -1000 marks a floor without a stored value
        return -1000;
    }

    /**
     * The argument replaces the stored value rather than being added to it. Returns false when no
     * point has that floor.
     */
    public boolean updateValue(int floor, Double delta) {
        for (FloorPoint fp : points) {
            if (fp.getFloor() == floor) {
                fp.setValue(delta);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live set; FloorUpdater adds and removes points on it directly.
     */
    public Set<FloorPoint> getPoints() {
        return points;
    }

    /**
     * Returns value(from) - value(to), or 1000 when either floor lacks a point. It also returns
     * 1000 when from equals to, since the map then holds one entry.
     */
    public double getGap(int from, int to) {
        Iterator<FloorPoint> i = points.iterator();
        Map<Integer, Double> values = new HashMap<Integer, Double>(0);

        while (i.hasNext()) {
            FloorPoint p = i.next();
            if (p.getFloor() == from || p.getFloor() == to) {
                values.put(p.getFloor(), p.getValue());
            }
        }

        if (values.size() == 2) {
            return values.get(from) - values.get(to);
        } else {
            return 1000;
        }
    }

    /**
     * Shifts every point by the same offset so that the current floor's value equals the window
     * mean. For example, a stored 20 against a mean of 21.4 raises every point by 1.4.
     */
    public void align(TrackState tracker) {
        if (points != null) {
            double value = getValueAt(tracker.getFloor());
            if (value > -999.9) {
                double delta = Stats.mean(tracker.getValues()) - value;
                for (FloorPoint p : points) {
                    double d = p.getValue();
                    p.setValue(d + delta);
                }
            }
        }
    }
}
