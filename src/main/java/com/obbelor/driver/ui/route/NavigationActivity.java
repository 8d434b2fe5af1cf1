/*
 * Runs turn-by-turn driving navigation between two points passed in the launching Intent.
 * startNavigation packs the start and end LatLng as extras. onCreate reads them back, adds the
 * navigation view through NaviViewHelper and puts the points into startList and endList. When the
 * navigator reports it is ready, onInitNaviSuccess calculates a drive route, and
 * onCalculateRouteSuccess starts guidance.
 */
package com.obbelor.driver.ui.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviViewOptions;
import com.obbelor.driver.R;
import com.obbelor.driver.ui.base.BaseActivity;
import com.obbelor.driver.util2.NaviViewHelper;

public class NavigationActivity extends BaseActivity {
    /**
     * The extra keys "startAderss" and "endAdress" must match the ones read in onCreate. LatLng is
     * Parcelable, which lets it travel as an extra.
     */
    public  static void startNavigation(Context context,LatLng startaderss,LatLng endaderss){
        Intent intent=new Intent(context,NavigationActivity.class);
        intent.putExtra("startAderss",startaderss);
        intent.putExtra("endAdress",endaderss);
        context.startActivity(intent);
    }
    public com.amap.api.maps.model.LatLng startPoint;
    public com.amap.api.maps.model.LatLng endPoint;

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        super.onCalculateRouteSuccess(ids);
        // Live (GPS) guidance starts as soon as a route is calculated.
        aMapNavi.startNavi(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_detail);
        startPoint = getIntent().getParcelableExtra("startAderss");
        endPoint = getIntent().getParcelableExtra("endAdress");
        naviView = NaviViewHelper.addNaviView(this, (FrameLayout) findViewById(R.id.mMapView_container));
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);
        AMapNaviViewOptions options = new AMapNaviViewOptions();
        options.setLayoutVisible(false);
        options.setTilt(0);
        addNaviLatLng(startPoint, startList);
        addNaviLatLng(endPoint, endList);
        naviView.setViewOptions(options);

    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        try {
            // this.wayList is passed as the waypoints. Any exception from calculating is printed,
            // and the screen stays open without a route.
            int calculateType = aMapNavi.strategyConvert(true, false, false, false, false);
            aMapNavi.calculateDriveRoute(startList, endList, this.wayList, calculateType);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }
}
