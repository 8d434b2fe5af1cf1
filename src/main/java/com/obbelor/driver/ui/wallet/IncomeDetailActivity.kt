/*
 * Shows one income record. The payment id is read from the launch Intent in initView, and initData
 * asks the presenter to load it. showIncomeDetail then fills the text views from the returned
 * IncomeDetailBean. The presenter is created in initData, and loadIncomeDetail runs only if
 * setPresenter has filled the field by then. Errors go through ApiErrorHandler with both code and
 * message. The help icon opens a tip popup, and the contact entry opens HelpActivity.
 */
package com.obbelor.driver.ui.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.obbelor.driver.R
import com.obbelor.driver.bean.IncomeDetailBean
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.ui.help.HelpActivity
import com.obbelor.driver.util2.SpanTextHelper
import com.obbelor.driver.util2.TimeUtil
import com.obbelor.driver.util2.TipPopupHelper
import com.gxtc.commlibrary.base.BaseTitleActivity
import kotlinx.android.synthetic.main.activity_income_detail.*

class IncomeDetailActivity : BaseTitleActivity(), IncomeDetailContract.IncomeDetailView {

    private var presenter: IncomeDetailContract.IncomeDetailPresenter? = null

    // Set in initView, which must run before initData so that the load uses a real id. A missing
    // extra reads back as 0.
    var paymentId: Int? = null

    fun attachPresenter(presenter: IncomeDetailContract.IncomeDetailPresenter?) {
        this.presenter = presenter
    }

    fun getPresenter(): IncomeDetailContract.IncomeDetailPresenter? = presenter

    override fun setPresenter(presenter: IncomeDetailContract.IncomeDetailPresenter?) {
        this.presenter = presenter
    }

    override fun initView() {
        super.initView()
        baseHeadView.showTitle("收入详情").showBackButton(View.OnClickListener {
            finish()
        })

        val intent = intent
        // The key "paymentId" must match the one written in launch.
        paymentId = intent?.getIntExtra("paymentId", 0)
    }

    override fun initData() {
        super.initData()
        // Not stored; the presenter field is filled only through setPresenter or attachPresenter.
        IncomeDetailPresenterImpl(this)
        presenter?.loadIncomeDetail(paymentId)
    }

    override fun initListener() {
        super.initListener()
        question_image?.setOnClickListener { v ->
            TipPopupHelper.showIncomePopup(this@IncomeDetailActivity, v)
        }
        contact_customer?.setOnClickListener {
            HelpActivity.start(this@IncomeDetailActivity)
        }
    }

    override fun showLoad() {
        baseLoadingView.showLoading()
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    override fun showEmpty() {}

    override fun showError(code: String?, msg: String?) {
        ApiErrorHandler.showErrorMessage(this, code, msg)
    }

    override fun showNetError() {}

    override fun showReLoad() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_income_detail)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
    }

    override fun showIncomeDetail(bean: IncomeDetailBean?) {
        // The money value is turned into text and styled by SpanTextHelper with a smaller yuan
        // unit.
        SpanTextHelper.setSmallYuanUnit(balance, bean?.money.toString())
        time?.text = TimeUtil.formatTimestamp(bean?.createdon, "yyyy-MM-dd HH:mm:ss")
        orderNo?.text = bean?.orderstrid
        // An empty or null platformincome shows "0.0元". Otherwise the value gets 元 appended, so
        // "12.5" becomes "12.5元".
        if (TextUtils.isEmpty(bean?.platformincome)) {
            service_case?.text = "0.0元"
        } else {
            service_case?.text = bean?.platformincome.toString() + "元"
        }
        // These amounts get 元 appended directly, with no empty check.
        cashes?.text = bean?.balance.toString() + "元"
        call_way?.text = bean?.usercartype
        start_place?.text = bean?.originaddress
        end_place?.text = bean?.destaddress
        cost?.text = bean?.orderprice.toString() + "元"
        // Channel 1 is WeChat Pay and 2 is UnionPay. Any other value, or null, leaves pay_type as
        // it was.
        val tradeChannel = bean?.tradechannel
        if (tradeChannel != null && tradeChannel == 1) {
            pay_type?.text = "微信支付"
        } else if (tradeChannel != null && tradeChannel == 2) {
            pay_type?.text = "银联支付"
        }
    }

    companion object {
        @JvmStatic
        fun launch(contetx: Context, paymentId: Int?) {
            val intent = Intent(contetx, IncomeDetailActivity::class.java)
            intent.putExtra("paymentId", paymentId)
            contetx.startActivity(intent)
        }
    }

}
