/*
 * Ties GeoHash to the cell names in the offline data. A point encoded at precision 7 gives a known
 * hash, the centre of the decoded cell re-encodes to the same hash, and the cell has eight
 * distinct seven-character neighbours.
 */
package com.meituan.mars.android.libmain.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class GeoHashTest {

    @Test
    public void cellsAndTheirNeighboursAreNamedAsTheOfflineDataIs() {
        GeoHash cell = GeoHash.encode(57.64911, 10.40744, 7);
        assertEquals("u4pruyd", cell.getHash());
        LatLng2 center = GeoHash.decode("u4pruyd").getCenter();
        // Re-encoding the cell centre at the same precision must give back the same hash, so
        // encode and decode agree on the cell bounds.
        assertEquals("u4pruyd", GeoHash.fromCoordinates(center.getLatitude(), center.getLongitude(), 7).toHashString());

        Set<String> names = new HashSet<>();
        for (GeoHash neighbour : cell.getNeighbours()) {
            assertEquals(7, neighbour.getHash().length());
            names.add(neighbour.getHash());
        }
        assertEquals(8, names.size());
        // Neighbour 0 must lie to the north, with its centre latitude above the cell's.
        assertTrue(GeoHash.decode(cell.getNeighbours()[0].getHash()).getCenter().getLatitude() > center.getLatitude());
    }
}
