/*
 * Singleton entry point that filters sensor readings and passes them to FloorUpdater. FloorUpdater
 * keeps the trend and the floor estimate in a TrackState and the learned floor values in a
 * SampleSet, which is created on the first accepted reading. Readings are processed only after
 * setState(1) and setActive(true) have been called on the receiving object; otherwise the shared
 * instance is replaced with a fresh one.
 */
package com.meituan.mars.floorrecognition;

public class FloorTracker {
    private static volatile FloorTracker instance = null;
    private SampleSet samples;
    private int state;
    private boolean active;
    private TrackState tracker;
    private FloorUpdater updater;

    public FloorTracker() {
        active = false;
        tracker = new TrackState();
        updater = new FloorUpdater();
    }

    public static FloorTracker getInstance() {
        if (instance == null) {
            synchronized (FloorTracker.class) {
                if (instance == null) {
                    instance = new FloorTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Works on the shared instance rather than this object, so getInstance() or reset() must have
     * been called at least once.
     */
    public FloorTracker setFloorHint(int hint) {
        instance.tracker.setFloor(hint);
        return instance;
    }

    public FloorTracker adjustFloor(int direction) {
        instance.tracker.setState(direction);
        return instance;
    }

    public void onSensorData(double feature, long time) {
        if (state != 1 || active == false) {
            reset();
            return;
        }
        // Readings at or below -999.9, or with a time of 100 or less, are dropped without a reset.
        if (feature <= -999.9 || time <= 100) {
            return;
        }
        if (samples == null) {
            samples = new SampleSet();
        }

        updater.update(tracker, feature, time, samples);
    }

    public void setState(int flag) {
        this.state = flag;
    }

    public void setActive(boolean flag) {
        this.active = flag;
    }

    public int getCurrentFloor() {
        int floor = 0;
        floor = instance.tracker.getFloor();
        // Non-positive estimates are shifted down by one, so 0 is reported as -1 and the unknown
        // marker -1000 as -1001.
        if (floor <= 0) {
            return floor - 1;
        } else {
            return floor;
        }
    }

    public int getConfidence() {
        return instance.tracker.getState();
    }

    public void reset() {
        // The new instance starts inactive with an empty track state and no sample set, so
        // setState and setActive must be called on it again.
        instance = new FloorTracker();
    }
}
