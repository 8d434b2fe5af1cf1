// Stand-in for AMap's UiSettings (com.amap.api.maps): the real 3D map SDK is native ARM code that cannot run here.
package com.amap.api.maps;

/** The stand-in map draws no controls, so the setting is only accepted. */
public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
