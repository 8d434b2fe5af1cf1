package com.obbelor.driver.adapter

import android.content.Context

import com.obbelor.driver.bean.RecommendLogBean
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseRecyclerAdapter
import com.umeng.umlink.R

/**
 * 推荐记录的adapter
 */
class RecommendLogAdapter(context: Context, datas: MutableList<RecommendLogBean>, layoutId: Int) :
    BaseRecyclerAdapter<RecommendLogBean>(context, datas, layoutId) {
    override fun bindData(holder: ViewHolder?, position: Int, bean: RecommendLogBean?) {
        holder?.setText(com.obbelor.driver.R.id.user_name,bean?.passengerName)
        // The unqualified R here is the imported com.umeng.umlink.R, so this id comes from that
        // class. The other two ids name the app's R in full.
        holder?.setText(R.id.time,"${TimeUtil.formatTimestamp(bean?.createdOn,"yyyy-MM-dd HH:mm")} 绑定")
        holder?.setText(com.obbelor.driver.R.id.cash,"累计获得提成${bean?.rewardTotal}元")
    }
}
