/*
 * Shows a driver's current order on an AMap map, draws the driving route for the leg the order is
 * on, and lets the driver move the order forward by sliding a button. onCreate reads the order
 * from the "bean" extra and converts its origin and destination into map coordinates. It then
 * builds the presenter, sets up the map and listeners, and fills the order panel. Each location
 * fix from LocationHelper adds markers and starts an async route search, which
 * onDriveRouteSearched draws. Slide and dialog actions call presenter.updateOrderStatus, and
 * showOrder feeds the returned status back into orderStatus, the status text and a new route
 * search.
 */
package com.obbelor.driver.ui.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.obbelor.driver.R;
import com.obbelor.driver.bean.EvenBean;
import com.obbelor.driver.bean.OrderBean;
import com.obbelor.driver.bean.OrderStatus;
import com.obbelor.driver.common.overlay.DriveRouteOverlay;
import com.obbelor.driver.popup.DoubleButtonPopup;
import com.obbelor.driver.popup.MapChooserPopup;
import com.obbelor.driver.speech.SpeechUtil;
import com.obbelor.driver.util.ApiErrorHandler;
import com.obbelor.driver.util.CallUtil;
import com.obbelor.driver.util.LoadingManager;
import com.obbelor.driver.util2.CoordinateConverter2;
import com.obbelor.driver.util2.LocationHelper;
import com.obbelor.driver.util2.TimeUtil;
import com.gxtc.commlibrary.utils.AppUtil;
import com.gxtc.commlibrary.utils.EventBusUtil;
import com.gxtc.commlibrary.utils.LogUtil;
import com.gxtc.commlibrary.utils.ToastUtil;
import com.gxtc.commlibrary.widget.SlideButton;
import com.gxtc.commlibrary.widget.SlideListner;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

/**
 * One object serves as map listener, route-search listener and order view. Most map callbacks are
 * empty; the drive-route callback and the presenter callbacks do the work.
 */
public class DriveRouteActivity extends Activity implements AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener, OrderContract.OrderView {
    public static final String TAG = "DriveRouteActivity";

    // ===== 常量 =====
    private final int driveMode = 2; // 驾车
    /**
     * Copy of the order's status that every status switch in this class reads: route endpoints,
     * route icons, status text, slide actions and navigation legs. It must change together with
     * order, as it does in onCreate and showOrder.
     */
    private int orderStatus = OrderStatus.WAITING;

    // ===== UI =====
    private MapView mapView;
    private TextView startAddrText, endAddrText, timeText, timeLabel, statusText;
    public TextView rideTypeView;
    /**
     * Its label and action follow orderStatus; updateStatusText sets the label and slideOver picks
     * the action.
     */
    private SlideButton slideButton;
    private ImageView locationButton, navButton;

    // ===== 地图 =====
    private AMap aMap;
    private RouteSearch routeSearch;
    /**
     * Holds the last result that had at least one path; only its first path is drawn.
     */
    private DriveRouteResult driveRouteResult;

    // ===== 位置 =====
    private LatLonPoint originPoint;      // 起点
    /**
     * Both points are coordinates already passed through CoordinateConverter2 in onCreate, and are
     * not changed afterwards.
     */
    private LatLonPoint destPoint;        // 终点

    // ===== 业务 =====
    public OrderBean order;               // 当前订单
    private Context context;
    private TextView callButton;
    /**
     * Assigned only through setPresenter; slide actions, the boarding dialog and onDestroy all
     * call it.
     */
    private OrderContract.OrderPresenter presenter;

    // ===== 生命周期 =====
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_map_detail);

        // Registration lets onEven receive EvenBean events; it is undone in onDestroy.
        EventBusUtil.register(this);

        // The activity must be started with a serializable OrderBean under "bean", as start()
        // does, because the following lines read from it at once.
        order = (OrderBean) getIntent().getSerializableExtra("bean");
        orderStatus = order.getStatus();
        Log.d(TAG, "dealWithOrder: 订单状态=" + order.getStatus());

        context = getApplicationContext();

        // 初始化视图
        mapView = findViewById(R.id.route_map);
        locationButton = findViewById(R.id.location_btn);
        navButton = findViewById(R.id.nav_btn);
        statusText = findViewById(R.id.route_status_text);
        rideTypeView = findViewById(R.id.ride_type_view);
        slideButton = findViewById(R.id.slideButton);
        timeText = findViewById(R.id.time_text);
        timeLabel = findViewById(R.id.time_label);
        startAddrText = findViewById(R.id.start_addr_text);
        endAddrText = findViewById(R.id.end_addr_text);
        callButton = findViewById(R.id.call_btn);

        // The MapView has to get onCreate before initMap calls getMap, and the other lifecycle
        // calls below are forwarded to it as well.
        mapView.onCreate(savedInstanceState);

        // 订单起终点坐标转换
        LatLng start = CoordinateConverter2.convertCoordinate(new LatLng(order.getOrigin().getLat(), order.getOrigin().getLng()), this);
        // Markers, route searches and both navigation options use these converted points rather
        // than the raw order coordinates.
        originPoint = new LatLonPoint(start.latitude, start.longitude);

        LatLng end = CoordinateConverter2.convertCoordinate(new LatLng(order.getDest().getLat(), order.getDest().getLng()), this);
        destPoint = new LatLonPoint(end.latitude, end.longitude);

        new DriveRoutePresenter(this);

        // initMap must run before fillOrderInfo's status handling and before any location fix,
        // because it creates routeSearch and registers the location callback that triggers
        // searches.
        initMap();
        initBackButton();
        fillOrderInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The map is cleared and both references are dropped after the view is destroyed.
        aMap.clear();
        mapView = null;
        aMap = null;
        presenter.destroy();
        EventBusUtil.unregister(this);
        LocationHelper.getInstance().stopLocation();
        // Removes the callback that setClickListeners added under this same key, so later fixes no
        // longer reach this activity.
        LocationHelper.getInstance().removeCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause, onResume and onSaveInstanceState each pass the matching event on to the
        // MapView.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    // ===== 地图回调 =====
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click to the map's own handling.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public View getInfoWindow(Marker marker) { return null; }

    @Override
    public View getInfoContents(Marker marker) { return null; }

    @Override
    public void onMapClick(LatLng latLng) { }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) { }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) { }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // The map is cleared before rCode is checked, so a failed search also removes what
        // addMarkers drew.
        aMap.clear();
        // Only code 1000 counts as success here; any other code is shown raw in a toast and
        // nothing is drawn.
        if (rCode != 1000) {
            ToastUtil.showShort(getApplicationContext(), rCode + "");
            return;
        }
        if (result != null && result.getPaths() != null) {
            if (result.getPaths().size() > 0) {
                driveRouteResult = result;
                // Only the first path is used; a null first entry ends the callback and the map
                // stays cleared.
                final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                if (drivePath == null) return;

                // The overlay takes its start and end from the search result, which searchRoute
                // chose according to orderStatus.
                DriveRouteOverlay route = new DriveRouteOverlay(context, aMap, drivePath,
                        driveRouteResult.getStartPos(), driveRouteResult.getTargetPos(), null);

                route.setNodeIconVisible(false);
                route.setColorfulLine(true);

                // Icons follow the leg: status 30 runs from the driver to the pickup, so its end
                // gets the boarding icon. ARRIVE_END passes 0 as its start icon. Statuses not
                // listed keep the overlay's default icons.
                switch (orderStatus) {
                    case OrderStatus.BEGIN:
                        route.setStartIcon(R.mipmap.passager_on);
                        route.setEndIcon(R.mipmap.passager_off);
                        break;
                    case OrderStatus.ARRIVE_START:
                        route.setStartIcon(R.mipmap.passager_on);
                        route.setEndIcon(R.mipmap.passager_off);
                        break;
                    case OrderStatus.ARRIVE_END:
                        route.setStartIcon(0);
                        route.setEndIcon(R.mipmap.passager_off);
                        break;
                    case 30:
                        route.setStartIcon(0);
                        route.setEndIcon(R.mipmap.passager_on);
                        break;
                }

                // Calling removeFromMap before addToMap keeps this overlay from drawing its lines
                // twice. zoomToSpan then replaces the fixed starting camera.
                route.removeFromMap();
                route.addToMap();
                route.zoomToSpan();

                LogUtil.d("yy55gg", "---总路程---=" + (int) drivePath.getDistance() + "--耗时--dur---=" + (int) drivePath.getDuration());
            } else if (result != null && result.getPaths() == null) {
                ToastUtil.showShort(context, "无结果");
            }
        } else {
            ToastUtil.showShort(context, "无结果");
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) { }

    @Subscribe
    public void onEven(EvenBean bean) {
        // Status 1 announces the passenger's cancellation by speech, then a Handler closes the
        // screen 1000 ms later.
        if (bean.status == 1) {
            SpeechUtil.speak(this, "乘客已取消订单");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DriveRouteActivity.this.finish();
                }
            }, 1000);
        }
        // A separate check, not an else: the local order is set to ARRIVE_END before being passed
        // on, so RouteFinishedActivity gets the finished status.
        if (bean.status == EvenBean.FINISH_STATUS) {
            order.setStatus(OrderStatus.ARRIVE_END);
            RouteFinishedActivity.start(this, order);
            finish();
        }
    }

    // ===== 业务方法 =====
    private void addMarkers() {
        // 自己坐标
        LatLng myLatLng = CoordinateConverter2.toLatLng(new LatLonPoint(LocationHelper.getInstance().latitude, LocationHelper.getInstance().longitude));
        // Uses LocationHelper's last stored latitude and longitude with the default marker icon;
        // the pickup marker below uses the boarding icon.
        aMap.addMarker(new MarkerOptions().position(myLatLng));
        // 上车点
        aMap.addMarker(new MarkerOptions().position(CoordinateConverter2.toLatLng(originPoint)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.passager_on)));
    }

    /**
     * Maps orderStatus to the header text and, for the three driving steps, to the slide label.
     * reset() makes the button slidable again after a finished slide. Statuses not listed change
     * nothing.
     */
    private void updateStatusText() {
        switch (orderStatus) {
            default: break;
            case OrderStatus.WAITING: statusText.setText("等待应答"); break;
            case OrderStatus.MAKE_SURE:
                statusText.setText("行程已确定");
                break;
            case OrderStatus.ARRIVE_START:
                statusText.setText("到达上车点");
                slideButton.setCoverText("乘客已上车");
                slideButton.reset();
                break;
            case OrderStatus.BEGIN:
                statusText.setText("行驶中");
                slideButton.setCoverText("到达目的地");
                slideButton.reset();
                break;
            case OrderStatus.ARRIVE_END:
                // This also runs from fillOrderInfo in onCreate, so an order that is already
                // ARRIVE_END goes straight to the finished screen.
                RouteFinishedActivity.start(this, order);
                finish();
                break;
            case OrderStatus.COMPLETE:
                statusText.setText("完成对车主评价");
                break;
            case OrderStatus.PAYED:
                statusText.setText("行程已完成 付款完成");
                break;
            // Status 30 is the leg toward the pickup; sliding it sends ARRIVE_START in slideOver.
            case 30:
                statusText.setText("开始前往上车点");
                slideButton.setCoverText("到达上车点");
                slideButton.reset();
                break;
            case OrderStatus.CANCEL_DRIVER:
                statusText.setText("司机取消订单");
                break;
            case OrderStatus.CANCEL_BEFORE:
                statusText.setText("无人抢单，行程已取消");
                break;
            case OrderStatus.CANCEL_AFTER:
                statusText.setText("行程确定后乘客已取消");
                break;
            case OrderStatus.CLOSED:
                statusText.setText("已关闭（后台关闭）");
                break;
        }
    }

    private void initMap() {
        // getMap is called only while aMap is null, so the same map is reused.
        if (aMap == null) { aMap = mapView.getMap(); }
        // A fixed starting center, shown until a route result zooms the camera to the route.
        LatLng latLng = new LatLng(22.81781, 108.373451); // 初始中心
        LocationHelper.getInstance().moveCamera(aMap, latLng);
        LocationHelper.getInstance().setupMap(this, aMap);

        aMap.getUiSettings().setZoomControlsEnabled(false);
        // searchRoute uses this object, and its results come back through onDriveRouteSearched on
        // this activity.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        // setClickListeners also registers the location callback, so route searches start only
        // after this point.
        setMapListeners();
        setClickListeners();
    }

    private void setMapListeners() {
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    private void fillOrderInfo() {
        startAddrText.setText(order.getStartAddr());
        endAddrText.setText(order.getEndAddr());
        //设置时间
        if("0".equals(order.getType())){
            timeLabel.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            rideTypeView.setVisibility(View.GONE);
        }
        if("1".equals(order.getType())){
            timeLabel.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            rideTypeView.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtil.formatRelativeDateTime(order.getDepartTime()));
        }

        // Runs last because on ARRIVE_END it finishes the activity.
        updateStatusText();
    }

    public void setClickListeners() {
        // 打电话
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the passenger phone number stored on the current order.
                CallUtil.call(DriveRouteActivity.this, order.getPassPhone());
            }
        });

        // 回到定位点
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the camera to the last stored location, which may be zero before the first
                // fix arrives.
                LocationHelper.getInstance().moveCamera(aMap, new LatLng(
                        LocationHelper.getInstance().latitude, LocationHelper.getInstance().longitude));
            }
        });

        // 导航
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNavigationChooser();
            }
        });

        // 滑动按钮
        slideButton.setOnSlideListner(new SlideListner() {
            @Override
            public void slideOver() {
                // Each slide asks the presenter for the next status: 30 to ARRIVE_START, BEGIN to
                // ARRIVE_END. ARRIVE_START goes to BEGIN directly for type "0" and through a
                // confirmation dialog for type "1". Other statuses send nothing. The order id must
                // parse as an int, or parseInt throws.
                switch (orderStatus) {
                    case OrderStatus.MAKE_SURE: break;
                    case OrderStatus.ARRIVE_START:
                        if("1".equals(order.getType())){
                            showConfirmDialog(); // 弹窗确认乘客上车
                        }
                        if ("0".equals(order.getType())) {
                            presenter.updateOrderStatus(Integer.parseInt(order.getId()), OrderStatus.BEGIN);
                        }
                        break;
                    case OrderStatus.BEGIN: presenter.updateOrderStatus(Integer.parseInt(order.getId()), OrderStatus.ARRIVE_END); break;
                    case 30: presenter.updateOrderStatus(Integer.parseInt(order.getId()), OrderStatus.ARRIVE_START); break;
                }
            }

            @Override
            public void slideRestart() { }
        });

        // 定位回调
        LocationHelper.getInstance().addCallback(this, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationResult(String address, double lat, double lng) {
                // Every fix adds both markers and starts a new search, so the status 30 leg from
                // the driver's position follows the car as it moves.
                addMarkers();
                searchRoute(driveMode, 0);
            }
        });
    }

    // 确认乘客上车的弹窗
    public void showConfirmDialog() {
        // Inflates the confirmation layout and shows it centered; the listener below handles its
        // two buttons.
        DoubleButtonPopup popup = new DoubleButtonPopup(this, R.layout.confrm_pop_layout);
        popup.showPopCenter(this);
        // The header and slide text change before the driver chooses; cancel restores them through
        // updateStatusText and resets the slide.
        statusText.setText("等待乘客上车");
        slideButton.setBgText("乘客已上车");
        popup.setBtnListenner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.confirm:
                        // Confirm only sends BEGIN; the screen changes when showOrder delivers the
                        // updated order.
                        presenter.updateOrderStatus(Integer.parseInt(order.getId()), OrderStatus.BEGIN);
                        popup.closePop();
                        break;
                    case R.id.cansel:
                        updateStatusText();
                        slideButton.reset();
                        popup.closePop();
                        break;
                }
            }
        });
    }

    // “导航选择”弹窗
    public void showNavigationChooser() {
        MapChooserPopup chooser = new MapChooserPopup(this, R.layout.show_map_list_windows_layout);
        chooser.showPopBottom(this);
        chooser.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.baidu_map: { // 百度导航（坐标系转换）
                        String startName, endName;
                        double startLatLng[], endLatLng[];
                        // Picks the same leg as searchRoute: for status 30 it runs from the
                        // driver's current location to the pickup, and otherwise from pickup to
                        // destination. Each point is converted with longitude passed first.
                        if (orderStatus == 30) {
                            startName = LocationHelper.getInstance().getAddress();
                            endName = order.getOrigin().getAddress();
                            startLatLng = AppUtil.gaoDeToBaidu(LocationHelper.getInstance().longitude, LocationHelper.getInstance().latitude);
                            endLatLng = AppUtil.gaoDeToBaidu(originPoint.getLongitude(), originPoint.getLatitude());
                        } else if (orderStatus == OrderStatus.ARRIVE_START) {
                            startName = order.getOrigin().getAddress();
                            endName = order.getDest().getAddress();
                            startLatLng = AppUtil.gaoDeToBaidu(originPoint.getLongitude(), originPoint.getLatitude());
                            endLatLng = AppUtil.gaoDeToBaidu(destPoint.getLongitude(), destPoint.getLatitude());
                        } else if (orderStatus == OrderStatus.BEGIN) {
                            startName = order.getOrigin().getAddress();
                            endName = order.getDest().getAddress();
                            startLatLng = AppUtil.gaoDeToBaidu(originPoint.getLongitude(), originPoint.getLatitude());
                            endLatLng = AppUtil.gaoDeToBaidu(destPoint.getLongitude(), destPoint.getLatitude());
                        } else {
                            startName = order.getOrigin().getAddress();
                            endName = order.getDest().getAddress();
                            startLatLng = AppUtil.gaoDeToBaidu(originPoint.getLongitude(), originPoint.getLatitude());
                            endLatLng = AppUtil.gaoDeToBaidu(destPoint.getLongitude(), destPoint.getLatitude());
                        }
                        // Opens the Baidu app only if its package is installed; otherwise a toast
                        // asks the driver to install it.
                        if (AppUtil.isAvilible(DriveRouteActivity.this, "com.baidu.BaiduMap")) {
                            // The URI puts element 1 before element 0 in latlng, so element 1 of
                            // the converted array is the latitude. Names are escaped, as an address may hold # or &.
                            String uri = "baidumap://map/direction?" + "origin=latlng:"+startLatLng[1]+","+startLatLng[0]+"|name:"+Uri.encode(startName)+
                                    "&destination=latlng:"+endLatLng[1]+","+endLatLng[0]+ "|name:"+Uri.encode(endName)+"&mode=driving";
                           startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
                        } else {
                            ToastUtil.showShort(DriveRouteActivity.this,"请先安装百度地图");
                        }
                        break;
                    }
                    case R.id.gode_map: { // 高德导航
                        LatLonPoint startPoint, endPoint;
                        // The same leg choice as the Baidu case, but the points stay in AMap
                        // coordinates and go to the in-app NavigationActivity.
                        if (orderStatus == 30) {
                            startPoint = new LatLonPoint(LocationHelper.getInstance().latitude, LocationHelper.getInstance().longitude);
                            endPoint = new LatLonPoint(originPoint.getLatitude(), originPoint.getLongitude());
                        } else if (orderStatus == OrderStatus.ARRIVE_START) {
                            startPoint = new LatLonPoint(originPoint.getLatitude(), originPoint.getLongitude());
                            endPoint = new LatLonPoint(destPoint.getLatitude(), destPoint.getLongitude());
                        } else if (orderStatus == OrderStatus.BEGIN) {
                            startPoint = new LatLonPoint(originPoint.getLatitude(), originPoint.getLongitude());
                            endPoint = new LatLonPoint(destPoint.getLatitude(), destPoint.getLongitude());
                        } else {
                            startPoint = new LatLonPoint(originPoint.getLatitude(), originPoint.getLongitude());
                            endPoint = new LatLonPoint(destPoint.getLatitude(), destPoint.getLongitude());
                        }
                        NavigationActivity.startNavigation(DriveRouteActivity.this, CoordinateConverter2.toLatLng(startPoint), CoordinateConverter2.toLatLng(endPoint));
                        break;
                    }
                }
            }
        });
    }

    public void initBackButton() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DriveRouteActivity.this.finish();
            }
        });
    }

    // ===== 路线规划 =====
    public void searchRoute(int routeType, int mode) {
        // Shows a toast and skips the search if either endpoint is missing.
        if (originPoint == null) {
            ToastUtil.showShort(context, "定位中，稍后再试...");
            return;
        }
        if (destPoint == null) {
            ToastUtil.showShort(context, "终点未设置");
            return;
        }

        RouteSearch.FromAndTo fromAndTo = null;

        // Chooses the search endpoints from orderStatus. ARRIVE_END searches from destination to
        // destination. Any unlisted status hides the slide button and shows the whole trip; the
        // button is not made visible again on this screen.
        if (orderStatus == 30) {
            fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(LocationHelper.getInstance().latitude, LocationHelper.getInstance().longitude), originPoint);
        } else if (orderStatus == OrderStatus.ARRIVE_START) {
            fromAndTo = new RouteSearch.FromAndTo(originPoint, destPoint);
        } else if (orderStatus == OrderStatus.BEGIN) {
            fromAndTo = new RouteSearch.FromAndTo(originPoint, destPoint);
        } else if (orderStatus == OrderStatus.ARRIVE_END) {
            fromAndTo = new RouteSearch.FromAndTo(destPoint, destPoint);
        }else {
            slideButton.setVisibility(View.GONE);
            fromAndTo = new RouteSearch.FromAndTo(originPoint, destPoint);
        }

        // Only drive mode is searched. mode is the drive strategy (0 from both callers), with no
        // waypoints, no avoid areas and an empty avoid road.
        if (routeType == driveMode) {
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "");
            // Async: the result arrives later in onDriveRouteSearched, which clears the map and
            // draws the route.
            routeSearch.calculateDriveRouteAsyn(query);
        }
    }

    //订单变化
    @Override
    public void showOrder(@Nullable OrderBean order) {
        // Expects a non-null order. Status and order are replaced together, and the text is
        // refreshed before the route because ARRIVE_END finishes the screen there.
        orderStatus = order.getStatus();
        this.order = order;
        updateStatusText();
        // Broadcasts the updated order on EventBus to other subscribers before the route is
        // searched again.
        EventBusUtil.post(order);
        searchRoute(driveMode, 0);
    }

    @Override
    public void showLoad() {
        LoadingManager.instance.showLoadingOptionalText(this, true);
    }

    @Override
    public void showReLoad() {
    }

    @Override
    public void showError(String code, String msg) {
        // The loading indicator is dismissed first so the error message is not left under it.
        LoadingManager.instance.dismiss();
        ApiErrorHandler.showErrorMessage(this, code, msg);
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showLoadFinish() {
        // Closes the indicator that showLoad opened.
        LoadingManager.instance.dismiss();
    }

    @Override
    public void setPresenter(OrderContract.OrderPresenter presenter) {
        // The only place the presenter field is assigned.
        this.presenter = presenter;
    }


    /**
     * Stores the order under the "bean" key that onCreate reads back with getSerializableExtra.
     */
    public static void start(Context context, OrderBean order) {
        Intent intent = new Intent(context,DriveRouteActivity.class);
        intent.putExtra("bean",order);
        context.startActivity(intent);
    }
}
