/*
 * Binds each goods row: pickup and delivery addresses, a remark line, the goods name with a goods
 * icon, a numbered title and a fixed product image. Two status fields then set the row's controls.
 * mainstatus shows or hides a call button that dials the consignee's mobile through CallUtil.
 * status shows or hides an add button that passes the tapped bean and position to the optional
 * listener.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obbelor.driver.R
import com.obbelor.driver.bean.BringGoodsBean
import com.obbelor.driver.util.CallUtil
import com.obbelor.driver.util.StringUtils
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class BringGoodsAdapter : BaseRecyclerAdapter<BringGoodsBean> {

    var listener: ItemActionListener? = null

    constructor(context: Context, datas: List<BringGoodsBean>, resId: Int) : super(context, datas, resId) {


    }

    override fun bindData(holder: BaseRecyclerAdapter<BringGoodsBean>.ViewHolder?, position: Int, bean: BringGoodsBean?) {

        holder?.setText(R.id.start_place, bean?.pickupAddress?.address)

        holder?.setText(R.id.end_place, bean?.deliverAddress?.address)

        holder?.setText(R.id.remark, "订单备注: " + StringUtils.nullToEmpty(bean?.remark))

        holder?.getView(R.id.audit)?.visibility = View.GONE

        val drawable_goods = context?.resources?.getDrawable(R.mipmap.goods_logo)

        holder?.getViewV2<TextView>(R.id.people)?.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable_goods, null, null, null)

        holder?.setText(R.id.people, bean?.goodsname)

        // Titles count from one, so position 0 shows the prefix followed by 1.
        holder?.setText(R.id.name, "货物" + (position + 1))

        holder?.getViewV2<ImageView>(R.id.head_image)?.setImageResource(R.mipmap.product_image)

        // A null bean or mainstatus turns into the string "null" here and falls to the else
        // branch, so the call button shows.
        when (bean?.mainstatus.toString()) {

            "3", "4" -> {

                holder?.getView(R.id.phone)?.visibility = View.GONE
            }

            else -> {

                // Both branches set visibility because rows are recycled and would otherwise keep
                // the previous row's state.
                holder?.getView(R.id.phone)?.visibility = View.VISIBLE

                holder?.getView(R.id.phone)?.setOnClickListener {

                    CallUtil.callPhone(context, bean?.consigneemobile)

                }

            }

        }

        when (bean?.status.toString()) {

            "0" -> {

                holder?.getView(R.id.add)?.visibility = View.VISIBLE

                holder?.getView(R.id.add)?.setOnClickListener {

                    // The listener is read when the tap happens, so a listener assigned after
                    // binding still gets it; with none set the tap does nothing.
                    listener?.onAction(bean, position)

                }
            }

            else -> {

                holder?.getView(R.id.add)?.visibility = View.GONE

            }

        }

    }

    interface ItemActionListener {

        fun onAction(bean: BringGoodsBean?, position: Int?)
    }
}
