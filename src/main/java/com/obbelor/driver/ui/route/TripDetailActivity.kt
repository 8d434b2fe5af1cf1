/*
 * Shows one shared trip, chosen by the shareId passed to start, and lets the driver act on its
 * orders. initView reads the id, registers for EventBus events and builds three empty list
 * adapters; initData hides the content, creates the RoutePresenter and asks it to load the trip.
 * showOrder stores the result in order and redraws everything through refreshOrderView. Item
 * buttons, the commit button and the cancel dialog go back through the presenter, and its
 * callbacks reload the trip, close the screen or report errors. onDestroy stops the countdown,
 * unregisters from EventBus and destroys the presenter.
 */
package com.obbelor.driver.ui.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.obbelor.driver.MainActivity
import com.obbelor.driver.R
import com.obbelor.driver.adapter.BringGoodsAdapter
import com.obbelor.driver.adapter.OrderActionAdapter
import com.obbelor.driver.adapter.OrderButtonAdapter
import com.obbelor.driver.bean.BringGoodsBean
import com.obbelor.driver.bean.EvenBean
import com.obbelor.driver.bean.EvenTypeBean
import com.obbelor.driver.bean.LongDistanOrder
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.bean.OrderToDriverVos
import com.obbelor.driver.popup.ActionPopup
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.ui.route.navig.WrapCarActivity
import com.obbelor.driver.ui.route.presenter.RouteContract
import com.obbelor.driver.ui.route.presenter.RoutePresenter
import com.obbelor.driver.util2.DialogUtil
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.EventBusUtil

import kotlinx.android.synthetic.main.activity_trip_detail.*

import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the view side of RouteContract: the presenter calls the show* methods, and this class
 * calls loadOrder, submitOrder and cancelTrip on it.
 */
class TripDetailActivity : BaseTitleActivity() ,RouteContract.RouteView {
    /**
     * Only setPresenter assigns this, so every presenter call before that point is skipped by the
     * safe calls.
     */
    var mPresenter: RouteContract.Presenter?=null

    companion object {
        /**
         * The context must be an Activity, because it is cast to one to start this screen for a
         * result; initView reads shareId back with 0 as the default.
         */
        fun start(context: Context?, shareId: Int?) {
            var intent = Intent(context, TripDetailActivity::class.java)
            intent.putExtra("shareId", shareId)
            (context as Activity).startActivityForResult(intent, 10010)
        }
    }
    /**
     * The three adapters are created empty in initView, and refreshOrderView fills them;
     * initListener sets listeners only on adapters that already exist.
     */
    var orderAdapter: OrderActionAdapter? = null
    var goodsAdapter: BringGoodsAdapter? = null
    var carAdapter: OrderButtonAdapter? = null
    var shareId: Int? = null
    /**
     * Holds the last trip from showOrder; the commit button reads its shareSubTypeValue to choose
     * the next screen.
     */
    var order: LongDistanOrder? = null

    override fun setPresenter(presenter: RouteContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun showNetError() {

    }

    override fun showEmpty() {
    }

    override fun showReLoad() {
    }

    /**
     * 刷新界面
     */
    fun refreshOrderView(order: LongDistanOrder?) {
        // Each value is copied as it is, so a null order leaves both labels empty, and no when
        // branch below matches.
        status?.text = order?.shareStatusString
        label?.text = order?.shareSubType
        // shareStatus is compared as a string; "1" is waiting, "2" in progress, "3" finished and
        // "4" cancelled, and any other value leaves the status views unchanged.
        when (order?.shareStatus) {
            "0" -> {
                commit?.isEnabled = false
                status?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                //显示取消行程
                showCancelButton()
            }
            //待行程
            "1" -> {
                // startTime must be non-null for status "1", because the !! throws otherwise.
                val time = order?.startTime!!
                // The countdown runs only while the start is still ahead, for example a start
                // 90,000 ms from now shows about 90 seconds left; once the start is past it is
                // hidden and stopped.
                if (time - System.currentTimeMillis() > 0) {
                    countdown_time.setVisibility(View.VISIBLE)
                    countdown_time.start()
                    // The remaining time is measured again here, so it can be a few milliseconds
                    // shorter than the difference tested above.
                    countdown_time?.setCountDown("距离行程开始还剩",order?.startTime!! - System.currentTimeMillis())
                } else {
                    countdown_time.setVisibility(View.GONE); countdown_time.stop()
                }
                remind_time.setVisibility(View.GONE)
                //显示取消行程
                showCancelButton()
                commit?.setText("开始行程")
                commit?.isEnabled = true
                val drawable = resources?.getDrawable(R.mipmap.book_logo)
                status?.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                title_item.setBackgroundResource(R.mipmap.orange_bg)
            }
            //行程中
            "2" -> {
                commit?.isEnabled = true
                commit?.setText("行程中")
                //显示取消行程
                showCancelButton()
            }
            //已完成
            "3" -> {
                countdown_time.setVisibility(View.GONE); countdown_time.stop()
                // Hides the head-right button, which showCancelButton uses for cancelling the
                // trip.
                findViewById<View>(R.id.comm_head_right)?.setVisibility(View.GONE)
                remind_time.setVisibility(View.VISIBLE)
                // finshTime must be present for status "3", because the !! throws on null.
                remind_time?.setText("行程结束时间:${TimeUtil.formatRelativeDateTime(order?.finshTime!!)}")
                commit?.isEnabled = false
                val drawable = resources?.getDrawable(R.mipmap.finished_logo)
                status?.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                title_item.setBackgroundResource(R.mipmap.blue_bg)
            }
            //已取消
            "4" -> {
                findViewById<View>(R.id.comm_head_right)?.setVisibility(View.GONE)
                remind_time.setVisibility(View.VISIBLE)
                // cancelTime must be present for status "4", because the !! throws on null.
                remind_time?.setText("行程取消时间:${TimeUtil.formatRelativeDateTime(order?.cancelTime!!)}")
                countdown_time.setVisibility(View.GONE); countdown_time.stop()
                commit?.isEnabled = false
                val drawable = resources?.getDrawable(R.mipmap.cancel_logo)
                status?.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                title_item.setBackgroundResource(R.mipmap.gray_bg)
            }
            "5" -> {
                commit?.setText("继续行程")
                commit?.isEnabled = true
                countdown_time.setVisibility(View.GONE); countdown_time.stop()
                status?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                //显示取消行程
                showCancelButton()
            }
            else -> {

            }
        }
        // The sub-type picks the summary text. "7" shows the route with its start time and the
        // passenger count, "9" shows the route with confirmed and unconfirmed counts, and any
        // other value also shows the goods count.
        when (order?.shareSubTypeValue) {
            "7" -> {
                time.text = "${order?.lineOriginName}-${order?.lineDestName} ${TimeUtil.formatRelativeDateTime(order?.startTime!!)}"
                // A positive totalCarryingChild adds the children marker, so passengerCount 3 with
                // 1 child reads "共3人 (含儿童)".
                if (order!!.totalCarryingChild <= 0) {
                    count.text = "乘车人数: 共${order?.passengerCount}人"
                } else {
                    count.text = "乘车人数: 共${order?.passengerCount}人 (含儿童)"
                }

                // 设置货物数量显示
                product_count?.setVisibility(View.GONE)
            }
            "9" -> {
                product_count?.setVisibility(View.GONE)
                time?.text = "行驶线路：${order?.lineOriginName}-${order?.lineDestName}"
                count?.text = "拼车人数: 已确认${order?.confirmCount}人，待确认${order?.unConfirmCount}人"
                // The !! throws if the color lookup returns null.
                time?.setTextColor(resources?.getColor(R.color.col_3C3B4A)!!)
            }
            else -> {
                // 设置货物数量显示
                product_count?.setVisibility(View.VISIBLE)
                product_count?.text = "货物数量：共${order?.goodsCount}件"
                // startTime must be non-null here too, or the !! throws.
                time.text = "${order?.lineOriginName}-${order?.lineDestName} ${TimeUtil.formatRelativeDateTime(order?.startTime!!)}"
                if (order!!.totalCarryingChild <= 0) {
                    count.text = "乘车人数: 共${order?.passengerCount}人"
                } else {
                    count.text = "乘车人数: 共${order?.passengerCount}人 (含儿童)"
                }
            }
        }
        //乘客
        val orderBeans = order?.orderToDriverVosList
        var longScans = order?.longScanOrderList

        //订单列表
        if (orderBeans != null && orderBeans.size > 0) {
            var shownOrders = ArrayList<OrderToDriverVos>()
            customer_layout.setVisibility(View.VISIBLE)
            for (it in orderBeans) {
                if ("4" != it.mainStatus) {
                    shownOrders.add(it)
                }
            }
            if (longScans != null && longScans.size > 0) {
                for (orderBean in longScans) {
                    //如果不是取消的可以显示
                    if ("4" != orderBean.mainStatus) {
                        shownOrders.add(orderBean)
                    }
                }
            }
            orderAdapter?.notifyChangeData(shownOrders)
        } else {
            // With no direct orders, only the scan orders are shown, using the same cancelled
            // filter.
            if (longScans != null && longScans.size > 0) {
                customer_layout.setVisibility(View.VISIBLE)
                var beans = ArrayList<OrderToDriverVos>()
                for (orderBean in longScans) {
                    //如果不是取消的可以显示
                    if ("4" != orderBean.mainStatus) {
                        beans.add(orderBean)
                    }
                }
                orderAdapter?.notifyChangeData(beans)
            } else {
                customer_layout.setVisibility(View.GONE)
            }
        }

        //货物
        val bringGoods = order?.bringGoodsList
        // Goods are passed to the adapter without any status filter.
        if (bringGoods != null && bringGoods.size > 0) {
            goods_layout.setVisibility(View.VISIBLE)
            goodsAdapter?.notifyChangeData(bringGoods)
        } else {
            goods_layout.setVisibility(View.GONE)
        }

        //专车
        val charteredOrder = order?.charteredOrder
        // The single chartered order is wrapped in a one-item list so the list-based adapter can
        // show it.
        if (charteredOrder != null) {
            car_layout.setVisibility(View.VISIBLE)
            var drivers = ArrayList<OrderToDriverVos>()
            drivers.add(charteredOrder)
            carAdapter?.notifyChangeData(drivers)
        } else {
            car_layout.setVisibility(View.GONE)
        }
    }

    /**
     * Any OrderToDriverVos posted on the bus reloads this trip; the event's contents are not read.
     */
    @Subscribe
    fun changeStatus(bean: OrderToDriverVos) {
        mPresenter?.loadOrder(shareId)
    }

    @Subscribe
    fun getTripDetail(bean: EvenBean) {
        // Only status 2300 events for this same shareId trigger a reload, so events for other
        // trips are ignored.
        if (bean.status == 2300) {
            var shareRouteId = bean.shareRouteId
            if (shareId != null && shareRouteId == shareId) {
                mPresenter?.loadOrder(bean.shareRouteId)
            }
        }
    }

    override fun initData() {
        super.initData()
        hideContentLayout()
        RoutePresenter(this)
        mPresenter?.loadOrder(shareId)
    }

    override fun initListener() {
        super.initListener()
        commit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // A non-numeric sub-type makes toInt throw, and a null one skips the when. Only 7,
                // 5, 8 and 9 open another screen; other values do nothing.
                when (order?.shareSubTypeValue?.toInt()) {
                    7 -> {
                        WrapCarActivity.start(this@TripDetailActivity, order)
                    }
                    5, 8, 9 -> {
                        CustomerActivity.start(this@TripDetailActivity, order)
                    }
                }
            }
        })
        orderAdapter?.listener = object : OrderActionAdapter.OrderActionListener {
            override fun onAction(item: OrderToDriverVos?, position: Int?) {
                // The order id is sent as a string; a null item gives the text "null", because
                // toString is called on the null result.
                mPresenter?.submitOrder(item?.id.toString(),item?.subtypeValue)
            }
        }
        //货物
        goodsAdapter?.listener = object : BringGoodsAdapter.ItemActionListener {
            override fun onAction(item: BringGoodsBean?, position: Int?) {
                // Goods rows submit their bringorderid rather than an id field.
                mPresenter?.submitOrder(item?.bringorderid.toString(),item?.subtypeValue)
            }
        }
        //专车
        carAdapter?.listener = object : OrderButtonAdapter.OrderButtonListener {
            override fun onAction(item: OrderToDriverVos?, position: Int?) {
                mPresenter?.submitOrder(item?.id.toString(),item?.subtypeValue)
            }
        }
    }

    override fun initView() {
        super.initView()
        EventBusUtil.register(this)
        // If the extra is missing, shareId becomes 0 instead of null, so the later null checks on
        // shareId pass.
        shareId = intent.getIntExtra("shareId", 0)
        getBaseHeadView().showTitle("行程详情").showBackButton(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        var layoutManager = LinearLayoutManager(this@TripDetailActivity)
        val orders = ArrayList<OrderToDriverVos>()
        // All three adapters share the same item layout and start with empty lists until the first
        // refreshOrderView.
        orderAdapter = OrderActionAdapter(this@TripDetailActivity, orders, R.layout.activity_trip_detail_item)
        recyclerView.setAdapter(orderAdapter)
        recyclerView.setLayoutManager(layoutManager)

        layoutManager = LinearLayoutManager(this@TripDetailActivity)
        val bringGoods = ArrayList<BringGoodsBean>()
        goodsAdapter = BringGoodsAdapter(this@TripDetailActivity, bringGoods, R.layout.activity_trip_detail_item)
        recyclerView_product.setAdapter(goodsAdapter)
        recyclerView_product.setLayoutManager(layoutManager)

        layoutManager = LinearLayoutManager(this@TripDetailActivity)
        val charteredOrders = ArrayList<OrderToDriverVos>()
        carAdapter = OrderButtonAdapter(this@TripDetailActivity, charteredOrders, R.layout.activity_trip_detail_item)
        recyclerView_car.setAdapter(carAdapter)
        recyclerView_car.setLayoutManager(layoutManager)
    }

    override fun showError(code: String?, msg: String?) {
        // Showing the content here makes the screen visible again even when the first load fails,
        // since initData hid it.
        showContentLayout()
        ApiErrorHandler.showErrorMessage(this,code,msg)
    }
    override fun showTripCancelled(t: Any?) {
        showToast("行程取消成功")
        // RESULT_OK tells the activity that opened this screen that the trip was cancelled.
        setResult(Activity.RESULT_OK)
        finish()
    }
    override fun showResult(t: Any?) {
        // Posts event type 6 for other subscribers; onEven here reacts only to type 3, so this
        // screen stays open and reloads the changed trip.
        EventBusUtil.post(EvenTypeBean(6))
        mPresenter?.loadOrder(shareId)
    }

    /**
     * 显示取消行程
     */
    fun showCancelButton() {
        // Statuses 0, 1, 2 and 5 show this button; 3 and 4 hide it.
        getBaseHeadView().showHeadRightButton("取消行程", object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog's listener gets its clicks, and only the view with id confirm cancels
                // the trip, with an empty string as the second argument.
                DialogUtil.showConfirmDialog(this@TripDetailActivity, "确定取消", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        when (v?.id) {
                            R.id.confirm -> {
                                mPresenter?.cancelTrip(shareId,"")
                            }
                        }
                    }
                })
            }
        })
    }

    override fun showOrder(data: LongDistanOrder?) {
        showContentLayout()
        // The order must be stored before the redraw, because the commit button reads this field.
        order = data
        refreshOrderView(data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed child screens never trigger a reload, and among OK results only
        // request code 1000 reloads the trip.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            1000 -> {
                mPresenter?.loadOrder(shareId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_detail)

    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown is stopped explicitly, so it does not keep running after the screen is
        // gone.
        countdown_time.stop()
        EventBusUtil.unregister(this)
        mPresenter?.destroy()
    }

    override fun showLoadFinish() {
        getBaseLoadingView().hideLoading()
    }


    override fun showLoad() {
        getBaseLoadingView().showLoading()
    }
    /**
     * 事件处理 EventBus
     */
    @Subscribe
    fun onEven(event: EvenTypeBean) {
        // Only status 3 closes the screen; every other event type is ignored here.
        if (event.status == 3) {
            finish()
        }
    }

    /**
     * Type erasure leaves List as the subscribed type, so a posted list reaches this method
     * whatever its element type. Each such event opens another popup.
     */
    @Subscribe
    fun onEven(event: List<OrderBean>?) {
        //显示新订单弹窗
        val newOrders = ActionPopup(this, R.layout.new_orders_dialog_layout)
        newOrders.showPopCenter(this)
        newOrders.setBtnListenner(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The popup button opens MainActivity, closes the popup and finishes this screen,
                // so the driver moves to the new orders.
                val intent = Intent(this@TripDetailActivity, MainActivity::class.java)
                startActivity(intent)
                newOrders.closePop()
                finish()
            }
        })
    }

}
