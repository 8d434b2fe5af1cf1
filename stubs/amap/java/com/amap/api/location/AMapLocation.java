// Stand-in for AMap's AMapLocation (com.amap.api.location): the real location SDK reads the device through native code that cannot run here.
package com.amap.api.location;

import android.location.Location;

/** A successful fix without an address: the stand-in has no geocoder, so the address parts are empty. */
public class AMapLocation extends Location {

    /** AMap's location type of a satellite fix. */
    public static final int LOCATION_TYPE_GPS = 1;

    public AMapLocation(double latitude, double longitude) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
    }

    /** 0: the fix succeeded. */
    public int getErrorCode() {
        // Always 0, whereas the real SDK gives nonzero codes for failed fixes.
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public int getLocationType() {
        return LOCATION_TYPE_GPS;
    }

    public String getAddress() {
        // Always empty, unlike the real SDK's geocoded address.
        return "";
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNum() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        return "";
    }
}
