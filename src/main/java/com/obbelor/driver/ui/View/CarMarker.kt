/*
 * Keeps a single car marker on an AMap map. The marker is created on the first position update,
 * and later updates move and rotate it while the camera is recentred on it each time.
 */
package com.obbelor.driver.ui.View

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.AMapNaviView
import com.obbelor.driver.R

/**
 * The driver's car on the navigation map: one marker, turned to the heading, that the camera
 * follows.
 */
class CarMarker(context: Context, naviView: AMapNaviView) {

    private var marker: Marker? = null

    fun updatePosition(map: AMap, latLng: LatLng, bearing: Float) {
        // The marker is created only once and then reused, so repeated updates never stack
        // markers.
        val car = marker ?: map.addMarker(MarkerOptions().position(latLng)
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_arrow))).also { marker = it }
        car.position = latLng
        // The marker angle is 360 minus the bearing, so a bearing of 90 gives 270: the heading
        // measured the other way round.
        car.setRotateAngle(360 - bearing)
        map.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
    }
}
