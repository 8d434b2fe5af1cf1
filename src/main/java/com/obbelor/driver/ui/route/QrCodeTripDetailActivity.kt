/*
 * Shows one shared trip, loaded by the shareId passed in through start, and lets the driver start,
 * advance or cancel it. initData creates the RoutePresenter and asks it for the order. The
 * presenter answers through showOrder, and refreshOrderView then switches the status views and
 * buttons and fills three adapters: guests, goods and chartered trips. Clicks in the adapters go
 * back through submitOrder. showResult, changeStatus and a RESULT_OK for request 1000 each reload
 * the order. The activity stays registered on EventBus from initView until onDestroy.
 */
package com.obbelor.driver.ui.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.obbelor.driver.R
import com.obbelor.driver.adapter.BringGoodsAdapter
import com.obbelor.driver.adapter.OrderButtonAdapter
import com.obbelor.driver.adapter.OrderActionAdapter
import com.obbelor.driver.bean.BringGoodsBean
import com.obbelor.driver.bean.EvenTypeBean
import com.obbelor.driver.bean.LongDistanOrder
import com.obbelor.driver.bean.OrderToDriverVos
import com.obbelor.driver.ui.route.navig.WrapCarActivity
import com.obbelor.driver.ui.route.presenter.RouteContract
import com.obbelor.driver.ui.route.presenter.RoutePresenter
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util2.DialogUtil
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.EventBusUtil

import kotlinx.android.synthetic.main.activity_trip_detail.*

import org.greenrobot.eventbus.Subscribe

/**
 * The presenter calls back into the show methods below, so all screen updates come from presenter
 * results.
 */
class QrCodeTripDetailActivity : BaseTitleActivity(), RouteContract.RouteView {

    /**
     * Each of the three adapters starts with an empty list and is only filled by notifyChangeData
     * in refreshOrderView.
     */
    var orderAdapter: OrderActionAdapter? = null
    var goodsAdapter: BringGoodsAdapter? = null
    var carAdapter: OrderButtonAdapter? = null
    /**
     * Only setPresenter assigns this field, and every use goes through a safe call, so calls made
     * before it is set are skipped.
     */
    var mPresenter: RouteContract.Presenter? = null
    /**
     * Read in initView and passed unchanged to every loadOrder and cancelTrip call.
     */
    var shareId: Int? = null
    /**
     * The most recent order from showOrder. While it is null the commit click sees a null subType,
     * matches no branch and does nothing.
     */
    var order: LongDistanOrder? = null

    companion object {
        /**
         * The cast means a null or non-Activity context throws. Request code 10010 lets the caller
         * see the RESULT_OK that showTripCancelled sets.
         */
        fun start(context: Context?, shareId: Int?) {
            val intent = Intent(context, QrCodeTripDetailActivity::class.java)
            intent.putExtra("shareId", shareId)
            (context as Activity).startActivityForResult(intent, 10010)
        }
    }

    /**
     * EvenTypeBean(6) goes to other subscribers; this activity's onEven ignores it because it only
     * reacts to status 3. The reload then redraws buttons and lists with the new state.
     */
    override fun showResult(result: Any?) {
        EventBusUtil.post(EvenTypeBean(6))
        mPresenter?.loadOrder(shareId)
    }

    /**
     * RESULT_OK is set before finish so the activity that launched this screen with 10010 can tell
     * the trip was cancelled.
     */
    override fun showTripCancelled(result: Any?) {
        showToast("行程取消成功")
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showLoad() {
        baseLoadingView.showLoading()
    }


    override fun showEmpty() {

    }

    override fun showReLoad() {

    }

    override fun showNetError() {

    }

    /**
     * The content layout is shown first because initData hides it, and a failed first load would
     * otherwise leave the screen blank.
     */
    override fun showError(code: String?, msg: String?) {
        showContentLayout()
        ApiErrorHandler.showErrorMessage(this, code, msg)
    }


    override fun setPresenter(presenter: RouteContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    /**
     * The order is stored before the redraw so the commit click and the redrawn views always use
     * the same order.
     */
    override fun showOrder(order: LongDistanOrder?) {
        showContentLayout()
        this.order = order
        refreshOrderView(order)
    }

    /**
     * The synthetic view properties used from initView onward resolve against this layout, so it
     * must be set first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_detail)
    }

    /**
     * Registering here pairs with the unregister in onDestroy.
     */
    override fun initView() {
        super.initView()

        EventBusUtil.register(this)

        // getIntExtra returns 0 when the extra is missing, so the first load then asks for shareId
        // 0.
        shareId = intent.getIntExtra("shareId", 0)

        baseHeadView.showTitle("行程详情")
                .showBackButton(View.OnClickListener { finish() })

        //客户信息
        var layoutManager = LinearLayoutManager(this)
        orderAdapter = OrderActionAdapter(this, ArrayList(), R.layout.activity_trip_detail_item)
        recyclerView.adapter = orderAdapter
        recyclerView.layoutManager = layoutManager

        //货品信息
        layoutManager = LinearLayoutManager(this)
        goodsAdapter = BringGoodsAdapter(this, ArrayList(), R.layout.activity_trip_detail_item)
        recyclerView_product.adapter = goodsAdapter
        recyclerView_product.layoutManager = layoutManager

        //包车
        layoutManager = LinearLayoutManager(this)
        carAdapter = OrderButtonAdapter(this, ArrayList(), R.layout.activity_trip_detail_item)
        recyclerView_car.adapter = carAdapter
        recyclerView_car.layoutManager = layoutManager

    }

    /**
     * Content stays hidden until showOrder or showError. The new RoutePresenter is not kept here,
     * so the loadOrder below only runs if its construction has passed it to setPresenter.
     */
    override fun initData() {
        super.initData()
        hideContentLayout()
        RoutePresenter(this)
        mPresenter?.loadOrder(shareId)
    }

    override fun initListener() {
        super.initListener()

        //开始行程
        commit?.setOnClickListener {

            // shareSubTypeValue must be numeric, or toInt throws. Sub types 5, 8 and 9 open
            // CustomerActivity and 7 opens WrapCarActivity. Any other value does nothing.
            val subType = order?.shareSubTypeValue?.toInt()

            if (subType == 5 || subType == 8 || subType == 9) {
                CustomerActivity.start(this, order)
            } else if (subType == 7) {
                WrapCarActivity.start(this, order)
            }
        }

        //客人行程提交
        orderAdapter?.listener = object : OrderActionAdapter.OrderActionListener {
            // The action value is ignored. A null bean or id is sent as the text "null" because
            // toString is called on a nullable value.
            override fun onAction(bean: OrderToDriverVos?, value: Int?) {
                mPresenter?.submitOrder(bean?.id.toString(), bean?.subtypeValue)
            }

        }

        //货品确认
        goodsAdapter?.listener = object : BringGoodsAdapter.ItemActionListener {
            // Goods are submitted by bringorderid, not by an order id.
            override fun onAction(bean: BringGoodsBean?, value: Int?) {
                mPresenter?.submitOrder(bean?.bringorderid.toString(), bean?.subtypeValue)
            }

        }

        //包车行程提交
        carAdapter?.listener = object : OrderButtonAdapter.OrderButtonListener {
            override fun onAction(bean: OrderToDriverVos?, value: Int?) {
                mPresenter?.submitOrder(bean?.id.toString(), bean?.subtypeValue)
            }
        }

    }


    /**
     * Any OrderToDriverVos posted on the bus triggers a full reload. The posted bean's contents
     * are not used.
     */
    @Subscribe
    fun changeStatus(bean: OrderToDriverVos) {
        mPresenter?.loadOrder(shareId)
    }

    /**
     * Each call sets the header's right button again. In the dialog only a click on the view with
     * id R.id.confirm cancels, and it passes an empty second argument.
     */
    fun showCancelButton() {
        //顶部按钮
        baseHeadView.showHeadRightButton("取消行程", View.OnClickListener {
            DialogUtil.showConfirmDialog(this@QrCodeTripDetailActivity, "确定取消", View.OnClickListener {
                when (it?.id) {
                    R.id.confirm -> mPresenter?.cancelTrip(shareId, "")
                }
            })
        })
    }

    /**
     * The !! reads throw if the order, its startTime or totalCarryingChild is null, and state "3"
     * or "4" also needs finshTime or cancelTime. A shareStatus outside the six handled values
     * leaves the status views as the previous call set them.
     */
    fun refreshOrderView(order: LongDistanOrder?) {

        //当前状态
        status?.text = order?.shareStatusString

        //行程种类
        label?.text = order?.shareSubType

        //根据状态显示不同按钮
        when (order?.shareStatus) {
            "0" -> {
                //未成交
                commit?.isEnabled = false
                status?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                showCancelButton()
            }
            "1" -> {
                //已成交
                if (order?.startTime!! - System.currentTimeMillis() > 0) {
                    // Example: with startTime 60000 ms after now, the countdown becomes visible
                    // and counts down from about 60000 ms. A start time already past hides it
                    // instead.
                    countdown_time.visibility = View.VISIBLE
                    countdown_time.start()
                    countdown_time?.setCountDown("距离行程开始还剩", order?.startTime!! - System.currentTimeMillis())
                } else {
                    countdown_time.visibility = View.GONE
                    countdown_time.stop()
                }

                remind_time.visibility = View.GONE
                showCancelButton()
                commit?.text = "开始行程"
                commit?.isEnabled = true
                var drawable = resources?.getDrawable(R.mipmap.book_logo)
                status?.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                title_item.setBackgroundResource(R.mipmap.orange_bg)
            }
            "2" -> {
                //行程中
                commit?.isEnabled = true
                commit?.text = "行程中"
                showCancelButton()
            }
            "5" -> {
                //已接送
                commit?.isEnabled = true
                commit?.text = "继续行程"
                countdown_time.visibility = View.GONE
                countdown_time.stop()
                status?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                showCancelButton()
            }
            "3" -> {
                //完成行程
                countdown_time.visibility = View.GONE
                countdown_time.stop()
                // Finished and cancelled trips hide the header's right button, so the cancel
                // action is gone in these two states.
                findViewById<View>(R.id.comm_head_right)?.visibility = View.GONE
                remind_time.visibility = View.VISIBLE
                remind_time?.text = "行程结束时间:" + TimeUtil.formatRelativeDateTime(order?.finshTime!!)
                commit?.isEnabled = false
                var drawable = resources?.getDrawable(R.mipmap.finished_logo)
                status?.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                title_item.setBackgroundResource(R.mipmap.blue_bg)
            }
            "4" -> {
                //取消行程
                findViewById<View>(R.id.comm_head_right)?.visibility = View.GONE
                remind_time.visibility = View.VISIBLE
                remind_time?.text = "行程取消时间:" + TimeUtil.formatRelativeDateTime(order?.cancelTime!!)
                countdown_time.visibility = View.GONE
                countdown_time.stop()
                commit?.isEnabled = false
                var drawable = resources?.getDrawable(R.mipmap.cancel_logo)
                status?.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                title_item.setBackgroundResource(R.mipmap.gray_bg)
            }
        }

        //显示货物
        if ("7" == order?.shareSubTypeValue) {
            // Sub type "7", the one the commit click routes to WrapCarActivity, has no goods count
            // line.
            product_count?.visibility = View.GONE
        } else {
            product_count?.visibility = View.VISIBLE
            //货物数量
            product_count?.text = "货物数量：共" + order?.goodsCount + "件"
        }

        //行程时间
        time.text = order?.lineOriginName + "-" + order?.lineDestName + " " + TimeUtil.formatRelativeDateTime(order?.startTime!!)

        //乘车人数
        if (order?.totalCarryingChild!! <= 0) count.text = "乘车人数: 共" + order?.passengerCount + "人" else count.text = "乘车人数: 共" + order?.passengerCount + "人 (含儿童)"

        //客人行程，扫码订单在后
        val passengers = order?.orderToDriverVosList.orEmpty() + order?.longScanOrderList.orEmpty()
        // Guest orders come first and scan orders are appended, and a null list counts as empty.
        // Two guest orders and one scan order give three rows with the scan order last.
        if (passengers.isNotEmpty()) {
            customer_layout.visibility = View.VISIBLE
            orderAdapter?.notifyChangeData(passengers)
        } else {
            customer_layout.visibility = View.GONE
        }

        //货品运输
        if (order?.bringGoodsList?.isEmpty() == false) {
            // A null goods list and an empty one both hide the section.
            goods_layout.visibility = View.VISIBLE
            goodsAdapter?.notifyChangeData(order?.bringGoodsList)
        } else {
            goods_layout.visibility = View.GONE
        }

        //包车行程
        if (order?.charteredOrder != null) {
            car_layout.visibility = View.VISIBLE
            // The single chartered order is wrapped in a one-element list so the list adapter can
            // show it.
            carAdapter?.notifyChangeData(arrayListOf(order?.charteredOrder))
        } else {
            car_layout.visibility = View.GONE
        }
    }


    /**
     * Only request 1000 with RESULT_OK reloads. Any other result or request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            1000 -> mPresenter?.loadOrder(shareId)
        }
    }

    /**
     * Stopping the countdown, unregistering from EventBus and destroying the presenter stop
     * further callbacks into this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdown_time.stop()
        EventBusUtil.unregister(this)
        mPresenter?.destroy()
    }

    @Subscribe
    fun onEven(bean: EvenTypeBean) {
        // Status 3 closes this screen without setting a result. Every other status, including the
        // 6 posted by showResult, is ignored.
        if (bean.status == 3) {
            finish()

        }
    }

}
