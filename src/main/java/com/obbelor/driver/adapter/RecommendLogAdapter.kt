/*
 * Binds one recommendation record per row: the passenger name, the binding time formatted to
 * minutes with a "bound" suffix, and the total reward earned in yuan.
 */
package com.obbelor.driver.adapter

import android.content.Context

import com.obbelor.driver.R
import com.obbelor.driver.bean.RecommendLogBean
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

/**
 * 推荐记录的adapter
 */
class RecommendLogAdapter(context: Context, datas: MutableList<RecommendLogBean>, layoutId: Int) :
    BaseRecyclerAdapter<RecommendLogBean>(context, datas, layoutId) {
    override fun bindData(holder: ViewHolder?, position: Int, bean: RecommendLogBean?) {
        holder?.setText(R.id.user_name,bean?.passengerName)
        holder?.setText(R.id.time,"${TimeUtil.formatTimestamp(bean?.createdOn,"yyyy-MM-dd HH:mm")} 绑定")
        // A null rewardTotal is interpolated as the text "null".
        holder?.setText(R.id.cash,"累计获得提成${bean?.rewardTotal}元")
    }
}
