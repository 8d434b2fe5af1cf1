/*
 * Binds one scan-made order per row: the passenger phone tail, the creation time, the route as
 * origin-destination, the pickup and drop-off addresses, and the passenger count. The total fee is
 * tinted from the price onward.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.widget.TextView

import com.obbelor.driver.R
import com.obbelor.driver.bean.OrderToDriverVos
import com.obbelor.driver.bean.ScanOrderBean
import com.obbelor.driver.util2.SpanTextHelper
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

//扫码下单的信息
class ScanOrderAdapter(context: Context, datas: MutableList<ScanOrderBean>, layoutId: Int) :
    BaseRecyclerAdapter<ScanOrderBean>(context, datas, layoutId) {

    var listener: OrderActionListener? = null

    override fun bindData(holder: ViewHolder?, position: Int, bean: ScanOrderBean?) {

        holder?.setText(R.id.user_name, "尾号: ${bean?.passengermobileendno}")
        holder?.setText(R.id.time_label, TimeUtil.formatTimestamp(bean?.createdon, "yyy-MM-dd HH:mm"))
        holder?.setText(R.id.bring_start_end, "${bean?.linevo?.lineoriginname}-${bean?.linevo?.linedestname}")
        holder?.setText(R.id.bring_start, bean?.originaddress?.address)
        holder?.setText(R.id.bring_end, bean?.destaddress?.address)
        // The !! throws when carryingchild is null. Any positive value adds the "includes
        // children" note.
        if (bean?.carryingchild!! > 0) {
            holder?.setText(R.id.people, "乘车人数:共${bean.passengercount}人 (含儿童)")
        } else {
            holder?.setText(R.id.people, "乘车人数:共${bean.passengercount}人")
        }

        // Index 6 skips the four-character label, the colon and the space, so for "费用总额: 120元" the
        // tint starts at "1" and runs to the end.
        SpanTextHelper.highlightFromIndexWithColor(
            holder?.getViewV2<TextView>(R.id.total),
            "费用总额: ${bean.price}元",
            6,
            "#FE7045"
        )
    }

    /**
     * Reports an order plus an action code to the screen hosting this list.
     */
    interface OrderActionListener {
        fun onOrderAction(order: OrderToDriverVos?, action: Int?)

    }
}
