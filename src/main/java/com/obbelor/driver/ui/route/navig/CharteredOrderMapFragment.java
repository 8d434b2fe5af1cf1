/*
 * Shows one chartered trip of a long-distance order as a single map marker and a one-row list, and
 * lets the driver start navigation from either. initView reads the order from the "bean" argument
 * and calls setupOrderList. That method gets the map, builds the adapter, caches the passenger
 * flags and the trip, and starts location tracking; initData and initListener then rely on what it
 * created. The marker and the camera fit in onMapLoaded both follow the receive-all-passengers
 * flag (destination when set, pickup otherwise), while the info window content is chosen by the
 * trip's status. Status changes arrive through EventBus in changeStatus or are sent by
 * updateOrderStatus, and both address the row and marker by the trip's select-mark position.
 */
package com.obbelor.driver.ui.route.navig;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.obbelor.driver.R;
import com.obbelor.driver.adapter.DriverOrderAdapter;
import com.obbelor.driver.bean.EvenTypeBean;
import com.obbelor.driver.bean.LongDistanOrder;
import com.obbelor.driver.bean.OrderToDriverVos;
import com.obbelor.driver.data.DriverDataSource;
import com.obbelor.driver.data.DriverRepository;
import com.obbelor.driver.data.callback.ResultCallback;
import com.obbelor.driver.util.ApiErrorHandler;
import com.obbelor.driver.util.LoadingManager;
import com.obbelor.driver.ui.route.CustomNavigationActivity;
import com.obbelor.driver.util2.CoordinateConverter2;
import com.obbelor.driver.util2.LocationHelper;
import com.gxtc.commlibrary.base.BaseTitleFragment;
import com.gxtc.commlibrary.utils.EventBusUtil;
import com.gxtc.commlibrary.utils.WindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the AMap marker, info-window and map-loaded callbacks itself, and setupMap registers
 * this instance for each of them.
 */
public class CharteredOrderMapFragment extends BaseTitleFragment implements
         AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener,
        View.OnClickListener, AMap.InfoWindowAdapter {

    private ImageView   locationButton;
    private RecyclerView orderList;
    private AMap        aMap;
    /**
     * Parent order deserialized from the fragment arguments; getInfoWindow rereads its chartered
     * trip and flags on every call rather than using the cached fields.
     */
    public LongDistanOrder order;
    public DriverDataSource orderApi;
    private DriverOrderAdapter  adapter;
    public SupportMapFragment mapFragment;
    /**
     * Chartered trip shown on screen. It is set only when the parent order carries one; while it
     * is null, the marker methods and onMapLoaded return early.
     */
    public OrderToDriverVos charteredOrder;
    /**
     * Status written into the list row and the trip object when updateOrderStatus succeeds.
     * Callers set it before calling, because the status argument is only sent to the server.
     */
    public int newStatus;
    //初始化总是否接受全部乘客
    public boolean receiveAllPassengers;
    //初始化总是否全部乘客到达
    public boolean allPassengersArrived;

    /**
     * Collects raw, unconverted coordinates of the trip point chosen in setupOrderList, one entry
     * per call.
     */
    private List<LatLng> routePoints = new ArrayList<>();

    /**
     * Holds only the markers from the latest addMarkers call, which is a single marker, so index 0
     * is the only valid position.
     */
    private List<Marker> markers = new ArrayList<>();
    // 当前经纬度
    private LatLng currentLocation;
    /**
     * Initial camera target set in setupOrderList, before the location helper reports a position.
     */
    private LatLng defaultLocation = new LatLng( 22.81781,108.373451);
    private ArrayList<MarkerOptions> markerOptions;

    /**
     * Adds the destination marker, highlighted when the trip status is 5 and drawn with the
     * destination icon otherwise.
     */
    private void addDestinationMarker() {
        if(charteredOrder == null){
            return;
        }
        markerOptions = new ArrayList<>();
            // The coordinates pass through CoordinateConverter2 before use, and the info window is
            // offset by -10 dp converted to pixels for the current screen.
            MarkerOptions options =  new MarkerOptions().
                title(charteredOrder.getDestAddress().getAddress()).
                    position(CoordinateConverter2.convertCoordinate( new LatLng(charteredOrder.getDestAddress().getLat(),charteredOrder.getDestAddress().getLng()),getActivity())).
                    setInfoWindowOffset(0, WindowUtil.dip2px(getActivity(),-10));
                if (charteredOrder.getStatus() == 5) {
                    options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.people_mark_selected)));
                } else {
                    options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.des_logo)));
                }
        markerOptions.add(options);
        // The true flag asks AMap to move the camera to the added markers; the returned list
        // replaces the markers field.
        markers = aMap.addMarkers(markerOptions, true);
    }
    /**
     * Mirror of addDestinationMarker for the pickup point: highlighted at status 4, plain pickup
     * icon otherwise.
     */
    private void addOriginMarker() {
        if(charteredOrder == null){
            return;
        }
        markerOptions = new ArrayList<>();
            MarkerOptions options =  new MarkerOptions().
                title(charteredOrder.getOriginAddress().getAddress()).
                position(CoordinateConverter2.convertCoordinate( new LatLng(charteredOrder.getOriginAddress().getLat(),charteredOrder.getOriginAddress().getLng()),getActivity())).
                setInfoWindowOffset(0, WindowUtil.dip2px(getActivity(),-10));

                if (charteredOrder.getStatus() == 4) {
                    options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.people_mark_selected)));
                } else {
                    options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.people_mark_select)));
                }
        markerOptions.add(options);
        markers = aMap.addMarkers(markerOptions, true);
    }

    /**
     * Registers this fragment for the map's load, marker-click, info-window-click and info-window
     * callbacks, then adds at most one marker.
     */
    private void setupMap() {
         aMap.setOnMapLoadedListener(this);
         aMap.setOnMarkerClickListener(this);
         aMap.setOnInfoWindowClickListener(this);
         aMap.setInfoWindowAdapter(this);

        // Both receiveAllPassengers branches add the destination marker, so the arrived flag does
        // not change the choice; only with receiveAllPassengers false is the pickup marker shown.
        if(receiveAllPassengers && !allPassengersArrived){
            addDestinationMarker();
        }else if(receiveAllPassengers && allPassengersArrived){
            addDestinationMarker();
        }else{
            addOriginMarker();
        }
    }

    /**
     * EventBus handler for an updated trip. It switches the marker at the trip's select-mark
     * position to the destination icon, copies the new status into the matching list row, and
     * reopens the info window so getInfoWindow rebuilds it. The position must index both markers
     * and the adapter list; with one trip shown that is 0, as set in bindNavigationClick.
     */
    @Subscribe
    public  void changeStatus(OrderToDriverVos order){
        int selectMarkPosition = order.getSelectMarkPosition();
        markers.get(selectMarkPosition).setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.des_logo)));

        adapter.setOrder(this.order);
        adapter.getList().get(selectMarkPosition).setStatus(order.getStatus());
        adapter.notifyItemChanged(selectMarkPosition);

        markers.get(selectMarkPosition).showInfoWindow();
    }
    /**
     * Builds map, list and location state from the order field, so order must already be read from
     * the arguments; it also registers for EventBus, which onDestroy undoes.
     */
    public void setupOrderList() {

        EventBusUtil.register(this);

        // Fetches the map from the map fragment only the first time and reuses it afterwards.
        if ( aMap == null) {
             aMap = mapFragment.getMap();
        }
         aMap.getUiSettings().setZoomControlsEnabled(false);
        // The adapter starts empty and receives its single row below only when a chartered trip
        // exists.
        adapter = new DriverOrderAdapter(getActivity(), new ArrayList<>(),R.layout.wrap_car_order_list_item);

        orderList.setAdapter(adapter);
        adapter.setShowTime(true);
        orderList.setLayoutManager(new LinearLayoutManager(getActivity()));

        //初始化总是否接受全部乘客
        receiveAllPassengers = order.isReceiveAllPassenger();

        //初始化总是否全部乘客到达
        allPassengersArrived = order.isAllPassengerArrived();

        //初始化包车详情
        OrderToDriverVos charteredOrder = order.getCharteredOrder();

        // The local variable shadows the field; the field is assigned only when the parent order
        // has a chartered trip, so it stays null otherwise.
        if(charteredOrder != null){
            this.charteredOrder = charteredOrder;

            // Copies the line names and start time from the parent order onto the trip so the list
            // row can show them.
            charteredOrder.setLineOriginName(order.getLineOriginName());
            charteredOrder.setLineDestName(order.getLineDestName());
            charteredOrder.setStartTime(order.getStartTime());

            List<OrderToDriverVos> list = new ArrayList<>();
            list.add(charteredOrder);
            adapter.setOrder(order);
            adapter.notifyChangeData(list);

            // Adds the pickup point while not all passengers are received, otherwise the drop-off
            // point; these raw coordinates skip the conversion used for markers.
            for (OrderToDriverVos item:list){
                if(!receiveAllPassengers){
                    LatLng point = new LatLng(item.getOriginAddress().getLat(),item.getOriginAddress().getLng());
                    routePoints.add(point);
                }else{
                    LatLng destPoint = new LatLng(item.getDestAddress().getLat(),item.getDestAddress().getLng());
                    routePoints.add(destPoint);
                }
            }
        }

        // Hands the map to the location helper, then centres it on the default location until a
        // fix arrives.
        LocationHelper.getInstance().setupMap(getActivity(), aMap);
        LocationHelper.getInstance().moveCamera(aMap, defaultLocation);
        // The location button returns the camera to this point, which each later fix refreshes.
        currentLocation = new LatLng(LocationHelper.getInstance().latitude, LocationHelper.getInstance().longitude);
        // The callback is keyed by this fragment so onDestroy can remove it.
        LocationHelper.getInstance().addCallback(this, (address, latitude, longitude) -> currentLocation = new LatLng(latitude, longitude));
    }

    /**
     * Returns no custom contents; the custom view comes from getInfoWindow.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Builds the marker's info window from the trip status, read afresh from the order. Status 2
     * offers navigation to the pickup, and 5 shows the dropped-off state. Status 4 shows the
     * boarded state when only some passengers are taken and this trip's passenger has boarded;
     * when all are taken, it shows navigation to the drop-off or, if all have arrived, the
     * dropped-off state. Any other status, and status 4 with only some passengers taken and this
     * passenger not yet boarded, returns null.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View customInfoWindow = null;
        charteredOrder = order.getCharteredOrder();

        switch (charteredOrder.getStatus()) {
            case 2:
                    customInfoWindow = getLayoutInflater().inflate(R.layout.custom_info_layout,null);
                ((TextView)customInfoWindow.findViewById(R.id.protocol)).setText("去接乘客");
                // Only the navigation variants get a click handler; the arrived layouts are
                // display only.
                bindNavigationClick(customInfoWindow,marker);
                break;
            case 4:
                if(!order.isReceiveAllPassenger()){
                    if(charteredOrder.isReceivePassenger()){
                        customInfoWindow = getLayoutInflater().inflate(R.layout.custom_info_arrived_layout,null);
                        ((TextView)customInfoWindow.findViewById(R.id.protocol)).setText("乘客已上车");
                    }
                }else{
                //接的是全部乘客
                    if(!order.isAllPassengerArrived()){
                        customInfoWindow = getLayoutInflater().inflate(R.layout.custom_info_layout,null);
                        ((TextView)customInfoWindow.findViewById(R.id.protocol)).setText("前往下车点");
                        bindNavigationClick(customInfoWindow,marker);
                    }else{
                        customInfoWindow = getLayoutInflater().inflate(R.layout.custom_info_arrived_layout,null);
                        ((TextView)customInfoWindow.findViewById(R.id.protocol)).setText("乘客已下车");
                    }
                }
                break;
            case 5:
                    customInfoWindow = getLayoutInflater().inflate(R.layout.custom_info_arrived_layout,null);
                    ((TextView)customInfoWindow.findViewById(R.id.protocol)).setText("乘客已下车");
                break;
        }

        return customInfoWindow;
    }
    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * Returning false keeps AMap's default marker-click handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        return false;
    }

    @Override
    public void initData() {

        super.initData();
        // Needs aMap and the cached flags, which setupOrderList sets during initView.
        setupMap();

    }

    @Override
    public void initListener() {
        super.initListener();

        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationHelper.getInstance().moveCamera(aMap, currentLocation);
            }
        });

        // For a tapped row whose status is 2 or 4, opens navigation from the helper's last known
        // coordinates; other statuses do nothing. Needs the adapter created in setupOrderList.
        adapter.setListener(new DriverOrderAdapter.OrderSelectListener() {
            @Override
            public void onOrderSelected(@Nullable OrderToDriverVos order) {
                if(order.getStatus()==2){

                    CustomNavigationActivity.startWithOrder(getActivity(),
                            new LatLng(LocationHelper.getInstance().latitude, LocationHelper.getInstance().longitude),
                            order);
                }
                if(order.getStatus()==4){
                    CustomNavigationActivity.startWithOrder(getActivity(),
                            new LatLng(LocationHelper.getInstance().latitude, LocationHelper.getInstance().longitude),
                            order);
                }
            }
        });
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.wrap_car_fragment, container, false);

        locationButton = (ImageView ) view.findViewById(R.id.location_btn);
         orderList = (RecyclerView) view.findViewById(R.id.order_list);
         mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        // Expects a serialized LongDistanOrder under the "bean" argument key.
        order = (LongDistanOrder) getArguments().getSerializable("bean");

         // Runs while the view is created, so the adapter, map and flags exist before initData and
         // initListener use them.
         setupOrderList();
        return view;
    }

    /**
     * Releases what setupOrderList acquired: stops location updates and drops this fragment's
     * location callback and EventBus registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationHelper.getInstance().stopLocation();
        LocationHelper.getInstance().removeCallback(this);
        EventBusUtil.unregister(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Fits the camera around the same single point chosen for the marker, converted the same way,
     * with 150 pixels of padding; does nothing without a chartered trip.
     */
    @Override
    public void onMapLoaded() {

        if(charteredOrder == null){
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (receiveAllPassengers) {
            builder.include(CoordinateConverter2.convertCoordinate( new LatLng(charteredOrder.getDestAddress().getLat(),charteredOrder.getDestAddress().getLng()),getActivity()));
        } else {
            builder.include(CoordinateConverter2.convertCoordinate( new LatLng(charteredOrder.getOriginAddress().getLat(),charteredOrder.getOriginAddress().getLng()),getActivity()));
        }

        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
    }

    /**
     * Sends the new status to the server behind a loading indicator. On success, when a trip
     * object is passed, the list row at its select-mark position and the object itself take
     * newStatus, the row is redrawn, and an EvenTypeBean of type 1 carrying the trip is posted. On
     * failure the indicator is closed and the error shown.
     */
    public void updateOrderStatus(int id, int status, int subtype, OrderToDriverVos orderToDriverVos) {
        LoadingManager.instance.showLoading(getActivity());
        // A new repository is created for each call and kept in orderApi.
        orderApi =  new DriverRepository();
        orderApi.updateLongDistanceOrderStatus(id, status, subtype, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                LoadingManager.instance.dismiss();
                if(orderToDriverVos != null){
                    adapter.getList().get(orderToDriverVos.getSelectMarkPosition()).setStatus(newStatus);
                    adapter.notifyItemChanged(orderToDriverVos.getSelectMarkPosition());
                    orderToDriverVos.setStatus(newStatus);
                    EventBusUtil.post(new EvenTypeBean(1,orderToDriverVos));
                }
            }

            @Override
            public void onFailure(String code,String msg) {
                LoadingManager.instance.dismiss();
                ApiErrorHandler.showErrorMessage(getActivity(),code,msg);
            }
        });
    }

    /**
     * Makes an info window tappable to start navigation for the cached trip from the location
     * helper's last coordinates.
     */
    public void bindNavigationClick(View customInfoWindow, Marker marker) {
        customInfoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the single marker and list row, and is the index that changeStatus
                // and updateOrderStatus later use.
                charteredOrder.setSelectMarkPosition(0);
                CustomNavigationActivity.startWithOrder(getActivity(),
                        new LatLng(LocationHelper.getInstance().latitude, LocationHelper.getInstance().longitude),
                        charteredOrder);
            }
        });
    }
}
