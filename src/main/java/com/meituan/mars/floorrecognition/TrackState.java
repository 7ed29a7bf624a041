/*
 * Holds the floor tracker's mutable state as plain lists and ints. The getters return the lists
 * themselves, not copies, so callers add to, trim and read them in place. Only the history is
 * cleared here, on reset. Keeping the window lists at WINDOW_SIZE entries and in step with each
 * other is up to the code that fills them.
 */
package com.meituan.mars.floorrecognition;

import java.util.ArrayList;
import java.util.List;

/**
 * The floor tracker's working state: the current floor and trend (1 up, -1 down, 0 level), the
 * sliding window of readings with their times (seconds) and fitted slopes, and the readings
 * gathered while level.
 */
public class TrackState {
    /**
     * The window length is read through getWindowSize; this class never trims the lists to it.
     */
    private static final int WINDOW_SIZE = 10;
    private final List<Double> values = new ArrayList<>();
    private final List<Double> times = new ArrayList<>();
    private final List<Double> slopes = new ArrayList<>();
    private final List<Double> history = new ArrayList<>();
    private int floor;
    private int state;

    public List<Double> getValues() {
        return values;
    }

    public List<Double> getTimes() {
        return times;
    }

    public List<Double> getSlopes() {
        return slopes;
    }

    public List<Double> getHistory() {
        return history;
    }

    public int getWindowSize() {
        return WINDOW_SIZE;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * After a floor change the level readings belong to the old floor: they are dropped.
     */
    public void reset() {
        history.clear();
    }
}
