/*
 * Shows a long-distance order, passed in through the intent, in two map fragments on a two-tab
 * pager. The activity registers on EventBus when its views are built and unregisters in onDestroy.
 * A selection event stores the chosen order item or goods entry and asks the route presenter to
 * reload the order by shareId. When the reloaded order arrives in showOrder, it goes to both
 * fragments, and the item matching the stored selection is posted again with its
 * selectMarkPosition restored. A shareStatus of "3" instead opens the trip-finished screen and
 * closes this one.
 */
package com.obbelor.driver.ui.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.obbelor.driver.R
import com.obbelor.driver.adapter.FragmentTitlePagerAdapter
import com.obbelor.driver.bean.BringGoodsBean
import com.obbelor.driver.bean.EvenTypeBean
import com.obbelor.driver.bean.LongDistanOrder
import com.obbelor.driver.bean.OrderToDriverVos
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.ui.View.CustomerViewPager
import com.obbelor.driver.ui.route.presenter.RouteContract
import com.obbelor.driver.ui.route.presenter.RoutePresenter
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.EventBusUtil
import kotlinx.android.synthetic.main.activity_customer.*
import org.greenrobot.eventbus.Subscribe

class CustomerActivity : BaseTitleActivity() ,RouteContract.RouteView  {
    /**
     * The label always takes the order's share-status text, even when result is null.
     */
    override fun showOrder(result: LongDistanOrder?) {
        label.text = result?.stringByShareStatus
        // A null result also takes this branch, because null != "3".
        if(result?.shareStatus!="3"){
            customerFragment?.order = result
            productFragment?.order = result
            if(selectedOrderVo!=null){
                // Builds a single list from the driver orders followed by the scan orders,
                // skipping either list when it is null or empty. For example, 2 driver orders and
                // 1 scan order give 3 candidates.
                val orderToDriverVos = ArrayList<OrderToDriverVos>()
                val allDirverOrders = result?.orderToDriverVosList
                val longOrder = result?.longScanOrderList
                if (allDirverOrders != null && allDirverOrders.size > 0) {
                    orderToDriverVos.addAll(allDirverOrders)
                    if (longOrder != null && longOrder.size > 0) {
                        orderToDriverVos.addAll(longOrder)
                    }
                } else {
                    if (longOrder != null && longOrder.size > 0) {
                        orderToDriverVos.addAll(longOrder)
                    }
                }
                for(item in orderToDriverVos){
                    if (selectedOrderVo != null && item.id == selectedOrderVo!!.id) {
                        // The stored selection must carry a non-null selectMarkPosition, or the !!
                        // throws. Each candidate whose id matches gets that position and is
                        // posted.
                        item.selectMarkPosition = selectedOrderVo!!.selectMarkPosition!!
                        EventBusUtil.post(item)
                    }
                }
            }
            if (selectedBringGoods != null && result?.bringGoodsList != null) {
                for (bean in result?.bringGoodsList!!) {
                    // bringorderid is compared with ===, which is reference equality, not value
                    // equality. Matching entries get the stored selectMarkPosition and are posted.
                    if (bean.bringorderid === selectedBringGoods!!.bringorderid) {
                        bean.selectMarkPosition = selectedBringGoods!!.selectMarkPosition!!
                        EventBusUtil.post(bean)
                    }
                }
            }
        }else{
            // Share status "3" leaves this screen: the finished-trip screen opens with the same
            // order.
            TripFinishedActivity.start(this,result)
            finish()
        }

    }

    override fun showTripCancelled(result: Any?) {

    }

    override fun showResult(result: Any?) {

    }

    override fun showError(code: String?, msg: String?) {
        ApiErrorHandler.showErrorMessage(this, code, msg)
    }

    override fun showReLoad() {

    }

    override fun showEmpty() {

    }

    override fun showNetError() {

    }

    override fun showLoad() {
        baseLoadingView.showLoading()
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    var order: LongDistanOrder? = null
    var customerFragment: OrderMapFragment? = null
    var productFragment: OrderMapFragment2? = null
    var fragments: MutableList<Fragment>? = null
    private var presenter: RouteContract.Presenter? = null

    var selectedOrderVo: OrderToDriverVos? = null
    var selectedBringGoods: BringGoodsBean? = null


    override fun onBackPressed() {
        // RESULT_OK is returned for request code 1000, which start uses.
        this.setResult(RESULT_OK)
        finish()
    }

    companion object {
        /**
         * context is cast to Activity, so a non-Activity context throws. The order travels as the
         * "datas" extra that initView reads.
         */
        fun start(context: Context, order: LongDistanOrder?) {
            val intent = Intent(context, CustomerActivity::class.java)
            intent.putExtra("datas", order)
            (context as Activity).startActivityForResult(intent, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is destroyed before unregistering, and this method then stops EventBus
        // delivery to onEven.
        presenter?.destroy()
        EventBusUtil.unregister(this);
    }

    override fun setPresenter(presenter: RouteContract.Presenter?) {
        this.presenter = presenter
    }

    /**
     * Does the same as setPresenter; both overwrite the one presenter field.
     */
    fun storePresenter(presenter: RouteContract.Presenter?) {
        this.presenter = presenter;
    }

    fun getPresenter(): RouteContract.Presenter? {
        return presenter
    }


    override fun initData() {
        super.initData()
        // The new presenter is not stored here. The presenter field stays null, and onEven's
        // reloads do nothing, until setPresenter or storePresenter is called.
        RoutePresenter(this)
    }

    override fun initListener() {
        super.initListener()

        // Each tab highlights its own title and underline, dims the other, and scrolls the pager
        // to page 0 or 1.
        customer_layout.setOnClickListener {
            customer.setTextColor(resources.getColor(R.color.white))
            product.setTextColor(resources.getColor(R.color.clr_FFB1B4BB))
            product_line.visibility = View.GONE
            customer_line.visibility = View.VISIBLE
            viewpager.setCurrentItem(0, true)
        }
        product_layout.setOnClickListener {
            product.setTextColor(resources.getColor(R.color.white))
            customer.setTextColor(resources.getColor(R.color.clr_FFB1B4BB))
            product_line.visibility = View.VISIBLE
            customer_line.visibility = View.GONE
            viewpager.setCurrentItem(1, true)

        }
    }

    override fun initView() {
        super.initView()
        // Registration happens here and is undone in onDestroy, so events are received only
        // between these two points.
        EventBusUtil.register(this);
        // A missing extra or one of another type gives null, so both fragments get a null "bean".
        order = intent?.getSerializableExtra("datas") as? LongDistanOrder
        fragments = ArrayList()
        customerFragment = OrderMapFragment()
        productFragment = OrderMapFragment2()
        val bundle = Bundle()
        // One Bundle instance is shared as the arguments of both fragments.
        bundle.putSerializable("bean", order)
        customerFragment?.arguments = bundle
        productFragment?.arguments = bundle
        fragments?.add(customerFragment!!)
        fragments?.add(productFragment!!)
        label.text = order?.stringByShareStatus

        viewpager.adapter = FragmentTitlePagerAdapter(supportFragmentManager, fragments, null)
        viewpager.setCurrentItem(0)

        // doc_tv1 appears if either the driver-order list or the scan-order list is non-empty.
        // doc_tv2 depends only on the goods list. Neither is hidden here.
        if (order?.orderToDriverVosList != null && order?.orderToDriverVosList!!.size > 0) {
            doc_tv1.visibility = View.VISIBLE
        } else {
            if (order?.longScanOrderList != null && order?.longScanOrderList!!.size > 0) {
                doc_tv1.visibility = View.VISIBLE
            }
        }
        if (order?.bringGoodsList != null && order?.bringGoodsList!!.size > 0) {
            doc_tv2.visibility = View.VISIBLE
        }
    }

    @Subscribe
    fun onEven(bean: EvenTypeBean) {
        // Status 1 carries an order selection and status 2 carries a goods selection; any other
        // status is ignored. Both store the selection and reload the order by shareId. showOrder
        // then uses the stored selection to re-post the matching item.
        if (bean.status == 1) {
            selectedOrderVo = bean.bean
            presenter?.loadOrder(order?.shareId)
        }
        if (bean.status == 2) {
            selectedBringGoods = bean.bringGoodsBean
            presenter?.loadOrder(order?.shareId)
        }
    }
}
