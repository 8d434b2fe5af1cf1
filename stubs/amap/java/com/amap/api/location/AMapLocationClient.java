// Stand-in for AMap's AMapLocationClient (com.amap.api.location): the real one reads the device through native code that cannot run here; this one reports the position that the settings driver.lat / driver.lng name.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Each start reports one fix on the main looper, at the JVM system properties driver.lat and
 * driver.lng (default 22.81781, 108.373451).
 */
public class AMapLocationClient {

    private AMapLocationListener listener;
    private boolean destroyed;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored, unlike the real client, which applies the mode, interval and once-only settings.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        // One fix per start, whatever the options say.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                listener.onLocationChanged(new AMapLocation(
                        Double.parseDouble(System.getProperty("driver.lat", "22.81781")),
                        Double.parseDouble(System.getProperty("driver.lng", "108.373451"))));
            }
        });
    }

    /** Stops the client: fixes not yet delivered are dropped. */
    public void onDestroy() {
        destroyed = true;
    }
}
