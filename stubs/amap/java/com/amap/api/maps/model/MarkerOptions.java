// Stand-in for AMap's MarkerOptions (com.amap.api.maps.model): the real 3D map SDK is native ARM code that cannot run here.
package com.amap.api.maps.model;

public final class MarkerOptions {

    String title;
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** The stand-in shows the info window in the middle of the map, so the offset is not used. */
    public MarkerOptions setInfoWindowOffset(int offsetX, int offsetY) {
        return this;
    }
}
