// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model): the real 3D map SDK is native ARM code that cannot run here.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    /** The icon as a bitmap, or null when it was given as a resource. */
    public final Bitmap bitmap;
    /** The icon's resource id, or 0 when it was given as a bitmap. */
    public final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
