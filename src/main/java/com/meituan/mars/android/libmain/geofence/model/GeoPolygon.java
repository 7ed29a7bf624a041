/*
 * Models a geofence polygon as an ordered vertex list on a flat plane, with longitude as x and
 * latitude as y. The constructor caps the vertex count at 20 and rejects self-crossing edges
 * through isValid. containsPoint casts a ray; for an outside point with onBoundary false, it also
 * accepts a point whose accuracy (capped at 200 metres) reaches any edge.
 */
package com.meituan.mars.android.libmain.geofence.model;

import java.util.List;

public class GeoPolygon extends GeoShape {
    private List<GeoPoint> vertices;

    public GeoPolygon(final List<GeoPoint> vertices) throws IllegalArgumentException {
        if (vertices.size() > 20) {
            throw new IllegalArgumentException("too much vertex");
        }
        // The caller's list is kept, not copied, so later edits to it change this polygon without
        // a new check.
        this.vertices = vertices;
        if (!isValid()) {
            throw new IllegalArgumentException("line segment is cross");
        }
    }

    @Override
    public final boolean isValid() {
        return isSimple();
    }

    private final boolean isSimple() {
        int VerticesNum = vertices.size();
        GeoPoint vertice1;
        GeoPoint vertice2;
        GeoPoint vertice3;
        GeoPoint vertice4;
        // Each edge i to i+1 is tested against every later edge that shares no vertex with it;
        // with four vertices that is only edge 0-1 against 2-3 and edge 1-2 against 3-0.
        for (int i = 0; i < VerticesNum - 1; i++) {
            vertice1 = vertices.get(i);
            vertice2 = vertices.get(i + 1);
            for (int j = i + 2; j <= i - 2 + VerticesNum && j < VerticesNum; j++) {
                vertice3 = vertices.get((j + 0) % VerticesNum);
                vertice4 = vertices.get((j + 1) % VerticesNum);
                if (segmentsIntersect(vertice1, vertice2, vertice3, vertice4)) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * 判断两线段是否相交.
     */
    private static final boolean segmentsIntersect(final GeoPoint a,
                                                   final GeoPoint b, final GeoPoint p1, final GeoPoint p2) {

        // Bounding-box rejection: segments whose longitude or latitude ranges do not overlap
        // cannot meet.
        if (max(a.getLng(), b.getLng()) < min(p1.getLng(), p2.getLng())) {
            return false;
        }

        if (max(a.getLat(), b.getLat()) < min(p1.getLat(), p2.getLat())) {
            return false;
        }

        if (max(p1.getLng(), p2.getLng()) < min(a.getLng(), b.getLng())) {
            return false;
        }

        if (max(p1.getLat(), p2.getLat()) < min(a.getLat(), b.getLat())) {
            return false;
        }

        // The cross products tell which side of p1-p2 a and b lie on; a product of 0 or more means
        // they are on one side or touching the line, so touching or collinear segments count as
        // not crossing.
        if ((((p1.getLng() - a.getLng()) * (p1.getLat() - p2.getLat()) - (p1
                .getLat() - a.getLat()) * (p1.getLng() - p2.getLng())) * ((p1
                .getLng() - b.getLng())
                * (p1.getLat() - p2.getLat()) - (p1.getLat() - b.getLat())
                * (p1.getLng() - p2.getLng()))) >= 0) {
            return false;
        }

        // Same test with the roles swapped: p1 and p2 must lie strictly on opposite sides of a-b.
        return (((a.getLng() - p1.getLng()) * (a.getLat() - b.getLat()) - (a
                .getLat() - p1.getLat()) * (a.getLng() - b.getLng())) * ((a
                .getLng() - p2.getLng())
                * (a.getLat() - b.getLat()) - (a.getLat() - p2.getLat())
                * (a.getLng() - b.getLng()))) < 0;
    }

    public List<GeoPoint> getVertices() {
        return vertices;
    }

    /* 射线法判断点是否在给定的多边形内 */
    @Override
    public final boolean containsPoint(final GeoPoint p, final boolean onBoundary) {
        boolean n = false;
        GeoPoint v1 = vertices.get(0);
        int verticesNum = vertices.size();
        for (int i = 1; i <= verticesNum; i++) {
            GeoPoint v2 = vertices.get(i % verticesNum);
            // An edge is skipped when it is horizontal, lies wholly west of the point, or its
            // latitude range misses the point. The range is open at its low end and closed at its
            // high end, so a ray through a shared vertex counts once.
            if (p.getLatitude() > max(v1.getLat(), v2.getLat()) || p.getLat() <= min(v1.getLat(), v2.getLat()) || p.getLng() > max(v1.getLng(), v2.getLng()) || v1.getLat() == v2.getLat()) {
                v1 = v2;
                continue;
            }
            // 交点的经度
            double xinters = (p.getLat() - v1.getLat()) * (v2.getLng() - v1.getLng()) / (v2.getLat() - v1.getLat()) + v1.getLng();
            // The ray runs toward larger longitude, and each edge it meets flips n, so an odd
            // count leaves n true.
            if (v1.getLng() == v2.getLng() || p.getLng() <= xinters) {
                n = !n;
            }
            v1 = v2;
        }
        if (n) {
            return true;
        } else if (onBoundary) {
            return false;
        } else {
            final double k;
            // With accuracy 0, l1 is 0 and no edge distance can be smaller, so the result is
            // false.
            if (p.getAccuracy() > 200) {
                k = 200;
            } else {
                k = p.getAccuracy();
            }
            GeoPoint nextPoint = offsetPoint(p, k);
            //计算两点之间的距离l1
            double l1 = Math.sqrt(Math.pow((nextPoint.getLatitude() - p.getLatitude()), 2) + Math.pow((nextPoint.getLongitude() - p.getLongitude()), 2));           //计算该点到多边形每个边的最短距离，如果有其中一个小于l1，则返回true
            for (int i = 0; i < verticesNum; i++) {
                GeoPoint v3 = vertices.get(i);
                GeoPoint v4 = vertices.get((i + 1) % verticesNum);
                double l2 = pointSegmentDistance(p.getLng(), p.getLat(), v3.getLng(), v3.getLat(), v4.getLng(), v4.getLat());
                if (l1 > l2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 计算点到线段的最短距离.
     */
    private static final double pointSegmentDistance(final double px,
                                                     final double py, final double x1, final double y1,
                                                     final double x2, final double y2) {

        // cross is the dot product of the segment with the vector from (x1,y1) to the point; 0 or
        // less puts the nearest point at the first endpoint.
        double cross = (x2 - x1) * (px - x1) + (y2 - y1) * (py - y1);
        if (cross <= 0) {
            return Math.sqrt((px - x1) * (px - x1) + (py - y1) * (py - y1));
        }

        double d2 = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
        // A dot product at or beyond the squared length puts the nearest point at the second
        // endpoint.
        if (cross >= d2) {
            return Math.sqrt((px - x2) * (px - x2) + (py - y2) * (py - y2));
        }

        // For segment (0,0)-(2,0) and point (1,1): cross = 2, d2 = 4, r = 0.5, the foot is (1,0)
        // and the distance is 1.
        double r = cross / d2;
        double px1 = x1 + (x2 - x1) * r;
        double py1 = y1 + (y2 - y1) * r;
        return Math.sqrt((px - px1) * (px - px1) + (py - py1) * (py - py1));
    }

    /**
     * 根据给定点和偏移量得到新的点
     */
    private static final GeoPoint offsetPoint(GeoPoint point, double offset) {
        // 地球半径
        final double EARTH_RADIUS = 6372814;
        double latitude = point.getLatitude();
        double longitude = point.getLongitude();

        // Moves the point north by offset metres, turning arc length into degrees with the radius,
        // and keeps the longitude unchanged.
        double rLatitude = latitude + offset / EARTH_RADIUS * 180 / Math.PI;
        double rLongitude = longitude;
        return new GeoPoint(rLatitude, rLongitude);
    }

    private static final double max(final double a, final double b) {
        return (a > b) ? a : b;
    }

    private static final double min(final double a, final double b) {
        return (a < b) ? a : b;
    }

    @Override
    public final boolean isSameAs(Object polygon) {
        if (polygon == this) {
            return true;
        } else if (polygon instanceof GeoPolygon) {
            // Polygons match only with the same vertices in the same order from the same start
            // vertex, compared by GeoPoint.equals.
            if (((GeoPolygon) polygon).getVertices().size() != this.getVertices().size()) {
                return false;
            }
            for (int i = 0; i < ((GeoPolygon) polygon).getVertices().size(); i++) {
                if (!((GeoPolygon) polygon).getVertices().get(i).equals(this.getVertices().get(i))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
