/*
 * Shows the same payment rows as PaymentAdapter, but through the typed base adapter with one view
 * type, and it adds the 元 suffix to amounts. Binding casts the generic holder to the base's
 * ViewHolder, fills the title and the time formatted as yyyy-MM-dd HH:mm, and then picks the sign
 * and arrow from the entry's type. Unlike PaymentAdapter, only type 1 checks payCode, and type 3
 * always shows the arrow.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obbelor.driver.R
import com.obbelor.driver.bean.MyIncomeInfo
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseRecyclerTypeAdapter

class PaymentTypeAdapter(context: Context, list: MutableList<MyIncomeInfo.PaymentListEntity>?, resId: IntArray)
    : BaseRecyclerTypeAdapter<MyIncomeInfo.PaymentListEntity>(context, list, resId) {

    /**
     * Every position reports view type 0, so only the 0 branch of bindData ever runs.
     */
    override fun getViewType(index: Int): Int = 0

    override fun bindData(viewHolder: RecyclerView.ViewHolder?, index: Int, viewType: Int, entity: MyIncomeInfo.PaymentListEntity?) {

        when (viewType) {
            0 -> {

                // If the holder is not the base's ViewHolder, it becomes null and every call below
                // is skipped.
                var holder: BaseRecyclerTypeAdapter.ViewHolder? = if (viewHolder is BaseRecyclerTypeAdapter.ViewHolder) viewHolder else null

                holder?.setText(R.id.name, entity?.title)
                holder?.setText(R.id.time, TimeUtil.formatTimestamp(entity?.createdOn, "yyyy-MM-dd HH:mm"))


                when (entity?.type) {

                    1 -> {

                        // payCode 5 removes the arrow; all other codes keep it at the end.
                        when (entity.payCode) {

                            5 -> holder?.getViewV2<TextView>(R.id.cash)
                                    ?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                            else ->holder?.getViewV2<TextView>(R.id.cash)
                                    ?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.left_menu_list_arrow, 0)
                        }

                        // Example: money 20 shows "+20元".
                        holder?.setText(R.id.cash, "+" + "${entity.money}" + "元")


                    }

                    2 -> {
                        holder?.getViewV2<TextView>(R.id.cash)
                                ?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.left_menu_list_arrow, 0)

                        holder?.setText(R.id.cash, "-" + "${entity.money}" + "元")
                    }
                    // Type 3 uses the same plus sign as type 1, but it never checks payCode.
                    3 -> {
                        holder?.getViewV2<TextView>(R.id.cash)
                                ?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.left_menu_list_arrow, 0)
                        holder?.setText(R.id.cash, "+" + "${entity.money}" + "元")
                    }
                }

            }
        }
    }
}
