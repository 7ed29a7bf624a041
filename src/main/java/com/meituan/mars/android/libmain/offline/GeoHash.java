/*
 * Encodes a point into a base-32 geohash by halving the longitude and latitude ranges in turn,
 * decodes a hash back to its box, and finds the eight surrounding cells by encoding points one
 * cell away. Each instance keeps its hash together with the box bounds, from which the center and
 * the neighbours are derived.
 */
package com.meituan.mars.android.libmain.offline;

/**
 * A geohash cell: the base-32 name of a latitude/longitude box, as the offline data is keyed.
 */
public class GeoHash {
    /**
     * Index i of this alphabet stands for the 5-bit value i; decode looks characters up here after
     * lowering their case.
     */
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private final String hash;
    private final double minLat;
    private final double maxLat;
    private final double minLng;
    private final double maxLng;

    private GeoHash(String hash, double minLat, double maxLat, double minLng, double maxLng) {
        this.hash = hash;
        this.minLat = minLat;
        this.maxLat = maxLat;
        this.minLng = minLng;
        this.maxLng = maxLng;
    }

    /**
     * The cell of the given number of characters that holds the point.
     */
    public static GeoHash encode(double latitude, double longitude, int precision) {
        double[] lat = {-90, 90};
        double[] lng = {-180, 180};
        StringBuilder hash = new StringBuilder(precision);
        boolean evenBit = true;
        int bit = 0;
        int index = 0;
        // Bits alternate, longitude first, and every fifth bit closes a character. For (0, 0) at
        // precision 1 the bits are 1, 1, 0, 0, 0, giving index 24, hash "s" and a box of latitude
        // 0 to 45 and longitude 0 to 45. A value exactly on a midpoint goes to the upper half. A
        // precision of 0 or less gives an empty hash and the whole-world box.
        while (hash.length() < precision) {
            double[] range = evenBit ? lng : lat;
            double value = evenBit ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            index <<= 1;
            if (value >= mid) {
                index |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            evenBit = !evenBit;
            if (++bit == 5) {
                hash.append(BASE32.charAt(index));
                bit = 0;
                index = 0;
            }
        }
        return new GeoHash(hash.toString(), lat[0], lat[1], lng[0], lng[1]);
    }

    public static GeoHash fromLocation(double latitude, double longitude, int precision) {
        return encode(latitude, longitude, precision);
    }

    public static GeoHash fromCoordinates(double latitude, double longitude, int precision) {
        return encode(latitude, longitude, precision);
    }

    /**
     * The cell that the hash names.
     */
    public static GeoHash decode(String hash) {
        double[] lat = {-90, 90};
        double[] lng = {-180, 180};
        boolean evenBit = true;
        // Characters are read case-insensitively, each giving five bits with the high bit first; a
        // character outside the alphabet throws IllegalArgumentException, and an empty string
        // gives the whole-world box.
        for (int i = 0; i < hash.length(); i++) {
            int index = BASE32.indexOf(Character.toLowerCase(hash.charAt(i)));
            if (index < 0) {
                throw new IllegalArgumentException("not a geohash: " + hash);
            }
            for (int bit = 4; bit >= 0; bit--) {
                double[] range = evenBit ? lng : lat;
                double mid = (range[0] + range[1]) / 2;
                if (((index >> bit) & 1) == 1) {
                    range[0] = mid;
                } else {
                    range[1] = mid;
                }
                evenBit = !evenBit;
            }
        }
        return new GeoHash(hash.toLowerCase(), lat[0], lat[1], lng[0], lng[1]);
    }

    public String getHash() {
        return hash;
    }

    public String toHashString() {
        return hash;
    }

    public LatLng2 getCenter() {
        return new LatLng2((minLat + maxLat) / 2, (minLng + maxLng) / 2);
    }

    /**
     * The eight cells of the same size around this one, clockwise from the north; across the
     * date line the longitude wraps, and at the poles the row beyond is the edge row again.
     */
    public GeoHash[] getNeighbours() {
        double latStep = maxLat - minLat;
        double lngStep = maxLng - minLng;
        double lat = (minLat + maxLat) / 2;
        double lng = (minLng + maxLng) / 2;
        int[][] offsets = {{1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}, {0, -1}, {1, -1}};
        GeoHash[] neighbours = new GeoHash[offsets.length];
        for (int i = 0; i < offsets.length; i++) {
            // Encoding the neighbour's center rather than its edge keeps rounding from landing in
            // the wrong cell, and hash.length() keeps the same precision as this cell.
            double neighbourLat = Math.max(-90 + latStep / 2, Math.min(90 - latStep / 2, lat + offsets[i][0] * latStep));
            double neighbourLng = lng + offsets[i][1] * lngStep;
            // A cell reaching 180 E has its east neighbour's center past 180; subtracting 360 puts
            // it just east of -180.
            if (neighbourLng > 180) {
                neighbourLng -= 360;
            } else if (neighbourLng < -180) {
                neighbourLng += 360;
            }
            neighbours[i] = encode(neighbourLat, neighbourLng, hash.length());
        }
        return neighbours;
    }

    @Override
    public String toString() {
        return hash;
    }
}
