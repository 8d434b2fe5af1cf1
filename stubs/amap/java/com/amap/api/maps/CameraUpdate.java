// Stand-in for AMap's CameraUpdate (com.amap.api.maps): the real 3D map SDK is native ARM code that cannot run here.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** A change of the camera: a new target, a new zoom, or both fitted to bounds. */
public final class CameraUpdate {

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;
    private static final int TILE_SIZE = 256;

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, on a map of the given size in pixels. */
    CameraPosition applyTo(CameraPosition camera, int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target != null ? target : camera.target, zoom != null ? zoom : camera.zoom);
        }
        LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        // The largest zoom at which the bounds fit inside the map less the padding; a map that has
        // no size yet keeps its zoom.
        double lngSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-6);
        double latSpan = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-6);
        int usableWidth = width - 2 * padding;
        int usableHeight = height - 2 * padding;
        if (usableWidth <= 0 || usableHeight <= 0) {
            return new CameraPosition(center, camera.zoom);
        }
        // Treats latitude as linear, 180 degrees over one tile, rather than Mercator-projected as
        // the real map does, so the fitted zoom is only approximate far from the equator.
        double fit = Math.min(Math.log(usableWidth * 360.0 / (TILE_SIZE * lngSpan)),
                Math.log(usableHeight * 180.0 / (TILE_SIZE * latSpan))) / Math.log(2);
        return new CameraPosition(center, (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fit)));
    }
}
