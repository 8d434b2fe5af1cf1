// Stand-in for AMap's Marker (com.amap.api.maps.model): the real 3D map SDK is native ARM code that cannot run here.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {

    private final AMap map;
    private final String title;
    private final LatLng position;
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

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Asks the map's InfoWindowAdapter for this marker's window and shows it on the map. */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
