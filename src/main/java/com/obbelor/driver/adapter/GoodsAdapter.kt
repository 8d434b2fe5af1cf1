/*
 * Binds each goods item to a row with its name, pickup and delivery addresses, goods type with an
 * icon, and a call button that dials the consignee's mobile through CallUtil. The action button's
 * text, background and enabled state are chosen from the goods' status and, for status 4, also
 * from the shared order's flags. When the button is enabled, a tap writes the adapter's position
 * field into the goods' selectMarkPosition and then hands the goods to the listener. The host sets
 * listener, position and order on the adapter before rows bind or are tapped.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.obbelor.driver.R
import com.obbelor.driver.bean.BringGoodsBean
import com.obbelor.driver.bean.LongDistanOrder
import com.obbelor.driver.util.CallUtil
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class GoodsAdapter(context: Context, datas: MutableList<BringGoodsBean>, resId: Int) :
        BaseRecyclerAdapter<BringGoodsBean>(context, datas, resId) {

    /**
     * Receives the goods when an enabled action button is tapped; if it is null, a tap only sets
     * selectMarkPosition.
     */
    var listener: GoodsActionListener? = null
    /**
     * One value shared by all rows and read at click time, not at bind time, so every row's tap
     * writes the current value rather than its own index.
     */
    var position: Int = 0
    /**
     * Rows with status 4 read isReceiveAllGoods through !!, so this must be set before any such
     * row binds.
     */
    var order : LongDistanOrder? = null

    override fun bindData(holder: ViewHolder?, index: Int, goods: BringGoodsBean?) {

        holder?.setText(R.id.startingPlace, goods?.goodsname)

        holder?.setText(R.id.payAtStation, goods?.pickupAddress?.address)
        holder?.setText(R.id.arrivePlace, goods?.deliverAddress?.address)

        val resources: Resources? = context?.resources
        // Without a context the drawable stays null, and passing null as the start drawable clears
        // any icon the view had.
        val drawable: Drawable? = if (context != null && resources != null) resources.getDrawable(R.mipmap.goods_logo) else null

        holder?.getViewV2<TextView>(R.id.people)?.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        holder?.setText(R.id.people, "${goods?.goodstype}")
        // Each bind replaces the click listener, so a recycled view dials the mobile of the goods
        // it was bound to most recently.
        holder?.getView(R.id.call)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CallUtil.dial(context, goods?.consigneemobile)
            }
        })

        // Status 2 or 23 enables the button, 5 disables it, and 4 depends on the order; any other
        // status leaves the button as the view last had it.
        when (goods?.status) {
            2, 23 -> {
                holder?.getViewV2<TextView>(R.id.driving_bt)?.isEnabled = true
                holder?.setText(R.id.driving_bt, "前往收货点")
                holder?.getView(R.id.driving_bt)?.setBackgroundResource(R.drawable.sel_blue_btn)
                holder?.getView(R.id.driving_bt)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Example: with position set to 3, tapping any enabled row sets that row's
                        // goods selectMarkPosition to 3 before the listener is called.
                        goods?.selectMarkPosition = position
                        listener?.onGoodsSelected(goods)

                    }
                })

            }
            /*已送达*/
            5 -> {
                holder?.getViewV2<TextView>(R.id.driving_bt)?.isEnabled = false
                holder?.setText(R.id.driving_bt, "货物已送达")
                holder?.getView(R.id.driving_bt)?.setBackgroundResource(R.drawable.dra_light_black_btn)
            }
            4 -> {

                // Once the order has received all goods, the button stays enabled until
                // isAllGoodsArrived becomes true, and is disabled after that.
                if (order?.isReceiveAllGoods!!) {
                    if (!order?.isAllGoodsArrived!!) {
                        holder?.setText(R.id.driving_bt, "前往收货点")
                        holder?.getViewV2<TextView>(R.id.driving_bt)?.isEnabled = true
                        holder?.getView(R.id.driving_bt)?.setBackgroundResource(R.drawable.sel_blue_btn)
                        holder?.getView(R.id.driving_bt)?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {

                                goods?.selectMarkPosition = position
                                listener?.onGoodsSelected(goods)

                            }
                        })
                    } else {
                        holder?.getViewV2<TextView>(R.id.driving_bt)?.isEnabled = false
                        holder?.setText(R.id.driving_bt, "货物已送达")
                        holder?.getView(R.id.driving_bt)?.setBackgroundResource(R.drawable.dra_light_black_btn)
                    }

                } else {
                    // If not all goods are received, only goods whose isReceiveGoods is true
                    // change the button; for the rest it keeps its earlier state.
                    if (goods!!.isReceiveGoods) {
                        holder?.setText(R.id.driving_bt, "已取到货物")
                        holder?.getView(R.id.driving_bt)?.setBackgroundResource(R.drawable.dra_light_black_btn)
                        holder?.getViewV2<TextView>(R.id.driving_bt)?.isEnabled = false
                    }
                }
            }
        }
        // The time view is hidden on every row, whatever the status.
        holder?.getView(R.id.time)?.visibility = View.GONE

    }


    /**
     * Implemented by the host; the goods may be null because bindData passes its nullable item
     * straight through.
     */
    interface GoodsActionListener {
        fun onGoodsSelected(goods: BringGoodsBean?)
    }
}
