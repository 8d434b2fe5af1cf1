// Stand-in for AMap's internal MapProjection (com.autonavi.amap.mapcore): the real 3D map SDK is native ARM code that cannot run here.
package com.autonavi.amap.mapcore;

public class MapProjection {

    /** Width of the world in AMap's pixel coordinates: 256 px tiles at zoom level 20. */
    private static final double WORLD_SIZE = 256.0 * (1 << 20);

    /** Web Mercator pixel coordinates of a point; x grows eastward and y southward. */
    public static void lonlat2Geo(double longitude, double latitude, IPoint point) {
        double sinLat = Math.sin(Math.toRadians(latitude));
        point.x = (int) ((longitude + 180) / 360 * WORLD_SIZE);
        point.y = (int) ((0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * WORLD_SIZE);
    }
}
