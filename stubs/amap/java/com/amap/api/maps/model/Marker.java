// Stand-in for AMap's Marker (com.amap.api.maps.model): the real 3D map SDK is native ARM code that cannot run here.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {

    private final AMap map;
    private final String title;
    private LatLng position;
    private BitmapDescriptor icon;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.title = options.title;
        this.position = options.position;
        this.icon = options.icon;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** The stand-in draws no markers, so the angle is only accepted. */
    public void setRotateAngle(float rotateAngle) {
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Takes the marker off its map. */
    public void remove() {
        map.remove(this);
    }

    /** Asks the map's InfoWindowAdapter for this marker's window and shows it on the map. */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
