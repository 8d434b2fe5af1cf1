/*
 * Answers whether the device can locate itself by asking LocationManager whether the GPS provider
 * or the network provider is enabled.
 */
package com.obbelor.driver.util;

import android.content.Context;
import android.location.LocationManager;

public class LocationStateUtil {
    /**
     *  判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
     */
    public final static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The result is true when either provider is on, so it can be true while GPS itself is
        // switched off.
        if (gps || network) {
            return true;
        }
        return false;
    }


}
