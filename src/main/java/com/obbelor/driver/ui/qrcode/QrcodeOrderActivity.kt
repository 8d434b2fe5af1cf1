/*
 * Shows a paged list of scan orders in a RecyclerView with sticky date headers, filtered by three
 * tabs (today, this month, all). Each tab click sets startTime, endTime and dateFormat, highlights
 * itself after resetRouteTabs, sets page back to 1 and asks mPresenter for the first page. Answers
 * come back through the View2 callbacks: showScanOrders replaces the list when page is 1 and
 * appends otherwise, and showEmpty and showError handle the empty and failed cases. The fields
 * page and isRefreshing are shared by the click handlers and these callbacks. Together they decide
 * whether the full-screen loading view shows and whether data replaces or extends the list.
 */
package com.obbelor.driver.ui.qrcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obbelor.driver.R
import com.obbelor.driver.adapter.ScanOrderAdapter
import com.obbelor.driver.bean.DayTimeEntity
import com.obbelor.driver.bean.ScanOrderBean
import com.obbelor.driver.bean.StaticBean
import com.obbelor.driver.data.decoration.HeaderProvider
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util.DensityUtil
import com.obbelor.driver.util.StringUtils
import com.gxtc.commlibrary.widget.EmptyViewLayout
import com.obbelor.driver.ui.View.StickyHeaderDecoration
import com.obbelor.driver.ui.route.RouteRecordActivity
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.Constant
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.recyclerview.RecyclerView
import java.util.Calendar

class QrcodeOrderActivity : BaseTitleActivity(), ScanOrderContract.View2 {
    /**
     * Page of the last request, counted from 1. It is 1 after any tab click or refresh, and each
     * load-more adds 1.
     */
    var page = 1
    val pageSize = 15
    /**
     * Time bounds sent with every load request. Both are null on the all tab, which is also the
     * state at start.
     */
    var startTime: String? = null
    var endTime: String? = null
    var adapter: ScanOrderAdapter? = null
    /**
     * Pattern for the sticky header text. "yyyy-MM" groups orders by month on the all tab, and
     * "yyyy-MM-dd" groups them by day on the other two tabs. The header provider reads this field
     * each time it draws, so a tab change affects headers drawn afterwards.
     */
    var dateFormat = "yyyy-MM"
    // true until the sticky header decoration has been added to the list
    var needsDecoration = true

    var routeType = 2
    /**
     * True only while a pull-to-refresh is waiting for an answer, because the swipe spinner shows
     * progress then. showLoad and showLoadFinish check it so the full-screen loading view is
     * skipped during a refresh.
     */
    var isRefreshing = false

    /**
     * The constructed presenter is not kept here; mPresenter is set only through setPresenter. The
     * first load passes null bounds, which matches the all tab that initView highlights.
     */
    override fun initData() {
        super.initData()
        ScanOrderPresenter(this)
        mPresenter?.loadStaticInfo()
        mPresenter?.loadScanOrders(page, pageSize, startTime, endTime)
    }

    override fun initListener() {
        super.initListener()
        findViewById<LinearLayout>(R.id.today_route_layout)?.setOnClickListener {
            routeType = RouteRecordActivity.getTodayType()
            dateFormat = "yyyy-MM-dd"
            val c = Calendar.getInstance()
            // Calendar.MONTH counts from 0, so the lines below add 1. For example, a MONTH value
            // of 2 is written as month 3, and both bounds use the same day from 00:00:00 to
            // 23:59:59.
            val d = DayTimeEntity(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), -1, -1)
            startTime = "${d.year}-${StringUtils.padTwo(d.month+1)}-${StringUtils.padTwo(d.day)} 00:00:00"
            endTime = "${d.year}-${StringUtils.padTwo(d.month+1)}-${StringUtils.padTwo(d.day)} 23:59:59"
            resetRouteTabs()
            findViewById<TextView>(R.id.line1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.today_route).setTextColor(resources.getColor(R.color.FF4D72E9))
            findViewById<TextView>(R.id.today_route_label).setTextColor(resources.getColor(R.color.FF4D72E9))
            // Page goes back to 1 so the answer replaces the current list instead of being
            // appended to it.
            page = 1
            findViewById<RecyclerView>(R.id.recyclerView)?.reLoadFinish()
            mPresenter?.loadScanOrders(page, pageSize, startTime, endTime)
        }

        findViewById<LinearLayout>(R.id.all_route_layout)?.setOnClickListener {
            dateFormat = "yyyy-MM"
            routeType = RouteRecordActivity.getAllType()
            // Null bounds send no time range with the request.
            startTime = null
            endTime = null
            resetRouteTabs()
            findViewById<TextView>(R.id.line2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.all_route).setTextColor(resources.getColor(R.color.FF4D72E9))
            findViewById<TextView>(R.id.all_route_label).setTextColor(resources.getColor(R.color.FF4D72E9))
            page = 1
            findViewById<RecyclerView>(R.id.recyclerView)?.reLoadFinish()
            mPresenter?.loadScanOrders(page, pageSize, startTime, endTime)
        }

        findViewById<LinearLayout>(R.id.mouth_route_layout)?.setOnClickListener {
            routeType = RouteRecordActivity.getMonthType()
            dateFormat = "yyyy-MM-dd"
            val c = Calendar.getInstance()
            // The month is passed counting from 1; TimeUtil builds both range strings from it.
            startTime = TimeUtil.getMonthStart(c.get(Calendar.MONTH) + 1)
            endTime = TimeUtil.getMonthEndString(c.get(Calendar.MONTH) + 1)
            resetRouteTabs()
            findViewById<TextView>(R.id.line3).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mouth_route).setTextColor(resources.getColor(R.color.FF4D72E9))
            findViewById<TextView>(R.id.mouth_route_label).setTextColor(resources.getColor(R.color.FF4D72E9))
            page = 1
            findViewById<RecyclerView>(R.id.recyclerView)?.reLoadFinish()
            mPresenter?.loadScanOrders(page, pageSize, startTime, endTime)
        }

        // A refresh keeps the current tab's bounds and dateFormat and reloads only page 1.
        // isRefreshing is set before the request so that showLoad sees it.
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout)?.setOnRefreshListener {
            page = 1
            isRefreshing = true
            findViewById<RecyclerView>(R.id.recyclerView)?.reLoadFinish()
            mPresenter?.loadScanOrders(page, pageSize, startTime, endTime)
        }
        // The page number is raised before the request is sent. showError lowers it again if the
        // load-more fails.
        findViewById<RecyclerView>(R.id.recyclerView)?.setOnLoadMoreListener {
            page++
            mPresenter?.loadScanOrders(page, pageSize, startTime, endTime)
        }
    }

    override fun initView() {
        super.initView()
        baseHeadView.showTitle("下单记录").showBackButton {
            finish()
        }
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout)?.setColorSchemeResources(*Constant.REFRESH_COLOR)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.setLoadMoreView(R.layout.model_footview_loadmore)
        // The adapter starts empty. Rows arrive only through notifyChangeData and changeData in
        // showScanOrders and showEmpty.
        adapter = ScanOrderAdapter(this, ArrayList<ScanOrderBean>(), R.layout.activity_qrcode_record_item)
        val mLayoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = mLayoutManager
        // The all tab starts marked to match the null bounds used in initData.
        findViewById<TextView>(R.id.all_route)
            .setTextColor(resources.getColor(R.color.FF4D72E9))
        findViewById<TextView>(R.id.all_route_label)
            .setTextColor(resources.getColor(R.color.FF4D72E9))
        findViewById<TextView>(R.id.line2)
            .visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode_order)
    }

    /**
     * Runs on every showScanOrders call and builds a decoration each time. Only the first one is
     * added to the list, and needsDecoration guards this. Header text comes from adapter.list and
     * dateFormat at draw time, so a single added decoration follows later data and tab changes.
     */
    private fun setupDecoration() {
        val decoration = StickyHeaderDecoration.Builder.create(object : HeaderProvider {
            override fun getHeaderText(pos: Int): String? {
                // A position past the end of the list gets empty header text. For example, with 15
                // rows, position 15 returns "".
                if (adapter?.list?.size!! <= pos) return ""
                val bean = adapter?.list?.get(pos)
                // type "5" orders use the same header format as the others
                val time = if ("5" != bean?.type) {
                    TimeUtil.formatTimestamp(bean?.createdon, dateFormat)
                } else {
                    TimeUtil.formatTimestamp(bean?.createdon, dateFormat)
                }
                return time
            }

            override fun getHeaderView(pos: Int): View? {
                // Past the end of the list there is no header view, so null is returned.
                if (adapter?.list?.size!! <= pos) return null
                val v = layoutInflater.inflate(R.layout.activity_route_record_item_header, null, false)
                val bean = adapter?.list?.get(pos)
                val textView = v.findViewById<TextView>(R.id.time)
                val time = if ("5" != bean?.type) {
                    TimeUtil.formatTimestamp(bean?.createdon, dateFormat)
                } else {
                    TimeUtil.formatTimestamp(bean?.createdon, dateFormat)
                }
                textView.text = time
                return v
            }
        }).setHeaderHeight(DensityUtil.dip2px(this, 40f)).build()
        if (needsDecoration) {
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.addItemDecoration(decoration)
            needsDecoration = false
        }
    }


    /**
     * Every call through this field uses ?., so nothing loads and nothing is destroyed while it is
     * null.
     */
    var mPresenter: ScanOrderContract.Presenter?= null
    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.destroy()
    }
    override fun setPresenter(presenter: ScanOrderContract.Presenter?){
        this.mPresenter = presenter
    }
    override fun showNetError() {
    }

    override fun showReLoad() {
    }


    /**
     * Clears the underline and sets the default color on all three tabs. Each tab handler calls
     * this first and then marks its own tab, so only the clicked tab ends up highlighted.
     */
    fun resetRouteTabs() {
        findViewById<TextView>(R.id.line1).visibility = View.GONE
        findViewById<TextView>(R.id.today_route).setTextColor(resources.getColor(R.color.FF515458))
        findViewById<TextView>(R.id.today_route_label).setTextColor(resources.getColor(R.color.FF515458))

        findViewById<TextView>(R.id.line2).visibility = View.GONE
        findViewById<TextView>(R.id.all_route).setTextColor(resources.getColor(R.color.FF515458))
        findViewById<TextView>(R.id.all_route_label).setTextColor(resources.getColor(R.color.FF515458))

        findViewById<TextView>(R.id.line3).visibility = View.GONE
        findViewById<TextView>(R.id.mouth_route).setTextColor(resources.getColor(R.color.FF515458))
        findViewById<TextView>(R.id.mouth_route_label).setTextColor(resources.getColor(R.color.FF515458))
    }

    /**
     * On page 1 the empty view shows and the list is cleared. On a later page the list keeps its
     * rows, and loadFinish is called on the RecyclerView.
     */
    override fun showEmpty() {
        if (page == 1) {
            findViewById<EmptyViewLayout>(R.id.empty_layout)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.empty_text)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView)?.notifyChangeData(ArrayList<ScanOrderBean>(), adapter)
        } else {
            findViewById<RecyclerView>(R.id.recyclerView)?.loadFinish()
        }
    }

    override fun showError(code: String?, errMsg: String?) {
        // A failed load-more goes back to the page before it; the footer asks for the page again
        // when it next shows.
        if (page > 1 && findViewById<RecyclerView>(R.id.recyclerView)?.loadMoreWrapper?.loadMoreFailed() == true) page--
        ApiErrorHandler.showErrorMessage(this, code, errMsg)
    }

    /**
     * The full-screen loader is used only for a first-page load that is not a pull-to-refresh.
     * Load-more has its footer view from setLoadMoreView instead.
     */
    override fun showLoad() {
        if (page == 1 && !isRefreshing) {
            baseLoadingView.showLoading()
        }
    }

    override fun showLoadFinish() {
        if (page == 1 && !isRefreshing) {
            baseLoadingView.hideLoading()
        }
        // Every answer ends a pull-to-refresh, an empty page or an error too.
        isRefreshing = false
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout)?.isRefreshing = false
    }

    override fun showStaticInfo(bean: StaticBean?) {
        findViewById<TextView>(R.id.today_route)?.text = bean?.dayCount.toString()
        findViewById<TextView>(R.id.all_route)?.text = bean?.allCount.toString()
        findViewById<TextView>(R.id.mouth_route)?.text = bean?.monthCount.toString()
    }

    /**
     * Hides an empty view left over from an earlier showEmpty before new rows are shown.
     */
    override fun showScanOrders(list: List<ScanOrderBean>?) {
        findViewById<EmptyViewLayout>(R.id.empty_layout)?.visibility = View.GONE
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout)?.isRefreshing = false
        setupDecoration()
        // Page 1 replaces the adapter data. Later pages go through changeData to add to what is
        // already shown.
        if (page == 1) {
            isRefreshing = false
            findViewById<RecyclerView>(R.id.recyclerView)?.notifyChangeData(list, adapter)
        } else {
            findViewById<RecyclerView>(R.id.recyclerView)?.changeData(list, adapter)
        }
    }

    companion object {
        /**
         * The context must be an Activity, because of the cast below. Any result set by this
         * screen goes back to that Activity under request code 1000.
         */
        fun start(context: Context?) {
            val intent = Intent(context, QrcodeOrderActivity::class.java)
            (context as Activity).startActivityForResult(intent, 1000)
        }
    }
}
