/*
 * Holds one floor number, the feature value learned for that floor and a boolean flag. Equality
 * compares only the floor number, which matches how SampleSet orders and deduplicates points.
 */
package com.meituan.mars.floorrecognition;

public class FloorPoint {
    private int floor;//楼层
    private double value;//值
    /**
     * FloorUpdater sets this to true for a point recorded when a trend starts on a floor with no
     * stored value, and for points derived from such a point.
     */
    private boolean flag = false;

    public FloorPoint(int floor, double value, boolean flag) {
        this.floor = floor;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof FloorPoint))
            return false;

        FloorPoint fp = (FloorPoint) o;
        return floor == fp.getFloor();
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public void setFlag(boolean flag) {
        this.flag =flag;
    }

}
