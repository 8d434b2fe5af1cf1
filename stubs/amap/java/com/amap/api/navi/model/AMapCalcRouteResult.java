// Stand-in for AMap navigation's AMapCalcRouteResult (com.amap.api.navi.model): the real navigation engine is native ARM code that cannot run here.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {

    private final int errorCode;

    public AMapCalcRouteResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /** 0 when the route was calculated. */
    public int getErrorCode() {
        return errorCode;
    }
}
