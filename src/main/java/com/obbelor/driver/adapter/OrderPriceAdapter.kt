/*
 * Binds each order to a row with its price in yuan, its passenger count (marked when children
 * ride), and the last four characters of the passenger's mobile.
 */
package com.obbelor.driver.adapter

import android.content.Context
import com.obbelor.driver.R
import com.obbelor.driver.bean.OrderToDriverVos
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class OrderPriceAdapter(context: Context, datas: MutableList<OrderToDriverVos>, resId: Int) : BaseRecyclerAdapter<OrderToDriverVos>(context, datas, resId) {
    override fun bindData(holder: ViewHolder?, position: Int, bean: OrderToDriverVos?) {
        holder?.setText(R.id.price, "${bean?.price}" + "元")
        // bean and carryingChild must be non-null; any value above 0 adds the child marker, for
        // example "2人 (含儿童)".
        if (bean!!.carryingChild!! > 0) {
            holder?.setText(R.id.content, bean.passengerCount.toString() + "人 (含儿童)")
        } else {
            holder?.setText(R.id.content, bean.passengerCount.toString() + "人")
        }
        // substring(length-4, length) keeps the last four characters, so a mobile ending in 5678
        // shows "5678".
        holder?.setText(R.id.name, bean?.passengerMobile?.substring(bean.passengerMobile!!.length - 4, bean.passengerMobile!!.length))
    }
}
