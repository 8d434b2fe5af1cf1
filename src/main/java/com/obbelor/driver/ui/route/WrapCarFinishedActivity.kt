/*
 * Shows the summary screen after a chartered trip ends: the route with its start time, the
 * chartered order's income, and a one-row list holding that chartered order. initView reads the
 * LongDistanOrder extra under "datas" and caches its charteredOrder. initData builds the texts and
 * the list from those fields, so it needs initView to run first. Sliding to the end posts event
 * type 3 and finishes, and the wallet button opens MyWalletActivity.
 */
package com.obbelor.driver.ui.route

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.obbelor.driver.R
import com.obbelor.driver.adapter.OrderPriceAdapter
import com.obbelor.driver.bean.EvenTypeBean
import com.obbelor.driver.bean.LongDistanOrder
import com.obbelor.driver.bean.OrderToDriverVos
import com.obbelor.driver.ui.wallet.MyWalletActivity
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.EventBusUtil
import com.gxtc.commlibrary.widget.SlideListner
import kotlinx.android.synthetic.main.activity_trip_with_product_finished.*

class WrapCarFinishedActivity : BaseTitleActivity() {

    var order: LongDistanOrder? = null

    // Cached from order in initView.
    var charteredOrder: OrderToDriverVos? = null

    var adapter: OrderPriceAdapter? = null
    // Throws if order or its startTime is null, or if order has no charteredOrder at the list
    // step. The route text is followed by the relative start time.
    override fun initData() {
        super.initData()
        //加载包车数据
        val statusList = ArrayList<OrderToDriverVos>()
        //出发地-目的地
        findViewById<TextView>(R.id.address).text = order?.lineOriginName + "-" +  order?.lineDestName + " " + TimeUtil.formatRelativeDateTime(order?.startTime!!)
        // The income comes from the chartered order's price. A null charteredOrder prints "null"
        // here before the list step throws.
        findViewById<TextView>(R.id.total_price).text = "合计收入：" + charteredOrder?.price.toString() + "元"
        //隐藏价格
        findViewById<TextView>(R.id.price).visibility = View.GONE

        adapter = OrderPriceAdapter(this, ArrayList(), R.layout.activity_trip_finished_item)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The list always holds exactly this one order.
        statusList.add(order?.charteredOrder!!)
        adapter?.notifyChangeData(statusList)
    }

    override fun initView() {
        super.initView()
        order = intent.getSerializableExtra("datas") as? LongDistanOrder
        charteredOrder = order?.charteredOrder
        // Stops the slide animation until initListener restarts it 200 ms later.
        slidebutton.stopAnima()
    }

    override fun initListener() {
        super.initListener()
        // Sliding to the end posts event type 3 on the event bus, then closes this screen.
        slidebutton?.setOnSlideListner(object :SlideListner{
            override fun slideOver() {
                EventBusUtil.post(EvenTypeBean(3))
                finish()
            }

            override fun slideRestart() {
            }
        })
        mMyHandler?.postDelayed({ slidebutton.startAnima() }, 200)

        //钱包
        findViewById<TextView>(R.id.action)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                MyWalletActivity.start(this@WrapCarFinishedActivity)
            }

        })
    }

    companion object Starter {
        @JvmStatic
        fun start(context: Context?, order: LongDistanOrder?) {
            // The "datas" key must match the one initView reads back.
            val intent = Intent(context, WrapCarFinishedActivity::class.java).apply {
                putExtra("datas", order)
            }
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the layout whose views the other methods look up by id or through synthetic
        // properties.
        setContentView(R.layout.activity_trip_with_product_finished)
    }
}
