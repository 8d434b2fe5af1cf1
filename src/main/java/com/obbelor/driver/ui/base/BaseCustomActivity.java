/*
 * Exposes BaseActivity's engine and point lists under other names and starts a driving-route
 * calculation as soon as the engine reports it is ready.
 */
package com.obbelor.driver.ui.base;

import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.obbelor.driver.ui.View.CarMarker;

import java.util.List;

/**
 * Navigation base under BaseNaviFragment's names (navi, startPoints, endPoints), with the car
 * marker that the subclass creates: the subclass fills the points in onCreate, and the route from
 * startPoints to endPoints is calculated here once navigation is initialised.
 */
public class BaseCustomActivity extends BaseActivity {

    protected AMapNavi navi;
    /**
     * These are the same list objects as startList and endList, so points added under either name
     * appear in both. The superclass fields are already set when these initialisers run.
     */
    protected List<NaviLatLng> startPoints = startList;
    protected List<NaviLatLng> endPoints = endList;
    protected CarMarker carMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navi = aMapNavi;
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        // The points must be filled before the engine is ready; way points are passed as null, and
        // the lists go in as they are, even if empty.
        navi.calculateDriveRoute(startPoints, endPoints, null, navi.strategyConvert(true, false, false, false, false));
    }
}
