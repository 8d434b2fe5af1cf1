/*
 * The route's points are converted once to map LatLngs in the constructor, and the display options
 * are set afterwards. addToMap draws markers and one polyline and keeps them so removeFromMap can
 * take them all off; zoomToSpan fits the camera to the same points. Options take effect only at
 * the next addToMap.
 */
package com.obbelor.driver.common.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层: markers at the start, the through points and the end of a searched drive path,
 * and the line from the start through those points to the end.
 * An icon id of 0 leaves that end without a marker; an icon that is never set gives the map's
 * default marker.
 */
public class DriveRouteOverlay {

    private static final int LINE_COLOR = Color.parseColor("#FF4D72E9");
    /** 畅通 (smooth traffic): the colour of a colourful line where no congestion is known. */
    private static final int SMOOTH_COLOR = Color.parseColor("#FF00B050");

    private final AMap aMap;
    private final LatLng start;
    private final LatLng target;
    /**
     * Empty when no through points are given; the line then runs straight from start to target.
     */
    private final List<LatLng> throughPoints = new ArrayList<>();

    /**
     * Integer rather than int so three cases differ: null for the default marker, 0 for none, any
     * other value for a drawable resource.
     */
    private Integer startIcon;
    private Integer endIcon;
    private boolean nodeIconVisible = true;
    private boolean colorfulLine;

    /**
     * Every marker addToMap creates, so removeFromMap can remove each one.
     */
    private final List<Marker> markers = new ArrayList<>();
    private Polyline line;

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start,
                             LatLonPoint target, List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        // start and target are required, since toLatLng reads from them.
        this.start = toLatLng(start);
        this.target = toLatLng(target);
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                this.throughPoints.add(toLatLng(point));
            }
        }
    }

    public void setNodeIconVisible(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setColorfulLine(boolean colorful) {
        colorfulLine = colorful;
    }

    public void setStartIcon(int resId) {
        startIcon = resId;
    }

    public void setEndIcon(int resId) {
        endIcon = resId;
    }

    public void addToMap() {
        addMarker(start, startIcon);
        if (nodeIconVisible) {
            for (LatLng point : throughPoints) {
                // null gives each through point the default marker.
                addMarker(point, null);
            }
        }
        addMarker(target, endIcon);
        line = aMap.addPolyline(new PolylineOptions().addAll(getPoints())
                .color(colorfulLine ? SMOOTH_COLOR : LINE_COLOR).width(18));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        // Clearing the list and nulling the line make a second call do nothing.
        markers.clear();
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    /** Moves the camera so that the whole route is in view. */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : getPoints()) {
            bounds.include(point);
        }
        // The bounds cover the start, through points and target, not every bend of the road, with
        // 100 px of padding.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
    }

    public void showTraffic() {
        // Turns on the map's own traffic layer; the route line keeps its colour.
        aMap.setTrafficEnabled(true);
    }

    private List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>();
        points.add(start);
        points.addAll(throughPoints);
        points.add(target);
        return points;
    }

    private void addMarker(LatLng position, Integer icon) {
        // An explicit 0 means no marker, so setEndIcon(0) leaves the target unmarked.
        if (icon != null && icon == 0) {
            return;
        }
        MarkerOptions options = new MarkerOptions().position(position);
        if (icon != null) {
            options.icon(BitmapDescriptorFactory.fromResource(icon));
        }
        markers.add(aMap.addMarker(options));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
