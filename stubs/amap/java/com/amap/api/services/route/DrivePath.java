// Stand-in for AMap search's DrivePath (com.amap.api.services.route): the real search SDK asks Gaode's servers, which cannot be reached here.
package com.amap.api.services.route;

/**
 * No road steps, unlike AMap's DrivePath.
 */
public class DrivePath {

    private final float distance;
    private final long duration;

    public DrivePath(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }
}
