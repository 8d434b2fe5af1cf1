/*
 * Connects a fragment to the AMap navigation SDK. When its view is created, it gets the shared
 * AMapNavi instance and registers itself as the navigation listener. It passes resume, pause and
 * destroy on to naviView, but only when a subclass has set that field. Most listener callbacks are
 * empty, so subclasses override only what they need; a few log, show a toast or finish the host
 * activity. On destroy it stops navigation and destroys the AMapNavi singleton.
 */
package com.obbelor.driver.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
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
 * Fragment基类
 * 实现AMapNaviListener接口，可根据需要重写对应的回调接口
 */
public class BaseNaviFragment extends Fragment implements AMapNaviListener, AMapNaviViewListener {

    //起点终点坐标
    protected List<NaviLatLng> startPoints = new ArrayList<>();
    /**
     * Both lists start empty; in this class they only grow, through addNaviPoint, and nothing here
     * clears them.
     */
    protected List<NaviLatLng> endPoints = new ArrayList<>();

    /**
     * Null until onCreateView runs, which is why onDestroy checks it before stopping navigation.
     */
    protected AMapNavi navi;
    /**
     * Never assigned in this class, so the resume, pause and destroy forwarding below does nothing
     * until a subclass stores its AMapNaviView here.
     */
    protected AMapNaviView naviView;
    protected AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
    protected AMap aMap;


    /**
     * 将百度坐标转换为高德坐标
     */
    public LatLng toAMapCoordinate(LatLng baiduLat) {
        // The converter is built from the fragment's context, so this should be called while the
        // fragment is attached.
        CoordinateConverter converter = new CoordinateConverter(getContext());
        // Declaring the source as the BAIDU coordinate type makes convert() return the same point
        // expressed in AMap coordinates, as a new LatLng.
        converter.from(CoordinateConverter.CoordType.BAIDU);
        converter.coord(baiduLat);
        return converter.convert();
    }

    @Override
    public void onInitNaviSuccess() {
        //初始化成功
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the application context means the process-wide navigation instance holds no
        // reference to the hosting activity.
        navi = AMapNavi.getInstance(getContext().getApplicationContext());
        // Registering here means every navigation callback below reaches this fragment, or the
        // subclass override, from the moment the view is created.
        navi.addAMapNaviListener(this);
        // The view returned is Fragment's default one; this override only adds the navigation
        // setup before it.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (naviView != null) {
            // AMapNaviView wraps a map view that must receive the host's lifecycle calls, so each
            // one is forwarded in the same order the fragment gets it.
            naviView.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (naviView != null) {
            naviView.onPause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is torn down first, then navigation is stopped before the singleton is
        // destroyed. A later getInstance therefore starts from a fresh instance.
        if (naviView != null) {
            naviView.onDestroy();
        }
        if (navi != null){
            navi.stopNavi();
            AMapNavi.destroy();
        }
    }


    @Override
    public void onInitNaviFailure() {
        // Initialization failure is reported to the driver only as a short toast; navigation is
        // not retried here.
        ToastUtil.showShort(getContext(), "导航初始化失败");
    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }



    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        // Separator lines frame a pointer to the SDK's error-code reference so it stands out in
        // logcat; the failing code itself arrives in errorInfo.
        Log.e("dm", "--------------------------------------------");
        Log.i("dm", "错误码详细链接见：" +
                "http://lbs.amap.com/api/android-navi-sdk/guide/tools/errorcode/");
        Log.e("dm", "--------------------------------------------");
    }


    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {
    }

    /**
     * 停止导航回调函数
     */
    @Override
    public void onNaviCancel() {
        // Cancelling navigation closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    /**
     * 导航信息回调函数
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void onNaviMapMode(int mode) {
    }

    /**
     * 交通状态信息回调函数
     */
    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
        //在此处获取当前位置信息。

    }

    /**
     * 显示路口放大图的回调函数
     */
    @Override
    public void showCross(AMapNaviCross naviCross) {

    }

    /**
     * 显示车道信息
     */
    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    /**
     * 显示车道信息
     */
    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {

    }

    /**
     * 隐藏实景图的回调函数
     */
    @Override
    public void hideCross() {

    }

    /**
     * 显示模型路口的回调函数
     */
    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    /**
     * 隐藏模型路口的回调函数
     */
    @Override
    public void hideModeCross() {

    }

    /**
     * 隐藏车道信息的回调函数
     */
    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }


    /**
     * 算路失败的回调函数
     */
    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    /**
     * GPS信号弱的回调
     */
    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    /************************************导航界面事件回调*****************************************/

    /**
     * 界面加载成功时调用
     */
    @Override
    public void onNaviViewLoaded() {
        // Debug logging only; this callback changes no state.
        Log.d("wlx", "导航页面加载成功");
        Log.d("wlx", "请不要使用AMapNaviView.getMap().setOnMapLoadedListener();会overwrite导航SDK内部画线逻辑");
    }

    /**
     * 导航设置按钮点击回调
     */
    @Override
    public void onNaviSetting() {

    }


    @Override
    public void onPlayRing(int i) {

    }

    /**
     * 转向图标点击回调
     */
    @Override
    public void onNaviTurnClick() {

    }

    /**
     * 下一道路名称点击回调
     */
    @Override
    public void onNextRoadClick() {

    }

    /**
     * 全览按钮点击的回调函数
     */
    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    /**
     * 此接口用于监听当前导航处于主路、辅路、主辅路过渡状态
     * parallelRoadType 0：当前在主辅路过渡；1：当前在主路；2：当前在辅路
     */
    @Override
    public void notifyParallelRoad(int parallelRoadType) {
        // Only 0, 1 and 2 are recognised; each match logs once and returns, and any other value is
        // silently ignored.
        if (parallelRoadType == 0) {
            Log.d("wlx", "当前在主辅路过渡");
            return;
        }
        if (parallelRoadType == 1) {
            Log.d("wlx", "当前在主路");
            return;
        }
        if (parallelRoadType == 2) {
            Log.d("wlx", "当前在辅路");
        }

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviViewShowMode(int i) {
    }


    public void addNaviPoint(LatLng latLng, List<NaviLatLng> pointList){

        // The latitude and longitude are copied unchanged into a NaviLatLng, and no coordinate
        // conversion happens here. A Baidu point should go through toAMapCoordinate first; for
        // example, addNaviPoint(toAMapCoordinate(p), endPoints) appends the converted point as the
        // last endpoint.
        pointList.add(new NaviLatLng(latLng.latitude, latLng.longitude));
    }

    /**
     * 路段拥堵 状态信息回调
     */
    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    /**
     * 巡航模式统计信息回调
     */
    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void onLockMap(boolean b) {

    }
}
