/*
 * Renders a driver's order rows and uses the order's mainStatus string to pick which of three
 * controls to show: a cancel marker, an action button or a call button. At most one control is
 * visible. Each branch sets all three controls plus the row background, since a recycled row keeps
 * whatever the previous item set. Action taps go to the externally assigned listener, while call
 * taps dial the passenger directly.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.view.View
import com.obbelor.driver.R
import com.obbelor.driver.bean.OrderToDriverVos
import com.obbelor.driver.util.CallUtil
import com.obbelor.driver.util.StringUtils
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class OrderActionAdapter(context: Context, datas: List<OrderToDriverVos>, resId: Int) : BaseRecyclerAdapter<OrderToDriverVos>(context, datas, resId) {

    /**
     * Assigned by the owner. While it is null, taps on the action button do nothing; it is read at
     * tap time, so assigning it after binding still works.
     */
    var listener: OrderActionListener? = null

    override fun bindData(holder: ViewHolder?, position: Int, vos: OrderToDriverVos?) {
        holder?.setText(R.id.cur_location, vos?.originAddress?.address)
        holder?.setText(R.id.destination, vos?.destAddress?.address)
        holder?.setText(R.id.remark, "订单备注: " + StringUtils.nullToEmpty(vos?.remarks))
        holder?.setText(R.id.money, "费用总额: " + vos?.price + "元")

        holder?.setText(R.id.name, vos?.passengerName)
        // carryingChild is forced non-null, so a null item or null count throws here. Any positive
        // count adds the child note, e.g. 2 passengers with carryingChild 1 shows "2人 (含儿童)".
        if (vos?.carryingChild!! > 0) holder?.setText(R.id.people, vos?.passengerCount.toString() + "人 (含儿童)") else holder?.setText(R.id.people, vos?.passengerCount.toString() + "人")

        // mainStatus must be non-null. "4" shows the cancel marker on a grey row, "3" hides every
        // control, "0" offers the action button, and any other value offers the call button.
        when (vos?.mainStatus!!) {
            "4" -> {
                holder?.getView(R.id.cansel)?.visibility = View.VISIBLE
                holder?.getView(R.id.action)?.visibility = View.GONE
                holder?.getView(R.id.connect)?.visibility = View.GONE
                holder?.getView(R.id.content_layout)?.setBackgroundColor(context?.resources?.getColor(R.color.FFEBEDF1)!!)
            }
            "3" -> {
                holder?.getView(R.id.action)?.visibility = View.GONE
                holder?.getView(R.id.connect)?.visibility = View.GONE
                holder?.getView(R.id.cansel)?.visibility = View.GONE
                holder?.getView(R.id.content_layout)?.setBackgroundColor(context?.resources?.getColor(R.color.white)!!)
            }
            "0" -> {
                holder?.getView(R.id.action)?.visibility = View.VISIBLE
                holder?.getView(R.id.connect)?.visibility = View.GONE
                holder?.getView(R.id.cansel)?.visibility = View.GONE
                holder?.getView(R.id.action)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        listener?.onAction(vos, position)
                    }
                })
                holder?.getView(R.id.content_layout)?.setBackgroundColor(context?.resources?.getColor(R.color.white)!!)
            }
            else -> {
                holder?.getView(R.id.connect)?.visibility = View.VISIBLE
                holder?.getView(R.id.cansel)?.visibility = View.GONE
                holder?.getView(R.id.action)?.visibility = View.GONE
                holder?.getView(R.id.content_layout)?.setBackgroundColor(context?.resources?.getColor(R.color.white)!!)
                holder?.getView(R.id.connect)?.setOnClickListener(View.OnClickListener { CallUtil.callPhone(context, vos?.passengerMobile) })
            }
        }
    }

    interface OrderActionListener {
        fun onAction(bean: OrderToDriverVos?, position: Int?)
    }
}
