// Stand-in for AMap's navigation engine (com.amap.api.navi): the real one is native ARM code that cannot run here; this one routes in a straight line and reports through the listeners.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The route runs straight from the start through the waypoints to the end. Every report reaches
 * the listeners on the main looper.
 */
public class AMapNavi {

    private static final int EMULATOR = 2;
    /** Id of the one route that a calculation gives. */
    private static final int ROUTE_ID = 1;
    /** Error code of a route request that lacks a start or an end. */
    private static final int ERROR_NO_POINTS = 3;
    /** AMap's icon type for the arrival at the destination, the only manoeuvre of a straight route. */
    private static final int ICON_ARRIVED_DESTINATION = 15;
    /** Average driving speed that turns the route's length into its duration. */
    private static final double SPEED_M_PER_S = 10;

    private static AMapNavi instance;

    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private List<NaviLatLng> route;
    private int distance;
    /** Counts navigation starts and stops, so that reports of a stopped navigation are dropped. */
    private int session;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /** Stops navigation and forgets the listeners; the next getInstance makes a new engine. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.stopNavi();
            instance.listeners.clear();
            instance = null;
        }
    }

    /** The engine is ready at once, so a new listener hears onInitNaviSuccess. */
    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) {
                listener.onInitNaviSuccess();
            }
        });
    }

    /** The strategy as flags; a straight route is the same under every strategy. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /**
     * The strategy is not used: one straight route comes back whatever it asks for, whereas AMap's
     * engine plans the route by it.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            report(listener -> {
                listener.onCalculateRouteFailure(ERROR_NO_POINTS);
                listener.onCalculateRouteFailure(new AMapCalcRouteResult(ERROR_NO_POINTS));
            });
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(0));
        float length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += AMapUtils.calculateLineDistance(toLatLng(points.get(i - 1)), toLatLng(points.get(i)));
        }
        route = points;
        distance = Math.round(length);
        report(listener -> {
            listener.onCalculateRouteSuccess(new int[]{ROUTE_ID});
            listener.onCalculateRouteSuccess(new AMapCalcRouteResult(0));
        });
        return true;
    }

    /**
     * Starts guidance along the calculated route: reports the start and the whole remaining route;
     * in emulator mode the car is then at the end and reports the arrival.
     */
    public boolean startNavi(int type) {
        if (route == null) {
            return false;
        }
        int current = ++session;
        // AMap's emulator drives the car along the route with many location updates, but here it
        // jumps to the end at once. The remaining time assumes 10 m/s, so 2345 m gives 235 s.
        NaviInfo info = new NaviInfo(ICON_ARRIVED_DESTINATION, "", distance, distance, (int) Math.round(distance / SPEED_M_PER_S));
        NaviLatLng end = route.get(route.size() - 1);
        NaviLatLng beforeEnd = route.get(route.size() - 2);
        report(listener -> {
            if (current != session) {
                return;
            }
            listener.onStartNavi(type);
            listener.onNaviInfoUpdate(info);
            if (type == EMULATOR) {
                listener.onLocationChange(new AMapNaviLocation(end, bearing(beforeEnd, end)));
                listener.onArriveDestination();
                listener.onEndEmulatorNavi();
            }
        });
        return true;
    }

    public void stopNavi() {
        session++;
    }

    private interface Report {
        void to(AMapNaviListener listener);
    }

    /** Posts the report to each listener that is still registered when it runs. */
    private void report(Report report) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                if (listeners.contains(listener)) {
                    report.to(listener);
                }
            }
        });
    }

    private static LatLng toLatLng(NaviLatLng point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** Heading from one point to the next, in degrees clockwise from north. */
    private static float bearing(NaviLatLng from, NaviLatLng to) {
        double dLng = (to.getLongitude() - from.getLongitude()) * Math.cos(Math.toRadians(from.getLatitude()));
        double dLat = to.getLatitude() - from.getLatitude();
        return (float) ((Math.toDegrees(Math.atan2(dLng, dLat)) + 360) % 360);
    }
}
