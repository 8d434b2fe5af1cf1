/*
 * Renders order rows whose two controls are decided independently. mainStatus shows or hides the
 * call button, and status shows or hides the action button, so a row can show both, either or
 * neither. Action taps are passed to the listener with the row position.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.view.View
import com.obbelor.driver.R
import com.obbelor.driver.bean.OrderToDriverVos
import com.obbelor.driver.util.CallUtil
import com.obbelor.driver.util.StringUtils
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class OrderButtonAdapter(context: Context, datas: List<OrderToDriverVos>, resId: Int) : BaseRecyclerAdapter<OrderToDriverVos>(context, datas, resId) {

    var listener: OrderButtonListener? = null

    override fun bindData(holder: ViewHolder?, position: Int, vos: OrderToDriverVos?) {
        holder?.setText(R.id.cur_location, vos?.originAddress?.address)
        holder?.setText(R.id.destination, vos?.destAddress?.address)
        holder?.setText(R.id.remark, "订单备注:" + StringUtils.nullToEmpty(vos?.remarks))
        holder?.setText(R.id.money, "费用总额:" + vos?.price + "元")
        holder?.setText(R.id.people, vos?.passengerCount.toString() + "人")
        holder?.setText(R.id.name, vos?.passengerName)

        // toString turns a null mainStatus into "null". That value falls to the else branch and
        // shows the call button instead of throwing.
        when (vos?.mainStatus.toString()) {
            "3", "4" -> holder?.getView(R.id.connect)?.visibility = View.GONE
            else -> {
                holder?.getView(R.id.connect)?.visibility = View.VISIBLE
                holder?.getView(R.id.connect)?.setOnClickListener(View.OnClickListener { CallUtil.callPhone(context, vos?.passengerMobile) })
            }
        }
        // Only status "0" shows the action button. The listener is looked up when tapped, so one
        // assigned after binding still receives the tap.
        when (vos?.status.toString()) {
            "0" -> {
                holder?.getView(R.id.action)?.visibility = View.VISIBLE
                holder?.getView(R.id.action)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        listener?.onAction(vos, position)
                    }
                })
            }
            else -> holder?.getView(R.id.action)?.visibility = View.GONE
        }
    }

    interface OrderButtonListener {
        fun onAction(bean: OrderToDriverVos?, position: Int?)
    }
}
