package com.obbelor.driver.data

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obbelor.driver.MainActivity
import com.obbelor.driver.MyApplication
import com.obbelor.driver.R
import com.obbelor.driver.adapter.OrderAdapter
import com.obbelor.driver.bean.EvenTypeBean
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.bean.ShareRouteBean
import com.obbelor.driver.popup.ShareRoutePopup
import com.obbelor.driver.ui.wallet.WalletContract
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util.LoadingManager
import com.obbelor.driver.util.SubscriptionManager
import com.obbelor.driver.util2.DialogUtil
import com.obbelor.driver.util2.TipPopupHelper
import com.gxtc.commlibrary.Constant
import com.gxtc.commlibrary.base.BaseRecyclerAdapter
import com.gxtc.commlibrary.base.BaseTitleFragment
import com.gxtc.commlibrary.recyclerview.RecyclerView
import com.gxtc.commlibrary.utils.EventBusUtil
import com.gxtc.commlibrary.utils.SpUtil
import config.RefreshConfig
import org.greenrobot.eventbus.Subscribe
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 主页内的Fragment
 */
class OrderListFragment : BaseTitleFragment(), WalletContract.View2, MainActivity.CheckOrderIsEmptyListenner {
    override fun showNetError() {

    }
    override fun showReLoad() {

    }

    var recyclerView: RecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var emptyView: View? = null
    var emptyText: TextView? = null
    var tipText:TextView?=null
    var emptyImage: ImageView? = null
    var adapter: OrderAdapter? = null
    private var presenter: WalletContract.Presenter? = null
    var visibleToUser: Boolean = false//判断fragment是否可见(主页切换时)
    var selectedLineId: Int? = null
    var routeId: String? = null

    var pageIndex: Int = 1
    val pageSize: Int = 15


    /**
     * Each fragment instance registers for EventBus here and unregisters in onDestroy.
     */
    override fun initData() {
        super.initData()
        EventBusUtil.register(this)

        // The instance is not kept here; the presenter field is only assigned through
        // setPresenter.
        WalletPresenter(this)

        swipeRefreshLayout?.setColorSchemeResources(*Constant.REFRESH_COLOR)
        recyclerView?.setLoadMoreView(R.layout.model_footview_loadmore)
        val context = activity as Activity
        val list = ArrayList<OrderBean>()
        adapter = OrderAdapter(context, list, intArrayOf(R.layout.fragment_orders_item, R.layout.fragment_long_trip_orders_item))

        recyclerView?.setAdapter(adapter)
        val manager = LinearLayoutManager(context)
        recyclerView?.setLayoutManager(manager)
        // A pull-to-refresh resets to the first page, so showOrders replaces the list instead of
        // appending.
        swipeRefreshLayout?.setOnRefreshListener { pageIndex = 1;presenter?.loadOrders(pageIndex, pageSize);  }
        recyclerView?.setOnLoadMoreListener {
            // The page number is advanced before the request, so a load-more for page 2 sends
            // pageIndex 2.
            pageIndex++;recyclerView?.reLoadFinish();presenter?.loadOrders(pageIndex, pageSize)
        }

        // OrderAdapter hands 抢单/接单 (get_orders, tagged with the order) to its dismiss listener and 忽略此单
        // (dismiss, tagged with the position) to its orders listener.
        adapter?.setDismissClickListener {
            v ->
            val orderBean = v?.tag as? OrderBean
            // Orders of type "5" are routed by subtype; subtypes other than 5 to 9 do nothing on
            // click.
            if ("5" == orderBean?.type) {
                when (orderBean?.subtype) {
                    5, 6 -> {
                        LoadingManager.instance.showLoading(activity)
                        presenter?.acceptOrder(orderBean?.longDistanceOrder?.id.toString(), orderBean?.subtype.toString())
                    }
                    7 -> {
                        LoadingManager.instance.showLoading(activity)
                        presenter?.acceptOrder(orderBean?.charteredOrderToDriver?.id.toString(), orderBean?.subtype.toString())
                    }
                    8 -> {
                        LoadingManager.instance.showLoading(activity)
                        presenter?.acceptOrder(orderBean?.bringGoodsToDriver?.bringorderid?.toString(), orderBean?.subtype.toString())
                    }
                    9 -> {
                        // Stored so showShareRoutes and the share popup can pass it to
                        // confirmScanOrder once routes arrive.
                        routeId = orderBean?.longScandOrder?.id.toString()
                        presenter?.loadShareRoutes(orderBean?.longScandOrder?.lineId, 1, pageSize)
                    }
                }
            } else {
                LoadingManager.instance.showLoading(activity)
                presenter?.grabOrder(orderBean?.id)
            }
        }

        adapter?.setOrdersClickListener {
            v ->
            DialogUtil.showConfirmDialog(activity, "确定忽略此单", View.OnClickListener {
                // The clicked view's tag holds the adapter position; removal happens only after
                // the dialog is confirmed.
                val index = v?.tag as Int
                recyclerView?.removeData(adapter, index)
                // Removing the last order shows the empty view.
                if (adapter?.datas?.size == 0) {
                    showEmpty()
                }
            })
        }

        adapter?.setDetailClickListener {
            v ->
            TipPopupHelper.showTip(activity as Context, v)
        }

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must be a MainActivity; any other host makes this cast throw.
        context as MainActivity
        context.orderEmptyListener = this
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Read by showOrders to decide whether to post the list instead of showing it.
        this.visibleToUser = isVisibleToUser
    }

    /**
     * Inflates the layout and binds the views; must run before initData, which uses these fields.
     */
    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        val intentView = inflater?.inflate(R.layout.activity_order_list, container, false)
        recyclerView = intentView?.findViewById(R.id.order_listview)
        swipeRefreshLayout = intentView?.findViewById(R.id.swipe_refresh_layout)
        emptyView = intentView?.findViewById(R.id.layout_empty_view)
        emptyText = intentView?.findViewById(R.id.empty_tv)
        emptyImage = intentView?.findViewById(R.id.empty_image)
        tipText=intentView?.findViewById(R.id.order_tip_tv)
        return intentView
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
        EventBusUtil.unregister(this)
        SubscriptionManager.getInstance().removeSubscriptions(this)
    }

    @Subscribe
    fun refleshData(bean: EvenTypeBean) {
        // Only status 6 triggers a reload; other events are ignored.
        if (bean.status == 6) {
            pageIndex = 1
            presenter?.loadOrders(pageIndex, pageSize)
            EventBusUtil.post(refreshEventKey)
        }
    }

    override fun showEmpty() {
        // On page 1 there is nothing to show; on later pages this only ends load-more.
        if (pageIndex == 1) {
            emptyView?.visibility = View.VISIBLE
            recyclerView?.notifyChangeData(ArrayList<OrderBean>(), adapter)
        } else {
            recyclerView?.loadFinish()
        }
    }

    override fun showError(code: String?, msg: String?) {
        ApiErrorHandler.showErrorMessage(activity, code, msg)
        LoadingManager.instance.dismiss()
        baseLoadingView.hideLoading()
        swipeRefreshLayout?.isRefreshing = false;
    }

    override fun showLoad() {
        // The full-screen loader is shown only for first-page loads made on the main thread.
        if(Thread.currentThread() == Looper.getMainLooper().thread && pageIndex == 1){
            baseLoadingView.showLoading()
        }
    }

    override fun showLoadFinish() {
        if(Thread.currentThread() == Looper.getMainLooper().thread && pageIndex == 1){
            baseLoadingView.hideLoading()
        }
    }

    override fun onOrderAccepted(o: Any?) {
        pageIndex = 1
        LoadingManager.instance.dismiss()
        presenter?.loadOrders(pageIndex, pageSize)
        EventBusUtil.post(refreshEventKey)
    }

    override fun onOrderGrabbed(o: Any?) {
        LoadingManager.instance.dismiss()
        pageIndex = 1
        presenter?.loadOrders(pageIndex, pageSize)
        EventBusUtil.post(refreshEventKey)
    }

    /**
     * A non-null selectedLineId means a shared line was picked in the popup; it is cleared so the
     * next join starts fresh.
     */
    override fun onJoinSuccess(o: Any?) {
        if (selectedLineId != null) {
            showToast("加入成功")
        } else {
            showToast("接单成功")
        }
        selectedLineId = null
        pageIndex = 1
        presenter?.loadOrders(pageIndex, pageSize)
    }

    override fun showShareRoutes(list: List<ShareRouteBean>?) {
        // With no shared routes, the scan order is confirmed at once with the current selectedLineId.
        if (list != null && list.size > 0) {
            showSharePopup(list)
        } else {
            presenter?.confirmScanOrder(routeId?.toInt(), selectedLineId)
        }
    }

    override fun showOrders(list: List<OrderBean>?) {
        emptyView?.visibility = View.GONE
        swipeRefreshLayout?.isRefreshing = false;
        if (list == null || list.isEmpty()) {
            recyclerView?.loadFinish()
        } else {
            // If any long-distance order belongs to this driver while the fragment is hidden, the
            // whole list goes out over EventBus and the adapter is left unchanged.
            for (bean in list) {
                val longDistanceOrder = bean.longDistanceOrder
                if (longDistanceOrder != null) {
                    if (longDistanceOrder.driverId==SpUtil.getUserId(MyApplication.instance).toInt()){
                        if (!visibleToUser){
                            EventBusUtil.post(list)
                            return
                        }
                    }
                }
            }
            // Page 1 replaces the data; later pages append.
            if (pageIndex == 1) {
                recyclerView?.notifyChangeData(list, adapter)
            } else {
                recyclerView?.changeData(list, adapter)
            }
        }
    }

    fun showSharePopup(routes:List<ShareRouteBean>?){
        val popup = ShareRoutePopup(activity, R.layout.share_route_pop_layout)
        popup.showPopCenter(activity)
        popup.updateRoutes(routes)

        popup.itemClickListener = object : BaseRecyclerAdapter.OnReItemOnClickListener{
            override fun onItemClick(v: View?, position: Int) {
                val bean = routes?.get(position)
                this@OrderListFragment.selectedLineId = bean?.id
            }
        }

        popup.confirmButton?.setOnClickListener{
            // Confirming needs a selected row; selectedLineId was set by the item click.
            if (popup.routeAdapter?.selectedPosition == -1){
                showToast("请先选择行程")
                return@setOnClickListener
            }
            presenter?.confirmScanOrder(routeId?.toInt(), selectedLineId)
            popup.closePop()
        }

        popup.cancelButton?.setOnClickListener{
            // Cancelling still confirms the scan order, but with no share route.
            presenter?.confirmScanOrder(routeId?.toInt(), null)
            popup.closePop()
        }
    }

    override fun setPresenter(presenter: WalletContract.Presenter?) {
        this.presenter = presenter
    }

    fun getPresenter(): WalletContract.Presenter? {
        return presenter
    }

    override fun onChanged(receive: Boolean?) {
        // receive must not be null; null throws here.
        if (receive!!) {
            emptyText?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            emptyText?.text = "正在接收新的订单..."
            emptyView?.visibility = View.VISIBLE
            tipText?.visibility = View.GONE
        } else {
            val drawable = activity?.resources?.getDrawable(R.mipmap.card_notice)
            emptyText?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            emptyText?.text = "无法为你接收新订单"
            tipText?.text = "请开始出车"
            emptyView?.visibility = View.VISIBLE
            tipText?.visibility=View.VISIBLE
        }
        pageIndex = 1
        presenter?.loadOrders(pageIndex, pageSize)
        // Polls the first page at RefreshConfig's interval on the main thread; the subscription is
        // tied to this fragment, replaces the poll of an earlier change and is removed in onDestroy.
        SubscriptionManager.getInstance().removeSubscriptions(this)
        val subscription = Observable.interval(RefreshConfig.orderRefreshInterval(), TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    pageIndex = 1;
                    presenter?.loadOrders(pageIndex, pageSize)
                }
        SubscriptionManager.getInstance().addSubscription(this, subscription)
    }

    companion object {
        /**
         * Posted after each reload so other subscribers can refresh as well.
         */
        private var refreshEventKey = "1"
        fun refreshKey(): String {
            return refreshEventKey
        }
    }




}
