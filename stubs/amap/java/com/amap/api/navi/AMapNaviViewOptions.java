// Stand-in for AMap navigation's AMapNaviViewOptions (com.amap.api.navi): the real navigation view is native ARM code that cannot run here.
package com.amap.api.navi;

/** The stand-in navigation view draws no layout of its own, so the options are only accepted. */
public class AMapNaviViewOptions {

    public void setLayoutVisible(boolean visible) {
    }

    public void setTilt(int tilt) {
    }
}
