/*
 * Shows the summary screen after a trip ends: the route, the total fare, any goods carried and the
 * passenger orders, with a slide control that closes the screen. A LongDistanOrder arrives as an
 * extra under "datas". initView reads it into order and fills both lists, and initData reads
 * order, so it needs initView to have run first. The passenger list merges main and alternative
 * orders and drops any whose mainStatus is "4". Sliding to the end posts an event of type 3 and
 * finishes, and the wallet button opens MyWalletActivity.
 */
package com.obbelor.driver.ui.route

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelor.driver.R
import com.obbelor.driver.adapter.BringGoodsAdapter2
import com.obbelor.driver.adapter.OrderPriceAdapter
import com.obbelor.driver.bean.EvenTypeBean
import com.obbelor.driver.bean.LongDistanOrder
import com.obbelor.driver.bean.OrderToDriverVos
import com.obbelor.driver.ui.wallet.MyWalletActivity
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.EventBusUtil
import com.gxtc.commlibrary.widget.SlideListner
import kotlinx.android.synthetic.main.activity_trip_finished.*

class TripFinishedActivity : BaseTitleActivity() {

    var orderAdapter: OrderPriceAdapter? = null
    var goodsAdapter: BringGoodsAdapter2? = null
    // Set only in initView. It is null when the extra is missing or is not a LongDistanOrder, and
    // then no list is filled.
    var order: LongDistanOrder? = null

    // With a null order the texts read "null-null" and "null元", because string concatenation
    // prints null as text.
    override fun initData() {
        super.initData()
        //出发地-目的地

        findViewById<TextView>(R.id.address).text = order?.lineOriginName + "-" + order?.lineDestName
        //合计
        findViewById<TextView>(R.id.total_price)?.text = order?.totalPrice.toString() + "元"
    }
    override fun initView() {
        super.initView()
        order = intent.getSerializableExtra("datas") as? LongDistanOrder

        //加载已带物品表
        if(order?.bringGoodsList!=null && order?.bringGoodsList!!.size>0){
            // The goods adapter starts empty and is filled below. It and its layout manager are
            // attached only when there is at least one good.
            goodsAdapter = BringGoodsAdapter2(this, ArrayList(), R.layout.activity_trip_finished_item)
            recyclerView_goods.layoutManager = LinearLayoutManager(this)
            recyclerView_goods.adapter = goodsAdapter
            findViewById<RecyclerView>(R.id.recyclerView_goods).visibility = View.VISIBLE
            goodsAdapter?.notifyChangeData(order?.bringGoodsList)
        }


        //加载行程数据
        if (order?.orderToDriverVosList != null && order?.orderToDriverVosList!!.size > 0) {
            //创建新的集合，来存放“非4”状态的数据
            val orderStatusList = ArrayList<OrderToDriverVos>()

            //加载主订单
            orderToDriverVosList@ for (passengerOrder in order?.orderToDriverVosList!!) {
                // The comparison is on strings, so a null mainStatus is kept. For statuses "2",
                // "4" and null, two entries survive.
                if (!"4".equals( passengerOrder.mainStatus)) {
                    orderStatusList.add(passengerOrder)
                }
            }

            //加载备选订单
            if(order?.longScanOrderList!=null && order?.longScanOrderList!!.size>0){
                // Alternative orders are appended after the main ones, so they are listed last.
                alternativeTrip@for (passengerOrder in order?.longScanOrderList!!) {
                    if (!"4".equals( passengerOrder.mainStatus)) {
                        orderStatusList.add(passengerOrder)
                    }
                }
            }

            orderAdapter = OrderPriceAdapter(this, ArrayList(), R.layout.activity_trip_finished_item)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = orderAdapter
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            orderAdapter?.notifyChangeData(orderStatusList)
            slidebutton.stopAnima()
            // Returns so the alternatives-only branch below is skipped. stopAnima is called just
            // above because the final call at the end of the method is bypassed.
            return
        }



        // Reached only when there are no main orders. The list then holds only the alternative
        // orders whose status is not "4".
        if (order?.longScanOrderList != null && order?.longScanOrderList!!.size > 0) {
            //创建新的集合，来存放“非4”状态的数据
            val orderStatusList = ArrayList<OrderToDriverVos>()
            orderAdapter = OrderPriceAdapter(this, ArrayList(), R.layout.activity_trip_finished_item)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = orderAdapter
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

            //加载备选订单
            if(order?.longScanOrderList!=null && order?.longScanOrderList!!.size>0){
                alternativeTrip@ for (passengerOrder in order?.longScanOrderList!!) {
                    if (!"4".equals( passengerOrder.mainStatus)) {
                        orderStatusList.add(passengerOrder)
                    }
                }
            }
            orderAdapter?.notifyChangeData(orderStatusList)
        }
        slidebutton.stopAnima()
    }

    override fun initListener() {
        super.initListener()
        // Sliding to the end posts event type 3 on the event bus and then closes this screen. A
        // restart of the slide does nothing.
        slidebutton?.setOnSlideListner(object :SlideListner{

            override fun slideOver() {
                EventBusUtil.post(EvenTypeBean(3))
                finish()
            }

            override fun slideRestart() {
            }
        })
        // initView stopped the slide animation, and this restarts it 200 ms later through the base
        // class's mMyHandler. The null-safe call skips the restart when that handler is null.
        mMyHandler?.postDelayed({ slidebutton.startAnima() }, 200)
        //钱包
        findViewById<TextView>(R.id.action)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                MyWalletActivity.start(this@TripFinishedActivity)
            }

        })
    }

    companion object Starter {
        @JvmStatic
        fun start(context: Context?, order: LongDistanOrder?) {
            // The "datas" key must match the one initView reads back.
            val intent = Intent(context, TripFinishedActivity::class.java).apply {
                putExtra("datas", order)
            }
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the layout whose views the other methods look up by id or through synthetic
        // properties.
        setContentView(R.layout.activity_trip_finished)
    }
}
