/*
 * Fills withdrawal history rows with a fixed type label, the creation time formatted to the
 * minute, the status text tinted with the bean's color, and the signed amount. getViewType always
 * returns 0, so every row goes through the single branch in bindData.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obbelor.driver.R
import com.obbelor.driver.bean.CashBean
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseRecyclerTypeAdapter

class CashAdapter : BaseRecyclerTypeAdapter<CashBean> {

    constructor(context: Context, list: MutableList<CashBean>?, resId: IntArray) : super(context, list, resId)

    override fun bindData(viewHolder: RecyclerView.ViewHolder?, position: Int, viewType: Int, bean: CashBean?) {

        val holder = viewHolder as? BaseRecyclerTypeAdapter.ViewHolder

        when (viewType) {

            0 -> {

                holder?.setText(R.id.cash_type, "提现")

                holder?.setText(R.id.time, TimeUtil.formatTimestamp(bean?.createdOn, "yyyy-MM-dd HH:mm"))

                holder?.setText(R.id.check, bean?.statusStr)

                // statusColor is treated as a color resource id and must be non-null here.
                holder?.getViewV2<TextView>(R.id.check)?.setTextColor(mContext?.resources?.getColor(bean?.statusColor!!)!!)

                // Statuses 1 and 2 show the amount as outgoing, so cash 50 gives "-50元", while
                // status 3 gives "+50元". Any other status sets no amount text.
                when (bean?.status) {

                    1, 2 -> {

                        holder?.setText(R.id.cash, "-" + bean?.cash + "元")

                    }

                    3 -> {

                        holder?.setText(R.id.cash, "+" + bean?.cash + "元")

                    }

                }

            }

        }

    }

    override fun getViewType(position: Int): Int {

        return 0
    }
}
