// Stand-in for AMap's CoordinateConverter (com.amap.api.maps): the real 3D map SDK is native ARM code that cannot run here.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

/** Converts a point from another coordinate system into AMap's (GCJ-02). */
public class CoordinateConverter {

    public enum CoordType {
        /** Baidu's BD-09. */
        BAIDU
    }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordType from;
    private LatLng source;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.source = latLng;
        return this;
    }

    /** The converted point, or null when no point or system was given. */
    public LatLng convert() {
        // Any system but BAIDU gives null here, while the real converter also handles GPS and
        // other sources.
        if (source == null || from != CoordType.BAIDU) {
            return null;
        }
        // BD-09 to GCJ-02: undo Baidu's offset and its rotation about the origin.
        double x = source.longitude - 0.0065;
        double y = source.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
