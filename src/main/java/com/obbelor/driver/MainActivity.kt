package com.obbelor.driver

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.obbelor.driver.adapter.FragmentTitlePagerAdapter
import com.obbelor.driver.data.DriverContract
import com.obbelor.driver.data.DriverPresenterImpl
import com.obbelor.driver.data.MineFragment
import com.obbelor.driver.data.OrderListFragment
import com.obbelor.driver.data.RouteInProcessFragment
import com.obbelor.driver.data.WebSocketManager
import com.obbelor.driver.bean.DriverInfo
import com.obbelor.driver.bean.DriverLoginStatusBean
import com.obbelor.driver.bean.EvenBean
import com.obbelor.driver.bean.MsgBaseBean
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.popup.InputPopup2
import com.obbelor.driver.popup.OrderInfoPopup
import com.obbelor.driver.popup.ActionPopup
import com.obbelor.driver.speech.SpeechUtil
import com.obbelor.driver.update.UpdateManager
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util2.CoordinateConverter2
import com.obbelor.driver.util2.DialogUtil
import com.obbelor.driver.util2.LocationHelper
import com.obbelor.driver.ui.message.MessageActivity
import com.obbelor.driver.ui.qrcode.SelectLinesActivity
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.AppUtil
import com.gxtc.commlibrary.utils.EventBusUtil
import com.gxtc.commlibrary.utils.SpUtil
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.text.DecimalFormat

class MainActivity : BaseTitleActivity(), DriverContract.DriverView, RouteSearch.OnRouteSearchListener,
    RouteInProcessFragment.StateListener, MineFragment.RefreshListener {
    val mineFragment by lazy { MineFragment() }

    val routeFragment by lazy { RouteInProcessFragment() }

    val orderListFragment by lazy { OrderListFragment() }

    val ordersPopWindows by lazy { ActionPopup(this, R.layout.new_orders_dialog_layout) }

    var driving = false

    var isEmptyListener: CheckIsEmptyListenner? = null

    var orderEmptyListener: CheckOrderIsEmptyListenner? = null

    var driverPresenter: DriverContract.DriverPresenter? = null

    var lineName: String? = null

    var currentOrder: OrderBean? = null

    var orderPopup: OrderInfoPopup? = null

    override fun initData() {
        super.initData()
        AppUtil.valiteApp(this)
        LocationHelper.getInstance().removeCallback(this)
        LocationHelper.getInstance().initLocation(this)
        WebSocketManager.instance.init(this)
        checkedPermission()
    }

    override fun initListener() {
        super.initListener()
        message_tv?.setOnClickListener {
            MessageActivity.launch(this)
        }
        btm_layout?.setOnClickListener(View.OnClickListener {
            // Tapping while driving calls updateStatus, otherwise submit. The flag is set in
            // showSubmitResult and cleared in showStatusResult and showLoginStatus.
            if (driving) {
                driverPresenter?.updateStatus(SpUtil.getUserId(this).toInt())
            } else {
                driverPresenter?.submit()
            }
        })
    }

    override fun initView() {
        super.initView()
        EventBusUtil.register(this)
        var list = ArrayList<Fragment>()
        list.add(mineFragment)
        list.add(routeFragment)
        list.add(orderListFragment)
        var adapter = FragmentTitlePagerAdapter(supportFragmentManager, list,
            arrayOf("我", "行程", "接单"))
        viewpager.adapter = adapter
        tab.setViewPager(viewpager)
        viewpager.parent.requestDisallowInterceptTouchEvent(true)
        // With three pages, a limit of 2 keeps every fragment alive whichever tab is shown, so
        // their presenters can serve bus events.
        viewpager.offscreenPageLimit = 2
        tab.invalidate()
        // driverPresenter is assigned only in setPresenter. The new presenter is not kept here, so
        // the next line does anything only if setPresenter has already run.
        DriverPresenterImpl(this)
        driverPresenter?.loadDriverInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        routeFragment.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * The task moves to the background instead of finishing, so the socket and location updates
     * keep running until onDestroy.
     */
    override fun onBackPressed() {
        moveTaskToBack(false)
    }

    /**
     * Socket, location, converter, bus and presenter are all released here, matching their setup
     * in initData and initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        WebSocketManager.instance.stop()
        LocationHelper.getInstance().stopLocation()
        CoordinateConverter2.release(this)
        EventBusUtil.unregister(this)
        driverPresenter?.destroy()

    }


    var tripInfo = ""
    override fun onDriveRouteSearched(result: DriveRouteResult?, p1: Int) {
        // Only result code 1000 continues. Any other code leaves tripInfo as it was and speaks
        // nothing.
        if (p1 == 1000) {
            result?.let {
                if (it == null || it.paths == null || it.paths.size <= 0) {
                    return
                }
                val path = it.paths[0] as DrivePath
                val distance = AMapUtils.calculateLineDistance(
                    CoordinateConverter2.convertCoordinate(
                        LatLng(
                            currentOrder!!.origin!!.lat,
                            currentOrder!!.origin!!.lng
                        ), this
                    ),
                    CoordinateConverter2.convertCoordinate(
                        LatLng(
                            currentOrder!!.dest!!.lat,
                            currentOrder!!.dest!!.lng
                        ), this
                    )
                )

                var distanceToAlight = 0f
                // If any coordinate is missing, distanceToAlight stays 0 and the notice reads 0
                // metres.
                if ((currentOrder?.origin?.lat != null && currentOrder?.origin?.lng != null) && (currentOrder?.dest?.lat != null && currentOrder?.dest?.lng != null)) {
                    distanceToAlight =
                        AMapUtils.calculateLineDistance(
                            CoordinateConverter2.convertCoordinate(
                                LatLng(
                                    currentOrder!!.origin!!.lat,
                                    currentOrder!!.origin!!.lng
                                ), this
                            ),
                            CoordinateConverter2.convertCoordinate(
                                LatLng(
                                    LocationHelper.getInstance().latitude,
                                    LocationHelper.getInstance().longitude
                                ), this
                            )
                        )
                }

                // Above 1000 m the distance is shown in km with one decimal, otherwise in whole
                // metres. For example, 2345 gives "2.3公里", 850 gives "850米", and exactly 1000
                // gives "1000米".
                tripInfo = if (distanceToAlight > 1000) {
                    "，您距离上车点" + DecimalFormat(
                        "0.0"
                    ).format((distanceToAlight / 1000).toDouble()) + "公里"
                } else {
                    "，您距离起点" + DecimalFormat(
                        "0"
                    ).format(distanceToAlight.toDouble()) + "米"
                }

                // This is a straight line between origin and destination, not the length of the
                // planned path.
                if (distance > 1000) {
                    tripInfo += "，行程" + DecimalFormat("0.0").format((distance / 1000).toDouble()) + "公里。"
                } else {
                    tripInfo += "，行程" + DecimalFormat("0").format(distance.toDouble()) + "米。"
                }
                showRouteNotice(currentOrder, lineName, it)
            }
        }
    }

    @Subscribe
    fun onEven(datas: String?) {
        if (OrderListFragment.refreshKey() == datas) {
            viewpager.setCurrentItem(1, true)
            routeFragment.getPresenter()?.loadInProcessOrders(1, 15)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        // setIntent keeps getIntent() current. The activity then shows the order tab and reloads
        // its current page.
        super.onNewIntent(intent)
        setIntent(intent)
        viewpager.setCurrentItem(2)
        orderListFragment.getPresenter()?.loadOrders(orderListFragment.pageIndex, orderListFragment.pageSize)
    }

    /**
     * This is cleared in onStop, not onPause. It gates only the "2100" dialog and speech, and the
     * event is posted either way.
     */
    var resumed = true
    override fun onResume() {
        super.onResume()
        resumed = true
        UpdateManager.getInstance().checkUpdate(this, false)
        // This reconnects on every resume, because onDestroy is the only place the socket is
        // stopped.
        WebSocketManager.instance.reconnect(this)
    }

    override fun onStop() {
        super.onStop()
        resumed = false
    }

    override fun showError(code: String?, msg: String?) {
        getBaseLoadingView().hideLoading()
        ApiErrorHandler.showErrorMessage(this, code, msg)
    }

    override fun showEmpty() {
    }

    override fun showNetError() {
    }

    override fun showReLoad() {
    }

    override fun showLoad() {
        getBaseLoadingView().showLoading()
    }

    override fun showLoadFinish() {
        getBaseLoadingView().hideLoading()
    }

    /**
     * This updates only the views. driving stays as it was, so the bottom button still follows the
     * flag.
     */
    @Subscribe
    fun startLogin(result: Boolean?) {
        tvSwitch?.text = "出车中"
        tvPauseNotice?.text = "点击收车"
        tvPauseNotice?.visibility = View.VISIBLE
        mRippleView?.visibility = View.VISIBLE
        mRippleView?.reStartAnimation()
    }

    var scanPending = false
    override fun showSubmitResult(result: Any?) {
        // scanPending is read before it is cleared. Only a submit started from a scan opens line
        // selection.
        if (scanPending) {
            SelectLinesActivity.launch(this)
        }
        scanPending = false
        driving = true

        tvSwitch?.text = "出车中"
        tvPauseNotice?.text = "点击收车"
        isEmptyListener?.onChanged(true)
        orderEmptyListener?.onChanged(true)
        mRippleView?.visibility = View.VISIBLE
        tvPauseNotice?.visibility = View.VISIBLE
        mRippleView?.reStartAnimation()
        // The stored status is read before it is overwritten, so the announcement plays only on a
        // change into "2", not on every resubmit.
        if (SpUtil.getDrivingStatus(this) != "2") {
            SpeechUtil.speak(this, "开始接单")
        }
        SpUtil.setDrivingStatus(this, "2")
    }

    override fun onRefresh() {
        driverPresenter?.loadDriverInfo()
    }

    override fun onVisibilityChanged(integer: Int?) {
        if (integer != null && integer == RouteInProcessFragment.RESUMED_STATE) {
            scanPending = false
            driverPresenter?.loadLoginStatus()
        }
        if (integer != null && integer == RouteInProcessFragment.PAUSED_STATE) {
            mRippleView?.visibility = View.GONE
            mRippleView?.stopAnimation()
        }
    }

    /**
     * Type arguments are erased, so any List posted on the bus reaches this method. The list
     * itself is unused. The button listener is reset on every event, even while the popup is
     * showing.
     */
    @Subscribe
    fun onEven(result: List<OrderBean>?) {
        if (!ordersPopWindows.isShow) {
            ordersPopWindows.showPopCenter(this)
        }
        ordersPopWindows.setBtnListenner(View.OnClickListener {
            viewpager.setCurrentItem(2, true)
            orderListFragment.getPresenter()?.loadOrders(1, 15)
        })
    }

    override fun showStatusResult(result: Any?) {
        driving = false
        scanPending = false
        tvSwitch?.text = "开始出车"
        tvPauseNotice?.visibility = View.GONE
        mRippleView?.visibility = View.GONE
        mRippleView?.stopAnimation()
        isEmptyListener?.onChanged(false)
        orderEmptyListener?.onChanged(false)
        if (SpUtil.getDrivingStatus(this) != "1") {
            SpeechUtil.speak(this, "停止接单")
        }
        SpUtil.setDrivingStatus(this, "1")
    }

    /**
     * The popup is created once and reused. Cancel uses the OrderBean in the clicked view's tag,
     * not currentOrder.
     */
    fun showOrderPopup(currentOrder: OrderBean?) {
        if (orderPopup == null) {
            orderPopup = OrderInfoPopup(this, R.layout.activity_order_pop_layout)
        }
        orderPopup?.showOrder(currentOrder)
        orderPopup?.showPopCenter(this)
        orderPopup?.setBtnListenner(View.OnClickListener { v ->
            val orderBean = v?.tag as OrderBean
            orderListFragment.getPresenter()?.grabOrder(orderBean.id)
        })
    }

    fun checkedPermission() {
        val requestPermissions: Array<String>
        // ACCESS_BACKGROUND_LOCATION only exists from Android Q, so older versions request
        // foreground location only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestPermissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        } else {
            requestPermissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
        // The request is delayed 2000 ms after initData. Both result callbacks ignore the outcome.
        mMyHandler.postDelayed({
            performRequestPermissions("开启定位功能", "提供精准的订单推送，以及地图服务", requestPermissions, 666, object : BaseTitleActivity.PermissionsResultListener {
                override fun onPermissionDenied() {
                }

                override fun onPermissionGranted() {
                }
            })

        }, 2000)


    }

    companion object {

        /**
         * This is posted as an EvenBean code whenever an order is cancelled.
         */
        var dispatchCode = 1

        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun setPresenter(presenter: DriverContract.DriverPresenter?) {
        this.driverPresenter = presenter
    }

    override fun showDriverInfo(result: DriverInfo?) {
        SpUtil.setPhone(this, result?.mobile)
        SpUtil.setUserId(this, result?.id.toString())
        SpUtil.setUserName(this, result?.name)
        result?.let {
            SpUtil.setSMS(this, result?.isRemindSmsFlg)
        }
        driverPresenter?.loadLoginStatus()
        // Sticky: the 我 tab may register after the profile arrives
        result?.let { EventBus.getDefault().postSticky(it) }
    }

    /**
     * Status "2" means driving and "1" means stopped. With scanPending set, "2" goes straight to
     * line selection. "1" first shows a confirm popup whose submit ends in showSubmitResult, which
     * opens line selection while scanPending is still true.
     */
    override fun showLoginStatus(result: DriverLoginStatusBean?) {
        val status = result?.status
        // The server status is stored before branching. On the "2" path, showSubmitResult
        // therefore already finds "2" and does not announce again.
        SpUtil.setDrivingStatus(this, status)
        when (status) {
            "2" -> {
                if (!scanPending) {
                    driverPresenter?.submit()
                } else {
                    SelectLinesActivity.launch(this)
                }
            }
            "1" ->
                if (!scanPending) {
                    driving = false
                    scanPending = false

                    tvSwitch?.text = "开始出车"
                    tvPauseNotice?.visibility = View.GONE
                    mRippleView?.visibility = View.GONE
                    mRippleView?.stopAnimation()
                    isEmptyListener?.onChanged(driving)
                    orderEmptyListener?.onChanged(driving)
                } else {
                    var inputPopup2 = InputPopup2(this, R.layout.warm_layout)
                    inputPopup2.titleView
                        ?.setText(resources.getString(R.string.driver_login_show_qrcode))
                    inputPopup2.cancelButton?.setText(resources.getString(R.string.cansel))
                    inputPopup2.confirmButton?.setText(resources.getString(R.string.driver_login_noted))
                    inputPopup2.confirmButton?.setTextColor(resources.getColor(R.color.FF4D72E9))
                    inputPopup2.setSoftInputMode()
                    inputPopup2.showPopCenter(this)
                    inputPopup2.setBtnListenner(View.OnClickListener { driverPresenter?.submit() })
                }
        }
    }

    private fun dispatchOrder(bean: MsgBaseBean) {
        currentOrder = bean.orderInfo
        // currentOrder is replaced even when the status is "1" or unknown. The popup and route
        // plan happen only for "2".
        when (SpUtil.getDrivingStatus(this)) {
            "1" -> {
            }
            "2" -> {
                showOrderPopup(currentOrder)
                planRoute(currentOrder)
            }
        }
    }

    ///计算起点到终点的路线预估
    private fun planRoute(currentOrder: OrderBean?) {
        currentOrder?.originLL?.let {
            currentOrder.destLL?.let {
                val searchRoute = RouteSearch(this)
                searchRoute.setRouteSearchListener(this)
                val fromAndTo = RouteSearch.FromAndTo(
                    CoordinateConverter2.convertCoordinate(currentOrder.originLL, this).let { CoordinateConverter2.toLatLonPoint(it) },
                    CoordinateConverter2.convertCoordinate(currentOrder.destLL, this).let { CoordinateConverter2.toLatLonPoint(it) }
                )
                searchRoute.calculateDriveRouteAsyn(RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, ""))

            }
        }
    }

    /**
     * This is a separate subscriber because the bus dispatches on the parameter type, here
     * EvenBean and above Boolean.
     */
    @Subscribe
    fun startLogin(result: EvenBean?) {
        if (result != null && result.status == MineFragment.getDelay()) {
            scanPending = true
            driverPresenter?.loadLoginStatus()
        }
    }

    @Subscribe
    fun onEven(datas: MsgBaseBean?) {
        // These are message type codes. Each branch refreshes the lists that the message affects.
        when (datas?.type) {
            "1" -> {
                viewpager.setCurrentItem(2, true)
                orderListFragment.getPresenter()?.loadOrders(1, orderListFragment.pageSize)
                // datas is non-null here because its type matched a literal.
                dispatchOrder(datas!!)
            }
            "1009" -> {//已送达
                SpeechUtil.speak(this, "到达目的地")
                EventBusUtil.post(EvenBean(1059))
            }
            "2100" -> {
                if (resumed) {
                    SpeechUtil.speak(this, "有1位乘客正在扫码下单")
                    DialogUtil.showConsumerScan(this, "有1位乘客正在扫码下单", View.OnClickListener {
                        SelectLinesActivity.launch(this)
                    })
                }
                EventBusUtil.post(EvenBean(datas?.type, datas?.orderInfo))

            }
            "2000" -> {
                EventBusUtil.post(EvenBean(datas?.type, null))
            }
            "2300" -> {
                // The EvenBean for "2300" takes an Int code, unlike the String form used for
                // "2100".
                var code = "2300".toInt()
                EventBusUtil.post(EvenBean(code, datas!!.shareRouteId, datas!!.mobileEndNo))

            }
            "1004" -> {//订单被抢
                SpeechUtil.speak(this, "订单已被抢")
                orderListFragment.getPresenter()?.loadOrders(1, orderListFragment.pageSize)
                orderPopup?.closePop()
                // The popup is dropped after closing, so the next order builds a fresh one.
                orderPopup = null
            }
            "2" -> {//乘客取消
                SpeechUtil.speak(this, "乘客已取消订单")
                orderListFragment.getPresenter()?.loadOrders(1, orderListFragment.pageSize)
                routeFragment.getPresenter()?.loadInProcessOrders(1, 15)

                EventBusUtil.post(EvenBean(dispatchCode))
                orderPopup?.closePop()
                orderPopup = null
            }
            "20" -> {//无人接单取消
                SpeechUtil.speak(this, "无人接单系统自动取消订单")
                EventBusUtil.post(EvenBean(dispatchCode))
                orderListFragment.getPresenter()?.loadOrders(1, orderListFragment.pageSize)
                routeFragment.getPresenter()?.loadInProcessOrders(1, 15)
                orderPopup?.closePop()
                orderPopup = null
            }
            "21" -> {//未付款系统自动取消订单
                SpeechUtil.speak(this, "未付款系统自动取消订单")
                EventBusUtil.post(EvenBean(dispatchCode))
                orderListFragment.getPresenter()?.loadOrders(1, orderListFragment.pageSize)
                routeFragment.getPresenter()?.loadInProcessOrders(1, 15)
                orderPopup?.closePop()
                orderPopup = null
            }
            "1103" -> {//乘客已支付
                SpeechUtil.speak(this, "乘客已支付")
                EventBusUtil.post(EvenBean(100))
                routeFragment.getPresenter()?.loadInProcessOrders(1, 15)
            }
        }
    }

    override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {

    }

    override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {

    }

    override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {

    }

    /**
     * Inside let, `it` is the order and hides the route parameter. Origin comes from the
     * currentOrder field and destination from the argument. A type other than "0" or "1" speaks
     * only lineName.
     */
    fun showRouteNotice(currentOrder: OrderBean?, lineName: String?, it: DriveRouteResult?) {
        currentOrder?.let {
            var notice = lineName
            if ("0" == it.type) {
                notice = ("实时，收到从" + this.currentOrder?.origin?.address + "出发的订单,目的地为" + it.dest?.address) + tripInfo
            }
            if ("1" == it.type) {
                notice = ("预约，收到从" + this.currentOrder?.origin?.address + "出发的订单,目的地为" + it.dest?.address) + tripInfo
            }
            SpeechUtil.speak(this, notice)
        }
    }

    interface CheckIsEmptyListenner {
        fun onChanged(item: Boolean?)
    }

    interface CheckOrderIsEmptyListenner {
        fun onChanged(item: Boolean?)
    }
}
