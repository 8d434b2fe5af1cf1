/*
 * Keeps one AMap CoordinateConverter for the whole process and uses it to turn Baidu coordinates
 * into AMap ones. The other two helpers copy latitude and longitude between the map's LatLng and
 * the search services' LatLonPoint. release drops the converter, so the next conversion builds a
 * new one.
 */
package com.obbelor.driver.util2

import android.content.Context
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint

/**
 * 坐标转换：订单坐标为百度坐标，地图、距离与路线规划使用高德坐标
 */
object CoordinateConverter2 {

    /**
     * Built with the first caller's context and kept until release.
     */
    private var converter: CoordinateConverter? = null

    /**
     * 将百度坐标转换为高德坐标
     */
    @JvmStatic
    fun convertCoordinate(latLng: LatLng, context: Context): LatLng {
        // A later call with a different context still uses the converter built with the first one,
        // until release clears it.
        val amapConverter = converter ?: CoordinateConverter(context).also { converter = it }
        // The source type is set again on every call, so the result does not depend on what an
        // earlier call left on the shared converter.
        return amapConverter.from(CoordinateConverter.CoordType.BAIDU).coord(latLng).convert()
    }

    @JvmStatic
    fun toLatLonPoint(latLng: LatLng): LatLonPoint = LatLonPoint(latLng.latitude, latLng.longitude)

    @JvmStatic
    fun toLatLng(point: LatLonPoint): LatLng = LatLng(point.latitude, point.longitude)

    /**
     * Drops the converter, and with it the context it holds.
     */
    @JvmStatic
    fun release(context: Context) {
        converter = null
    }
}
