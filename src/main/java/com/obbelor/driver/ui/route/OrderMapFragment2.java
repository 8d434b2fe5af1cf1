/*
 * Shows one long-distance order's goods as AMap markers plus two lists, and starts navigation or
 * refreshes markers as goods change status. initView reads the serialized order, shows the content
 * or the empty view, and calls initViews. initViews sets up the map, a grid of all goods, a
 * one-item detail list, the route points and a location callback. initData then calls initMap,
 * which puts down pickup or delivery markers. The markers, routePoints and the grid's list all
 * follow the order of the goods list, so taps, info windows and EventBus status events find goods
 * by that shared index.
 */
package com.obbelor.driver.ui.route;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.obbelor.driver.R;
import com.obbelor.driver.adapter.BringGoodsAdapter3;
import com.obbelor.driver.adapter.GoodsAdapter;
import com.obbelor.driver.data.DriverDataSource;
import com.obbelor.driver.data.DriverRepository;
import com.obbelor.driver.data.callback.ResultCallback;
import com.obbelor.driver.util.ApiErrorHandler;
import com.obbelor.driver.util.LoadingManager;
import com.obbelor.driver.bean.BringGoodsBean;
import com.obbelor.driver.bean.EvenTypeBean;
import com.obbelor.driver.bean.LongDistanOrder;
import com.obbelor.driver.util2.CoordinateConverter2;
import com.obbelor.driver.util2.LocationHelper;
import com.gxtc.commlibrary.base.BaseRecyclerAdapter;
import com.gxtc.commlibrary.base.BaseTitleFragment;
import com.gxtc.commlibrary.utils.EventBusUtil;
import com.gxtc.commlibrary.utils.WindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as its own marker, info-window, map-loaded and footer click listener, and as the
 * InfoWindowAdapter that builds a custom window for each goods marker.
 */
public class OrderMapFragment2 extends BaseTitleFragment implements AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener,
        AMap.OnMapLoadedListener,
        View.OnClickListener,
        AMap.InfoWindowAdapter {

    /**
     * Four-column grid with every goods item of the order; a tap opens that item in the detail
     * list below.
     */
    private RecyclerView ordersList;
    /* 地图对象 */
    public SupportMapFragment mapFragment;
    /**
     * Taken from mapFragment in initViews and null before that, so initMap and every marker method
     * must run after initViews.
     */
    private AMap aMap;

    /**
     * Footer views of the detail list; both send their clicks to onClick, which collapses the
     * list.
     */
    private View itemLayout;
    private View collapseButton;
    /**
     * Grid index last opened with selectOrder. It starts at 0, and onClick sets it back to 0 when
     * the list collapses.
     */
    public int selectedPosition;
    private ImageView locationButton;
    /**
     * Replaced with a fresh instance on each updateOrderStatus call.
     */
    public DriverDataSource statusApi;
    /**
     * Set by focusNearestMarker. getInfoWindow compares against it to give the nearest marker its
     * special hint.
     */
    public Marker nearestMarker;
    /* 传入的订单数据 */
    public LongDistanOrder order;
    /**
     * Adapter of the detail list. Every caller shown fills it with exactly one goods item, which
     * is why updateOrderStatus edits index 0.
     */
    private GoodsAdapter moreOrdersAdapter;

    /* 更新后的目标状态 */
    public int targetStatus;

    private com.gxtc.commlibrary.recyclerview.RecyclerView moreOrdersList;
    private BringGoodsAdapter3 ordersAdapter;

    /**
     * Starts from LocationHelper's coordinates in initViews and is replaced by the location
     * callback registered there.
     */
    private LatLng currentLocation;

    /* 默认经纬度 */
    private LatLng defaultLocation = new LatLng(22.81781, 108.373451);

    /**
     * One raw, unconverted point per goods item in list order, either pickup or delivery, chosen
     * by the same rule as the markers. selectOrder converts the point before moving the camera.
     */
    private List<LatLng> routePoints = new ArrayList<>();
    /**
     * Marker j belongs to goods item j, as long as AMap returns markers in the order of
     * markerOptionsList.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * True while the detail list is open; it starts true because initViews puts the first goods
     * item in that list.
     */
    public boolean listExpanded = true;
    /**
     * While true, the nearest marker's window shows the distance hint; it is cleared after one
     * render and set again by selectOrder.
     */
    public boolean showNearestHint = true;
    public View contentLayout;
    public View emptyView;
    /**
     * Rebuilt from scratch by each addPickupMarkers or addDeliveryMarkers call.
     */
    private ArrayList<MarkerOptions> markerOptionsList;
    /**
     * Copied from the order in initViews. initMap and onMapLoaded pick pickup or delivery points
     * from the two receive flags, while changeStatus and getInfoWindow read the order's own
     * getters instead.
     */
    public boolean receiveAllPassenger, allPassengerArrived, receiveAllGoods, allGoodsArrived;


    /**
     * 在地图上标记各货物的收货点
     */
    private void addDeliveryMarkers() {
        // With no goods, nothing is added and the markers list keeps whatever it already holds.
        if (order.getBringGoodsList() == null || order.getBringGoodsList().size() == 0)
            return;
        markerOptionsList = new ArrayList<>();
        for (BringGoodsBean bringGoodsBean : order.getBringGoodsList()) {
            // Raw delivery coordinates go through CoordinateConverter2 before placement, and the
            // info window is raised 10dp above the marker.
            MarkerOptions markerOptions = new MarkerOptions()
                    .title(bringGoodsBean.getDeliverAddress().getAddress())
                    .position(CoordinateConverter2.convertCoordinate(new LatLng(bringGoodsBean.getDeliverAddress().getLat(),
                            bringGoodsBean.getDeliverAddress().getLng()), getActivity()))
                    .setInfoWindowOffset(0, WindowUtil.dip2px(getActivity(), -10));
            // Goods with status 5 get the goods_arrived icon; every other status gets goods_image.
            if (bringGoodsBean.getStatus() == 5) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), R.mipmap.goods_arrived)));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), R.mipmap.goods_image)));
            }
            markerOptionsList.add(markerOptions);
        }
        // The index lookups in getInfoWindow, bindInfoWindowClick and selectOrder rely on this
        // list keeping the order of markerOptionsList.
        markers = aMap.addMarkers(markerOptionsList, true);
        // Runs after markers is replaced, so the nearest search covers only the markers just
        // added.
        focusNearestMarker();
    }

    /**
     * 在地图上标记各货物的取货点
     */
    private void addPickupMarkers() {
        // Same guard as for delivery markers: an empty or null goods list leaves the map and
        // markers unchanged.
        if (order.getBringGoodsList() == null || order.getBringGoodsList().size() == 0)
            return;
        markerOptionsList = new ArrayList<>();
        for (BringGoodsBean bringGoodsBean : order.getBringGoodsList()) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .title(bringGoodsBean.getPickupAddress().getAddress())
                    .position(CoordinateConverter2.convertCoordinate(new LatLng(bringGoodsBean.getPickupAddress().getLat(),
                            bringGoodsBean.getPickupAddress().getLng()), getActivity()))
                    .setInfoWindowOffset(0, WindowUtil.dip2px(getActivity(), -10));
            // On the pickup map, status 4 gets goods_arrived and every other status gets
            // location_product.
            if (bringGoodsBean.getStatus() == 4) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), R.mipmap.goods_arrived)));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), R.mipmap.location_product)));
            }
            markerOptionsList.add(markerOptions);
        }

        markers = aMap.addMarkers(markerOptionsList, true);
        focusNearestMarker();
    }

    /**
     * 设置地图监听并添加标记
     */
    private void initMap() {
        // All listeners are attached before any marker exists, so windows shown by
        // focusNearestMarker already use getInfoWindow.
        aMap.setOnMapLoadedListener(OrderMapFragment2.this); // 设置地图加载完成事件监听器
        aMap.setOnMarkerClickListener(OrderMapFragment2.this); // 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(OrderMapFragment2.this);
        aMap.setInfoWindowAdapter(OrderMapFragment2.this);// 设置自定义InfoWindow样式

        // 货物和乘客都已接到时显示收货点，否则显示取货点
        if (receiveAllGoods && receiveAllPassenger)
            addDeliveryMarkers();
        else {
            // Unless both goods and passengers are all received, the map shows pickup points,
            // which matches how initViews fills routePoints.
            addPickupMarkers();
        }
    }

    /**
     * 显示在地图中  只获取自定义View对象即可,不为空,InfoWindow将以此为参考显示
     * @param marker 点击的marker
     * @return 自定义的InfoWindow
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        // Stays null for any status other than 2, 23, 4 or 5, and for status 4 when neither branch
        // matches, leaving the window to the map's default handling.
        View infoWindow = null;
        final List<BringGoodsBean> orders = order.getBringGoodsList();
        View layout_content = null;
        int position = 0;
        // Takes the last marker equal to the one given; if none matches, position stays 0 and
        // goods item 0 is used.
        for (int j = 0; j < markers.size(); j++) {
            if (marker.equals(markers.get(j))) {
                position = j;
            }
        }
        // Assumes the goods list and markers have the same size and order.
        final BringGoodsBean orderGoodsBean = orders.get(position);
        final int status = orderGoodsBean.getStatus();
        switch (status) {
            case 2:
            case 23:
                infoWindow = getLayoutInflater().inflate(R.layout.custom_content_layout, null);
                // The nearest marker first shows the distance hint once. Example:
                // focusNearestMarker opens it with the hint and showNearestHint turns false, so
                // the next render of that marker gets the blue go-to style with a navigation icon
                // and a click handler.
                if (marker.equals(nearestMarker)) {
                    if (showNearestHint) { // 显示 距离悬浮显示一次
                        TextView hint = infoWindow.findViewById(R.id.protocol);
                        hint.setText("距离最近");
                        showNearestHint = false;
                    } else { //  点击出现前往按钮样式
                        TextView goto_hint = infoWindow.findViewById(R.id.protocol);
                        layout_content = infoWindow.findViewById(R.id.item_layout);
                        layout_content.setBackgroundResource(R.drawable.dra_bg_while_round_4);
                        goto_hint.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.navg_logo, 0, 0, 0);
                        goto_hint.setCompoundDrawablePadding(WindowUtil.dip2px(getActivity(), 4));
                        goto_hint.setTextColor(getResources().getColor(R.color.FF4D72E9));
                        goto_hint.setPadding(0, WindowUtil.dip2px(getActivity(), 5),
                                0, WindowUtil.dip2px(getActivity(), 5));
                        goto_hint.setText("前往收货点");
                        bindInfoWindowClick(infoWindow, marker);
                    }
                } else {
                    // Non-nearest markers with status 2 or 23 replace the inflated view with
                    // custom_info_layout and go straight to navigation when tapped.
                    infoWindow = getLayoutInflater().inflate(R.layout.custom_info_layout, null);
                    TextView hint = infoWindow.findViewById(R.id.protocol);
                    hint.setText("前往收货点");
                    bindInfoWindowClick(infoWindow, marker);
                }
                break;
            // For status 4, the order's own flags decide: when everything is received, the window
            // shows either arrived text or a go-to-delivery link. Otherwise a goods item already
            // received shows picked-up text, and any other goods item returns null.
            case 4:
                if (order.isReceiveAllGoods() && order.isReceiveAllPassenger()) {
                    if (order.isAllGoodsArrived() && order.isAllPassengerArrived()) {
                        infoWindow = getLayoutInflater().inflate(R.layout.custom_info_arrived_layout, null);
                        TextView arrived = infoWindow.findViewById(R.id.protocol);
                        arrived.setText("货物已送达");
                    } else {
                        infoWindow = getLayoutInflater().inflate(R.layout.custom_info_layout, null);
                        TextView hint = infoWindow.findViewById(R.id.protocol);
                        hint.setText("前往收货点");
                        bindInfoWindowClick(infoWindow, marker);
                    }
                } else if (orderGoodsBean.getIsReceiveGoods()) {
                    infoWindow = getLayoutInflater().inflate(R.layout.custom_info_arrived_layout, null);
                    TextView arrived = infoWindow.findViewById(R.id.protocol);
                    arrived.setText("货物已取到");
                }
                break;
            // Status 5 always shows the arrived window and has no click handler.
            case 5:
                infoWindow = getLayoutInflater().inflate(R.layout.custom_info_arrived_layout, null);
                TextView arrived = infoWindow.findViewById(R.id.protocol);
                arrived.setText("货物已送达");
                break;
        }
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Null here means the full view from getInfoWindow is used.
        return null;
    }

    /**
     * Binds a tap on the whole window that opens CustomNavigationActivity from LocationHelper's
     * last coordinates toward the goods item behind the marker.
     */
    public void bindInfoWindowClick(View infoWindow, final Marker marker) {
        infoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the index up again when tapped, because the markers list may have been
                // rebuilt since the window was built.
                int position = 0;
                List<BringGoodsBean> orders = order.getBringGoodsList();
                for (int j = 0; j < markers.size(); j++) {
                    if (marker.equals(markers.get(j))) {
                        position = j;
                    }
                }
                final BringGoodsBean orderGoodsBean = orders.get(position);
                // Stored on the goods item so that changeStatus can later find this marker by
                // index and change its icon.
                orderGoodsBean.setSelectMarkPosition(position);
                CustomNavigationActivity.startWithGoods(getActivity(),
                        new LatLng(LocationHelper.getInstance().latitude,
                                LocationHelper.getInstance().longitude), orderGoodsBean);
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        // initMap needs aMap, which initViews sets during initView.
        initMap();
    }

    @Override
    public void initListener() {
        super.initListener();

        // Tap rules, traced from the start state (selectedPosition 0, listExpanded true). Tapping
        // item 2 opens it. Tapping item 2 again collapses the list. A third tap reopens it.
        // Tapping item 0 first collapses the list that initViews already opened.
        ordersAdapter.setOnItemClickLisntener(new BaseRecyclerAdapter.OnItemClickLisntener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                /*
                 * 点击列表中的订单item,地图定位到item对应的Marker位置上并展开详情列表
                 * 已经展开情况下再次点击同一项则收起
                 */
                if (selectedPosition != position) {
                    selectOrder(position);
                    selectedPosition = position;
                } else {
                    if (listExpanded) {
                        moreOrdersList.setVisibility(View.GONE);
                        // -1 removes the grid highlight.
                        ordersAdapter.setSelectedPosition(-1);
                        ordersAdapter.notifyDataSetChanged();
                        listExpanded = false;
                    } else {
                        selectOrder(position);
                        selectedPosition = position;
                    }
                }
            }
        });

        // Centers the map on currentLocation, which the location callback keeps replacing.
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentLocation holds the latest fix.
                LocationHelper.getInstance().moveCamera(aMap, currentLocation);
            }
        });

        /* 详情列表订单item按钮点击,跳转导航 */
        moreOrdersAdapter.setListener(new GoodsAdapter.GoodsActionListener() {

            // Status 2 or 23 and status 4 start the same navigation call; any other status does
            // nothing.
            @Override
            public void onGoodsSelected(@Nullable final BringGoodsBean orderBean) {
                /* 前往取货 */
                if (orderBean.getStatus() == 2 || orderBean.getStatus() == 23) {
                    CustomNavigationActivity.startWithGoods(getActivity(),
                            new LatLng(LocationHelper.getInstance().latitude,
                                    LocationHelper.getInstance().longitude)
                            , orderBean);
                }
                /* 前往卸货 */
                if (orderBean.getStatus() == 4) {
                    CustomNavigationActivity.
                            startWithGoods(getActivity(), new LatLng(LocationHelper.getInstance().latitude,
                                    LocationHelper.getInstance().longitude)
                                    , orderBean);
                }
            }
        });
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Finds the views, then initViews builds everything that depends on them and on the order.
        View root = inflater.inflate(R.layout.product_activity, container, false);
        locationButton = root.findViewById(R.id.location_btn);
        ordersList = root.findViewById(R.id.orders_list);
        moreOrdersList = root.findViewById(R.id.recyclerView_more);
        moreOrdersList.setLoadMoreView(R.layout.model_footview_loadmore);
        contentLayout = root.findViewById(R.id.content_layout);
        emptyView = root.findViewById(R.id.goods_empty);
        // The map is a child fragment declared in product_activity, so it can be found here
        // without being added.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        /* 得到预传参数 */
        order = (LongDistanOrder) getArguments().getSerializable("bean");

        // With no goods, only the empty view shows, yet initViews still sets up the map and lists.
        if (order.getBringGoodsList() != null && order.getBringGoodsList().size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        initViews();
        return root;
    }

    @Override
    public void onClick(View v) {
        // Both footer buttons collapse the detail list. selectedPosition returns to 0, so a later
        // tap on item 0 takes the reopen branch because listExpanded is false.
        switch (v.getId()) {
            case R.id.item_layout:
            case R.id.shouqi:
                moreOrdersList.setVisibility(View.GONE);
                ordersAdapter.setSelectedPosition(-1);
                ordersAdapter.notifyDataSetChanged();
                selectedPosition = 0;
                listExpanded = false;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the location updates and the callback that initViews registered, so currentLocation
        // stops changing once the fragment is gone.
        LocationHelper.getInstance().stopLocation();
        LocationHelper.getInstance().removeCallback(this);

        // Matches the register call in initViews.
        EventBusUtil.unregister(this);
    }

    /**
     * 地图加载完成后，将所有标记点纳入视野
     */
    @Override
    public void onMapLoaded() {
        // Fits the camera to the converted pickup or delivery points, picked by the same flags as
        // initMap, with 150 px of padding. An empty list skips the move.
        List<BringGoodsBean> goodsList = order.getBringGoodsList();
        if (goodsList != null && goodsList.size() != 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            if (receiveAllGoods && receiveAllPassenger) {
                for (BringGoodsBean goodsBean : goodsList) {
                    builder.include(CoordinateConverter2.convertCoordinate(new LatLng(goodsBean.getDeliverAddress().getLat(),
                            goodsBean.getDeliverAddress().getLng()), getActivity()));
                }
            } else {
                for (BringGoodsBean goodsBean : goodsList) {
                    builder.include(CoordinateConverter2.convertCoordinate(new LatLng(goodsBean.getPickupAddress().getLat(),
                            goodsBean.getPickupAddress().getLng()), getActivity()));
                }
            }
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default click handling, which shows the marker's window
        // through getInfoWindow.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * 订单状态监听
     *
     * @param goods 状态变化的货物订单
     */
    @Subscribe
    public void changeStatus(BringGoodsBean goods) {
        // Receives a goods item whose status changed, puts it alone in the detail list, and marks
        // the marker at its selectMarkPosition with the people_mark_selected icon.
        List<BringGoodsBean> selected = new ArrayList<>();
        selected.add(goods);
        ordersAdapter.setOrder(order);
        moreOrdersAdapter.setOrder(order);
        moreOrdersList.notifyChangeData(selected, moreOrdersAdapter);
        int oldPosition = goods.getSelectMarkPosition();
        markers.get(oldPosition).setIcon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.people_mark_selected)));

        if (goods.getStatus() == 4) {
            // Rebuilds the grid list, swapping in the event's goods object for the entry with the
            // same bringorderid.
            List<BringGoodsBean> orders = new ArrayList<>();
            for (BringGoodsBean goodsBean : ordersAdapter.getList()) {
                if (goodsBean.getBringorderid() != goods.getBringorderid()) {
                    orders.add(goodsBean);
                } else {
                    orders.add(goods);
                }
            }
            // 货物和乘客都已接到时切换为收货点标记
            if (order.isReceiveAllGoods() && order.isReceiveAllPassenger()) {
                // Clearing the map removes every marker, so markers and routePoints are emptied
                // too, keeping the indexes in step before the delivery markers are rebuilt.
                aMap.clear();
                markers.clear();
                routePoints.clear();
                // This class's changeDesStatus acts only on status 5, so it ignores this event.
                EventBusUtil.post(new EvenTypeBean(4));
                for (BringGoodsBean goodsBean : order.getBringGoodsList()) {
                    LatLng routePoint =
                            new LatLng(goodsBean.getDeliverAddress().getLat(), goodsBean.getDeliverAddress().getLng());
                    routePoints.add(routePoint);
                }
                addDeliveryMarkers();
            } else {
                // Uses the index that bindInfoWindowClick stored; getInfoWindow then renders
                // status 4 for this goods item.
                markers.get(goods.getSelectMarkPosition()).showInfoWindow();
            }
            ordersAdapter.notifyChangeData(orders);
        }

        // Status 5 keeps the current markers, updates the grid entry and reopens the marker's
        // window so it shows the arrived layout.
        if (goods.getStatus() == 5) {
            List<BringGoodsBean> orders = new ArrayList<>();
            for (BringGoodsBean goodsBean : ordersAdapter.getList()) {
                if (goodsBean.getBringorderid() != goods.getBringorderid()) {
                    orders.add(goodsBean);
                } else {
                    orders.add(goods);
                }
            }
            markers.get(goods.getSelectMarkPosition()).showInfoWindow();
            ordersAdapter.notifyChangeData(orders);
        }
    }

    /**
     * 确认到货后，把地图上的标识点改为终点模式
     * @param evenTypeBean 状态事件
     */

    @Subscribe
    public void changeDesStatus(EvenTypeBean evenTypeBean) {
        // Status 5 switches the map to delivery points: it clears all markers, refreshes the grid
        // with a copy of the order's goods, rebuilds routePoints and adds delivery markers.
        if (evenTypeBean.status == 5) {
            aMap.clear();
            markers.clear();
            routePoints.clear();
            List<BringGoodsBean> orders = new ArrayList<>();
            for (BringGoodsBean goodsBean : order.getBringGoodsList()) {
                orders.add(goodsBean);
            }
            ordersAdapter.notifyChangeData(orders);
            // routePoints come from the goods' delivery addresses, as addDeliveryMarkers builds the
            // markers, so index j matches marker j.
            for (BringGoodsBean goodsBean : order.getBringGoodsList()) {
                LatLng routePoint =
                        new LatLng(goodsBean.getDeliverAddress().getLat(), goodsBean.getDeliverAddress().getLng());
                routePoints.add(routePoint);
            }
            addDeliveryMarkers();
        }
    }


    /**
     * 调用接口更新订单状态
     *
     * @param id        第一个参数
     * @param status    第二个参数
     * @param subtype   第三个参数
     * @param orderBean 订单
     */
    public void updateOrderStatus(int id, int status, int subtype, final BringGoodsBean orderBean) {
        // The loading dialog is dismissed in both callbacks. id, status and subtype are passed
        // through unchanged.
        LoadingManager.instance.showLoading(getActivity());
        // A new repository is made for each call. updateLongDistanceOrderStatus is the call used
        // to send the status change.
        statusApi = new DriverRepository();
        statusApi.updateLongDistanceOrderStatus(id, status, subtype, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                LoadingManager.instance.dismiss();
                if (orderBean != null) {
                    // Sets both the given goods item and the single detail item to targetStatus,
                    // so callers must set targetStatus first. A null orderBean only dismisses the
                    // dialog.
                    orderBean.setStatus(targetStatus);
                    moreOrdersAdapter.getList().get(0).setStatus(targetStatus);
                    moreOrdersList.notifyItemChanged(0);
                    // 订单状态更新通知
                    EventBusUtil.post(new EvenTypeBean(2, orderBean));
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // Failures only show the error; no status is changed locally.
                LoadingManager.instance.dismiss();
                ApiErrorHandler.showErrorMessage(getActivity(), code, message);
            }
        });
    }

    /**
     * 选中订单，展开详情列表并定位到对应标记
     * @param position 订单索引
     */
    public void selectOrder(int position) {
        // Needs an entry at position in the grid list, routePoints and markers. Example: position
        // 2 highlights grid item 2, puts it alone in the detail list, moves the camera to the
        // converted routePoints[2] and opens markers[2]'s window with the distance hint re-armed.
        List<BringGoodsBean> data = new ArrayList<>();
        ordersAdapter.setSelectedPosition(position);
        ordersAdapter.notifyDataSetChanged();
        data.add(ordersAdapter.getList().get(position));
        moreOrdersList.setVisibility(View.VISIBLE);
        collapseButton.setVisibility(View.VISIBLE);
        moreOrdersAdapter.setPosition(position);  // 记录详情list的索引
        moreOrdersList.notifyChangeData(data, moreOrdersAdapter);// 更新详情列表的数据
        LocationHelper.getInstance().moveCamera(aMap, CoordinateConverter2.convertCoordinate(routePoints.get(position), getActivity()));
        Marker marker = markers.get(position);
        marker.showInfoWindow();
        listExpanded = true;
        showNearestHint = true;
    }

    /**
     * 找出距离当前位置最近的标记并显示其信息窗
     */
    public void focusNearestMarker() {
        // 0 marks no marker taken yet. Example with distances 300, 500 and 120: marker 0 is taken
        // at 300, the 500 marker is skipped, and the 120 marker is taken. The window shown last is
        // the nearest. A distance of exactly 0 leaves the value at 0, so the next marker is taken
        // as well.
        float nearestDistance = 0.0f;
        for (Marker marker : markers) {
            LatLng orderPoint = marker.getPosition();
            // calculateLineDistance gives meters from the latest fix.
            // The marker already stands at the converted point, in the fix's coordinates.
            float distance = AMapUtils.calculateLineDistance(currentLocation, orderPoint);
            if (nearestDistance == 0.0f) {
                nearestMarker = marker;
                marker.showInfoWindow();
            } else if (nearestDistance > distance) {
                nearestMarker = marker;
                marker.showInfoWindow();
            } else {
                continue;
            }
            nearestDistance = distance;
        }
    }

    public void initViews() {
        // Registered here and unregistered in onDestroy; changeStatus and changeDesStatus depend
        // on it.
        EventBusUtil.register(this);

        /* 设置地图 */
        if (aMap == null) {
            // Fetched only once, so later calls keep the same map object.
            aMap = mapFragment.getMap();
        }
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);

        /* 设置底部订单列表 */
        ordersAdapter = new BringGoodsAdapter3(getActivity(), new ArrayList<BringGoodsBean>(), R.layout.activity_orders_item);
        ordersAdapter.setOrder(order);
        ordersList.setAdapter(ordersAdapter);
        ordersList.setLayoutManager(new GridLayoutManager(getContext(), 4));

        /* 设置列表尾部隐藏按钮 */
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_layout_orders, null, false);
        // Footer of the detail list; both of its views collapse the list through onClick.
        itemLayout = footView.findViewById(R.id.item_layout);
        collapseButton = footView.findViewById(R.id.shouqi);
        itemLayout.setOnClickListener(this);
        collapseButton.setOnClickListener(this);
        moreOrdersList.addFootView(footView, 0);

        /* 设置订单详情列表 */
        moreOrdersAdapter = new GoodsAdapter(getActivity(), new ArrayList<BringGoodsBean>(), R.layout.more_order_list_item);
        moreOrdersAdapter.setOrder(order);
        moreOrdersList.setAdapter(moreOrdersAdapter);
        moreOrdersList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Snapshot of the order's flags, used for the pickup-or-delivery choice in initMap and
        // onMapLoaded.
        allPassengerArrived = order.isAllPassengerArrived();
        receiveAllPassenger = order.isReceiveAllPassenger();
        receiveAllGoods = order.isReceiveAllGoods();
        allGoodsArrived = order.isAllGoodsArrived();
        if (order.getBringGoodsList() != null && order.getBringGoodsList().size() > 0) {
            if (order.getBringGoodsList() != null && order.getBringGoodsList().size() > 0) {
                List<BringGoodsBean> data = new ArrayList<>();
                // The first goods item starts in the detail list, matching selectedPosition 0 and
                // listExpanded true.
                BringGoodsBean bringGoodsBean = order.getBringGoodsList().get(0);
                data.add(bringGoodsBean);
                ordersAdapter.notifyChangeData(order.getBringGoodsList());
                moreOrdersList.notifyChangeData(data, moreOrdersAdapter);
            }

            // Uses the same receive-flag rule as initMap, so routePoints[j] and markers[j] refer
            // to the same goods item.
            for (BringGoodsBean orderBean : order.getBringGoodsList()) {
                if (receiveAllGoods && receiveAllPassenger) {
                    LatLng endLatLng = new LatLng(orderBean.getDeliverAddress().getLat(),
                            orderBean.getDeliverAddress().getLng());
                    routePoints.add(endLatLng);
                } else {
                    LatLng startLatLng = new LatLng(orderBean.getPickupAddress().getLat(),
                            orderBean.getPickupAddress().getLng());
                    routePoints.add(startLatLng);
                }
            }
        }
        LocationHelper.getInstance().setupMap(getActivity(), aMap);
        // Starts at a fixed default point until the markers or a location fix move the camera.
        LocationHelper.getInstance().moveCamera(aMap, defaultLocation);
        // Used by focusNearestMarker and the location button, and refreshed by each later fix.
        currentLocation = new LatLng(LocationHelper.getInstance().latitude, LocationHelper.getInstance().longitude);
        // Replaces currentLocation on each fix; the callback is keyed by this fragment so
        // onDestroy can remove it.
        LocationHelper.getInstance().addCallback(this, (address, latitude, longitude) -> currentLocation = new LatLng(latitude, longitude));
    }
}
