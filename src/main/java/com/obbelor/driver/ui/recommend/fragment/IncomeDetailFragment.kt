/*
 * Shows order logs for one month as a paged list with pull-to-refresh and load-more, and lets the
 * user switch months through a picker popup. initData builds the date range, adapter and presenter
 * and asks for page 1. The presenter answers through showOrderLogs, showEmpty, showError and the
 * loading callbacks. startDate, endDate and page are shared by the listeners and those callbacks:
 * load-more raises page, while refresh and a month pick reset it to 1. Each callback reads page to
 * choose between its first-page and later-page handling.
 */
package com.obbelor.driver.ui.recommend.fragment

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.obbelor.driver.R
import com.obbelor.driver.adapter.OrderLogAdapter
import com.obbelor.driver.bean.OrderLogBean
import com.obbelor.driver.popup.TimePickPopup
import com.obbelor.driver.ui.recommend.IncomeDetailContract
import com.obbelor.driver.ui.recommend.IncomeDetailPresenterImpl
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.Constant
import com.gxtc.commlibrary.base.BaseTitleFragment
import com.gxtc.commlibrary.utils.LogUtil
import kotlinx.android.synthetic.main.my_income_detail_layout.*
import java.util.Calendar

class IncomeDetailFragment : BaseTitleFragment(), IncomeDetailContract.IncomeDetailView {

    /**
     * Only assigned through setPresenter; because it is lateinit, reading it before that throws.
     */
    lateinit var mPresenter: IncomeDetailContract.IncomeDetailPresenter
    lateinit var adater: OrderLogAdapter

    /**
     * Range bounds in yyyy/MM/dd, sent with every load so refresh and load-more stay in the month
     * last chosen.
     */
    var startDate:String ? = null
    var endDate:String ? = null
    var page: Int = 1
    val pageSize = 25

    override fun setPresenter(presenter: IncomeDetailContract.IncomeDetailPresenter) {
        this.mPresenter = presenter
    }

    /**
     * Page 1 and later pages use different list calls, so page must still hold the number of the
     * request this answers.
     */
    override fun showOrderLogs(logs: MutableList<OrderLogBean>?) {
        refreshlayout.isRefreshing = false
        empty_layout.visibility = View.GONE
        if (page == 1){
            recyclerView.notifyChangeData(logs, adater)
        }else{
            recyclerView.changeData(logs, adater)
        }
    }

    override fun initData() {
        super.initData()
        var calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so the current month is shifted by one: March reads as 2
        // and is passed as 3.
        startDate = TimeUtil.getMonthStartWithPattern(calendar.get(Calendar.MONTH) + 1, "yyyy/MM/dd" )
        endDate = TimeUtil.getMonthEnd(calendar.get(Calendar.MONTH) + 1, "yyyy/MM/dd")
        LogUtil.d("yy55gg","-1--start--=$startDate----end---=$endDate")
        time_tv?.text = TimeUtil.formatTimestamp(System.currentTimeMillis(), "yyyy-MM")
        refreshlayout?.setColorSchemeResources(*Constant.REFRESH_COLOR)
        recyclerView?.setLoadMoreView(R.layout.model_footview_loadmore)
        adater = OrderLogAdapter(activity as Activity, arrayListOf(),R.layout.my_income_detail_item)
        recyclerView.layoutManager = LinearLayoutManager(activity as Activity)
        recyclerView.adapter = adater
        recyclerView?.loadMoreWrapper?.pageSize = pageSize
        IncomeDetailPresenterImpl(this)
        total.text = "收益自动转入我的钱包"
        // mPresenter is read here, so IncomeDetailPresenterImpl(this) must already have reached
        // setPresenter, or the lateinit read throws.
        mPresenter?.loadOrderLogs(startDate, endDate, page, pageSize)
        recyclerView.setOnLoadMoreListener {
            // page is raised before the request goes out; showError steps it back if that page
            // fails.
            page++
            mPresenter?.loadOrderLogs(startDate, endDate,page,pageSize)
        }
        refreshlayout.setOnRefreshListener {
            page = 1
            mPresenter?.loadOrderLogs(startDate, endDate,page,pageSize)
        }
    }

    override fun initListener() {
        super.initListener()
        time_layout?.setOnClickListener { showTimePicker() }
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater?.inflate(R.layout.my_income_detail_layout, container, false)
    }

    fun showTimePicker() {

        val timePop = TimePickPopup(activity,R.layout.select_time_pop_layout)
        timePop.showPopBottom(activity)
        timePop.selectedTime = time_tv.text?.toString()
        timePop.setPickerTime(TimeUtil.parseYearMonth(time_tv.text?.toString()))
        timePop.setBtnListenner(View.OnClickListener {
            // The chosen month arrives as the clicked view's tag in yyyy-MM form; after the split
            // the year is at index 0 and the month at index 1.
            val date = it?.tag as? String
            time_tv?.text = date
            var dateStrings = date!!.split("-")
            // month without its leading zero, e.g. "03" -> "3"
            val month = if (dateStrings[1].startsWith("0")) dateStrings[1].substring(1) else dateStrings[1]
            startDate = TimeUtil.getMonthStartWithYearPattern(dateStrings[0].toInt(), month.toInt(), "yyyy/MM/dd")
            endDate = TimeUtil.getMonthEndWithYear(dateStrings[0].toInt(), month.toInt(), "yyyy/MM/dd")
            // Reset so the answer takes the first-page path in showOrderLogs or showEmpty.
            page = 1

            LogUtil.d("yy55gg","---start--=$startDate----end---=$endDate")
            mPresenter?.loadOrderLogs(startDate, endDate,page,pageSize)
        })
    }

    override fun showLoad() {
        baseLoadingView.showLoading()
    }

    override fun showReLoad() {
    }

    override fun showNetError() {
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()

    }

    override fun showError(code: String?, msg: String?) {
        refreshlayout.isRefreshing = false
        // A failed load-more goes back to the page before it; the footer asks for the page again
        // when it next shows.
        if (page > 1 && recyclerView.loadMoreWrapper.loadMoreFailed()) page--
        ApiErrorHandler.showErrorMessage(activity, code, msg)
    }

    override fun showEmpty() {
        refreshlayout.isRefreshing = false
        // On page 1 the empty layout appears and the list gets an empty set of rows, so an earlier
        // month's logs do not stay on screen; on a later page loadFinish only ends loading more.
        if (page == 1){
            empty_layout.visibility = View.VISIBLE
            recyclerView.notifyChangeData(ArrayList<OrderLogBean>(), adater)
        }else{
            recyclerView.loadFinish()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter after the base class has run its own teardown.
        mPresenter?.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
