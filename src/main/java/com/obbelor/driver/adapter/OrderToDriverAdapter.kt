/*
 * Binds a read-only order summary. It shows the tail of the passenger's phone, the formatted
 * departure time, the route, both addresses, the status text in a status-dependent color, the
 * passenger count, and the price with its amount highlighted. No click handling is attached.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.widget.TextView
import com.obbelor.driver.R
import com.obbelor.driver.bean.OrderToDriverVos
import com.obbelor.driver.util2.SpanTextHelper
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class OrderToDriverAdapter(context: Context, datas: List<OrderToDriverVos>, resId: Int) : BaseRecyclerAdapter<OrderToDriverVos>(context, datas, resId) {

    override fun bindData(holder: ViewHolder?, position: Int, vos: OrderToDriverVos?) {
        holder?.apply {
            // last four digits of the passenger's phone number
            setText(R.id.user_name, "尾号: " + vos?.passengerMobile?.substring(vos.passengerMobile?.length!! - 4))
            setText(R.id.time_label, TimeUtil.formatTimestamp(vos?.departTime, "yyy-MM-dd HH:mm"))
            setText(R.id.btn_route, "${vos?.lineOriginName}-${vos?.lineDestName}")
            setText(R.id.cur_location, vos?.originAddress?.address)
            setText(R.id.destination, vos?.destAddress?.address)
            setText(R.id.orderStatus, vos?.mainStatusString)
            getViewV2<TextView>(R.id.orderStatus)?.setTextColor(this@OrderToDriverAdapter.context?.resources!!.getColor(OrderToDriverVos.getMainStatusTextColor(vos?.mainStatus)))
        }
        // carryingChild is forced non-null. Zero or less leaves out the child note, and any
        // positive value appends it.
        if (vos?.carryingChild!! <= 0) holder?.setText(R.id.people, "乘车人数:共" + vos?.passengerCount + "人") else holder?.setText(R.id.people, "乘车人数:共" + vos?.passengerCount + "人 (含儿童)")
        // Index 6 is the first character after the six-character "费用总额: " prefix, so the highlight
        // covers the price and "元" but not the label.
        SpanTextHelper.highlightFromIndexWithColor(holder?.getViewV2<TextView>(R.id.money), "费用总额: " + vos?.price + "元", 6, "#FE7045")
    }

}
