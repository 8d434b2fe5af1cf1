// Stand-in for AMap's AMapLocationClientOption (com.amap.api.location): the real location SDK reads the device through native code that cannot run here.
package com.amap.api.location;

/** The stand-in client reports one fix per start from a setting, so the options are only accepted. */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /**
         * Only one mode exists here; the real enum also has Battery_Saving and Device_Sensors.
         */
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean scan) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean enable) {
        return this;
    }

    public AMapLocationClientOption setInterval(long intervalMs) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeoutMs) {
        return this;
    }
}
