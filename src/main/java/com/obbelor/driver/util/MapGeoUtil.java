/*
 * Map geometry helpers for the moving vehicle: straight-line distance, heading and linear
 * interpolation between NaviLatLng points, Web Mercator pixel projection, and a Chinese distance
 * label. interpolate builds on calculateDistance. lonLatToPixel combines clip with the constants
 * below for the Mercator latitude limit, 256-pixel tiles and the WGS84 equatorial radius.
 */
package com.obbelor.driver.util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;

/**
 * 坐标计算
 */

public class MapGeoUtil {

    /**
     * At about ±85.05° the Web Mercator map is square. Latitudes beyond it are clipped instead of
     * being projected toward infinity.
     */
    public static final double MIN_LATITUDE = -85.0511287798;
    public static final double MAX_LATITUDE = 85.0511287798;
    public static final double MIN_LONGITUDE = -180;
    public static final double MAX_LONGITUDE = 180;
    public static final int MIN_ZOOM = 0;
    public static final int TILE_SIZE = 256;
    public static final int MAX_ZOOM = 20;
    public static final int EARTH_RADIUS = 6378137;
    /**
     * This is about 40,075,017 metres, the width of the world map in metres at every zoom.
     */
    public static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * EARTH_RADIUS;


    /**
     * 计算实时轨迹内的距离
     * @param startLatLng
     * @param endLatLng
     * @return
     */
    public static float calculateDistance(NaviLatLng startLatLng, NaviLatLng endLatLng) {
        double startLng = startLatLng.getLongitude();
        double startLat = startLatLng.getLatitude();
        double endLng = endLatLng.getLongitude();
        double endLat = endLatLng.getLatitude();
        // The NaviLatLng values are copied into LatLng because AMapUtils.calculateLineDistance
        // takes LatLng. The result is in metres.
        return AMapUtils.calculateLineDistance(new LatLng(startLat, startLng), new LatLng(endLat, endLng));
    }

    /**
     * 实时计算当前轨迹的方向角
     * @param sourceLatLng
     * @param targetLatLng
     * @return
     */
    public static float calculateBearing(NaviLatLng sourceLatLng, NaviLatLng targetLatLng) {
        try {
            IPoint sourceNum = new IPoint();
            IPoint targetNum = new IPoint();

            double sourceLng = sourceLatLng.getLongitude();
            double sourceLat = sourceLatLng.getLatitude();
            double targetLng = targetLatLng.getLongitude();
            double targetLat = targetLatLng.getLatitude();


            // lonlat2Geo fills each IPoint with integer projected coordinates, so the angle is
            // measured on the flat map rather than on the sphere.
            MapProjection.lonlat2Geo(sourceLng, sourceLat, sourceNum);
            MapProjection.lonlat2Geo(targetLng, targetLat, targetNum);


            int sourceX = sourceNum.x;
            int targetX = targetNum.x;
            int sourceY = sourceNum.y;
            int targetY = targetNum.y;

            double deltaX = targetX - sourceX;
            double deltaY = targetY - sourceY;
            // atan2 gives the angle from the +x axis in degrees, and 90 is added to it. Example: a
            // target due east gives deltaY 0 and angle 0, so the method returns 90.
            float angle = (float) (Math.atan2(deltaY, deltaX) / Math.PI * 180);
            //得到的角度需要特殊处理
            return 90 + angle;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached only when an exception was thrown above, for example on a null point.
        return 0;
    }

    /**
     * 计算两点间距离的一定比例处的经纬度值，用于路线移动时计算位置
     * @param sourceLatLng
     * @param targetLatLng
     * @param segment
     * @return
     */
    public static NaviLatLng interpolate(NaviLatLng sourceLatLng, NaviLatLng targetLatLng, double segment) {
        double distance = calculateDistance(sourceLatLng, targetLatLng);
        // ratio is the share of the straight-line distance that segment metres cover, and latitude
        // and longitude are then interpolated linearly. Example: segment 50 on a 200 m leg gives
        // ratio 0.25, a quarter of the way to the target. A segment longer than the leg lands
        // beyond the target.
        double ratio = segment / distance;
        NaviLatLng naviLatLng = new NaviLatLng();
        naviLatLng.setLatitude(sourceLatLng.getLatitude() + (targetLatLng.getLatitude() - sourceLatLng.getLatitude()) * ratio);
        naviLatLng.setLongitude(sourceLatLng.getLongitude() + (targetLatLng.getLongitude() - sourceLatLng.getLongitude()) * ratio);
        return naviLatLng;
    }

    public static double clip(double n, double minValue, double maxValue) {
        // Example: clip(95, -85.05, 85.05) returns 85.05. Values already in range pass through
        // unchanged.
        return Math.min(Math.max(n, minValue), maxValue);
    }


    public static IPoint lonLatToPixel(double latitude, double longitude, int zoom) {
        IPoint point=new IPoint();
        latitude = clip(latitude, MIN_LATITUDE, MAX_LATITUDE);
        longitude = clip(longitude, MIN_LONGITUDE, MAX_LONGITUDE);

        double radLat = latitude * Math.PI / 180;
        double radLng = longitude * Math.PI / 180;
        // This is the Mercator northing in metres: 0 at the equator, positive to the north and
        // negative to the south.
        double y = EARTH_RADIUS / 2 * Math.log((1 + Math.sin(radLat)) /
                (1 - Math.sin(radLat)));

        // The whole world map spans 256 << zoom pixels, for example 256 at zoom 0. The shift is
        // done on a long, so zooms above 22 do not overflow int.
        long mapSize = (long) TILE_SIZE << zoom;
        double mapRes = EARTH_CIRCUMFERENCE / mapSize;
        double maxPixelVal = mapSize - 1;

        double x = EARTH_RADIUS * radLng;
        // Adding half the circumference moves the origin to the top-left corner. x then runs from
        // 0 at −180°, and y from 0 at the north edge. Adding 0.5 before the int cast rounds to the
        // nearest pixel, and clip keeps both values within 0..mapSize−1. Example: at zoom 0,
        // latitude 0 and longitude 0 give (128, 128).
        x = clip((x + EARTH_CIRCUMFERENCE / 2) / mapRes + 0.5, 0, maxPixelVal);
        y = clip((EARTH_CIRCUMFERENCE / 2 - y) / mapRes + 0.5, 0, maxPixelVal);

        point.x= (int) x;
        point.y= (int) y;
        return point;
    }


    /**
     * Digits are dropped, not rounded. 850 gives 850米, 1000 gives 1.0公里, 1234 becomes 1230 and
     * prints 1.23公里, 12345 prints 12.3公里, and 123456 prints 123公里. Negative values take the
     * under-100 branch.
     */
    public static String formatDistance(int disMeter) {
        if (disMeter == 0) {
            return "0米";
        } else if (disMeter < 100) {
            return disMeter + "米";
        } else if (100 <= disMeter && disMeter < 1000) {
            return disMeter + "米";
        } else if (1000 <= disMeter && disMeter < 10000) {
            int xx = disMeter / 10 * 10;
            return xx / 1000D + "公里";
        } else if (10000 <= disMeter && disMeter < 100000) {
            int xx = disMeter / 100 * 100;
            return xx / 1000D + "公里";
        } else {
            int xx = disMeter / 1000;
            return xx + "公里";
        }
    }


}
