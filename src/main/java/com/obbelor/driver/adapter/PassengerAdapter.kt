/*
 * Renders passenger tiles for an order. An entry with id -1 becomes an add-passenger tile; other
 * entries show the passenger's name or the last four digits of the mobile. The tile at
 * selectedPosition gets a light background and an up arrow, and the others get a dark one and a
 * down arrow. The head image shows a check mark depending on the passenger's status and on the
 * receive and arrival flags of both the passenger and order, which callers set on the adapter.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.obbelor.driver.R
import com.obbelor.driver.bean.LongDistanOrder
import com.obbelor.driver.bean.OrderToDriverVos
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class PassengerAdapter : BaseRecyclerAdapter<OrderToDriverVos> {

    var orders: MutableList<OrderToDriverVos>? = ArrayList()

    /**
     * Defaults to 0, so the first tile is highlighted until this changes.
     */
    var selectedPosition = 0

    var order: LongDistanOrder? = null

    constructor(context: Context, datas: MutableList<OrderToDriverVos>, resId: Int) : super(context, datas, resId)


    /**
     * 列表有5项及以上时只显示前4项
     */
    override fun getItemCount(): Int {

        // Caps the display at four tiles: a list of 5 shows 4, while a list of 3 shows 3 through
        // the base count.
        return if (list.size >= 5){

            4

        }else{

            super.getItemCount()

        }

    }

    override fun bindData(holder: BaseRecyclerAdapter<OrderToDriverVos>.ViewHolder?, position: Int, passenger: OrderToDriverVos?) {

        when(passenger?.id){

            -1 ->{

                holder?.getViewV2<ImageView>(R.id.name)?.setImageResource(R.mipmap.add_image)

                holder?.setText(R.id.number, "添加乘客")

                // Clears any arrow drawable that a recycled passenger tile may still carry.
                holder?.getViewV2<TextView>(R.id.number)?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)

            }

            else ->{

                if (TextUtils.isEmpty(passenger?.passengerName)) {


                    // For an 11-character mobile this takes subSequence(7, 11), which gives the
                    // last four characters.
                    holder?.setText(R.id.number, "尾号" + passenger?.passengerMobile?.subSequence(passenger?.passengerMobile!!.length - 4, passenger?.passengerMobile!!.length))

                } else {

                    holder?.setText(R.id.number, passenger?.passengerName)
                }

                when (position == selectedPosition) {

                    true -> {

                        holder?.getView(R.id.passenger_layout)?.setBackgroundResource(R.drawable.dra_bg_light_blue_round_4)

                        holder?.getViewV2<TextView>(R.id.number)?.setTextColor(context?.resources?.getColor(R.color.white)!!)

                        val up_arrow_image = context?.resources?.getDrawable(R.mipmap.up_arrow_image)

                        holder?.getViewV2<TextView>(R.id.number)?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, up_arrow_image)

                    }

                    else -> {

                        val down_arrow_image = context?.resources?.getDrawable(R.mipmap.down_arrow_pic)

                        holder?.getViewV2<TextView>(R.id.number)?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, down_arrow_image)

                        holder?.getView(R.id.passenger_layout)?.setBackgroundResource(R.drawable.dra_bg_black_round_4)

                        holder?.getView(R.id.passenger_layout)?.alpha = 1.0f

                        holder?.getViewV2<TextView>(R.id.number)?.setTextColor(context?.resources?.getColor(R.color.white)!!)

                    }
                }

                when (passenger?.status) {

                    4 -> {

                        // Status 4 shows a check when the order has all goods but not all
                        // passengers received, or when this passenger is received while the goods
                        // are not all in. For example, isReceiveAllPassenger false with
                        // isReceiveAllGoods true gives every status-4 tile the check. order must
                        // be set before such rows are bound.
                        if (!order?.isReceiveAllPassenger!! && order?.isReceiveAllGoods!!){

                            holder?.getViewV2<ImageView>(R.id.name)?.setImageResource(R.mipmap.gou_image)

                        }else {

                            if (passenger?.isReceivePassenger!! && !order?.isReceiveAllGoods!!) {

                                holder?.getViewV2<ImageView>(R.id.name)?.setImageResource(R.mipmap.gou_image)

                            } else {


                                holder?.getViewV2<ImageView>(R.id.name)?.setImageResource(R.mipmap.default_head_image)

                            }
                        }

                    }

                    // Status 5 depends only on the passenger's own arrival flag.
                    5 -> {

                        if (passenger?.isPassengerArrived!!) {

                            holder?.getViewV2<ImageView>(R.id.name)?.setImageResource(R.mipmap.gou_image)

                        } else {

                            holder?.getViewV2<ImageView>(R.id.name)?.setImageResource(R.mipmap.default_head_image)
                        }

                    }

                    2 -> {

                        // Statuses other than 2, 4 and 5 set no head image.
                        holder?.getViewV2<ImageView>(R.id.name)?.setImageResource(R.mipmap.default_head_image)
                    }

                }


            }

        }




    }
}
