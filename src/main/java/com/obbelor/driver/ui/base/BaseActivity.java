/*
 * A base Activity for AMap navigation screens that acts as both the navigation listener and the
 * navigation-view listener. onCreate takes the shared AMapNavi instance and registers this
 * activity with it. onResume, onPause and onDestroy pass through to naviView when a subclass has
 * set it, and onDestroy also stops navigation and destroys the engine. Three point lists hold
 * start, end and way points, filled through addNaviLatLng. Only init failure, cancel and back have
 * behaviour; everything else is a no-op.
 */
package com.obbelor.driver.ui.base;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.gxtc.commlibrary.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity form of BaseNaviFragment: registers with AMapNavi in onCreate (onInitNaviSuccess follows
 * once the engine is ready) and forwards the lifecycle to naviView, which the subclass sets.
 * Every navigation callback is empty; override the ones needed.
 */
public class BaseActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {

    /**
     * Assigned in onCreate, so it is null before then.
     */
    protected AMapNavi aMapNavi;
    /**
     * All lifecycle forwarding checks it for null, so a screen may leave it unset.
     */
    protected AMapNaviView naviView;
    /**
     * These lists are created with the activity and never replaced here, so subclasses may keep
     * references to them, as BaseCustomActivity does.
     */
    protected List<NaviLatLng> startList = new ArrayList<>();
    protected List<NaviLatLng> endList = new ArrayList<>();
    protected List<NaviLatLng> wayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared instance is obtained with the application context rather than with this
        // activity.
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        // From here on, engine callbacks reach this object, including onInitNaviSuccess or
        // onInitNaviFailure.
        aMapNavi.addAMapNaviListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (naviView != null) {
            naviView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (naviView != null) {
            naviView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (naviView != null) {
            naviView.onDestroy();
        }
        // Navigation is stopped first. AMapNavi.destroy is static, so it tears down the shared
        // instance itself rather than only this activity's use of it.
        aMapNavi.stopNavi();
        AMapNavi.destroy();
    }

    /**
     * Converts a map LatLng into the NaviLatLng that route calls take and appends it to the given
     * list; for example, passing startList adds a start point.
     */
    public void addNaviLatLng(LatLng latLng, List<NaviLatLng> pointList) {
        pointList.add(new NaviLatLng(latLng.latitude, latLng.longitude));
    }

    @Override
    public void onInitNaviFailure() {
        // Init failure is shown only as a short toast; the screen stays open.
        ToastUtil.showShort(this, "导航初始化失败");
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onNaviCancel() {
        // Cancelling navigation closes the screen.
        finish();
    }

    @Override
    public boolean onNaviBackClick() {
        // Returning false does not claim the back click for this activity.
        return false;
    }

    /**
     * Several callbacks appear in two overloads (navigation text, route results, lane info,
     * traffic facilities) because the listener interface declares both forms.
     */
    @Override public void onStartNavi(int type) { }
    @Override public void onTrafficStatusUpdate() { }
    @Override public void onLocationChange(AMapNaviLocation location) { }
    @Override public void onGetNavigationText(int type, String text) { }
    @Override public void onGetNavigationText(String text) { }
    @Override public void onEndEmulatorNavi() { }
    @Override public void onArriveDestination() { }
    @Override public void onCalculateRouteSuccess(int[] routeIds) { }
    @Override public void onCalculateRouteFailure(int errorCode) { }
    @Override public void onCalculateRouteSuccess(AMapCalcRouteResult result) { }
    @Override public void onCalculateRouteFailure(AMapCalcRouteResult result) { }
    @Override public void onReCalculateRouteForYaw() { }
    @Override public void onReCalculateRouteForTrafficJam() { }
    @Override public void onArrivedWayPoint(int index) { }
    @Override public void onGpsOpenStatus(boolean enabled) { }
    @Override public void onNaviInfoUpdate(NaviInfo naviInfo) { }
    @Override public void onNaviRouteNotify(AMapNaviRouteNotifyData data) { }
    @Override public void updateCameraInfo(AMapNaviCameraInfo[] cameras) { }
    @Override public void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) { }
    @Override public void onServiceAreaUpdate(AMapServiceAreaInfo[] areas) { }
    @Override public void showCross(AMapNaviCross cross) { }
    @Override public void hideCross() { }
    @Override public void showModeCross(AMapModelCross cross) { }
    @Override public void hideModeCross() { }
    @Override public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) { }
    @Override public void showLaneInfo(AMapLaneInfo laneInfo) { }
    @Override public void hideLaneInfo() { }
    @Override public void notifyParallelRoad(int parallelRoadType) { }
    @Override public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) { }
    @Override public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) { }
    @Override public void updateAimlessModeStatistics(AimLessModeStat stat) { }
    @Override public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) { }
    @Override public void onPlayRing(int type) { }
    @Override public void onGpsSignalWeak(boolean weak) { }

    /**
     * The navigation view's own buttons and mode changes are likewise ignored here.
     */
    @Override public void onNaviSetting() { }
    @Override public void onNaviMapMode(int mode) { }
    @Override public void onNaviTurnClick() { }
    @Override public void onNextRoadClick() { }
    @Override public void onScanViewButtonClick() { }
    @Override public void onLockMap(boolean locked) { }
    @Override public void onNaviViewLoaded() { }
    @Override public void onMapTypeChanged(int type) { }
    @Override public void onNaviViewShowMode(int mode) { }
}
