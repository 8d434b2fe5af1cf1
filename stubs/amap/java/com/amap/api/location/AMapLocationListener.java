// Stand-in for AMap's AMapLocationListener (com.amap.api.location): the real location SDK reads the device through native code that cannot run here.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
