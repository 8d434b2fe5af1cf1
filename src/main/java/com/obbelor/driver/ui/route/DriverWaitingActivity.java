/*
 * Shows the screen where the driver waits for the passenger, built around one order passed in the
 * launching Intent. onCreate converts the order's origin and destination into map points, sets up
 * the map, and creates the presenter, which registers itself through setPresenter; the presenter
 * must exist before the detail request and the click handlers use it. Each location fix adds
 * markers and starts a driving-route search, and the result redraws the map. Cancelling, starting
 * the trip and reloading details go through the presenter, and its answers come back in
 * showResult, showOrder and showOrderUpdate. EventBus events can also reload the order or close
 * the screen.
 */
package com.obbelor.driver.ui.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.obbelor.driver.util.ApiErrorHandler;
import com.obbelor.driver.util.LoadingManager;
import com.obbelor.driver.common.overlay.DriveRouteOverlay;
import com.obbelor.driver.popup.ConfirmPopup;
import com.obbelor.driver.popup.InputPopup;
import com.obbelor.driver.popup.InputPopup2;
import com.obbelor.driver.speech.SpeechUtil;
import com.obbelor.driver.util2.CoordinateConverter2;
import com.obbelor.driver.util2.LocationHelper;
import com.obbelor.driver.util2.TimeUtil;
import com.gxtc.commlibrary.utils.EventBusUtil;
import com.gxtc.commlibrary.utils.GsonUtil;
import com.gxtc.commlibrary.utils.LogUtil;
import com.gxtc.commlibrary.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

/**
 * Description:司机等待乘客上车
 */
public class DriverWaitingActivity extends Activity implements AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener, OrderDetailContract.OrderDetailView {
    public static final String LOG_TAG = "DriveRouteActivity";
    private Context context;
    /**
     * Keeps the last successful driving result; it is only assigned and read inside
     * onDriveRouteSearched.
     */
    private DriveRouteResult routeResult;
    private AMap aMap;
    private MapView mapView;
    private RouteSearch routeSearch;
    /**
     * Pickup point, converted from the order's origin in onCreate; it is not recomputed when
     * showOrderUpdate replaces the order.
     */
    private LatLonPoint originPoint;
    /**
     * Drop-off point, converted from the order's destination in onCreate, like originPoint.
     */
    private LatLonPoint destPoint;

    public static final int REQUEST_CODE_ROUTE = 100;
    public TextView extraTextView;
    private TextView countdownView;
    /**
     * Overwritten from the order in onCreate; it decides the route endpoints and route icons, and
     * showOrderUpdate never updates it.
     */
    private int orderStatus = OrderStatus.WAITING;
    private final int defaultStatus = 2;
    /**
     * Replaced by showOrderUpdate and showOrder; the click handlers and the EventBus reload read
     * the current value.
     */
    public OrderBean order;
    public ImageButton backButton;
    public Button cancelButton;
    public TextView titleView;
    public TextView payNoticeView;
    /**
     * Null until the OrderDetailPresenterImpl constructor in onCreate calls setPresenter.
     */
    private OrderDetailContract.OrderDetailPresenter presenter;

    /* *
     * init maps
     */
    private void initMap() {
        if (aMap == null) {
            // getMap is called here, so mapView.onCreate has to run first, which onCreate does
            // before calling initMap.
            aMap = mapView.getMap();
        }
        // Fixed starting camera position, used until the first location fix arrives.
        LatLng latLng = new LatLng(22.81781, 108.373451);
        LocationHelper.getInstance().moveCamera(aMap, latLng);
        LocationHelper.getInstance().setupMap(this, aMap);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // The listener is this activity, so driving results arrive in onDriveRouteSearched.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        bindMapListeners();
        requestLocation();
    }

    private void bindMapListeners() {
        aMap.setOnMapClickListener(this);// 添加点击空白处事件
        aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
        aMap.setOnInfoWindowClickListener(this);// 添加点击infowindow监听事件
        aMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件
    }

    /**
     * Uses order type "0" to hide the countdown and "1" to show it; any other type leaves its
     * visibility unchanged. For example, a departure 90 minutes away passes 5,400,000 ms to
     * TimeUtil.formatDuration.
     */
    private void refreshOrderInfo() {
        // 0=实时 1=预约
        if ("0".equals(order.getType())) {
            countdownView.setVisibility(View.GONE);
        } else if ("1".equals(order.getType())) {
            countdownView.setVisibility(View.VISIBLE);
            countdownView.setText("离行程开始还有:" + TimeUtil.formatDuration(order.getDepartTime() - System.currentTimeMillis()));
        }

        if (order.isPaid()) {
            payNoticeView.setVisibility(View.GONE);
        } else {
            payNoticeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns false, so the click is not consumed here.
        return false;
    }

    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Returns null, so no custom content view is supplied.
        return null;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Returns null, so no custom window view is supplied.
        return null;
    }

    /**
     * 监听点击空白处事件回调
     */
    @Override
    public void onMapClick(LatLng arg0) {
    }

    /**
     * 公交路径回调
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    /**
     * Adds a plain marker at LocationHelper's last coordinates and a pickup icon at originPoint.
     * onDriveRouteSearched clears the map, so these markers stay only until the route result comes
     * back.
     */
    private void addMarkers() {
        aMap.addMarker(new MarkerOptions()
                .position(CoordinateConverter2.toLatLng(new LatLonPoint(LocationHelper.getInstance().latitude, LocationHelper.getInstance().longitude))));
        aMap.addMarker(new MarkerOptions()
                .position(CoordinateConverter2.toLatLng(originPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.passager_on)));
    }


    public void requestLocation() {
        // The callback is keyed by this activity and removed in onDestroy. Every location result
        // adds markers and issues a new driving query (way 2, mode 0), so each fix causes a fresh
        // route search.
        LocationHelper.getInstance().addCallback(this, new LocationHelper.LocationCallback() {

            @Override
            public void onLocationResult(String address, double latitude, double longitude) {
                addMarkers();
                startRouteSearch(2, 0);
            }
        });
    }

    public void showCancelDialog() {
        // The reason typed into the popup is sent along with the order id. parseInt throws if the
        // id is not numeric.
        final InputPopup popup = new InputPopup(this, R.layout.cancel_layout);
        popup.setSoftInputMode();
        popup.showPopCenter(this);
        popup.setBtnListenner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view is dismissed in showResult or showError.
                LoadingManager.Companion.showLoadingOptionalText(DriverWaitingActivity.this, true);
                presenter.cancelOrder(Integer.parseInt(order.getId()), popup.getInputText().getText().toString());
            }
        });
    }

    /**
     * Uses the notice layout with the waiting_pay title; the bottom button opens it while the
     * order is unpaid.
     */
    public void showPayDialog() {
        final ConfirmPopup confirmPopup = new ConfirmPopup(this, R.layout.notice_layout);
        confirmPopup.getTitleView().setText(getResources().getString(R.string.waiting_pay));
        confirmPopup.showPopCenter(this);
    }

    /**
     * Uses the same notice layout without setting a title; it is shown when a reserved trip is
     * more than two hours away.
     */
    public void showNoticeDialog() {
        final ConfirmPopup confirmPopup = new ConfirmPopup(this, R.layout.notice_layout);
        confirmPopup.showPopCenter(this);
    }

    /**
     * The cancel button opens this popup first, and only its button leads on to showCancelDialog.
     * Cancelling therefore takes two steps.
     */
    public void showWarmDialog() {
        final InputPopup2 inputPopup2 = new InputPopup2(this, R.layout.warm_layout);
        inputPopup2.setSoftInputMode();
        inputPopup2.showPopCenter(this);
        inputPopup2.setBtnListenner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_waiting);
        EventBusUtil.register(this);
        // Read from the "bean" extra set by start(). The next line dereferences it, so the
        // activity has to be launched with an order.
        order = (OrderBean) getIntent().getSerializableExtra("bean");
        orderStatus = order.getStatus();
        Log.d(LOG_TAG, "dealWithOrder: 订单状态=" + order.getStatus());

        // Application context, used for toasts and the route overlay.
        context = this.getApplicationContext();
        mapView = (MapView) findViewById(R.id.route_map);

        backButton = (ImageButton) findViewById(R.id.headBackButton);
        cancelButton = (Button) findViewById(R.id.headRightButton);
        titleView = (TextView) findViewById(R.id.headTitle);
        payNoticeView = (TextView) findViewById(R.id.notice);
        titleView.setText("订单详情");
        cancelButton.setText("取消行程");
        extraTextView = (TextView) findViewById(R.id.text_extra);
        countdownView = (TextView) findViewById(R.id.time_noted);

        mapView.onCreate(savedInstanceState);// 此方法必须调用
        backButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);

        // Both endpoints go through CoordinateConverter2.convertCoordinate and are then stored as
        // LatLonPoint, the type RouteSearch expects.
        LatLng originLatLng = CoordinateConverter2.convertCoordinate(new LatLng(order.getOrigin().getLat(), order.getOrigin().getLng()), this);
        originPoint = new LatLonPoint(originLatLng.latitude, originLatLng.longitude);

        LatLng destLatLng = CoordinateConverter2.convertCoordinate(new LatLng(order.getDest().getLat(), order.getDest().getLng()), this);
        destPoint = new LatLonPoint(destLatLng.latitude, destLatLng.longitude);

        // 构造时通过 setPresenter 注入
        new OrderDetailPresenterImpl(this);

        // Runs after the endpoints are set, because the location callbacks it registers use
        // originPoint when drawing markers and searching.
        initMap();

        bindClickListeners();
        // The loaded order replaces this one in showOrderUpdate.
        presenter.getOrderDetail(null, null, Integer.parseInt(order.getId()));
    }


    @Override
    protected void onDestroy() {
        // Releases the map and the presenter, unregisters from EventBus, and stops location
        // updates. The callback is removed so that no location result reaches the finished
        // activity.
        super.onDestroy();
        mapView.onDestroy();
        presenter.destroy();
        EventBusUtil.unregister(this);
        LocationHelper.getInstance().stopLocation();
        LocationHelper.getInstance().removeCallback(this);
    }

    /**
     * 开始搜索路径规划方案
     *
     * @param way 2.驾车
     * @param mode 驾车模式
     */
    public void startRouteSearch(int way, int mode) {
        // originPoint is set in onCreate, so this branch only matters if a search starts before
        // that.
        if (originPoint == null) {
            ToastUtil.showShort(context, "定位中，稍后再试...");
            return;
        }
        if (destPoint == null) {
            ToastUtil.showShort(context, "终点未设置");
        }
        RouteSearch.FromAndTo fromAndTo = null;

        // Only ARRIVE_END changes the query, searching from destPoint to destPoint. Every other
        // status searches from originPoint to destPoint.
        if (orderStatus == OrderStatus.MAKE_SURE) {
            fromAndTo = new RouteSearch.FromAndTo(originPoint, destPoint);
        } else if (orderStatus == OrderStatus.ARRIVE_START) {
            fromAndTo = new RouteSearch.FromAndTo(originPoint, destPoint);
        } else if (orderStatus == OrderStatus.BEGIN) {
            fromAndTo = new RouteSearch.FromAndTo(originPoint, destPoint);
        } else if (orderStatus == OrderStatus.ARRIVE_END) {
            fromAndTo = new RouteSearch.FromAndTo(destPoint, destPoint);
        } else {
            fromAndTo = new RouteSearch.FromAndTo(originPoint, destPoint);
        }


        // Only way 2 issues a query; any other value builds fromAndTo and stops there.
        if (way == 2) { // 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                    mode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            // Asynchronous; the answer arrives in onDriveRouteSearched.
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }

    }

    /**
     * 驾车结果回调
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The map is cleared before the error code is checked, so any result, even a failure,
        // removes the location markers and the previous overlay.
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    routeResult = result;
                    // Only the first returned path is drawn.
                    final DrivePath drivePath = routeResult.getPaths()
                            .get(0);
                    if (drivePath == null) {
                        return;
                    }

                    DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(
                            context, aMap, drivePath,
                            routeResult.getStartPos(),
                            routeResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisible(false);// 设置节点marker是否显示
                    drivingRouteOverlay.setColorfulLine(true);
                    // The start and end icons follow orderStatus. ARRIVE_END passes 0 as the start
                    // icon, and statuses not listed keep the overlay's defaults.
                    switch (orderStatus) {
                        case OrderStatus.MAKE_SURE:
                            drivingRouteOverlay.setStartIcon(R.mipmap.passager_on);
                            drivingRouteOverlay.setEndIcon(R.mipmap.passager_off);//在终点添加自定义图标
                            break;
                        case OrderStatus.ARRIVE_START:
                            drivingRouteOverlay.setStartIcon(R.mipmap.passager_on);
                            drivingRouteOverlay.setEndIcon(R.mipmap.passager_off);//在终点添加自定义图标
                            break;
                        case OrderStatus.BEGIN:
                            drivingRouteOverlay.setStartIcon(R.mipmap.passager_on);
                            drivingRouteOverlay.setEndIcon(R.mipmap.passager_off);//在终点添加自定义图标
                            break;
                        case OrderStatus.ARRIVE_END:
                            drivingRouteOverlay.setStartIcon(0);
                            drivingRouteOverlay.setEndIcon(R.mipmap.passager_off);//在终点添加自定义图标
                            break;
                    }
                    // The overlay is added before traffic is shown and zoomToSpan fits the camera
                    // to it.
                    drivingRouteOverlay.addToMap();// 添加驾车路线添加到地图上
                    drivingRouteOverlay.showTraffic();
                    drivingRouteOverlay.zoomToSpan();

                    LogUtil.d("yy55gg", "---总路程---=" + (int) drivePath.getDistance() + "--耗时--dur---=" + (int) drivePath.getDuration());


                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.showShort(context, "无结果");
                }

            } else {
                ToastUtil.showShort(context, "无结果");
            }
        } else {
            // Any code other than 1000 is shown as its bare number.
            ToastUtil.showShort(this.getApplicationContext(),errorCode + "");
        }
    }

    @Subscribe
    public void onEven(EvenBean data) {
        if (data.status == 1) {
            SpeechUtil.speak(this, "乘客已取消订单");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DriverWaitingActivity.this.finish();
                }
            }, 1000);
        }
        if (data.status == 100) {
            presenter.getOrderDetail(null, null, Integer.parseInt(order.getId()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView lifecycle calls are forwarded from onPause, onResume and
        // onSaveInstanceState.
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void showReLoad() {

    }

    @Override
    public void showLoad() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String code, String msg) {
        // Closes the loading view opened by cancelling or starting the trip before the error is
        // shown.
        LoadingManager.Companion.dismiss();
        ApiErrorHandler.showErrorMessage(this, code, msg);
    }

    @Override
    public void showLoadFinish() {

    }

    /**
     * Casts context to Activity, so the caller has to be one. It starts with request code 20000;
     * showResult answers with RESULT_OK after a cancellation.
     */
    public static void start(Context context, OrderBean orderBean) {
        Intent intent = new Intent(context, DriverWaitingActivity.class);
        intent.putExtra("bean", orderBean);
        ((Activity) context).startActivityForResult(intent, 20000);
    }

    public void bindClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showWarmDialog();
            }
        });



        // Unpaid orders open the pay dialog. A reserved trip departing more than 2 hours
        // (7,200,000 ms) away opens the notice: for example, 3 hours gives 10,800,000 ms and shows
        // the notice, while 1 hour starts the trip. Any exception thrown inside, such as from
        // parsing the id, is caught and printed.
        findViewById(R.id.btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              try {
                  if (!order.isPaid()) {
                      showPayDialog();
                  } else if ("1".equals(order.getType())) {// 预约
                      if (order.getDepartTime() - System.currentTimeMillis() > 2 * 60 * 60 * 1000) {// 距出发时间大于两个小时
                          showNoticeDialog();
                      } else {
                          requestStartTrip();
                      }
                  } else if ("0".equals(order.getType())) {// 实时
                      requestStartTrip();
                  }
              }catch (Exception e){
                  e.printStackTrace();
              }
            }
        });

    }

    /**
     * Sends status 30 only while the order is MAKE_SURE; in any other status nothing happens. The
     * presenter's answer arrives in showOrder.
     */
    public void requestStartTrip() {
        if (order.getStatus() == OrderStatus.MAKE_SURE) {
            LoadingManager.Companion.showLoadingOptionalText(this, true);
            presenter.updateOrderStatus(Integer.parseInt(order.getId()), 30);
        }
    }

    @Override
    public void setPresenter(OrderDetailContract.OrderDetailPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showOrderUpdate(@Nullable OrderBean orderBean) {
        LogUtil.d(" yy55gg", "------showOrderdetailResulte-----=" + GsonUtil.objectToJson(orderBean));
        order = orderBean;
        refreshOrderInfo();
    }

    @Override
    public void showResult(@Nullable Object object) {
        LoadingManager.Companion.dismiss();
        SpeechUtil.speak(this, "行程已取消");
        setResult(RESULT_OK);
        this.finish();

    }

    @Override
    public void showOrder(@Nullable OrderBean orderBean) {
        LoadingManager.Companion.dismiss();
        orderStatus = 30;
        orderBean.setStatus(orderStatus);
        this.order = orderBean;
        EventBusUtil.post(orderBean);
        DriveRouteActivity.start(this, order);
        this.finish();
    }

}
