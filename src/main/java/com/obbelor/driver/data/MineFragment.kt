/*
 * Shows the driver's "mine" screen: profile header, order count and income, a four-icon shortcut
 * grid, and banners that appear when location is off or a permission is missing. Views are looked
 * up in initView, and initData then wires everything, so initView has to run first. Profile data
 * arrives as a sticky EventBus DriverInfo, and banner state arrives as EvenBean events. Income and
 * order figures come back from the presenter through showOperationInfo. Two Rx interval streams
 * re-poll operation data and re-check location; they are registered under this fragment and,
 * together with the EventBus registration, released in onDestroy.
 */
package com.obbelor.driver.data

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.obbelor.driver.MainActivity
import com.obbelor.driver.MyApplication
import com.obbelor.driver.R
import com.obbelor.driver.adapter.MenuAdapter
import com.obbelor.driver.bean.DriverInfo
import com.obbelor.driver.bean.EvenBean
import com.obbelor.driver.bean.OpreraInfoBean
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util.LocationStateUtil
import com.obbelor.driver.util.SubscriptionManager
import com.obbelor.driver.ui.recommend.RecommendActivity
import com.obbelor.driver.ui.route.RouteRecordActivity
import com.obbelor.driver.ui.setting.SettingActivity
import com.obbelor.driver.ui.wallet.MyWalletActivity
import com.obbelor.driver.ui.wallet.OrderPresenterImpl
import com.gxtc.commlibrary.Constant
import com.gxtc.commlibrary.base.BaseRecyclerAdapter
import com.gxtc.commlibrary.base.BaseTitleFragment
import com.gxtc.commlibrary.helper.ImageHelper
import com.gxtc.commlibrary.utils.EventBusUtil
import org.greenrobot.eventbus.Subscribe
import polling.PollingConfig
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class MineFragment : BaseTitleFragment(), OperationContract.OperationView {


    var recyclerView: RecyclerView? = null
    var adapter: MenuAdapter? = null
    var driverNameView: TextView? = null
    var carNumberView: TextView? = null
    var companyView: TextView? = null
    var orderCountView: TextView? = null
    var incomeView: TextView? = null
    var scanCodeButton: TextView? = null
    var headImageView: ImageView? = null

    var refreshLayout: SwipeRefreshLayout? = null
    var operationPresenter: OperationContract.OperationPresenter? = null

    //刷新回调
    var refreshListener: RefreshListener? = null
    /**
     * The host must be MainActivity, which must also implement RefreshListener, because the cast
     * result is stored as the refresh callback.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        refreshListener = context as MainActivity
    }


    companion object {
        /**
         * Sent inside the EvenBean that the scan button posts, read through getScanEventCode.
         */
        private var scanEventCode = 500
        /**
         * Returns 500, which never equals the status 13 that showMissingPermissionDialog reacts
         * to.
         */
        fun getScanEventCode() = scanEventCode
    }

    /**
     * The array order sets grid positions: 0 record, 1 wallet, 2 setting, 3 recommend. Clicks are
     * dispatched on the resource id, not on the index, so reordering entries only moves icons.
     */
    val datasArray: IntArray by lazy {
        intArrayOf(
            R.mipmap.record_logo,
            R.mipmap.wallte_logo,
            R.mipmap.setting_logo,
            R.mipmap.recommend_logo
        )
    }

    override fun initData() {
        super.initData()
        //刷新
        refreshLayout?.setColorSchemeResources(*Constant.REFRESH_COLOR)

        // Registering delivers any DriverInfo that was already posted as a sticky event straight
        // to onDriverData, so the header views must already exist from initView.
        EventBusUtil.register(this)
        // operationPresenter is assigned only in setPresenter, so the loadCurrentOrder and
        // loadOperation calls below do nothing unless it has been set by then.
        OrderPresenterImpl(this)


        adapter = MenuAdapter(activity as Activity, datasArray.toList(), R.layout.home_item_layout)
        recyclerView?.adapter = adapter
        // Four columns for four icons keeps the whole menu on a single row.
        val layoutManager = GridLayoutManager(activity, 4)
        recyclerView?.layoutManager = layoutManager

        adapter?.setOnItemClickLisntener(object : BaseRecyclerAdapter.OnItemClickLisntener {
            override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {

                // The clicked position is turned back into its icon id; an id with no branch here
                // does nothing.
                when (datasArray[position]) {
                    R.mipmap.recommend_logo -> RecommendActivity.start(activity as Context)
                    R.mipmap.record_logo -> RouteRecordActivity.start(activity as Context)
                    R.mipmap.setting_logo -> SettingActivity.start(activity as Context)
                    R.mipmap.wallte_logo -> MyWalletActivity.start(activity as Context)
                }
            }
        })

        // This is the first load; the polling below only fires after a full interval has passed.
        operationPresenter?.loadCurrentOrder()
        operationPresenter?.loadOperation()

        // Runs once right away, because the two-second interval's first tick comes only after the
        // first 2000 ms.
        checkLocationService()
        //轮询刷新
        val pollingSub = Observable.interval(PollingConfig.getInterval(), TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Fires every PollingConfig.getInterval() milliseconds on the main thread, so
                // results reach the views through the presenter's callbacks.
                operationPresenter?.loadOperation()
            }

        //定时检查定位开关
        val locationSub = Observable.interval(2000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Re-checked every two seconds so the banner disappears on its own once the user
                // turns location back on.
                checkLocationService()
            }
        // Both streams are keyed on this fragment, so the single removeSubscriptions(this) call in
        // onDestroy stops them together.
        SubscriptionManager.getInstance().addSubscription(this, pollingSub)
        SubscriptionManager.getInstance().addSubscription(this, locationSub)

        //扫码上报
        scanCodeButton?.setOnClickListener {
            // This fragment also receives the event in showMissingPermissionDialog. Since 500 is
            // not 13, pressing scan hides the permission banner.
            EventBusUtil.post(EvenBean(getScanEventCode()))
        }

        refreshLayout?.setOnRefreshListener {
            // The spinner is dismissed at once; the actual reload is left to the host activity
            // through refreshListener.
            refreshLayout?.isRefreshing = false
            refreshListener?.onRefresh()
        }
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        val view = inflater?.inflate(R.layout.fragment_mine, container, false)
        // Each lookup is cast to a nullable type, so an id missing from the layout leaves that
        // field null and the safe calls elsewhere skip it.
        refreshLayout = view?.findViewById(R.id.recommend_setting_refresh) as SwipeRefreshLayout?
        recyclerView = view?.findViewById(R.id.recycler_view) as RecyclerView?
        driverNameView = view?.findViewById(R.id.driver_name) as TextView?
        carNumberView = view?.findViewById(R.id.car_nmub) as TextView?
        companyView = view?.findViewById(R.id.company) as TextView?
        orderCountView = view?.findViewById(R.id.orderCount) as TextView?
        incomeView = view?.findViewById(R.id.income) as TextView?
        scanCodeButton = view?.findViewById(R.id.scan_code_btn) as TextView?
        headImageView = view?.findViewById(R.id.head_image) as ImageView?
        return view
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the register call in initData.
        EventBusUtil.unregister(this)
        SubscriptionManager.getInstance().removeSubscriptions(this)
        // The presenter is released last, after the polling that calls it has been removed.
        operationPresenter?.destroy()
    }

    @Subscribe(sticky = true)
    fun onDriverData(datas: DriverInfo) {
        // The plate and company lines are prefixed with fixed labels. The company line is hidden
        // when companyname is null or empty.
        driverNameView?.text = datas.name
        carNumberView?.text = "车牌号码:" + datas.platenum
        if (!TextUtils.isEmpty(datas.companyname)) {
            companyView?.visibility = View.VISIBLE
            companyView?.text = "所属单位:" + datas.companyname
        } else
            companyView?.visibility = View.GONE
        val options = RequestOptions().dontAnimate().placeholder(R.mipmap.default_image)
            .error(R.mipmap.default_image)
        // The avatar loads with a cross-fade; the default image serves as both placeholder and
        // error image. headImageView is force-unwrapped, so it must have been found in initView.
        Glide.with(activity as Context).load(datas.avatarurl)
            .transition(DrawableTransitionOptions.withCrossFade(ImageHelper.TRANSTION_TIME)).apply(options)
            .into(headImageView!!)
    }


    override fun showReLoad() {

    }

    override fun showError(code: String?, msg: String?) {
        // The loading view is hidden before the message is shown, so a failed request does not
        // leave the spinner running.
        baseLoadingView.hideLoading()
        ApiErrorHandler.showErrorMessage(activity, code, msg)
    }

    override fun showLoad() {
    }

    override fun showLoadFinish() {
    }

    override fun showEmpty() {
    }

    override fun showNetError() {

    }

    /**
     * 展示权限授权说明
     */
    @Subscribe
    fun showMissingPermissionDialog(evenBean: EvenBean) {
        // Only status 13 shows the permission banner; every other status, such as the scan event's
        // 500, hides it.
        if (evenBean.status == 13) {
            requireView().findViewById<TextView>(R.id.title_permission).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.title_permission)
                .setBackgroundResource(R.drawable.dra_part_topleft_topright_pink_10)
            requireView().findViewById<TextView>(R.id.title_permission).setOnClickListener {
                val intent = Intent()
                // Opens this app's system details page, where the user can grant permissions.
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.parse("package:" + activity?.packageName)
                startActivity(intent)
            }
        } else {
            requireView().findViewById<TextView>(R.id.title_permission).visibility = View.GONE
        }
    }

    override fun setPresenter(presenter: OperationContract.OperationPresenter?) {
        // This is the only place operationPresenter is assigned; until it is set, all of its calls
        // in this fragment are skipped.
        operationPresenter = presenter
    }

    /**
     * The host implements this to reload data when the user swipes down.
     */
    interface RefreshListener {
        fun onRefresh()
    }
    /**
     * Each call looks the banner up again and resets its click handler, so repeating it every two
     * seconds is harmless.
     */
    fun checkLocationService() {

        //判断GPS是否打开
        if (!LocationStateUtil.isLocationEnabled(MyApplication.instance)) {
            requireView().findViewById<TextView>(R.id.title_item).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.title_item)
                .setBackgroundResource(R.drawable.dra_part_topleft_topright_pink_10)
            requireView().findViewById<TextView>(R.id.title_item).setOnClickListener {
                // Opens the system location settings page.
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
            }
        } else {
            requireView().findViewById<TextView>(R.id.title_item).visibility = View.GONE
        }
    }

    override fun showOperationInfo(bean: OpreraInfoBean?) {
        // With a null bean, Kotlin's nullable toString gives the text "null", so the income view
        // would read "null元".
        orderCountView?.text = bean?.ordercount.toString()
        incomeView?.text = bean?.orderincome.toString() + "元"
    }

    override fun showOrder(bean: OrderBean?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
