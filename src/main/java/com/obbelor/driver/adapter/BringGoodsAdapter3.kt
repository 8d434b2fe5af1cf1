/*
 * Renders each goods entry of a long-distance order as a selectable tab showing the goods name and
 * a status icon. The row at selectedPosition gets a light-blue background and an up arrow, and
 * every other row gets a black background and a down arrow. The icon is a tick or a plain goods
 * image, chosen from the goods' own status and flags and, for status 4, from the order-wide
 * receive flags held in order.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.obbelor.driver.R
import com.obbelor.driver.bean.BringGoodsBean
import com.obbelor.driver.bean.LongDistanOrder
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class BringGoodsAdapter3(context: Context, datas: MutableList<BringGoodsBean>, layoutId: Int) :
    BaseRecyclerAdapter<BringGoodsBean>(context, datas, layoutId) {


    /**
     * Only read during bindData, so a new value shows only on rows that are bound again; the
     * default 0 highlights the first row.
     */
    var selectedPosition = 0
    /**
     * Must be set before any status-4 row binds, because that branch unwraps its flags with !! and
     * throws on null.
     */
    var order: LongDistanOrder? = null

    override fun bindData(holder: ViewHolder?, position: Int, bean: BringGoodsBean?) {
        holder?.setText(R.id.number, bean?.goodsname)


        //点击的时候改变颜色
        if (position == selectedPosition) {
            holder?.getView(R.id.item_constraint_layout)?.setBackgroundResource(R.drawable.dra_bg_light_blue_round_4)
            holder?.getViewV2<TextView>(R.id.number)?.setTextColor(
                context?.resources?.getColor(R.color.white)!!
            )
            val drawable = context?.resources?.getDrawable(R.mipmap.up_arrow_image)
            // The relative form takes (start, top, end, bottom), so the arrow sits below the goods
            // name.
            holder?.getViewV2<TextView>(R.id.number)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                null, drawable
            )
        } else {
            val drawable = context?.resources?.getDrawable(R.mipmap.down_arrow_pic)
            holder?.getViewV2<TextView>(R.id.number)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                null, drawable
            )
            holder?.getView(R.id.item_constraint_layout)?.setBackgroundResource(R.drawable.dra_bg_black_round_4)
            holder?.getViewV2<TextView>(R.id.number)?.setTextColor(
                context?.resources?.getColor(R.color.white)!!
            )
        }


        //状态为4时按整单的接货、接客情况及当前货物显示√
        //状态为5时按货物是否送达显示√
        when (bean?.status) {
            4 -> {
                // Example: isReceiveAllGoods=false and isReceiveAllPassenger=true ticks every
                // status-4 row. If both flags are true, this check fails and the next one also
                // fails, so the row shows the goods image.
                if (!order?.isReceiveAllGoods!! && order?.isReceiveAllPassenger!!) {
                    holder?.getViewV2<ImageView>(R.id.name)?.setImageResource(R.mipmap.gou_image)
                } else if (bean?.isReceiveGoods!! && !order?.isReceiveAllPassenger!!) {
                    holder?.getViewV2<ImageView>(R.id.name)?.setImageResource(R.mipmap.gou_image)
                } else {
                    holder?.getViewV2<ImageView>(R.id.name)?.setImageResource(R.mipmap.product_image)
                }
            }
            5 -> {
                if (bean?.isGoodsArrived!!) {
                    holder?.getViewV2<ImageView>(R.id.name)?.setImageResource(R.mipmap.gou_image)
                } else {
                    holder?.getViewV2<ImageView>(R.id.name)?.setImageResource(R.mipmap.product_image)
                }
            }
            // Status 2 shows the same image as the fallback branch.
            2 -> {
                holder?.getViewV2<ImageView>(R.id.name)?.setImageResource(R.mipmap.product_image)
            }
            else -> {
                holder?.getViewV2<ImageView>(R.id.name)?.setImageResource(R.mipmap.product_image)
            }
        }


    }
}
