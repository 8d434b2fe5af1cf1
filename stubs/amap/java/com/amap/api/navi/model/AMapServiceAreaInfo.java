// Stand-in for AMap navigation's AMapServiceAreaInfo (com.amap.api.navi.model): the real navigation engine is native ARM code that cannot run here; the stand-in never fills one, it only names the listener's parameter.
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
