/*
 * Shows one shift's orders on an AMap map, with a four-column order grid at the bottom and an
 * expandable detail list for the selected order. The shift in `order` is filtered into the shared
 * `orders` list. That list feeds the grid adapter, the raw points in `markerLatLngs` and the map
 * markers in `markers`, and all three are indexed alike for real orders. Markers sit at pickup
 * points until every passenger and all goods are picked up; after that they move to drop-off
 * points, and each marker's info window is built from its order's status and can open navigation.
 * EventBus events update statuses, swap marker sets, refetch the shift after a scan, or offer to
 * return to the main screen. `initAdapters` must run before `setupMap`, because it fetches the map
 * and sets the pickup flags that `setupMap` reads.
 */
package com.obbelor.driver.ui.route;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.obbelor.driver.MainActivity;
import com.obbelor.driver.R;
import com.obbelor.driver.adapter.DriverOrderAdapter;
import com.obbelor.driver.adapter.PassengerAdapter;
import com.obbelor.driver.bean.EvenBean;
import com.obbelor.driver.bean.EvenTypeBean;
import com.obbelor.driver.bean.LongDistanOrder;
import com.obbelor.driver.bean.MsgType;
import com.obbelor.driver.bean.OrderBean;
import com.obbelor.driver.bean.OrderToDriverVos;
import com.obbelor.driver.data.DriverDataSource;
import com.obbelor.driver.data.DriverRepository;
import com.obbelor.driver.data.callback.ResultCallback;
import com.obbelor.driver.popup.ActionPopup;
import com.obbelor.driver.popup.InputPopup2;
import com.obbelor.driver.util.ApiErrorHandler;
import com.obbelor.driver.util2.CoordinateConverter2;
import com.obbelor.driver.util2.LocationHelper;
import com.obbelor.driver.ui.qrcode.QrcodeActivity;
import com.gxtc.commlibrary.base.BaseRecyclerAdapter;
import com.gxtc.commlibrary.base.BaseTitleFragment;
import com.gxtc.commlibrary.utils.EventBusUtil;
import com.gxtc.commlibrary.utils.WindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

// 地图订单主页面
public class OrderMapFragment extends BaseTitleFragment implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, View.OnClickListener, AMap.InfoWindowAdapter {
    private RecyclerView ordersRecyclerView;//底部列表
    private ImageView locationBtn;//点击之后定位到用户定位点（蓝点）
    private com.gxtc.commlibrary.recyclerview.RecyclerView moreOrdersRecyclerView;//底部详细列表
    private View itemLayout;//底部列表的条目布局
    private View collapseView;//底部收起页面
    public View contentLayout;//有订单时显示的内容布局
    public View emptyView;//没有订单时显示的空布局

    public SupportMapFragment mapFragment;//地图
    private AMap map;//高德地图

    public DriverDataSource mSource;//数据中心
    public LongDistanOrder order;//班次信息

    private PassengerAdapter orderAdapter;//底部订单库
    private DriverOrderAdapter moreOrderAdapter;//点列表之后底部的详情列表

    public boolean receiveAllPassenger;//是否接上所有乘客
    public boolean allPassengerArrived;//是否到了所有乘客的下车点
    public boolean receiveAllGoods;//是否接上所有货物
    public boolean allGoodsArrived;//是否到达所有货物的下车点

    public List<OrderToDriverVos> orders;//批量订单

    private ArrayList<MarkerOptions> markerOptions;//地图上打点
    /**
     * Markers currently on the map, in the same order as the real orders in `orders`, so marker
     * index i belongs to the i-th real order. `addOriginMarkers` and `addDestMarkers` replace the
     * whole list.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Set by `focusNearestMarker`. `getInfoWindow` compares against it to choose the nearest-order
     * layout.
     */
    public Marker nearestMarker;//离当前位置最近的
    /**
     * Fixed point the camera moves to in `initAdapters` before the first location fix is used.
     */
    private LatLng defaultLatLng = new LatLng(22.81781, 108.373451);
    /**
     * Raw order coordinates, not yet passed through `CoordinateConverter2`, indexed like
     * `markers`. `selectOrder` converts an entry before moving the camera to it.
     */
    private List<LatLng> markerLatLngs = new ArrayList<>();//包含地图所有点的集合
    /**
     * Latest location fix. The location button centres on it and `focusNearestMarker` measures
     * from it.
     */
    private LatLng myLocation;//当前位置

    /**
     * Cleared when the detail list is collapsed. Together with `selectedPosition`, it decides
     * whether tapping the same grid cell collapses the list or reopens it.
     */
    public boolean listExpanded = true;//订单列表是否伸展
    public int selectedPosition;//选中具体位置
    /**
     * While true, the nearest marker's next info window shows the short nearest hint.
     * `getInfoWindow` then clears it, so later renders show the navigation prompt; `selectOrder`
     * sets it again.
     */
    public boolean showNearestHint = true;

    /**
     * Undoes what `initAdapters` set up: the location callback keyed by this fragment and the
     * EventBus registration. It also releases the data source, which only `getTripDetail` creates,
     * hence the null check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止定位
        LocationHelper.getInstance().stopLocation();
        LocationHelper.getInstance().removeCallback(this);
        EventBusUtil.unregister(this);
        //销毁
        if (mSource != null) {
            mSource.destroy();
        }
    }

    @Override
    public void initData() {
        super.initData();
        setupMap();
    }

    @Override
    public void initListener() {
        super.initListener();
        orderAdapter.setOnItemClickLisntener(new BaseRecyclerAdapter.OnItemClickLisntener() {
            @Override
            public void onItemClick(RecyclerView rec, View view, int position) {
                // An id of -1 marks the placeholder cell that `collectMarkerLatLngs` appends, not
                // a real order.
                int id = orderAdapter.getList().get(position).getId();
                if (id != -1) {//选中的乘客订单 包含乘客
                    // Tapping a new cell selects it. Tapping the selected cell collapses the
                    // detail list if it is open and reopens it if it is closed.
                    if (selectedPosition != position) {
                        selectOrder(position);
                    } else {
                        if (listExpanded) {
                            moreOrdersRecyclerView.setVisibility(View.GONE);
                            orderAdapter.setSelectedPosition(-1);
                            orderAdapter.notifyDataSetChanged();
                            listExpanded = false;
                        } else {
                            selectOrder(position);
                        }
                    }
                    selectedPosition = position;
                } else {
                    // The placeholder cell opens the QR code screen for this shift's line, passing
                    // origin and destination names, line id, the constant 1 and the share id.
                    QrcodeActivity.start(getActivity(), order.getLineOriginName(), order.getLineDestName(), order.getLineId(), 1, order.getShareId());
                }


            }
        });


        // Centres on the last fix stored in `myLocation`, not on a fresh request.
        locationBtn.setOnClickListener(v -> LocationHelper.getInstance().moveCamera(map, myLocation));

        // Only orders with status 2 or 4 open navigation from the detail list. Both start from
        // LocationHelper's current coordinates; any other status does nothing.
        moreOrderAdapter.setListener(orderToDriverVos -> {
            if (orderToDriverVos.getStatus() == 2) {
                CustomNavigationActivity.startWithOrder(getActivity(), new LatLng(LocationHelper.getInstance().latitude, LocationHelper.getInstance().longitude), orderToDriverVos);
            }
            if (orderToDriverVos.getStatus() == 4) {
                CustomNavigationActivity.startWithOrder(getActivity(), new LatLng(LocationHelper.getInstance().latitude, LocationHelper.getInstance().longitude), orderToDriverVos);

            }
        });
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.custommarker_activity, container, false);

        locationBtn = (ImageView) view.findViewById(R.id.location_btn);
        ordersRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        moreOrdersRecyclerView = (com.gxtc.commlibrary.recyclerview.RecyclerView) view.findViewById(R.id.recyclerView_more);
        moreOrdersRecyclerView.setLoadMoreView(R.layout.model_footview_loadmore);
        contentLayout = view.findViewById(R.id.content_layout);
        emptyView = view.findViewById(R.id.goods_empty);

        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The fragment's arguments must carry the shift as a Serializable under "bean", otherwise
        // this line fails before any view is set up.
        order = (LongDistanOrder) getArguments().getSerializable("bean");

        //添加订单
        orders = new ArrayList<>();
        // Fills `orders` in place from `order`. The list has to exist first, because
        // `filterActiveOrders` clears it before adding.
        filterActiveOrders();

        // No placeholder has been appended at this point, so an empty list here means the shift
        // truly has no active orders.
        if (orders != null && orders.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        initAdapters();
        return view;
    }

    /**
     * Selects a grid cell. It highlights the cell, shows only that order in the detail list, moves
     * the camera to its point and opens its marker's info window. It relies on grid position equal
     * to marker index, which holds for real orders because the placeholder is the last cell.
     */
    public void selectOrder(int position) {

        List<OrderToDriverVos> orderToDriverVos = new ArrayList<>();
        orderAdapter.setSelectedPosition(position);
        orderAdapter.notifyDataSetChanged();

        orderToDriverVos.add(orderAdapter.getList().get(position));
        moreOrdersRecyclerView.setVisibility(View.VISIBLE);
        collapseView.setVisibility(View.VISIBLE);
        moreOrderAdapter.setSelectMarkPosition(position);
        moreOrdersRecyclerView.notifyChangeData(orderToDriverVos, moreOrderAdapter);

        // `markerLatLngs` holds raw coordinates, so the point is converted here to match the
        // coordinates the marker was placed at.
        LocationHelper.getInstance().moveCamera(map, CoordinateConverter2.convertCoordinate(markerLatLngs.get(position), getActivity()));
        markers.get(position).showInfoWindow();
        selectedPosition = position;
        listExpanded = true;
        // Resetting the hint flag makes the nearest marker show the short hint again the next time
        // its window is drawn.
        showNearestHint = true;

    }


    /**
     * Builds both adapters, the footer with its collapse controls, the map reference and the
     * location tracking. Fields set here are read by `setupMap` and by the EventBus handlers, so
     * this has to run before them.
     */
    public void initAdapters() {
        // Registers the @Subscribe methods below. `onDestroy` unregisters them.
        EventBusUtil.register(this);
        // The map is fetched from the child SupportMapFragment only once and reused afterwards.
        if (map == null) {
            map = mapFragment.getMap();
        }

        map.getUiSettings().setZoomControlsEnabled(false);

        // Both adapters start empty. `collectMarkerLatLngs` fills them a few lines later.
        orderAdapter = new PassengerAdapter(getActivity(), new ArrayList<>(), R.layout.activity_orders_item);
        orderAdapter.setOrder(order);

        ordersRecyclerView.setAdapter(orderAdapter);
        ordersRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_layout_orders, null, false);
        itemLayout = footView.findViewById(R.id.item_layout);
        collapseView = footView.findViewById(R.id.shouqi);
        itemLayout.setOnClickListener(this);
        collapseView.setOnClickListener(this);
        // The footer holds the item row and the collapse view. Clicks on either go to `onClick`,
        // which hides the detail list.
        moreOrdersRecyclerView.addFootView(footView, 0);

        moreOrderAdapter = new DriverOrderAdapter(getActivity(), new ArrayList<>(), R.layout.more_order_list_item);
        moreOrdersRecyclerView.setAdapter(moreOrderAdapter);
        moreOrderAdapter.setOrder(order);
        moreOrdersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The four flags are copied from the shift before `collectMarkerLatLngs` runs, because
        // that method reads `receiveAllPassenger` and `receiveAllGoods` to choose origin or
        // destination points.
        receiveAllPassenger = order.isReceiveAllPassenger();
        allPassengerArrived = order.isAllPassengerArrived();
        receiveAllGoods = order.isReceiveAllGoods();
        allGoodsArrived = order.isAllGoodsArrived();

        collectMarkerLatLngs();
        LocationHelper.getInstance().setupMap(getActivity(), map);
        LocationHelper.getInstance().moveCamera(map, defaultLatLng);
        // LocationHelper's current fix, kept up to date by each later fix; focusNearestMarker
        // measures from this value.
        myLocation = new LatLng(LocationHelper.getInstance().latitude, LocationHelper.getInstance().longitude);
        // Each later fix replaces `myLocation`. The callback is keyed by this fragment so that
        // `onDestroy` can remove it.
        LocationHelper.getInstance().addCallback(this, (address, latitude, longitude) -> myLocation = new LatLng(latitude, longitude));
    }

    /**
     * Shows the first order in the detail list, pads the grid with a placeholder, publishes
     * `orders` to the grid, and appends one raw point per real order to `markerLatLngs`. It does
     * not clear `markerLatLngs`, so callers that rebuild clear it first.
     */
    public void collectMarkerLatLngs() {
        if (orders != null && orders.size() > 0) {
            List<OrderToDriverVos> temp = new ArrayList<>();
            OrderToDriverVos orderToDriverVos = orders.get(0);
            temp.add(orderToDriverVos);
            moreOrdersRecyclerView.notifyChangeData(temp, moreOrderAdapter);

            // With fewer than four real orders, an id -1 entry is appended to fill a grid cell.
            // For example, two orders give three cells, the last being the placeholder. With four
            // or more orders nothing is added.
            if (orders.size() < 4) {
                OrderToDriverVos emptyOrder = new OrderToDriverVos();
                emptyOrder.setId(-1);
                orders.add(emptyOrder);
            }
            orderAdapter.notifyChangeData(orders);

            // Points are destination addresses once every passenger and all goods are picked up,
            // and origin addresses otherwise, matching the marker set that `setupMap` chooses.
            for (OrderToDriverVos ordersVO : orders) {
                if (ordersVO.getId() != -1) {
                    if (receiveAllPassenger && receiveAllGoods) {
                        LatLng destLatLng = new LatLng(ordersVO.getDestAddress().getLat(), ordersVO.getDestAddress().getLng());
                        markerLatLngs.add(destLatLng);
                    } else {
                        LatLng latLng = new LatLng(ordersVO.getOriginAddress().getLat(), ordersVO.getOriginAddress().getLng());
                        markerLatLngs.add(latLng);
                    }
                }
            }

        }
    }


    /**
     * Clicking either footer view collapses the detail list and clears the grid highlight.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_layout:
            case R.id.shouqi:
                moreOrdersRecyclerView.setVisibility(View.GONE);
                orderAdapter.setSelectedPosition(-1);
                orderAdapter.notifyDataSetChanged();
                // Resetting to 0 means a later tap on cell 0 goes through the toggle branch in the
                // item listener rather than the select branch.
                selectedPosition = 0;
                listExpanded = false;
                break;
            default:
                break;
        }
    }

    /**
     * Places one marker per real order at its converted origin point, then picks the nearest one.
     * The marker list is cleared first; if there are no orders it stays empty.
     */
    private void addOriginMarkers() {
        markers.clear();
        if (orders != null && orders.size() != 0) {
            markerOptions = new ArrayList<>();

            for (OrderToDriverVos ordersVO : orders) {
                if (ordersVO.getId() != -1) {
                    MarkerOptions markerOption = new MarkerOptions().title(ordersVO.getOriginAddress().getAddress()).position(CoordinateConverter2.convertCoordinate(new LatLng(ordersVO.getOriginAddress().getLat(),
                            ordersVO.getOriginAddress().getLng()), getActivity())).setInfoWindowOffset(0, WindowUtil.dip2px(getActivity(), -10));

                    // A status of 4 gets the selected person icon, and every other status gets the
                    // unselected one.
                    if (ordersVO.getStatus() == 4) {
                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.people_mark_selected)));
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.people_mark_select)));
                    }
                    markerOptions.add(markerOption);
                }
            }

            // The map returns markers in the order of the options, which keeps marker index i
            // aligned with the i-th real order.
            markers = map.addMarkers(markerOptions, true);
            // Runs after `markers` is replaced, so distances are measured to the new markers.
            focusNearestMarker();
        }
    }

    /**
     * Destination counterpart of `addOriginMarkers`. It does not clear `markers` or the map
     * itself; callers clear the map before switching marker sets.
     */
    private void addDestMarkers() {
        if (orders != null && orders.size() != 0) {
            markerOptions = new ArrayList<>();

            for (OrderToDriverVos ordersVO : orders) {
                if (ordersVO.getId() != -1) {
                    MarkerOptions markerOption = new MarkerOptions().title(ordersVO.getDestAddress().getAddress()).position(CoordinateConverter2.convertCoordinate(new LatLng(ordersVO.getDestAddress().getLat(),
                            ordersVO.getDestAddress().getLng()), getActivity())).setInfoWindowOffset(0, WindowUtil.dip2px(getActivity(), -10));

                    // A status of 5 gets the selected person icon, and other statuses get the
                    // destination logo.
                    if (ordersVO.getStatus() == 5) {
                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.people_mark_selected)));
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.des_logo)));
                    }
                    markerOptions.add(markerOption);
                }
            }
            markers = map.addMarkers(markerOptions, true);
            focusNearestMarker();
        }
    }

    /**
     * Connects this fragment as the map's listener and info window adapter, then draws pickup
     * markers, or drop-off markers once every passenger and all goods are picked up. It needs
     * `map` and the pickup flags from `initAdapters`.
     */
    private void setupMap() {
        map.setOnMapLoadedListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnInfoWindowClickListener(this);
        map.setInfoWindowAdapter(this);
        if (receiveAllPassenger && receiveAllGoods) {
            addDestMarkers();
        } else {
            addOriginMarkers();
        }
    }

    /**
     * Builds the custom window for a marker from the status of the matching order. It finds the
     * marker's index in `markers` and looks up that index in a freshly rebuilt active-order list.
     */
    @Override
    public View getInfoWindow(Marker marker) {

        // `filterActiveOrders` clears and refills the shared `orders` list, so every window render
        // rebuilds it from `order`.
        List<OrderToDriverVos> tempOrder = filterActiveOrders();
        int selectIndex = 0;
        View mInfoWindow = null;
        // If the marker is not found in `markers`, the index stays 0 and the first order's status
        // is used.
        for (int i = 0; i < markers.size(); i++) {
            if (marker.equals(markers.get(i))) {
                selectIndex = i;
            }
        }
        OrderToDriverVos orderToDriverVos = tempOrder.get(selectIndex);
        switch (orderToDriverVos.getStatus()) {
            // A status of 2 shows the pickup prompt with the passenger count. The nearest marker
            // uses a different layout, and its first render shows only the nearest hint.
            case 2://去接乘客
                if (marker.equals(nearestMarker)) {
                    mInfoWindow = getLayoutInflater().inflate(R.layout.custom_content_layout, null);
                    if (showNearestHint) {
                        TextView protocolView = (TextView) mInfoWindow.findViewById(R.id.protocol);
                        protocolView.setText("距离最近");
                        showNearestHint = false;
                    } else {
                        TextView protocolView = (TextView) mInfoWindow.findViewById(R.id.protocol);
                        mInfoWindow.findViewById(R.id.item_layout).setBackgroundResource(R.drawable.dra_bg_while_round_4);
                        protocolView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.navg_logo, 0, 0, 0);
                        protocolView.setCompoundDrawablePadding(WindowUtil.dip2px(getActivity(), 4));
                        protocolView.setTextColor(getResources().getColor(R.color.FF4D72E9));
                        protocolView.setPadding(0, WindowUtil.dip2px(getActivity(), 5), 0, WindowUtil.dip2px(getActivity(), 5));
                        protocolView.setText("去接乘客 (" + orderToDriverVos.getPassengerCount() + "人)");
                        bindNavigateClick(mInfoWindow, marker);
                    }
                    return mInfoWindow;
                }
                mInfoWindow = getLayoutInflater().inflate(R.layout.custom_info_layout, null);
                TextView protocolView = (TextView) mInfoWindow.findViewById(R.id.protocol);
                protocolView.setText("去接乘客 (" + orderToDriverVos.getPassengerCount() + "人)");
                bindNavigateClick(mInfoWindow, marker);
                break;
            // A status of 4 depends on the whole shift. If everyone is picked up and has arrived,
            // the window shows the dropped-off text. If everyone is picked up but not all have
            // arrived, it prompts for the drop-off point with navigation. Otherwise it shows the
            // boarded text only when this order's passenger is on board.
            case 4:
                if (order.isReceiveAllPassenger() && order.isReceiveAllGoods()) {//如果全部接完
                    //然后全部到站
                    if (order.isAllPassengerArrived() && order.isAllGoodsArrived()) {
                        mInfoWindow = getLayoutInflater().inflate(R.layout.custom_info_arrived_layout, null);
                        TextView textView = (TextView) mInfoWindow.findViewById(R.id.protocol);
                        textView.setText("乘客已下车");
                    } else {//前往下车点
                        mInfoWindow = getLayoutInflater().inflate(R.layout.custom_info_layout, null);
                        TextView textViewArrived = (TextView) mInfoWindow.findViewById(R.id.protocol);
                        textViewArrived.setText("前往下车点");
                        bindNavigateClick(mInfoWindow, marker);
                    }
                } else {
                    // If this order's passenger is not yet on board, no layout is inflated and the
                    // method returns null.
                    if (orderToDriverVos.isReceivePassenger()) {
                        mInfoWindow = getLayoutInflater().inflate(R.layout.custom_info_arrived_layout, null);
                        TextView protocolViewArrive = (TextView) mInfoWindow.findViewById(R.id.protocol);
                        protocolViewArrive.setText("乘客已上车");
                    }
                }
                break;
            case 5:
                mInfoWindow = getLayoutInflater().inflate(R.layout.custom_info_arrived_layout, null);
                TextView tv = (TextView) mInfoWindow.findViewById(R.id.protocol);
                tv.setText("乘客已下车");
                break;
            // A status of 23 is handled exactly like status 2, including the nearest-marker hint.
            case 23:
                if (marker.equals(nearestMarker)) {
                    mInfoWindow = getLayoutInflater().inflate(R.layout.custom_content_layout, null);
                    if (showNearestHint) {
                        TextView hintView = (TextView) mInfoWindow.findViewById(R.id.protocol);
                        hintView.setText("距离最近");
                        showNearestHint = false;
                    } else {
                        TextView hintView = (TextView) mInfoWindow.findViewById(R.id.protocol);
                        mInfoWindow.findViewById(R.id.item_layout).setBackgroundResource(R.drawable.dra_bg_while_round_4);
                        hintView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.navg_logo, 0, 0, 0);
                        hintView.setCompoundDrawablePadding(WindowUtil.dip2px(getActivity(), 4));
                        hintView.setTextColor(getResources().getColor(R.color.FF4D72E9));
                        hintView.setPadding(0, WindowUtil.dip2px(getActivity(), 5), 0, WindowUtil.dip2px(getActivity(), 5));
                        hintView.setText("去接乘客 (" + orderToDriverVos.getPassengerCount() + "人)");
                        bindNavigateClick(mInfoWindow, marker);
                    }
                    return mInfoWindow;
                }
                mInfoWindow = getLayoutInflater().inflate(R.layout.custom_info_layout, null);
                TextView tv1 = (TextView) mInfoWindow.findViewById(R.id.protocol);
                tv1.setText("去接乘客 (" + orderToDriverVos.getPassengerCount() + "人)");
                bindNavigateClick(mInfoWindow, marker);
                break;
            default:
                break;
        }
        // Statuses not listed above fall through to here with a null window.
        return mInfoWindow;
    }

    /**
     * Makes the window view start navigation for the marker's order. The index is looked up at
     * click time, so it uses whatever `markers` holds then.
     */
    public void bindNavigateClick(View view, Marker marker) {
        view.setOnClickListener(v -> {
            int markPosition = 0;
            for (int i = 0; i < markers.size(); i++) {
                if (marker.equals(markers.get(i))) {
                    markPosition = i;
                }
            }
            // Marker index i equals the index in `orders` because markers are added only for real
            // orders, in list order, and the placeholder is last.
            OrderToDriverVos orderToDriverVos = orders.get(markPosition);
            // Storing the marker index on the order lets `changeStatus` find the marker again when
            // this order comes back through EventBus.
            orderToDriverVos.setSelectMarkPosition(markPosition);
            CustomNavigationActivity.startWithOrder(getActivity(), new LatLng(LocationHelper.getInstance().latitude, LocationHelper.getInstance().longitude), orderToDriverVos);
        });
    }

    /**
     * Returning null leaves all window content to `getInfoWindow`.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * Returning false leaves the map's own handling of the marker click in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Finds the marker closest to `myLocation` in a single pass. Each new best marker opens its
     * window, so the nearest one is opened last. For example, distances of 300, 120 and 500 m make
     * the first marker the best, then the second replaces it, and the third does not.
     */
    public void focusNearestMarker() {
        float distance = 0.0f;
        for (Marker marker : markers) {
            LatLng position = marker.getPosition();
            // The marker already stands at the converted point, in the fix's coordinates.
            float lineDistance = AMapUtils.calculateLineDistance(myLocation, position);
            // A running distance of 0 means no best marker yet, so the first marker is always
            // taken.
            if (distance == 0.0f) {
                nearestMarker = marker;
                nearestMarker.showInfoWindow();
                distance = lineDistance;
            } else {
                if (distance > lineDistance) {
                    nearestMarker = marker;
                    nearestMarker.showInfoWindow();
                    distance = lineDistance;
                }
            }
        }
    }

    /**
     * Rebuilds `orders` in place from `order`, skipping any entry whose main status is the string
     * "4". Entries from the driver order list come first, followed by entries from the scan order
     * list; when the first list is null or empty, only scan orders are used. The same list object
     * is returned, so callers and fields share it.
     */
    public List<OrderToDriverVos> filterActiveOrders() {
        orders.clear();
        if (order.getOrderToDriverVosList() == null || order.getOrderToDriverVosList().size() <= 0) {
            if (order.getLongScanOrderList() != null && order.getLongScanOrderList().size() > 0) {
                for (OrderToDriverVos orderToDriverVos : order.getLongScanOrderList()) {
                    if (!"4".equals(orderToDriverVos.getMainStatus())) {
                        orders.add(orderToDriverVos);
                    }
                }
            }
        } else {
            for (OrderToDriverVos orderToDriverVos : order.getOrderToDriverVosList()) {
                if (!"4".equals(orderToDriverVos.getMainStatus())) {
                    orders.add(orderToDriverVos);
                }
            }
            if (order.getLongScanOrderList() != null && order.getLongScanOrderList().size() > 0) {
                for (OrderToDriverVos orderToDriverVos : order.getLongScanOrderList()) {
                    if (!"4".equals(orderToDriverVos.getMainStatus())) {
                        orders.add(orderToDriverVos);
                    }
                }
            }

        }

        return orders;
    }


    /**
     * When the map has loaded, fits the camera to every real order's converted origin or
     * destination point, using the same rule as the marker set.
     */
    @Override
    public void onMapLoaded() {
        if (orders != null && orders.size() != 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            if (receiveAllPassenger && receiveAllGoods) {
                for (OrderToDriverVos ordersVO : orders) {
                    if (ordersVO.getId() != -1) {
                        LatLng destPoi = new LatLng(ordersVO.getDestAddress().getLat(), ordersVO.getDestAddress().getLng());
                        builder.include(CoordinateConverter2.convertCoordinate(new LatLng(destPoi.latitude, destPoi.longitude), getActivity()));
                    }
                }
            } else {
                for (OrderToDriverVos ordersVO : orders) {
                    if (ordersVO.getId() != -1) {
                        LatLng originPoi = new LatLng(ordersVO.getOriginAddress().getLat(), ordersVO.getOriginAddress().getLng());
                        builder.include(CoordinateConverter2.convertCoordinate(new LatLng(originPoi.latitude, originPoi.longitude), getActivity()));
                    }
                }
            }

            // The 80 is padding around the bounds, so edge markers are not drawn at the screen
            // border.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 80));
        }
    }

    /**
     * Receives an updated order from EventBus. It shows that order in the detail list and gives
     * its marker the selected icon, using the marker index stored by `bindNavigateClick`. Statuses
     * 4 and 5 also replace the matching grid entry by id.
     */
    @Subscribe
    public void changeStatus(OrderToDriverVos orderToDriverVos) {
        List<OrderToDriverVos> vo = new ArrayList<>();
        vo.add(orderToDriverVos);
        orderAdapter.setOrder(order);
        moreOrderAdapter.setOrder(order);
        moreOrdersRecyclerView.notifyChangeData(vo, moreOrderAdapter);

        int selectMarkPosition = orderToDriverVos.getSelectMarkPosition();
        markers.get(selectMarkPosition).setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.people_mark_selected)));

        // For status 4, the order's entry is swapped into a copy of the grid list. If the shift
        // now has everyone and all goods picked up, the map switches to drop-off markers;
        // otherwise the marker's window is reopened so it shows the new state.
        if (orderToDriverVos.getStatus() == 4) {
            List<OrderToDriverVos> temp = new ArrayList<>();
            for (OrderToDriverVos ordersVO : orderAdapter.getList()) {
                if (ordersVO.getId() != orderToDriverVos.getId()) {
                    temp.add(ordersVO);
                } else {//相等的话就替换这一单的信息
                    temp.add(orderToDriverVos);
                }
            }

            // Switching clears the map, the markers and the raw points before `addDestMarkers`
            // redraws from `orders`, so no pickup marker remains on screen.
            if (order.isReceiveAllPassenger() && order.isReceiveAllGoods()) {
                //清空旧的地图
                map.clear();
                markers.clear();
                markerLatLngs.clear();
                // Posts an EvenTypeBean with status 5 to other subscribers. `changeDesStatus` here
                // acts only on status 4, so it ignores this event.
                EventBusUtil.post(new EvenTypeBean(5));
                for (OrderToDriverVos ordersVO : orders) {
                    if (ordersVO.getId() != -1) {
                        LatLng latLng = new LatLng(ordersVO.getDestAddress().getLat(), ordersVO.getDestAddress().getLng());
                        markerLatLngs.add(latLng);
                    }
                }
                addDestMarkers();
            } else {
                markers.get(orderToDriverVos.getSelectMarkPosition()).showInfoWindow();
            }
            orderAdapter.notifyChangeData(temp);
        }


        // For status 5, only the grid entry is replaced and the marker's window is reopened, so
        // `getInfoWindow` shows the dropped-off layout.
        if (orderToDriverVos.getStatus() == 5) {
            List<OrderToDriverVos> temp = new ArrayList<>();
            for (OrderToDriverVos ordersVO : orderAdapter.getList()) {
                if (ordersVO.getId() != orderToDriverVos.getId()) {
                    temp.add(ordersVO);
                } else {//相等的话就替换这一单的信息
                    temp.add(orderToDriverVos);
                }
            }
            markers.get(orderToDriverVos.getSelectMarkPosition()).showInfoWindow();
            orderAdapter.notifyChangeData(temp);
        }
    }

    /**
     * On an EvenTypeBean with status 4, clears the map and switches it to drop-off markers for
     * every real order. Any other status is ignored.
     */
    @Subscribe
    public void changeDesStatus(EvenTypeBean even) {
        if (even.status == 4) {
            //清空旧的地图
            map.clear();
            markers.clear();
            markerLatLngs.clear();
            // The new grid list leaves out the id -1 placeholder, so the grid shows only real
            // orders from here on.
            List<OrderToDriverVos> list = new ArrayList<OrderToDriverVos>();
            for (OrderToDriverVos ordersVO : orders) {
                if (ordersVO.getId() != -1) {
                    list.add(ordersVO);
                }
            }
            orderAdapter.notifyChangeData(list);

            for (OrderToDriverVos ordersVO : orders) {
                if (ordersVO.getId() != -1) {
                    LatLng latLng = new LatLng(ordersVO.getDestAddress().getLat(), ordersVO.getDestAddress().getLng());
                    markerLatLngs.add(latLng);
                }
            }
            addDestMarkers();
        }
    }

    /**
     * Any list of OrderBean posted on EventBus opens a centred popup. Its button opens
     * MainActivity and finishes the current activity.
     */
    @Subscribe
    public void onEven(List<OrderBean> osList) {
        ActionPopup actionPopup = new ActionPopup(getActivity(), R.layout.new_orders_dialog_layout);
        actionPopup.showPopCenter(getActivity());
        actionPopup.setBtnListenner(view -> {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(intent);
            actionPopup.closePop();
            getActivity().finish();
        });
    }

    /**
     * Reacts to a scan-success event for this shift's share id by fetching the shift again. On
     * success it rebuilds the order list, the raw points and the pickup markers.
     */
    @Subscribe
    public void getTripDetail(EvenBean evenBean) {
        // MsgType.Dri.SCAN_CODE_SUCCESS is parsed as an integer for the comparison, so it must
        // hold digits or this line throws.
        if (evenBean.status == Integer.parseInt(MsgType.Dri.SCAN_CODE_SUCCESS) && evenBean.shareRouteId == order.getShareId()) {
            // The repository is kept in `mSource` so that `onDestroy` can release it.
            mSource = new DriverRepository();
            ResultCallback<LongDistanOrder> callback = new ResultCallback<LongDistanOrder>() {
                @Override
                public void onSuccess(LongDistanOrder longDistanOrder) {
                    order = longDistanOrder;
                    // The steps run in order: the orders are refiltered, the map and raw points
                    // are cleared, then the points are collected again with a placeholder when
                    // fewer than four orders remain. Pickup markers are always drawn here,
                    // whatever the pickup flags are.
                    filterActiveOrders();
                    map.clear();
                    markerLatLngs.clear();
                    collectMarkerLatLngs();
                    addOriginMarkers();
                    // The notice appears 1200 ms after the markers are redrawn, if the screen is still there.
                    new Handler().postDelayed(() -> { if (getActivity() != null) showPassengerNotice(evenBean); }, 1200);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    ApiErrorHandler.showErrorMessage(getActivity(), errorCode, errorMessage);
                }
            };

            mSource.getLongDistanceOrder(evenBean.shareRouteId, callback);
        }
    }

    /**
     * Shows a one-button notice whose title joins the passenger's phone suffix from the event with
     * a string resource.
     */
    public void showPassengerNotice(EvenBean evenBean) {
        InputPopup2 inputPopup2 = new InputPopup2(getActivity(), R.layout.warm_layout);
        inputPopup2.getTitleView().setText("乘客(尾号: " + evenBean.phoneNum + ")" + getActivity().getResources().getString(R.string.driver_join_couster_noticed));
        inputPopup2.getConfirmButton().setText("知道了");
        inputPopup2.getConfirmButton().setBackgroundResource(R.drawable.dra_bg_while_round_4);
        // The cancel button is hidden, so the only way to close the popup is the confirm button,
        // whose listener just closes it.
        inputPopup2.getCancelButton().setVisibility(View.GONE);
        inputPopup2.getConfirmButton().setTextColor(getResources().getColor(R.color.FF4D72E9));
        inputPopup2.setSoftInputMode();
        inputPopup2.showPopCenter(getActivity());
        inputPopup2.setBtnListenner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPopup2.closePop();
            }
        });
    }


}
