/*
 * Shows the driver's in-progress orders in a paged, pull-to-refresh list and keeps that list
 * current. Loads go through the presenter, which answers with showOrders, showEmpty, showError and
 * the loading calls. The page field decides whether a result replaces the rows or is added after
 * them. A ten-second timer, EventBus events and activity results either reload page one or patch
 * the row at selectedPosition. The EventBus registration and the timer subscription made in
 * initData are released in onDestroy, and the host is told of pause and resume through
 * StateListener.
 */
package com.obbelor.driver.data

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obbelor.driver.MainActivity
import com.obbelor.driver.R
import com.obbelor.driver.RouteInProccessPresenter
import com.obbelor.driver.RouteInprocessContract
import com.obbelor.driver.adapter.OrderAdapter2
import com.obbelor.driver.bean.EvenTypeBean
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.popup.TitledConfirmPopup
import com.obbelor.driver.speech.SpeechUtil
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util.SubscriptionManager
import com.obbelor.driver.ui.route.DriveRouteActivity
import com.obbelor.driver.ui.route.DriverWaitingActivity
import com.obbelor.driver.ui.route.TripDetailActivity
import com.obbelor.driver.util2.SpanTextHelper
import com.obbelor.driver.util2.TipPopupHelper
import com.gxtc.commlibrary.Constant
import com.gxtc.commlibrary.base.BaseRecyclerTypeAdapter
import com.gxtc.commlibrary.base.BaseTitleFragment
import com.gxtc.commlibrary.recyclerview.RecyclerView
import com.gxtc.commlibrary.recyclerview.wrapper.LoadMoreWrapper
import com.gxtc.commlibrary.utils.EventBusUtil
import com.gxtc.commlibrary.utils.GsonUtil
import com.gxtc.commlibrary.utils.LogUtil
import org.greenrobot.eventbus.Subscribe
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RouteInProcessFragment : BaseTitleFragment(), RouteInprocessContract.View {
    companion object {
        /**
         * 暂停时通知宿主的状态码
         */
        val PAUSED_STATE = 0

        /**
         * 恢复时通知宿主的状态码
         */
        @JvmStatic
        var RESUMED_STATE = 1
            private set

        /**
         * 收到该字符串事件时移除选中的订单
         */
        var eventTypeCode = "10"
            /**
             * Compared with every String posted on EventBus in onEven(String), and only an exact
             * match removes a row.
             */
            private set

        /**
         * 定时刷新的时长（毫秒）
         */
        var refreshInterval = 10000
            /**
             * Used as both the initial delay and the period of the interval timer, so the first
             * automatic reload comes 10000 ms after initData.
             */
            private set
    }
    
    var emptyText: TextView? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    /**
     * Made visible by showEmpty on page one and hidden by showOrders, so it acts as the
     * empty-state layer.
     */
    var contentView: View? = null
    var adapter: OrderAdapter2? = null
    
    /**
     * Filled only through setPresenter or setPresenterRef, and every load call uses ?. so it is
     * skipped while this is null.
     */
    private var presenter: RouteInprocessContract.Presenter? = null
    
    /**
     * Index of the last tapped row, which onEven(String) removes and onEven(OrderBean) updates; it
     * stays 0 until the first tap.
     */
    var selectedPosition = 0
    /**
     * Set in onAttach, and receives PAUSED_STATE and RESUMED_STATE.
     */
    var listener: StateListener? = null
    
    interface StateListener {
        fun onVisibilityChanged(state: Int?)
    }
    
    /**
     * One-based page of the latest request. Every reload sets it to 1 and load-more raises it.
     * showEmpty, showLoad, showLoadFinish and showOrders check it to choose between first-page and
     * later-page handling.
     */
    var page = 1
    val typeCode = "2"
    val pageSize = 15
    /**
     * Stays true until the first onPause, so the first onResume does not report RESUMED_STATE.
     */
    var neverPaused = true
    
    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        val view = inflater?.inflate(R.layout.fragment_route, container, false)
        contentView = view?.findViewById(R.id.content_layout)
        emptyText = view?.findViewById(R.id.empty_text)
        recyclerView = view?.findViewById(R.id.route_list)
        refreshLayout = view?.findViewById(R.id.refresh_layout)
        return view
    }
    
    override fun initData() {
        super.initData()
        
        // Registered here and unregistered in onDestroy, so the three onEven methods receive
        // events only in between.
        EventBusUtil.register(this)
        
        contentView?.setBackgroundResource(R.drawable.dra_part_topleft_topright_whilte_10)
        
        refreshLayout?.setColorSchemeResources(*Constant.REFRESH_COLOR)
        
        recyclerView?.setLoadMoreView(R.layout.model_footview_loadmore)
        
        // 配置适配器
        val orders = ArrayList<OrderBean>()
        val layouts = intArrayOf(
            R.layout.fragment_route_item,
            R.layout.fragment_long_book_trip_item,
            R.layout.fragment_long_trip_orders_item,
            R.layout.fragment_long_scan_trip_item
        )
        // The adapter starts with no rows, and rows arrive only through notifyChangeData and
        // changeData on the list.
        adapter = OrderAdapter2(activity as Activity, orders, layouts)
        recyclerView?.adapter = adapter
        
        // 线性布局管理器
        val layoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = layoutManager
        
        // 初始化Presenter
        RouteInProccessPresenter(this)
        
        // 列表项点击事件
        adapter?.setOnReItemOnClickListener(object : BaseRecyclerTypeAdapter.OnReItemOnClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Saved so that later onEven events act on this row.
                selectedPosition = position
                val bean = adapter?.datas?.get(position)
                
                // 判断订单类型
                if ("5" == bean?.type) {
                    // 长途订单
                    val orderItem = adapter?.datas?.get(position)
                    // Type 5 rows open the trip detail screen by the shareId of their
                    // long-distance data, and all other rows are routed by status.
                    val shareId = orderItem?.longDistanOrderToDriverVo?.shareId
                    TripDetailActivity.start(activity, shareId)
                } else {
                    val orderItem = adapter?.datas?.get(position)
                    // Status 2 goes to the waiting screen, and any other status goes to the
                    // driving route screen.
                    if (orderItem?.status == 2) {
                        // 司机待命
                        DriverWaitingActivity.start(activity as Context, orderItem)
                    } else {
                        // 行车中
                        DriveRouteActivity.start(activity as Context, orderItem)
                    }
                }
            }
        })
        
        // 刷新事件
        refreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh restarts at page 1, so showOrders replaces the list.
                page = 1
                presenter?.loadInProcessOrders(page, pageSize)
            }
        })
        
        // 加载更多事件
        recyclerView?.setOnLoadMoreListener(object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The page is raised before the request, so showOrders adds the result after the
                // current rows.
                page++
                recyclerView?.reLoadFinish()
                presenter?.loadInProcessOrders(page, pageSize)
            }
        })
        
        // 提示按钮点击
        adapter?.setClickListener(View.OnClickListener {
            showPopup(it)
        })
        
        // 临发前提醒监听
        adapter?.setDepartListener(object : OrderAdapter2.DepartureListener {
            override fun onDepartureSoon(bean: OrderBean?) {
                showStartNotice(bean)
            }
        })
        
        // 定时刷新
        val subscription = Observable
            .interval(refreshInterval.toLong(), TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<Long> {
                override fun call(timestamp: Long) {
                    // Starts over at page 1 (replacing the rows), as the other reloads do; the
                    // current page after a load-more would be appended again.
                    page = 1
                    presenter?.loadInProcessOrders(page, pageSize)
                }
            })
        
        // Keyed by this fragment. removeSubscriptions in onDestroy stops the timer; without it,
        // ticks would keep calling the presenter after the view is gone.
        SubscriptionManager.getInstance().addSubscription(this, subscription)
        
        // 加载数据
        presenter?.loadInProcessOrders(page, pageSize)
    }
    
    // 语音播报
    fun showStartNotice(order: OrderBean?) {
        // The message starts with 离行程 and the subtype name, then the start_noted string, and the
        // same text is both shown and spoken.
        val text = "离行程${order?.subtypeName}${resources.getString(R.string.start_noted)}"
        val popup = TitledConfirmPopup(activity, R.layout.drving_notice_layout)
        
        SpanTextHelper.highlightPrefix(
            popup.titleText,
            text,
            order?.subtypeName
        )
        popup.showPopCenter(activity)
        SpeechUtil.speak(activity, text)
        
        // The listener is set after the popup is shown, and pressing the button opens the waiting
        // screen for this order.
        popup.btnListenner = View.OnClickListener {
            DriverWaitingActivity.start(activity, order)
        }
    }
    
    fun showPopup(anchorView: View?) {
        TipPopupHelper.showTip(activity as Context, anchorView)
    }
    
    @Subscribe
    fun onEven(bean: String) {
        if (eventTypeCode == bean) {
            // 移除选中的订单
            page = 1
            recyclerView?.removeData(adapter, selectedPosition)
            
            if (adapter?.datas?.size == 0) {
                showEmpty()
            }
        }
    }
    
    @Subscribe
    fun onEven(bean: OrderBean) {
        // Only the status is copied from the posted order onto the selected row, and only that row
        // is rebound.
        val orderItem = adapter?.datas?.get(selectedPosition)
        orderItem?.status = bean.status
        adapter?.notifyItemChanged(selectedPosition)
    }
    
    @Subscribe
    fun onEven(bean: EvenTypeBean) {
        // 状态为3时重新加载第一页
        if (bean.status == 3) {
            // Only status 3 reloads, starting again at page 1 so the list is replaced.
            page = 1
            presenter?.loadInProcessOrders(page, pageSize)
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK leave the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        
        // Both request codes lead to the same first-page reload.
        if (requestCode == 20000) {
            page = 1
            presenter?.loadInProcessOrders(page, pageSize)
        }
        
        if (requestCode == 10010) {
            page = 1
            presenter?.loadInProcessOrders(page, pageSize)
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        
        // After these three calls, no EventBus event or timer tick reaches this fragment.
        presenter?.destroy()
        
        EventBusUtil.unregister(this)
        
        SubscriptionManager.getInstance().removeSubscriptions(this)
    }
    
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must be MainActivity, which serves as the StateListener; any other host makes
        // this cast throw ClassCastException.
        listener = context as MainActivity
    }
    
    override fun onPause() {
        super.onPause()
        // 通知宿主已暂停
        listener?.onVisibilityChanged(PAUSED_STATE)
        neverPaused = false
    }
    
    override fun onResume() {
        super.onResume()
        // 通知宿主已恢复
        if (!neverPaused) {
            listener?.onVisibilityChanged(RESUMED_STATE)
        }
    }
    
    override fun showEmpty() {
        // On the first page the empty layout is shown with its text and the earlier rows cleared. On
        // later pages the list is kept and only the load-more footer is finished.
        if (page == 1) {
            contentView?.visibility = View.VISIBLE
            recyclerView?.notifyChangeData(ArrayList<OrderBean>(), adapter)
            emptyText?.text = "暂无订单"
        } else {
            recyclerView?.loadFinish()
        }
    }
    
    override fun showReLoad() {
    }
    
    override fun showError(code: String?, error: String?) {
        ApiErrorHandler.showErrorMessage(activity, code, error)
        
        // Errors hide the loading view and stop the refresh spinner, whatever page was requested.
        baseLoadingView.hideLoading()
        refreshLayout?.isRefreshing = false
    }
    
    override fun showLoad() {
        // Calls from other threads do nothing at all. On the main thread only page 1 shows the
        // full loading view, and later pages show none.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // 主线程执行
            if (page == 1) {
                baseLoadingView.showLoading()
            }
        }
    }
    
    override fun showNetError() {
    }
    
    override fun showLoadFinish() {
        // Mirrors showLoad: the loading view is hidden only on the main thread and only for page
        // 1.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // 主线程执行
            if (page == 1) {
                baseLoadingView.hideLoading()
            }
        }
    }
    
    override fun setPresenter(presenter: RouteInprocessContract.Presenter?) {
        this.presenter = presenter
    }
    
    fun getPresenter(): RouteInprocessContract.Presenter? {
        return presenter
    }
    
    // 直接设置Presenter
    fun setPresenterRef(presenter: RouteInprocessContract.Presenter?) {
        // Has the same effect as setPresenter.
        this.presenter = presenter
    }
    
    override fun showOrders(datas: List<OrderBean?>?) {
        // Any result ends the pull-to-refresh spinner and hides the empty layer.
        refreshLayout?.isRefreshing = false
        contentView?.visibility = View.GONE
        
        // Logs the whole list, serialized as JSON, on every load.
        LogUtil.d("yy55gg", "----进行中的订单--=${GsonUtil.objectToJson(datas)}")
        
        // Null or empty data only finishes the footer and keeps the current rows, so a load-more
        // past the end leaves the list as it is.
        if (datas == null || datas.isEmpty()) {
            // 没有数据
            recyclerView?.loadFinish()
        } else {
            // 加载数据
            if (page == 1) {
                // Page 1 replaces the rows, and later pages go through changeData, which adds them
                // after the current ones.
                recyclerView?.notifyChangeData(datas, adapter)
            } else {
                recyclerView?.changeData(datas, adapter)
            }
        }
    }
    
    override fun showFilteredOrders(orders: List<OrderBean?>?) {
        // Only logs the count and the JSON of the list, and nothing on screen changes.
        if (orders == null || orders.isEmpty()) {
            LogUtil.d("yy55gg", "------没有正在进行的订单----")
        } else {
            LogUtil.d("yy55gg", "------有正在进行的订单----=${orders.size}----datas---=${GsonUtil.objectToJson(orders)}")
        }
    }

}
