/*
 * Shows the details of one order record and lets the driver either continue a paid trip or cancel
 * it. initView takes the OrderBean from the "datas" extra and adds the cancel header button.
 * initData then lays out the labels, booking time, pay state and price from that order and creates
 * a RoutePresenter. Cancelling goes through a warning popup and then a reason popup before
 * mPresenter.cancelOrder, and the presenter reports back through showLoad, showError and
 * showOrderCancelled. The caller gets requestCode when the driver moves on to a trip screen, and
 * RESULT_OK after a cancellation.
 */
package com.obbelor.driver.ui.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.obbelor.driver.R
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.bean.OrderStatus
import com.obbelor.driver.popup.ConfirmPopup
import com.obbelor.driver.popup.InputPopup
import com.obbelor.driver.popup.InputPopup2
import com.obbelor.driver.ui.help.HelpActivity
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util2.SpanTextHelper
import com.obbelor.driver.util2.TimeUtil
import com.obbelor.driver.util2.TipPopupHelper
import com.gxtc.commlibrary.base.BaseTitleActivity
import kotlinx.android.synthetic.main.activity_route_record_detail.*

class RouteRecordDetailActivity : BaseTitleActivity(), RouteContract.View2 {
    // This is assigned only in setPresenter. While it is null, cancelOrder and destroy are
    // skipped.
    var mPresenter: RouteContract.Presenter? = null

    override fun setPresenter(presenter: RouteContract.Presenter?) {
        mPresenter = presenter
    }

    companion object {
        /**
         * This value (100) is passed to setResult as a result code in the commit handler, while
         * the launch itself uses request code 10000.
         */
        @JvmStatic
        var requestCode: Int = 100

        /**
         * The context must be an Activity, because it is cast to one for startActivityForResult.
         * Any other Context throws ClassCastException.
         */
        fun start(contetx: Context, bean: OrderBean?) {
            val intent = Intent(contetx, RouteRecordDetailActivity::class.java)
            intent.putExtra("datas", bean)
            (contetx as Activity).startActivityForResult(intent,10000)
        }
    }

    var order: OrderBean? = null
    override fun initData() {
        super.initData()
        // The new presenter is not kept here, so mPresenter stays null unless the presenter hands
        // itself back through setPresenter.
        RoutePresenter(this)

        // Type "0" is shown as a real-time order with no end icon and all three booking views
        // hidden. A type other than "0" or "1" keeps the layout's defaults.
        if ("0" == order?.type) {
            label.text = "实时单"
            label.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            book_label.visibility = View.GONE
            book_time.visibility = View.GONE
            book_time_label.visibility = View.GONE
        }
        if ("1" == order?.type) {
            // Subtypes 1 and 2 get the fly_logo icon at the end of the label, and any other
            // subtype clears it.
            if (order?.subtype == 1 || order?.subtype == 2) {
                val drawable = resources.getDrawable(R.mipmap.fly_logo)
                label.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            } else {
                label.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
            label.text = order?.subtypeName
            // order!! relies on initView having cast the extra to a non-null OrderBean.
            // book_time_label stays hidden for both types.
            book_time.text = TimeUtil.formatRelativeDateTime(order!!.departTime)
            book_label.visibility = View.VISIBLE
            book_time.visibility = View.VISIBLE
            book_time_label.visibility = View.GONE
        }

        // Unpaid orders keep commit disabled and hide the pay time, and they show the note only
        // for main status "1" or "2". Paid orders enable commit only for those two statuses and
        // always show the pay time.
        if (!order!!.isPaid) {
            commit?.isEnabled = false
            time_tv?.visibility = View.GONE
            if (order?.mainStatus == "1" || order?.mainStatus == "2") {
                noted?.visibility = View.VISIBLE
            } else {
                noted?.visibility = View.GONE
            }
        } else {
            if (order?.mainStatus == "1" || order?.mainStatus == "2") {
                commit?.isEnabled = true
            } else {
                commit?.isEnabled = false
            }
            time_tv?.visibility = View.VISIBLE
            noted?.visibility = View.GONE
        }

        status.setTextColor(resources!!.getColor(OrderBean.getMainStatusTextColor(order?.mainStatus)))

        status.text = order?.mainStatusString
        //乘客上车位置 text
        start_adress.text = order?.startAddr
        //目的地位置 text
        end_adress.text = order?.endAddr
        time_tv.text = "订单支付时间:" + TimeUtil.formatTimestamp(order?.payTime, "yyyy-MM-dd HH:mm:ss")
        //乘客昵称
        val nickName = order?.passenger?.nickName
        if (!TextUtils.isEmpty(nickName)) {
            nicheng.text = "乘客昵称:$nickName"
        } else {
            nicheng.text = "乘客昵称:无"
        }
        total_price_label.text = order?.billingMethodString
        // The price goes through toFloat before formatting, so a price of 25 is shown as "25.0"
        // with the small yuan unit.
        SpanTextHelper.setSmallYuanUnit(total_price, order?.price?.toFloat().toString())
    }

    override fun initListener() {
        super.initListener()
        help.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                HelpActivity.start(this@RouteRecordDetailActivity)
            }
        })

        commit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A paid order opens DriveRouteActivity unless its status is exactly
                // OrderStatus.MAKE_SURE, in which case it opens DriverWaitingActivity. Either way,
                // this screen then returns requestCode and closes.
                if (order!!.isPaid) {
                    if (order?.status == null || order?.status != OrderStatus.MAKE_SURE) {
                        DriveRouteActivity.start(this@RouteRecordDetailActivity, order)
                    } else {
                        DriverWaitingActivity.start(this@RouteRecordDetailActivity, order)
                    }
                    setResult(requestCode)
                    finish()
                } else {
                    showNoticePopup()
                }
            }
        })

        detail_image?.setOnClickListener { TipPopupHelper.showTip(this@RouteRecordDetailActivity, it) }
    }

    override fun initView() {
        super.initView()
        // This is a hard cast: a missing extra, or one of another type, throws here. Every later
        // order!! relies on this line.
        order = intent.getSerializableExtra("datas") as OrderBean
        baseHeadView.showTitle("行程详情")
                .showBackButton(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        finish()
                    }
                })

        // Only main status "1" or "2" gets the cancel button, which matches the statuses for which
        // commit can be enabled.
        if (order?.mainStatus == "1" || order?.mainStatus == "2") {
            baseHeadView.showHeadRightButton("取消行程", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showCancelConfirm()
                }
            })
        }
    }

    // This is the second step of cancelling. The typed reason and the order id as an Int go to the
    // presenter, whose outcome arrives in showOrderCancelled or showError.
    fun showCancelPopup() {
        val popup = InputPopup(this, R.layout.cancel_layout)
        popup.setSoftInputMode()
        popup.showPopCenter(this)
        popup.btnListenner = object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter?.cancelOrder(order?.id?.toInt(),  popup.inputText?.text?.toString())
            }
        }
    }

    fun showNoticePopup() {
        val popup = ConfirmPopup(this, R.layout.notice_layout)
        popup.titleView!!.text = resources.getString(R.string.waiting_pay)
        popup.showPopCenter(this)
    }

    // This is the first step of cancelling, opened from the header button. Confirming it opens
    // showCancelPopup to collect the reason.
    fun showCancelConfirm() {
        val popup = InputPopup2(this, R.layout.warm_layout)
        popup.setSoftInputMode()
        popup.showPopCenter(this)
        popup.setBtnListenner(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showCancelPopup()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_record_detail)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter together with the screen. Nothing happens when no presenter was
        // registered.
        mPresenter?.destroy()
    }

    override fun showError(code: String?, msg: String?) {
        // The loading view is hidden before the message is shown, so a failed cancel does not
        // leave the loading view up.
        baseLoadingView.hideLoading()
        ApiErrorHandler.showErrorMessage(this, code, msg)
    }

    override fun showLoad() {
        baseLoadingView.showLoading()
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    override fun showOrderCancelled(t: Any?) {
        //取消成功
        showToast("取消行程成功")
        // RESULT_OK tells the caller the order was cancelled, which the caller can tell apart from
        // the requestCode result sent when the trip continues.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showReLoad() {
    }

    override fun showEmpty() {
    }

    override fun showNetError() {
    }
}
