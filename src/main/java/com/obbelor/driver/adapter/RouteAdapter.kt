/*
 * Shows each line's origin name in the start view and its destination name in the end view; when
 * the bean or a name is null, null is passed to setText.
 */
package com.obbelor.driver.adapter

import android.content.Context
import com.obbelor.driver.R
import com.obbelor.driver.bean.LinesBean
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class RouteAdapter(context: Context, datas: MutableList<LinesBean>, layoutId: Int ) :
        BaseRecyclerAdapter<LinesBean>(context, datas, layoutId) {

    override fun bindData(holder: ViewHolder?, index: Int, bean: LinesBean?) {
        holder?.setText(R.id.start,bean?.originname)
        holder?.setText(R.id.end,bean?.destname)
    }

}
