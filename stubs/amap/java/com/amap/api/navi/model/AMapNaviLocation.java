// Stand-in for AMap navigation's AMapNaviLocation (com.amap.api.navi.model): the real navigation engine is native ARM code that cannot run here.
package com.amap.api.navi.model;

public class AMapNaviLocation {

    private final NaviLatLng coord;
    private final float bearing;

    public AMapNaviLocation(NaviLatLng coord, float bearing) {
        this.coord = coord;
        this.bearing = bearing;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    /** Heading in degrees clockwise from north. */
    public float getBearing() {
        return bearing;
    }
}
