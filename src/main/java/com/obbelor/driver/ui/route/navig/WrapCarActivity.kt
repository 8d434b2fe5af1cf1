/*
 * Shows a chartered long-distance order on a map and reacts to changes in its status. The order
 * arrives as the "datas" extra, goes to a CharteredOrderMapFragment as its "bean" argument, and
 * its share-status text fills the label. An EventBus event with status 1 stores the driver data
 * and asks the presenter to reload the order by shareId. showOrder then either opens the finished
 * screen or updates the fragment and reposts the chartered order.
 */
package com.obbelor.driver.ui.route.navig

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.obbelor.driver.R
import com.obbelor.driver.bean.EvenTypeBean
import com.obbelor.driver.bean.LongDistanOrder
import com.obbelor.driver.bean.OrderToDriverVos
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.ui.route.WrapCarFinishedActivity
import com.obbelor.driver.ui.route.presenter.RouteContract
import com.obbelor.driver.ui.route.presenter.RoutePresenter
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.EventBusUtil
import org.greenrobot.eventbus.Subscribe

class WrapCarActivity : BaseTitleActivity(), RouteContract.RouteView {

    var mapFragment: CharteredOrderMapFragment? = null
    var order: LongDistanOrder? = null
    var routePresenter: RouteContract.Presenter? = null
    var driverVos: OrderToDriverVos? = null


    companion object starter {

        /**
         * Stores the order under the "datas" key, which initView reads back, so both places must
         * use the same key.
         */
        fun start(context: Context, order: LongDistanOrder?) {
            val intent = Intent(context, WrapCarActivity::class.java)
            intent.putExtra("datas", order)
            context.startActivity(intent)
        }

    }

    override fun setPresenter(presenter: RouteContract.Presenter?) {
        this.routePresenter = presenter
    }

    override fun initData() {
        super.initData()
        // The new object is not kept here; routePresenter is filled only through the setPresenter
        // callback.
        RoutePresenter(this)
    }

    override fun initView() {
        super.initView()
        // Registering here and unregistering in onDestroy limits onEven to the activity's
        // lifetime.
        EventBusUtil.register(this)
        // A missing extra, or one that is not a LongDistanOrder, leaves order null, so the label
        // and the fragment both get null.
        order = intent?.getSerializableExtra("datas") as? LongDistanOrder
        findViewById<TextView>(R.id.label).text = order?.stringByShareStatus
        mapFragment = CharteredOrderMapFragment()
        val bundle = Bundle()
        bundle.putSerializable("bean", order)
        mapFragment?.arguments = bundle
        switchFragment(mapFragment, "customMarkerFragment", R.id.content_container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wrap_car)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    @Subscribe
    fun onEven(bean: EvenTypeBean) {
        // Events with any other status are ignored. The stored driver data supplies the marker
        // position when showOrder runs after the reload.
        if (bean.status == 1) {
            this.driverVos = bean.bean
            routePresenter?.loadOrder(order?.shareId)
        }

    }

    override fun showEmpty() {
    }

    override fun showError(code: String?, msg: String?) {
        ApiErrorHandler.showErrorMessage(this, code, msg)
    }


    override fun showReLoad() {
    }

    override fun showNetError() {
    }

    override fun showLoad() {
        baseLoadingView.showLoading()
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    override fun showOrder(order: LongDistanOrder?) {
        findViewById<TextView>(R.id.label).text = order?.stringByShareStatus
        // Only the exact string "3" takes the finished branch. Any other value, null included,
        // updates the map instead.
        when (order?.shareStatus) {
            // Finished charter: switch to the finished screen
            "3" -> {
                WrapCarFinishedActivity.start(this, order)
                // Closes this screen so the finished screen replaces it.
                finish()
            }
            else -> {
                mapFragment?.order = order
                order?.charteredOrder?.selectMarkPosition = driverVos?.selectMarkPosition!!
                // Posts the chartered order, now carrying the marker position, to EventBus
                // subscribers.
                EventBusUtil.post(order?.charteredOrder)
            }
        }

    }

    override fun showTripCancelled(datas: Any?) {
    }

    override fun showResult(datas: Any?) {
    }


}
