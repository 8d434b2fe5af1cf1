/*
 * Guides a driver turn by turn to the next stop of either a passenger order or a goods delivery,
 * then records the arrival. startWithOrder or startWithGoods put a start point and one bean into
 * the intent. onCreate reads that bean, picks the pickup or drop-off coordinate for its current
 * status as the destination, and fills the route point lists. Navigation starts only after route
 * calculation succeeds, and each navigation update refreshes the turn icon, road name, distance
 * and arrival time. Completing the slide asks the presenter to advance the status.
 * onOrderStatusSaved stores that status in the bean, posts it on the event bus and closes the
 * screen, while showError resets the slider.
 */
package com.obbelor.driver.ui.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.obbelor.driver.R;
import com.obbelor.driver.bean.BringGoodsBean;
import com.obbelor.driver.bean.EvenTypeBean;
import com.obbelor.driver.bean.OrderToDriverVos;
import com.obbelor.driver.util.ApiErrorHandler;
import com.obbelor.driver.util.CallUtil;
import com.obbelor.driver.util.LoadingManager;
import com.obbelor.driver.util.MapGeoUtil;
import com.obbelor.driver.ui.View.CarMarker;
import com.obbelor.driver.ui.View.NextTurnTipView;
import com.obbelor.driver.ui.base.BaseCustomActivity;
import com.obbelor.driver.ui.route.navig.NavigContract;
import com.obbelor.driver.ui.route.navig.NavigPresenter;
import com.obbelor.driver.util2.CoordinateConverter2;
import com.obbelor.driver.util2.TimeUtil;
import com.gxtc.commlibrary.utils.EventBusUtil;
import com.gxtc.commlibrary.utils.ToastUtil;
import com.gxtc.commlibrary.widget.SlideButton;
import com.gxtc.commlibrary.widget.SlideListner;

import org.jetbrains.annotations.Nullable;

public class CustomNavigationActivity extends BaseCustomActivity implements NavigContract.NavigView{


    private SlideButton slideButton;
    private TextView callButton;
    private ImageView closeImage;
    private TextView distanceText;
    private TextView timeText;

    private TextView nextRoadDistanceText;

    private TextView nextRoadNameText;

    private NextTurnTipView nextTurnTipView;


    /**
     * Read from the "startAderss" extra and used as the route start without any coordinate
     * conversion.
     */
    public LatLng startLatLng;
    /**
     * Assigned in onCreate only when the status is 2, 23 or 4; it becomes the single route
     * endpoint.
     */
    public LatLng endLatLng;
    /**
     * Exactly one of order and goods is filled: order when the "bean" extra is present, otherwise
     * goods from "bringGoodsBean".
     */
    public OrderToDriverVos order;
    public BringGoodsBean goods;

    /**
     * Set in slideOver just before the request is sent, and read back in onOrderStatusSaved to
     * update the local bean.
     */
    public int targetStatus;
    public NavigContract.Presenter presenter;


    /**
     * The "bean" key must match the one onCreate checks, since that check alone decides between
     * the order path and the goods path.
     */
    public static void startWithOrder(Context context, LatLng latLng, OrderToDriverVos orderToDriverVos) {
        Intent intent = new Intent(context, CustomNavigationActivity.class);
        intent.putExtra("startAderss", latLng);
        intent.putExtra("bean", orderToDriverVos);
        context.startActivity(intent);
    }


    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        super.onCalculateRouteSuccess(ints);
        //计算成功之后再开始导航
        navi.startNavi(1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_route_detail);
        naviView = findViewById(R.id.navi_view);
        // The saved state is handed to the navigation view before getMap is used below.
        naviView.onCreate(savedInstanceState);
        slideButton = findViewById(R.id.stop_button);
        callButton = findViewById(R.id.call_custom);
        nextRoadDistanceText = findViewById(R.id.text_next_road_distance);
        timeText = findViewById(R.id.time_noted);
        distanceText = findViewById(R.id.distante);
        closeImage = findViewById(R.id.finished_image);
        nextRoadNameText = findViewById(R.id.text_next_road_name);
        nextTurnTipView = findViewById(R.id.icon_next_turn_tip);
        nextTurnTipView = findViewById(R.id.icon_next_turn_tip);
        startLatLng = getIntent().getParcelableExtra("startAderss");
        if(getIntent().getSerializableExtra("bean")!=null){
        order = ( OrderToDriverVos) getIntent().getSerializableExtra("bean");
        }else{
        goods = (BringGoodsBean) getIntent().getSerializableExtra("bringGoodsBean");
        }

          if(order!=null){
              // Statuses 2 and 23 mean the driver is heading to the pickup, and 4 means heading to
              // the drop-off. For example, status 23 labels the slider "已接到乘客" and routes to the
              // origin address.
              if(order.getStatus( )== 2||order.getStatus()==23){
                  slideButton.setCoverText("已接到乘客");
                  // Each address coordinate passes through CoordinateConverter2 before it becomes
                  // the endpoint; the start point is not converted.
                  endLatLng = CoordinateConverter2.convertCoordinate(new LatLng((order.getOriginAddress().getLat()), (order.getOriginAddress().getLng())),this );
              }
              if(order.getStatus()==4){
                  slideButton.setCoverText("已送达下车点");
                  endLatLng = CoordinateConverter2.convertCoordinate(new LatLng((order.getDestAddress().getLat()), order.getDestAddress().getLng()), this);

              }
          }else{
              if(goods.getStatus()==2||goods.getStatus()==23){
                  slideButton.setCoverText("已取到货物");
                  endLatLng = CoordinateConverter2.convertCoordinate(new LatLng((goods.getPickupAddress().getLat()), goods.getPickupAddress().getLng()), this);
              }
              if(goods.getStatus()==4){
                  slideButton.setCoverText("货物已送达");
                  endLatLng = CoordinateConverter2.convertCoordinate(new LatLng((goods.getDeliverAddress().getLat()), goods.getDeliverAddress().getLng()), this);
              }
          }
        naviView.getMap().getUiSettings().setZoomControlsEnabled(false);
       naviView.getMap().setOnMapLoadedListener(()->{
           // Placing the map's center point at the middle of the view, then zooming to 16, keeps
           // the camera centered on the view once the map has loaded.
           naviView.getMap().setPointToCenter(naviView.getWidth() / 2, naviView.getHeight() / 2);

           naviView.getMap().moveCamera(CameraUpdateFactory.zoomTo(16));
           // carMarker exists only after the map has loaded; until then onLocationChange skips
           // marker updates.
           carMarker = new CarMarker(this, naviView);


       });
        // These points fill the inherited route lists read during route calculation; with both
        // lists set, navi.startNavi in onCalculateRouteSuccess starts navigation along the
        // computed route.
        startPoints.add(new NaviLatLng(startLatLng.latitude, startLatLng.longitude));
        endPoints.add(new NaviLatLng(endLatLng.latitude, endLatLng.longitude));
        // The presenter field is assigned only in setPresenter, and slideOver and onDestroy depend
        // on it being set.
        new NavigPresenter(this);

        setupListeners();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the shared navigation instance after the superclass teardown, then releases the
        // presenter.
        AMapNavi.destroy();
        presenter.destroy();
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
        if (carMarker != null && location != null) {
            // The marker is moved to the navigation-supplied coordinate and rotated to its
            // bearing.
            carMarker.updatePosition(naviView.getMap(), new LatLng(location.getCoord().getLatitude(), location.getCoord().getLongitude()), location.getBearing());

        }
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        super.onNaviInfoUpdate(naviInfo);
        nextTurnTipView.setIconType(naviInfo.getIconType());
        nextRoadNameText.setText(naviInfo.getNextRoadName());
        // The distance left on the current step gets "后" appended, so the text reads as a distance
        // before the next turn.
        nextRoadDistanceText.setText(MapGeoUtil.formatDistance(naviInfo.getCurStepRetainDistance()) + "后");
        distanceText.setText("剩余" + MapGeoUtil.formatDistance(naviInfo.getPathRetainDistance()));
        // The remaining time is multiplied by 1000 before formatting; for example, 90 becomes
        // 90000.
        timeText.setText("预计 " + TimeUtil.formatDuration(naviInfo.getPathRetainTime() * 1000) + " 到达");
    }

    @Override
    public void setPresenter(NavigContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoad() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String errorCode, String reason) {
        // The loading dialog shown in slideOver is dismissed here on failure, and the error code
        // and reason are shown to the user.
        LoadingManager.instance.dismiss();
        ApiErrorHandler.showErrorMessage(this, errorCode, reason);
        // Resetting the slider lets the driver slide again to resend the same status.
        slideButton.reset();
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showReLoad() {

    }

    @Override
    public void showLoadFinish() {

    }

    @Override
    public void onOrderStatusSaved(@Nullable Object bodyBean) {
        LoadingManager.instance.dismiss();
        if(order!=null){
            // The local bean is brought up to the saved status, and the event type tells listeners
            // the payload kind: 1 for an order, 2 for goods.
            order.setStatus(targetStatus);
            EventBusUtil.post(new EvenTypeBean(1,order));
        }
        if(goods!=null){
            goods.setStatus(targetStatus);
            EventBusUtil.post(new EvenTypeBean(2,goods));
        }
        // The screen closes only after the event is posted, so listeners receive the new status
        // first.
        finish();
    }

    public static void startWithGoods(Context context, LatLng latLng, BringGoodsBean bringGoodsBean) {
        Intent intent = new Intent(context, CustomNavigationActivity.class);
        intent.putExtra("startAderss", latLng);
        // This "bringGoodsBean" key is read by onCreate only when the "bean" extra is absent.
        intent.putExtra("bringGoodsBean", bringGoodsBean);
        context.startActivity(intent);
    }


    public void setupListeners() {

        slideButton.setOnSlideListner(new SlideListner() {
            @Override
            public void slideOver() {
                // The loading dialog stays up until onOrderStatusSaved or showError dismisses it.
                LoadingManager.instance.showLoadingOptionalText(CustomNavigationActivity.this, true);
                // 按当前状态提交下一状态：2/23 -> 4，4 -> 5
                if(order!=null){
                    // The bean's status changes only after the save succeeds, so at most one
                    // branch runs per slide. For example, status 2 sets targetStatus to 4, and the
                    // next check still sees 2.
                    if(order.getStatus( )== 2||order.getStatus()==23){
                        targetStatus= 4;
                        // The subtype value is parsed as an int, so a non-numeric value throws
                        // NumberFormatException before any request is sent.
                        presenter.updateStatus(order.getId(), targetStatus, Integer.parseInt(order.getSubtypeValue()));
                    }
                    if(order.getStatus()==4){
                        targetStatus=5;
                        presenter.updateStatus(order.getId(), targetStatus, Integer.parseInt(order.getSubtypeValue()));
                    }
                }else if(goods!=null){
                    if(goods.getStatus()==2||goods.getStatus()==23){
                        targetStatus=4;
                        presenter.updateStatus(goods.getBringorderid(), targetStatus, Integer.parseInt(goods.getSubtypeValue()));
                    }
                    if(goods.getStatus()==4){
                        targetStatus=5;
                        presenter.updateStatus(goods.getBringorderid(), targetStatus, Integer.parseInt(goods.getSubtypeValue()));
                    }
                }


            }

            @Override
            public void slideRestart() {

            }
        });

        callButton.setOnClickListener(v -> {
            // An order calls the passenger's number and a goods delivery calls the consignee's. A
            // null or empty number shows a toast instead of dialing.
            if(order!=null) {
                if(!TextUtils.isEmpty(order.getPassengerMobile())){
                   CallUtil.call(this, order.getPassengerMobile());
                }else{
                ToastUtil.showShort(this,"号码为空");
                }
            }else{
                if(!TextUtils.isEmpty(goods.getConsigneemobile())) {
                    CallUtil.call(this, goods.getConsigneemobile());
                }else{
                    ToastUtil.showShort(this,"号码为空");
                }
            }

        });



            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Closing here leaves the order or goods status unchanged and posts no
                        // event.
                        finish();
                }
            });

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }
}
