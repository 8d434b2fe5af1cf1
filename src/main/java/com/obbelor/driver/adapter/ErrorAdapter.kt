/*
 * Shows each error bean's approvalMsg as the only text in its row.
 */
package com.obbelor.driver.adapter

import android.content.Context
import com.obbelor.driver.R
import com.obbelor.driver.bean.ErrorBean
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class ErrorAdapter(context: Context, datas: MutableList<ErrorBean>, resId: Int) : BaseRecyclerAdapter<ErrorBean>(context, datas, resId) {
    override fun bindData(holder: ViewHolder?, posititon: Int, bean: ErrorBean?) {
        holder?.setText(R.id.error_text,bean?.approvalMsg)

    }
}
