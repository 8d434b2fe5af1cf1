/*
 * Shows the details of one withdrawal. initView reads the record id from the "id" extra,
 * defaulting to 0. initData then creates the presenter and requests the detail, which arrives in
 * showCashDetail. There it fills the amount, status, time, optional serial number, failure reason,
 * destination and remaining balance. onDestroy forwards destroy to the presenter.
 */
package com.obbelor.driver.ui.wallet.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.obbelor.driver.R
import com.obbelor.driver.bean.CashDetailBean
import com.obbelor.driver.ui.help.HelpActivity
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util2.SpanTextHelper
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseTitleActivity
import kotlinx.android.synthetic.main.activity_with_draw_record_detail.*

class WithDrawRecordDetailActivity : BaseTitleActivity(), CashDetailContract.CashDetailView {
    var mPresenter: CashDetailContract.CashDetailPresenter? = null
    var withdrawId: Int? = null


    override fun initData() {
        super.initData()
        // The instance is not kept here. mPresenter is set only through setPresenter, so the next
        // line loads only if this constructor calls setPresenter on the view.
        CashDetailPresenterImpl(this)

        mPresenter?.loadCashDetail(withdrawId)
    }

    override fun initListener() {
        super.initListener()

        help_layout?.setOnClickListener { _ -> HelpActivity.start(this@WithDrawRecordDetailActivity) }
    }

    override fun initView() {
        super.initView()

        withdrawId = intent?.getIntExtra("id", 0)
        baseHeadView.showTitle("提现详情").showBackButton { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_draw_record_detail)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.destroy()
    }

    override fun setPresenter(presenter: CashDetailContract.CashDetailPresenter?) {
        mPresenter = presenter
    }

    override fun showError(code: String?, msg: String?) {
        ApiErrorHandler.showErrorMessage(this, code, msg)
    }

    override fun showLoad() {
        baseLoadingView.showLoading()
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    override fun showEmpty() {

    }

    override fun showNetError() {

    }

    override fun showReLoad() {

    }

    override fun showCashDetail(bean: CashDetailBean?) {
        SpanTextHelper.setSmallYuanUnit(balance, bean?.cash.toString())

        status.text = bean?.statusStr
        status?.setTextColor(resources?.getColor(bean!!.statusColor)!!)

        time.text = TimeUtil.formatTimestamp(bean?.createTime, "yyyy-MM-dd HH:mm")

        // The serial number row is hidden when serial_num is null or empty.
        if (TextUtils.isEmpty(bean?.serial_num)) {
            orderNo_layout?.visibility = View.GONE
        } else {
            orderNo.text = bean?.serial_num
            orderNo_layout?.visibility = View.VISIBLE
        }

        // The reason row appears only when status is 3 and a reason is present. In every other
        // case it is hidden.
        if (bean?.status == 3 ) {
            if (!TextUtils.isEmpty(bean?.reason)) {
                reason.text = bean?.reason
                reson_layout?.visibility = View.VISIBLE
            } else {
                reson_layout?.visibility = View.GONE
            }
        } else {
            reson_layout?.visibility = View.GONE
        }

    if (bean!=null){

    // Trade type "12" is a bank card. The label shows the bank name plus the last four card
    // digits, so cardNo "6222001234567890" gives "(尾号7890)".
    if (bean .tradeType == bankTradeType) {
        label_type.text = "提现银行"
        bank_name.text =
                "${bean?.collectBank}(尾号${bean?.cardNo?.substring(bean?.cardNo?.length!! - 4, bean?.cardNo?.length!!)})"
    } else if (bean?.tradeType == wechatTradeType) {
        label_type.text = "提现到微信"
        if (bean.cardNo.isNullOrEmpty()) {
            bank_name.text = "微信名称：无"
        } else {
            bank_name.text = "微信名称：${bean.cardNo}"
        }
    }
}


        cashes.text = "${bean?.balance.toString()}元"
    }
    companion object Navigator {
        /**
         * Trade type codes are compared as strings against bean.tradeType.
         */
        val wechatTradeType:String="13"
        val bankTradeType:String="12"

        @JvmStatic
        fun start(contetx: Context, integer: Int?) {
            val starter = Intent(contetx, WithDrawRecordDetailActivity::class.java)
            starter.putExtra("id", integer)
            contetx.startActivity(starter)
        }
    }

}
