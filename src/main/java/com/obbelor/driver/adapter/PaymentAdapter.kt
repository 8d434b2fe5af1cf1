/*
 * Binds a payment entry to a row showing its title, its creation time formatted as yyyy-MM-dd
 * HH:mm, and a signed amount whose sign comes from the type.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.widget.TextView
import com.obbelor.driver.R
import com.obbelor.driver.bean.MyIncomeInfo
import com.obbelor.driver.bean.MyIncomeInfo.PaymentListEntity
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class PaymentAdapter (context: Context, list: MutableList<MyIncomeInfo.PaymentListEntity>?, layoutId: Int)
    : BaseRecyclerAdapter<PaymentListEntity>(context, list, layoutId) {

    override fun bindData(holder: ViewHolder?, index: Int, entity: PaymentListEntity?) {

        holder?.setText(R.id.name,entity?.title)
        holder?.setText(R.id.time,TimeUtil.formatTimestamp(entity?.createdOn,"yyyy-MM-dd HH:mm"))

        when(entity?.type){

            1,3->{

                // For type 1 or 3, payCode 5 clears the cash view's drawables; any other code
                // shows the arrow at the end.
                when (entity.payCode) {

                    5 -> holder?.getViewV2<TextView>(R.id.cash)
                            ?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    else ->holder?.getViewV2<TextView>(R.id.cash)
                            ?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.left_menu_list_arrow, 0)
                }

                // Example: money 12.5 shows "+12.5". A type other than 1, 2 or 3 leaves the cash
                // view unchanged.
                holder?.setText(R.id.cash, "+" + entity.money)

            }
            2->{
                // Type 2 always shows the end arrow, whatever its payCode.
                holder?.getViewV2<TextView>(R.id.cash)
                        ?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.left_menu_list_arrow, 0)

                holder?.setText(R.id.cash, "-" + entity.money)

            }

        }
    }

}
