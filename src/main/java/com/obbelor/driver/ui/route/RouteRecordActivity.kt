/*
 * Shows a driver's trip records as a paged list, fetched from a presenter 15 at a time, with count
 * tabs for today, all and the current month. Tab taps, pull-to-refresh, load-more and returns from
 * detail screens all call loadOrders with the shared pageNo, startTime and endTime. The presenter
 * answers through the View2 callbacks. In those callbacks, pageNo == 1 decides whether the whole
 * list is replaced or another page is handed on. The refreshing flag decides whether the
 * full-screen loading view shows. Rows get sticky date headers formatted with dateFormat, which
 * each tab sets, and tapping a row opens one of two detail screens.
 */
package com.obbelor.driver.ui.route

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obbelor.driver.R
import com.obbelor.driver.adapter.DriverOrderAdapter2
import com.obbelor.driver.bean.DayTimeEntity
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.bean.StaticBean
import com.obbelor.driver.data.OrderListContract
import com.obbelor.driver.data.OrderListPresenter
import com.obbelor.driver.data.decoration.HeaderProvider
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util.DensityUtil
import com.obbelor.driver.util.StringUtils
import com.gxtc.commlibrary.widget.EmptyViewLayout
import com.obbelor.driver.ui.View.StickyHeaderDecoration
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.Constant
import com.gxtc.commlibrary.base.BaseRecyclerTypeAdapter
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.recyclerview.RecyclerView
import com.gxtc.commlibrary.recyclerview.wrapper.LoadMoreWrapper
import java.util.ArrayList
import java.util.Calendar
import kotlin.jvm.JvmStatic

/**
 * 行程记录页面
 */
class RouteRecordActivity : BaseTitleActivity(), OrderListContract.View2 {

    /**
     * Filled only through setPresenter; every load call is null-safe, so nothing is requested
     * while it is still null.
     */
    var mPresenter: OrderListContract.Presenter? = null
    var adapter: DriverOrderAdapter2? = null
    /**
     * 1-based page index shared by all load paths: refresh, tab changes and the 10010 reload reset
     * it to 1, load-more increments it, and showError steps it back after a failed load-more.
     */
    var pageNo = 1
    val pageSize = 15
    /**
     * Bounds sent with every load: both null for the all tab, and a full day from 00:00:00 to
     * 23:59:59 for the today tab; the month tab takes its values from TimeUtil.
     */
    var startTime: String? = null
    var endTime: String? = null
    /**
     * Set by the tab handlers from the companion values; it starts at the all value.
     */
    var routeType: Int = 2
    /**
     * Row index of the last non-"5" item opened, which onActivityResult patches for request 10000.
     */
    var selectedPosition: Int = 0

    /**
     * Tab type values: today 1, all 2, month 3, read through the getters below.
     */
    companion object {
        private var todayType = 1
        private var allType = 2
        private var monthType = 3

        fun getAllType(): Int{
            return allType
        }

        fun getMonthType(): Int{
            return monthType
        }

        fun getTodayType(): Int{
            return todayType
        }

        @JvmStatic
        fun start(contetx: Context) {
            val i = Intent(contetx, RouteRecordActivity::class.java)
            contetx.startActivity(i)
        }
    }

    override fun setPresenter(presenter: OrderListContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun initData() {
        super.initData()

        // All six tab texts are cleared first, so only the all tab stays highlighted, matching
        // startTime and endTime, which are still null here.
        resetRouteTabColors()
        findViewById<TextView>(R.id.all_route).setTextColor(resources.getColor(R.color.FF4D72E9))
        findViewById<TextView>(R.id.all_route_label).setTextColor(resources.getColor(R.color.FF4D72E9))

        // The new presenter is not kept from this expression; mPresenter becomes usable only once
        // setPresenter receives it.
        OrderListPresenter(this)
        // Tab counts come back through showStaticInfo, and the first page comes back through the
        // View2 list callbacks.
        mPresenter?.loadStaticInfo()
        mPresenter?.loadOrders(pageNo, pageSize, null, null, null, null, null, startTime, endTime, null, null)
    }

    override fun initListener() {
        super.initListener()

        findViewById<SwipeRefreshLayout>(R.id.refreshlayout)?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                pageNo = 1
                // While this is true, showLoad and showLoadFinish skip the full-screen loading
                // view, because the swipe spinner is already showing. showOrderList, showEmpty and
                // showError clear it when page 1's answer arrives.
                refreshing = true
                // Each path that restarts at page 1 calls the list's reLoadFinish before sending
                // the request, as do the tab handlers and the 10010 reload.
                findViewById<RecyclerView>(R.id.recyclerView)?.reLoadFinish()
                mPresenter?.loadOrders(pageNo, pageSize, null, null, null, null, null, startTime, endTime, null, null)
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView)?.setOnLoadMoreListener(object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Incremented before the request so the presenter receives the next page number; a
                // failed request is stepped back in showError.
                pageNo++
                mPresenter?.loadOrders(pageNo, pageSize, null, null, null, null, null, startTime, endTime, null, null)
            }
        })
        // 点击今日
        findViewById<LinearLayout>(R.id.today_route_layout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                routeType = getTodayType()
                // Headers show whole days in the today and month views, but only year and month in
                // the all view.
                dateFormat = "yyyy-MM-dd"
                val mCalendar = Calendar.getInstance()
                // Calendar.MONTH is zero-based, so the month is shifted by one before padding; a
                // Calendar month of 0 is written as month 1.
                var mDayTime = DayTimeEntity(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                        mCalendar.get(Calendar.DATE), -1, -1)
                val today = "${mDayTime.year}-${StringUtils.padTwoDigits(mDayTime.month+1)}-${StringUtils.padTwoDigits(mDayTime.day)}"
                startTime = "$today 00:00:00"
                endTime = "$today 23:59:59"
                resetRouteTabColors()
                findViewById<TextView>(R.id.today_route).setTextColor(resources.getColor(R.color.FF4D72E9))
                findViewById<TextView>(R.id.today_route_label).setTextColor(resources.getColor(R.color.FF4D72E9))
                pageNo = 1
                findViewById<RecyclerView>(R.id.recyclerView)?.reLoadFinish()
                mPresenter?.loadOrders(pageNo, pageSize, null, null, null, null, null, startTime, endTime, null, null)
            }
        })
        findViewById<LinearLayout>(R.id.all_route_layout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectAllRoutes()
            }
        })
        findViewById<LinearLayout>(R.id.mouth_route_layout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                routeType = getMonthType()
                dateFormat = "yyyy-MM-dd"
                val mCalendar = Calendar.getInstance()
                // TimeUtil receives a 1-based month, so Calendar's zero-based month is shifted by
                // one for both bounds.
                startTime = TimeUtil.getMonthStart(mCalendar.get(Calendar.MONTH) + 1)
                endTime = TimeUtil.getMonthEndString(mCalendar.get(Calendar.MONTH) + 1)
                resetRouteTabColors()
                findViewById<TextView>(R.id.mouth_route).setTextColor(resources.getColor(R.color.FF4D72E9))
                findViewById<TextView>(R.id.mouth_route_label).setTextColor(resources.getColor(R.color.FF4D72E9))
                pageNo = 1
                findViewById<RecyclerView>(R.id.recyclerView)?.reLoadFinish()
                mPresenter?.loadOrders(pageNo, pageSize, null, null, null, null, null, startTime, endTime, null, null)
            }
        })

        // The adapter is created in initView; if it is still null here, no click listener is
        // registered.
        adapter?.setOnReItemOnClickListener(object : BaseRecyclerTypeAdapter.OnReItemOnClickListener {
            override fun onItemClick(v: View?, posttion: Int) {
                var bean = adapter?.datas?.get(posttion)

                // Type "5" rows hold their data in longDistanOrderToDriverVo and open
                // TripDetailActivity by shareId. Every other row opens RouteRecordDetailActivity
                // with the whole bean and records selectedPosition for onActivityResult.
                if ("5" != bean?.type) {
                    selectedPosition = posttion
                    RouteRecordDetailActivity.start(this@RouteRecordActivity, adapter?.datas?.get(posttion))
                } else {
                    TripDetailActivity.start(this@RouteRecordActivity, bean?.longDistanOrderToDriverVo?.shareId)
                }
            }
        })
    }

    /**
     * 重置tab颜色
     */
    fun resetRouteTabColors() {
        findViewById<TextView>(R.id.today_route).setTextColor(resources.getColor(R.color.FF515458))
        findViewById<TextView>(R.id.today_route_label).setTextColor(resources.getColor(R.color.FF515458))
        findViewById<TextView>(R.id.all_route).setTextColor(resources.getColor(R.color.FF515458))
        findViewById<TextView>(R.id.all_route_label).setTextColor(resources.getColor(R.color.FF515458))
        findViewById<TextView>(R.id.mouth_route).setTextColor(resources.getColor(R.color.FF515458))
        findViewById<TextView>(R.id.mouth_route_label).setTextColor(resources.getColor(R.color.FF515458))
    }

    /**
     * 所有
     */
    fun selectAllRoutes() {
        // Year-month headers group the unbounded list by month, while the other tabs group by day.
        dateFormat = "yyyy-MM"
        routeType = allType
        startTime = null
        endTime = null
        resetRouteTabColors()
        findViewById<TextView>(R.id.all_route).setTextColor(resources.getColor(R.color.FF4D72E9))
        findViewById<TextView>(R.id.all_route_label).setTextColor(resources.getColor(R.color.FF4D72E9))
        pageNo = 1
        findViewById<RecyclerView>(R.id.recyclerView)?.reLoadFinish()
        mPresenter?.loadOrders(pageNo, pageSize, null, null, null, null, null, startTime, endTime, null, null)
    }

    var dateFormat = "yyyy-MM"
    /**
     * Builds a sticky header decoration whose text and view come from each row's creation time,
     * formatted with the dateFormat that the current tab chose.
     */
    private fun setupItemDecoration() {
        val headerProvider = object : HeaderProvider {
            //获取指定位置的“头”的内容
            override fun getHeaderText(position: Int): String? {

                // The !! throws if datas is null; a position at or past the list size gets empty
                // header text.
                if (adapter?.datas?.size!! > position) {
                    var bean = adapter?.datas?.get(position)
                    // Follows the same type rule as the click handler: "5" rows take their time
                    // from the nested long-distance object.
                    var time = if ("5" != bean?.type) {
                        bean?.createdOn
                    } else {
                        bean?.longDistanOrderToDriverVo?.createdOn
                    }
                    return TimeUtil.formatTimestamp(time, dateFormat)
                }
                return ""
            }

            //获取自定义Header
            override fun getHeaderView(position: Int): View? {

                if (adapter?.datas?.size!! > position) {
                    // A fresh header layout is inflated on every call; a position past the list
                    // size returns null instead.
                    val inflate = layoutInflater.inflate(R.layout.activity_route_record_item_header, null, false)
                    var bean = adapter?.datas?.get(position)
                    var time = if ("5" != bean?.type) {
                        bean?.createdOn
                    } else {
                        bean?.longDistanOrderToDriverVo?.createdOn
                    }
                    var timeText = inflate.findViewById<View>(R.id.time) as TextView
                    timeText.text = TimeUtil.formatTimestamp(time, dateFormat)
                    return inflate
                }
                return null
            }
        }

        val mItemDecoration = StickyHeaderDecoration.Builder
                .create(headerProvider)
                .setHeaderHeight(DensityUtil.dpToPx(this, 40f))
                .build()

        // showOrderList calls this for every result, and the count check makes sure a decoration
        // is added only while the list has none.
        if (findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount < 1) {
            findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(mItemDecoration)
        }
    }

    /**
     * Only the number texts change; the label texts keep whatever colour the tab logic set.
     */
    override fun showStaticInfo(dataBean: StaticBean?) {
        findViewById<TextView>(R.id.today_route).setText(dataBean?.dayCount.toString())
        findViewById<TextView>(R.id.all_route).setText(dataBean?.allCount.toString())
        findViewById<TextView>(R.id.mouth_route).setText(dataBean?.monthCount.toString())
    }

    override fun showEmpty() {
        // An empty page 1 stops the spinner, clears refreshing, shows both empty views and
        // replaces the list with an empty one. An empty later page only calls loadFinish on the
        // list.
        if (pageNo == 1) {
            findViewById<SwipeRefreshLayout>(R.id.refreshlayout)?.isRefreshing = false
            refreshing = false
            findViewById<EmptyViewLayout>(R.id.empty_layout)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.empty_text)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView)?.notifyChangeData(ArrayList<OrderBean>(), adapter)
        } else {
            findViewById<RecyclerView>(R.id.recyclerView)?.loadFinish()
        }
    }

    override fun showError(code: String?, msg: String?) {
        // An error can end either a pull-to-refresh or a first-page load, so both indicators are
        // cleared. A failed load-more goes back to the page before it; the footer asks for the
        // page again when it next shows.
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout)?.isRefreshing = false
        refreshing = false
        if (pageNo > 1 && findViewById<RecyclerView>(R.id.recyclerView)?.loadMoreWrapper?.loadMoreFailed() == true) pageNo--
        baseLoadingView.hideLoading()
        // The code and message are passed on unchanged to ApiErrorHandler for display.
        ApiErrorHandler.showErrorMessage(this, code, msg)

    }

    override fun showLoad() {
        // Only a first-page load outside pull-to-refresh shows the full-screen loading view;
        // load-more relies on the list footer.
        if (pageNo == 1 && !refreshing) {
            baseLoadingView.showLoading()
        }
    }

    override fun showLoadFinish() {
        if (pageNo == 1 && !refreshing) {
            baseLoadingView.hideLoading()
        }
    }

    override fun showNetError() {
    }

    override fun showReLoad() {
    }

    /**
     * Set only in onRefresh; page-1 results in showOrderList and showEmpty clear it, and so does
     * any showError.
     */
    var refreshing = false
    override fun showOrderList(list: List<OrderBean>?) {
        // Every result, load-more pages included, hides the empty view and stops the swipe
        // spinner.
        findViewById<EmptyViewLayout>(R.id.empty_layout)?.visibility = View.GONE
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout)?.isRefreshing = false
        setupItemDecoration()
        // Page 1 goes to notifyChangeData to replace the rows, while later pages go to changeData.
        if (pageNo == 1) {
            refreshing = false
            findViewById<RecyclerView>(R.id.recyclerView)?.notifyChangeData(list, adapter)
        } else {
            findViewById<RecyclerView>(R.id.recyclerView)?.changeData(list, adapter)
        }
    }

    override fun initView() {
        super.initView()
        baseHeadView.showTitle("行程记录").showBackButton { finish() }
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout)?.setColorSchemeResources(*Constant.REFRESH_COLOR)

        findViewById<RecyclerView>(R.id.recyclerView)?.setLoadMoreView(R.layout.model_footview_loadmore)
        // Four row layouts are passed in; DriverOrderAdapter2 chooses which one each row uses.
        adapter = DriverOrderAdapter2(this, ArrayList<OrderBean>(),
                intArrayOf(R.layout.activity_route_record_item,
                R.layout.fragment_long_trip_orders_item,
                R.layout.fragment_long_book_trip_item,
                R.layout.activity_datas_item))
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager

        // If resetRouteTabColors in initData runs after this, this today highlight is overwritten.
        findViewById<TextView>(R.id.today_route).setTextColor(resources.getColor(R.color.FF4D72E9))
        findViewById<TextView>(R.id.today_route_label).setTextColor(resources.getColor(R.color.FF4D72E9))

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 更新所选条目的状态
        if (resultCode == RESULT_OK && requestCode == 10000) {
            // RESULT_OK for request 10000 sets the last opened row's mainStatus to "4" and redraws
            // only that row, without reloading.
            adapter?.datas?.get(selectedPosition)?.mainStatus = "4"
            findViewById<RecyclerView>(R.id.recyclerView)?.notifyItemChanged(selectedPosition)
        }
        // A result code equal to RouteRecordDetailActivity.requestCode for request 10000 closes
        // this screen as well.
        if (resultCode == RouteRecordDetailActivity.requestCode && requestCode == 10000) {
            finish()
        }
        // 刷新列表
        if (resultCode == RESULT_OK && requestCode == 10010) {
            // RESULT_OK for request 10010 reloads page 1 with the current tab's time bounds.
            pageNo = 1
            findViewById<RecyclerView>(R.id.recyclerView)?.reLoadFinish()
            mPresenter?.loadOrders(pageNo, pageSize, null, null, null, null, null, startTime, endTime, null, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.route_record_layout)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is told to release itself when the screen is destroyed.
        mPresenter?.destroy()
    }
}
