/*
 * Checks that GeoPolygon.containsPoint accepts a point inside a concave four-vertex fence.
 */
package com.meituan.mars.android.libmain.geofence.model;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class GeoPolygonTest {

    @Test
    public void concaveFenceIsAccepted() {
        GeoPolygon fence = new GeoPolygon(Arrays.asList(new GeoPoint(0, 6), new GeoPoint(1, 4),
                new GeoPoint(6, 4), new GeoPoint(1, 3)));
        assertTrue(fence.containsPoint(new GeoPoint(1.5, 3.5), true));
    }
}
