/*
 * Shows each order log as a row with a fixed commission label, its creation time formatted as
 * yyyy-MM-dd HH:mm, and its reward amount.
 */
package com.obbelor.driver.adapter

import android.content.Context
import com.obbelor.driver.R
import com.obbelor.driver.bean.OrderLogBean
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class OrderLogAdapter(context: Context, datas: MutableList<OrderLogBean>, resId: Int) :BaseRecyclerAdapter<OrderLogBean>(context,datas,resId) {

    override fun bindData(holder: ViewHolder?, position: Int, bean: OrderLogBean?) {

        holder?.setText(R.id.name,"推荐下单提成")
        holder?.setText(R.id.time,TimeUtil.formatTimestamp(bean?.createdOn,"yyyy-MM-dd HH:mm"))
        // Concatenation turns a null rewardPrice into "+null"; a value of 12.5 shows as "+12.5".
        holder?.setText(R.id.cash,"+"+bean?.rewardPrice)
    }
}
