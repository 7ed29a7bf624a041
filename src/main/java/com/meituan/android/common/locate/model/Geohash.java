/*
 * Wraps the library's GeoHash so cells compare by their base-32 text. equals and hashCode both use
 * toBase32String, so two wrappers of one cell are the same key in a hash map.
 */
package com.meituan.android.common.locate.model;

import com.meituan.mars.android.libmain.offline.GeoHash;

/**
 * A geohash cell as the drift filter keys its fixes: its base-32 name and the cells of the same
 * size beside it. The location library's {@link GeoHash} does the encoding.
 */
public class Geohash {

    private final GeoHash cell;

    private Geohash(GeoHash cell) {
        this.cell = cell;
    }

    /** The cell of the given number of base-32 characters that holds the point. */
    public static Geohash from(double latitude, double longitude, int characters) {
        // More characters give a smaller cell; the count goes to the encoder as given.
        return new Geohash(GeoHash.encode(latitude, longitude, characters));
    }

    public String toBase32String() {
        return cell.getHash();
    }

    // getNeighbours() runs clockwise from the north: north, north-east, east, ... north-west.
    public Geohash getNorthernGeoHash() {
        // In that order north is index 0, and east, south and west below are 2, 4 and 6, skipping
        // the diagonals.
        return new Geohash(cell.getNeighbours()[0]);
    }

    public Geohash getEasternGeoHash() {
        return new Geohash(cell.getNeighbours()[2]);
    }

    public Geohash getSouthernGeoHash() {
        return new Geohash(cell.getNeighbours()[4]);
    }

    public Geohash getWesternGeoHash() {
        return new Geohash(cell.getNeighbours()[6]);
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so a null or non-Geohash argument is unequal without a
        // separate check.
        return other instanceof Geohash && ((Geohash) other).toBase32String().equals(toBase32String());
    }

    @Override
    public int hashCode() {
        return toBase32String().hashCode();
    }

    @Override
    public String toString() {
        return toBase32String();
    }
}
