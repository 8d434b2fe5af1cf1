/*
 * Holds the latest position from the AMap location SDK and fans each fix out to listeners.
 * setupMap or initLocation prepares an AMapLocationClient bound to the single locationListener and
 * starts continuous positioning. On each successful fix the listener writes address, latitude and
 * longitude into public fields, posts an EvenBean through EventBusUtil and calls every registered
 * LocationCallback. Callbacks live in a HashMap keyed by the sender's simple class name.
 * startLocation needs a setup method to have run first, and after stopLocation a setup method must
 * run again.
 */
package com.obbelor.driver.util2;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.obbelor.driver.R;
import com.obbelor.driver.bean.EvenBean;
import com.gxtc.commlibrary.utils.EventBusUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 定位辅助类的封装
 */
public class LocationHelper {

    /**
     * 单例实现
     */
    private volatile static LocationHelper instance;

    /**
     * 定位间隔
     */
    private static final int LOCATION_INTERVAL_MS = 10000;

    /**
     * 定位回调列表
     */
    private Map<String, LocationCallback> callbacks;

    /**
     * Written by the listener on each successful fix and readable directly. Before the first fix
     * they hold null and 0.0, and a later fix overwrites anything stored through setAddress.
     */
    public String address;
    public double latitude;
    public double longitude;

    /**
     * 私有化构造器
     */
    private LocationHelper() {

        // 初始化回调散列表
        this.callbacks = new HashMap<>();
    }

    /**
     * 获取实例
     */
    public static LocationHelper getInstance() {

        // Double-checked locking: the unlocked test skips synchronization once the instance
        // exists, and the volatile field keeps other threads from seeing a partly built object.
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 定位后回调值
     */
    public interface LocationCallback {
        void onLocationResult(String address, double latitude, double longitude);
    }

    /**
     * 高德地图
     */
    AMapLocationClient locationClient;

    /**
     * 高德
     */
    MyLocationStyle locationStyle;

    /**
     * 高德
     */
    AMapLocationClientOption clientOption;

    /**
     * 定位监听类
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {

                // Error code 0 takes the success branch. Any other code is logged, and code 13
                // alone also produces an event.
                if (aMapLocation.getErrorCode() == 0) {

                    //定位类型
                    aMapLocation.getLocationType();
                    //纬度
                    aMapLocation.getLatitude();
                    // 经度
                    aMapLocation.getLongitude();
                    // 精度信息
                    aMapLocation.getAccuracy();
                    //定位时间
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(aMapLocation.getTime()));
                    //地址
                    aMapLocation.getAddress();

                    //获取国家信息
                    aMapLocation.getCountry();
                    //获取省信息
                    aMapLocation.getProvince();
                    //获取城市信息
                    aMapLocation.getCity();
                    //城区信息
                    aMapLocation.getDistrict();
                    //街道信息
                    aMapLocation.getStreet();
                    //街道门牌号信息
                    aMapLocation.getStreetNum();
                    //城市编码
                    aMapLocation.getCityCode();
                    //地区编码
                    aMapLocation.getAdCode();

                    //拼接地址
                    StringBuffer strings = new StringBuffer();
                    // The parts are joined with no separator. For example, province "P", city "C",
                    // district "D", street "S" and number "12" give "PCDS12". A part that comes
                    // back null appears as the text "null".
                    strings.append(aMapLocation.getProvince() + aMapLocation.getCity()
                            + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum());
                    Log.e("Amapadress", strings.toString());

                    // 定位成功
                    LocationHelper.this.latitude = aMapLocation.getLatitude();
                    // These field writes happen before the event is posted and before callbacks
                    // run, so the fields already hold this fix by then.
                    LocationHelper.this.longitude = aMapLocation.getLongitude();
                    LocationHelper.this.address = strings.toString();

                    // 发送定位结果事件
                    EventBusUtil.post(new EvenBean(aMapLocation.getErrorCode()));

                    // Every non-null callback receives the same string and coordinates, in HashMap
                    // order, which is unspecified. A callback must not register a new sender or
                    // remove one from inside onLocationResult, because changing the map's
                    // structure during this iteration throws ConcurrentModificationException.
                    if (callbacks != null && callbacks.size() > 0) {
                        for (Map.Entry<String, LocationCallback> entry : callbacks.entrySet()) {
                            if (entry.getValue() != null) {
                                entry.getValue().onLocationResult(strings.toString(), aMapLocation.getLatitude(), aMapLocation.getLongitude());
                            }
                        }
                    }
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());

                    // Besides success, only error code 13 becomes an EvenBean event; every other
                    // error is only logged.
                    if (aMapLocation.getErrorCode() == 13) {

                        EventBusUtil.post(new EvenBean(aMapLocation.getErrorCode()));
                    }
                }
            }
        }
    };

    /**
     * Requires locationClient to exist: setupMap or initLocation must have run, with no
     * stopLocation since. Otherwise this throws NullPointerException.
     */
    public void startLocation() {
        locationClient.startLocation();
    }

    /**
     * 初始化地图
     */
    public void setupMap(Context context, AMap map) {
        // 设置定位样式
        locationStyle = new MyLocationStyle();
        // The style and the client below share LOCATION_INTERVAL_MS, so the map's location layer
        // and the client both run at a 10000 ms interval.
        locationStyle.myLocationType(5);
        // 设置连续定位模式下的定位间隔，单位为毫秒。
        locationStyle.interval(LOCATION_INTERVAL_MS);
        locationStyle.showMyLocation(true);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_arrow) );
        map.setMyLocationStyle(locationStyle);
        map.setMyLocationEnabled(true);// 显示定位层并可触发定位

        // Always builds a new client and binds the shared listener, replacing whatever
        // locationClient referred to before.
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationListener(locationListener);
        // 初始化定位参数设置
        clientOption = new AMapLocationClientOption();
        // 设置定位模式
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置返回地址信息
        clientOption.setNeedAddress(true);
        // 设置是否只定位一次
        clientOption.setOnceLocation(false);
        // 设置是否强制刷新WIFI
        clientOption.setWifiActiveScan(true);
        // 不允许模拟位置
        clientOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        clientOption.setInterval(LOCATION_INTERVAL_MS);
        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(clientOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 初始化定位
     */
    public void initLocation(Context context) {
        // An existing client is kept and only its options are replaced. Called after setupMap,
        // this changes the interval from 10000 ms to 2000 ms, adds a 20 s network timeout, and
        // stops applying the settings that were set only there.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
        }
        locationClient.setLocationListener(locationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();

        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setInterval(2000);//设置定位间隔为2秒
        option.setHttpTimeOut(20000);//设置网络请求超时时间为20秒
        option.setOnceLocation(false);//设置为连续定位
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (locationClient != null) {
            // The client is destroyed and the field cleared, so a later initLocation builds a
            // fresh client, and startLocation cannot be used until a setup method runs again.
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * 移动到当前位置
     */
    public void moveCamera(AMap aMap, LatLng latLng) {
        // A null target is ignored; otherwise the camera animates to that point's coordinates.
        if (latLng == null) { return; }

        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(latLng.latitude, latLng.longitude)));
    }

    /**
     * 添加位置的回调
     */
    public void addCallback(Object sender, LocationHelper.LocationCallback callback) {

        if (sender == null || callback == null) { return; }

        Class<?> clazz = sender.getClass();
        // The key is the sender's simple class name, so two instances of one class share a slot.
        // The first registration stays, later ones are ignored, and removeCallback from either
        // instance removes it. Classes with the same simple name in different packages also share
        // a slot.
        if (!callbacks.containsKey(clazz.getSimpleName())) {
            callbacks.put(clazz.getSimpleName(), callback);
        }
    }

    /**
     * 移除位置的回调
     */
    public void removeCallback(Object sender) {

        if (sender == null) { return; }

        Class<?> clazz = sender.getClass();
        if (callbacks.containsKey(clazz.getSimpleName())) {
            callbacks.remove(clazz.getSimpleName());
        }
    }
}
