/*
 * Shows the driver's income and payment entries for one month, 15 per page, with a total for that
 * month. initData picks the current month and asks the presenter for the month total and page 1.
 * Pull-to-refresh, load-more and the month picker then reuse or replace the stored startTime and
 * endTime and query again. pageIndex is the shared state: it decides whether loading, empty and
 * list results replace the screen or only touch the load-more footer, and a failed load-more steps
 * it back.
 */
package com.obbelor.driver.ui.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.obbelor.driver.R
import com.obbelor.driver.adapter.PaymentTypeAdapter
import com.obbelor.driver.bean.IncomeBean
import com.obbelor.driver.bean.MyIncomeInfo
import com.obbelor.driver.popup.TimePickPopup
import com.obbelor.driver.ui.wallet.withdraw.WithDrawRecordDetailActivity
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.Constant
import com.gxtc.commlibrary.base.BaseTitleActivity
import kotlinx.android.synthetic.main.income_detail_layout.*
import java.util.Calendar

class MyIncomeActivity : BaseTitleActivity(), IncomeContract.IncomeView {

    /**
     * 1-based page of the last request. Page 1 replaces the list and uses the full loader; any
     * higher page is a load-more.
     */
    var pageIndex = 1
    val pageSize = 15
    lateinit var paymentAdapter: PaymentTypeAdapter
    lateinit var myWalletPresenter: IncomeContract.IncomePresenter
    /**
     * Bounds of the month on screen, as returned by TimeUtil.parseDateTime. Refresh and load-more
     * reuse them until the picker sets new ones.
     */
    var startTime: Long? = null
    var endTime: Long? = null


    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, MyIncomeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.income_detail_layout)
    }

    override fun initData() {
        super.initData()
        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so +1 gives the calendar month: in March it is 2, and 3 is
        // passed.
        val beginTimeParse = TimeUtil.parseDateTime(TimeUtil.getMonthStart(calendar[Calendar.MONTH] + 1))
        val endTimeParse = TimeUtil.parseDateTime(TimeUtil.getMonthEndString(calendar[Calendar.MONTH] + 1))
        val dateParse = System.currentTimeMillis()
        startTime = beginTimeParse
        endTime = endTimeParse
        time_tv?.text = TimeUtil.formatTimestamp(dateParse, "yyyy-MM")
        // This call's result is not kept. myWalletPresenter is lateinit and only setPresenter
        // assigns it, so setPresenter must have run before the queries below.
        IncomePresenterImpl(this)
        //开始时间
        val parse = TimeUtil.parseDate(TimeUtil.getMonthStartString(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1))
        // The month total for this query arrives in showMonthlySum.
        myWalletPresenter.queryMonthlySum(parse)
        myWalletPresenter.queryPaymentList(pageIndex, pageSize, beginTimeParse, endTimeParse)
    }

    override fun onDestroy() {
        super.onDestroy()
        myWalletPresenter.destroy()
    }

    override fun initListener() {
        super.initListener()
        // Refresh returns to page 1 of the month already chosen. The spinner stops at once rather
        // than when the reply arrives.
        refreshlayout?.setOnRefreshListener {
            pageIndex = 1
            refreshlayout?.isRefreshing = false
            myWalletPresenter.queryPaymentList(pageIndex, pageSize, startTime, endTime)
        }
        time_layout?.setOnClickListener { showTimePicker() }
        // paymentAdapter is created in initView. Type 1 opens the income detail by id, and types 2
        // and 3 open the withdrawal record by cashInId. Other types do nothing.
        paymentAdapter.setOnReItemOnClickListener { _, position ->
            if (paymentAdapter.datas?.get(position)?.type == 1) {
                // Entries with payCode 5 have no detail page
                if (paymentAdapter.datas?.get(position)?.payCode == 5) return@setOnReItemOnClickListener
                IncomeDetailActivity.launch(this, paymentAdapter.datas?.get(position)?.id)
            } else if (paymentAdapter.datas?.get(position)?.type == 2 || paymentAdapter.datas?.get(position)?.type == 3) {
                WithDrawRecordDetailActivity.start(this, paymentAdapter.datas?.get(position)?.cashInId)
            }
        }
        // pageIndex rises before the request, so the reply is handled as a later page; showError
        // undoes the step on failure.
        recyclerView?.setOnLoadMoreListener {
            pageIndex += 1
            myWalletPresenter.queryPaymentList(pageIndex, pageSize, startTime, endTime)
        }
    }

    override fun initView() {
        super.initView()
        getBaseHeadView().showTitle("我的收入").showBackButton(View.OnClickListener { finish() })
        refreshlayout?.setColorSchemeResources(*Constant.REFRESH_COLOR)
        recyclerView?.setLoadMoreView(R.layout.model_footview_loadmore)
        val arrayListOf = arrayListOf<MyIncomeInfo.PaymentListEntity>()
        paymentAdapter = PaymentTypeAdapter(this, arrayListOf, intArrayOf(R.layout.activity_wallte_detail_item))
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = paymentAdapter
        recyclerView?.layoutManager = linearLayoutManager
    }


    /**
     * The picker opens at the month shown in time_tv. Its button reply carries the new month as a
     * "yyyy-MM" string in the tag of the object it passes.
     */
    fun showTimePicker() {
        val picker = TimePickPopup(this, R.layout.select_time_pop_layout)
        picker.showPopBottom(this)
        var timeStr = time_tv.text?.toString()
        picker.selectedTime = timeStr
        picker.setPickerTime(TimeUtil.parseYearMonth(timeStr))
        picker.setBtnListenner { it ->
            timeStr = it?.tag as? String
            time_tv?.text = timeStr
            // The tag must be a non-null String, or timeStr!! throws. A leading zero is dropped
            // from the month and both parts are parsed: "2024-03" gives year 2024 and month 3,
            // which the TimeUtil month-start and month-end helpers then take.
            timeStr!!.let {
                val split = it.split("-")
                var month = if (split[1].startsWith("0")) {
                    split[1].substring(1)
                } else {
                    split[1]
                }
                startTime = TimeUtil.parseDateTime(TimeUtil.getMonthStartWithYear(split[0].toInt(), month.toInt()))
                endTime = TimeUtil.parseDateTime(TimeUtil.getMonthEndWithYear(split[0].toInt(), month.toInt(), "yyyy-MM-dd"))
                // Resetting to page 1 makes the new month's reply replace the old rows instead of
                // being handled as load-more.
                pageIndex = 1
                val parse = TimeUtil.parseDate(TimeUtil.getMonthStartString(split[0].toInt(), month.toInt()))
                myWalletPresenter.queryMonthlySum(parse)
                myWalletPresenter.queryPaymentList(pageIndex, pageSize, startTime, endTime)
            }
        }
    }

    /**
     * Only page 1 shows the full-screen loader; load-more keeps the list visible.
     */
    override fun showLoad() {
        if (pageIndex == 1) {
            baseLoadingView.showLoading()
        }
    }

    override fun showLoadFinish() {
        if (pageIndex == 1) {
            baseLoadingView.hideLoading()
        }
    }

    /**
     * The loader and refresh spinner are hidden on any failure, whatever the page.
     */
    override fun showError(code: String?, msg: String?) {
        refreshlayout?.isRefreshing = false
        baseLoadingView.hideLoading()
        // A failed load-more goes back to the page before it; the footer asks for the page again
        // when it next shows.
        if (pageIndex > 1 && recyclerView?.loadMoreWrapper?.loadMoreFailed() == true) pageIndex--
        ApiErrorHandler.showErrorMessage(this, code, msg)
    }

    override fun setPresenter(presenter: IncomeContract.IncomePresenter) {
        this.myWalletPresenter = presenter
    }

    /**
     * On page 1 the list is cleared and the empty message shown; on later pages an empty reply
     * only ends load-more.
     */
    override fun showEmpty() {
        if (pageIndex == 1) {
            empty_layout?.visibility = View.VISIBLE
            empty_text?.text = "暂无收入"
            recyclerView?.notifyChangeData(ArrayList<MyIncomeInfo.PaymentListEntity>(), paymentAdapter)
        } else {
            recyclerView?.loadFinish()
        }
    }

    /**
     * These contract callbacks do nothing on this screen.
     */
    override fun showNetError() {
    }

    override fun showReLoad() {
    }

    override fun showCount(integer: Int?) {

    }

    /**
     * The branch taken depends on pageIndex when the reply arrives. A null or empty list only
     * calls loadFinish, on any page, and leaves existing rows as they are. The empty layout is
     * hidden either way.
     */
    override fun showPaymentList(list: List<MyIncomeInfo.PaymentListEntity>?) {
        empty_layout.visibility = View.GONE
        refreshlayout?.isRefreshing = false
        if (list.isNullOrEmpty()) {
            recyclerView?.loadFinish()
        } else {
            if (pageIndex == 1) {
                recyclerView?.notifyChangeData(list, paymentAdapter)
            } else {
                recyclerView?.changeData(list, paymentAdapter)
            }
        }
    }

    override fun showIncome(bean: IncomeBean?) {

    }

    override fun showMonthlySum(sum: String?) {
        total?.text = "合计:${sum}元"
    }

    override fun showWeChatBound(b: Any?) {
    }

    override fun showWeChatUnbound(b: Any?) {

    }

    override fun showWeChatStatus(b: Any?) {

    }
}
