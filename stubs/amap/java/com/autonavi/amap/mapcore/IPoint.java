// Stand-in for AMap's internal IPoint (com.autonavi.amap.mapcore): the real 3D map SDK is native ARM code that cannot run here.
package com.autonavi.amap.mapcore;

/** A point in AMap's world pixel coordinates. */
public class IPoint {

    public int x;
    public int y;
}
