/*
 * Renders a driver's order list in which each OrderBean becomes one of four row kinds. getViewType
 * picks the kind from the order type and, for type "5", from the numeric shareSubTypeValue.
 * bindData then fills the views of that kind through the holder's getViewV2, getView and setText
 * helpers. Rows are recycled, so a branch sets both the shown and the hidden state of the views it
 * depends on. Kind 3 nests a second adapter inside its row.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelor.driver.R
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.bean.OrderToDriverVos
import com.obbelor.driver.ui.route.QrCodeTripDetailActivity
import com.obbelor.driver.util.StringUtils
import com.obbelor.driver.util2.SpanTextHelper
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseRecyclerAdapter
import com.gxtc.commlibrary.base.BaseRecyclerTypeAdapter

open class DriverOrderAdapter2(context: Context, datas: MutableList<OrderBean>?, resId: IntArray) : BaseRecyclerTypeAdapter<OrderBean>(context, datas, resId) {

    /**
     * Type "5" with subtype 7 or 8 gives 1, with 5 or 6 gives 2, and with 9 gives 3. Anything else
     * falls through to 0: a null item, any other type, or a "5" whose subtype is null or another
     * value. For example, type "5" with shareSubTypeValue 6 returns 2, and type "0" returns 0.
     */
    override fun getViewType(position: Int): Int {
        datas?.get(position)?.apply {
            when (type) {
                "5" -> {//拼车
                    // The subtype is read again from datas by position rather than through the
                    // apply receiver. A null anywhere in the chain gives null, which matches none
                    // of the cases below.
                    val subtype = datas?.get(position)?.longDistanOrderToDriverVo?.shareSubTypeValue?.toInt()
                    when {
                        subtype == 7 || subtype == 8 -> {//包车、跑腿
                            return 1
                        }
                        subtype == 5 || subtype == 6 -> {//拼车票
                            return 2
                        }
                        subtype == 9 -> {//扫码订单列表
                            return 3
                        }
                    }
                }
            }
        }
        return 0
    }

    /**
     * The as? cast means that a holder of another class turns every holder call below into a
     * no-op.
     */
    override fun bindData(viewHolder: RecyclerView.ViewHolder?, position: Int, viewType: Int, bean: OrderBean?) {
        val holder = viewHolder as? ViewHolder
        when (viewType) {
            0 -> {//普通订单
                // Type "0" rows show a fixed label and hide the time, its label and the line
                // detail. This undoes what a type "1" bind may have left visible on a recycled
                // row.
                if ("0" == bean?.type) {//用车订单
                    holder?.getViewV2<TextView>(R.id.type)?.text = "实时单"
                    holder?.getViewV2<TextView>(R.id.time_label)?.visibility = View.GONE
                    holder?.getViewV2<TextView>(R.id.type)?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    holder?.getViewV2<TextView>(R.id.line_detail)?.visibility = View.GONE
                    holder?.getViewV2<TextView>(R.id.time)?.visibility = View.GONE
                }
                // Airport subtypes 1 and 2 put fly_logo at the end of the type label, and every
                // other subtype clears it. departTime is force-unwrapped, so a type "1" row with a
                // null bean throws here.
                if ("1" == bean?.type) {
                    if (1 == bean?.subtype || 2 == bean?.subtype) {//机场接送
                        val drawable = mContext.resources.getDrawable(R.mipmap.fly_logo)
                        holder?.getViewV2<TextView>(R.id.time_label)?.visibility = View.GONE
                        holder?.getViewV2<TextView>(R.id.type)?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
                    } else
                        holder?.getViewV2<TextView>(R.id.type)?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    holder?.setText(R.id.type, bean?.subtypeName)
                    holder?.setText(R.id.time, TimeUtil.formatRelativeDateTime(bean!!.departTime))
                    holder?.getViewV2<TextView>(R.id.line_detail)?.visibility = View.VISIBLE
                    holder?.getViewV2<TextView>(R.id.time)?.visibility = View.VISIBLE
                }
                // These lines run for every kind-0 row, whatever its type. bean!! throws if the
                // item is null.
                holder?.setText(R.id.start_address, bean!!.startAddr)
                holder?.setText(R.id.give_order, bean!!.endAddr)
                holder?.setText(R.id.status, bean?.mainStatusString)
                // The colour resource comes from OrderBean.getMainStatusTextColor, applied to
                // mainStatus.
                holder?.getViewV2<TextView>(R.id.status)?.setTextColor(mContext?.resources!!.getColor(OrderBean.getMainStatusTextColor(bean?.mainStatus)))
                // The line1 divider shows only under the last row. With 4 items, only position 3
                // shows it.
                if (position == datas!!.size - 1)
                    holder?.getView(R.id.line1)?.setVisibility(View.VISIBLE)
                else
                    holder?.getView(R.id.line1)?.setVisibility(View.GONE)
            }
            // get_orders is hidden for both chartered and errand rows. A subtype other than 7 or 8
            // leaves the remaining views as the recycled row had them.
            1 -> {//包车、跑腿
                holder?.getView(R.id.get_orders)?.setVisibility(View.GONE)
                when (bean?.longDistanOrderToDriverVo?.shareSubTypeValue?.toInt()) {
                    7 -> {//包车
                        holder?.setText(R.id.type, bean?.longDistanOrderToDriverVo?.shareSubType)
                        val carter = bean?.longDistanOrderToDriverVo?.charteredOrder
                        // Whether line_detail shows depends on startTime being non-null. Its text
                        // joins origin, "-", destination and the formatted departTime.
                        if (null != carter?.startTime) {
                            holder?.getView(R.id.line_detail)?.visibility = View.VISIBLE
                            holder?.setText(R.id.line_detail, bean?.longDistanOrderToDriverVo?.lineOriginName + "-" + bean?.longDistanOrderToDriverVo?.lineDestName + " " + TimeUtil.formatRelativeDateTime(bean?.longDistanOrderToDriverVo?.charteredOrder?.departTime!!))
                        } else
                            holder?.getView(R.id.line_detail)?.visibility = View.GONE
                        holder?.setText(R.id.start_address, carter?.originAddress?.address)
                        holder?.setText(R.id.give_order, carter?.destAddress?.address)
                        holder?.setText(R.id.remark, "订单备注: " + StringUtils.nullToEmpty(bean?.longDistanOrderToDriverVo!!.charteredOrder?.remarks))
                        holder?.setText(R.id.goods, "乘车人数:" + bean?.longDistanOrderToDriverVo!!.charteredOrder?.passengerCount + "人")
                        // "费用总额: " is six characters long, so index 6 is the first character of
                        // the price, and the #FE7045 colour starts there.
                        SpanTextHelper.highlightFromIndexWithColor(holder?.getViewV2<TextView>(R.id.charge_total), "费用总额: " + carter?.price + "元", 6, "#FE7045")
                    }
                    8 -> {//跑腿
                        // Errand data comes from bean.bringGoodsToDriver, not from
                        // longDistanOrderToDriverVo.
                        val run = bean?.bringGoodsToDriver
                        holder?.setText(R.id.type, run?.subtype)
                        if (null != run?.starttime) {
                            holder?.getView(R.id.line_detail)?.visibility = View.VISIBLE
                            // Because run?.starttime was checked against null just above, run is
                            // smart-cast to non-null inside this branch.
                            holder?.setText(R.id.line_detail, run.lineoriginname + "-" + run.linedestname + " " + TimeUtil.formatRelativeDateTime(run.starttime!!))
                        } else
                            holder?.getView(R.id.line_detail)?.visibility = View.GONE
                        holder?.setText(R.id.start_address, run?.pickupAddress?.address)
                        holder?.setText(R.id.give_order, run?.deliverAddress?.address)
                        holder?.setText(R.id.remark, "订单备注: " + StringUtils.nullToEmpty(run?.remark))
                        // For goodstype "A" and goodsname "B" this produces "货物信息: A (B) ".
                        holder?.setText(R.id.goods, "货物信息: " + run?.goodstype + " (" +  bean!!.bringGoodsToDriver!!.goodsname + ") ")
                        SpanTextHelper.highlightFromIndexWithColor(holder?.getViewV2<TextView>(R.id.charge_total), "费用总额: " + run?.price + "元", 6, "#FE7045")
                    }
                }
            }
            // Kind 2 takes the status text and its colour resource from the share VO rather than
            // from the OrderBean's main status.
            2 -> {//拼车票
                holder?.setText(R.id.type, bean?.longDistanOrderToDriverVo?.shareSubType)
                holder?.setText(R.id.status, bean?.longDistanOrderToDriverVo?.shareStatusString)
                holder?.getViewV2<TextView>(R.id.status)?.setTextColor(mContext?.resources?.getColor(bean?.longDistanOrderToDriverVo!!.shareStatusTextColor)!!)
                // toString on a null lineOriginName yields the text "null" rather than throwing.
                holder?.setText(R.id.line_detail, bean?.longDistanOrderToDriverVo?.lineOriginName.toString() + "-" + bean?.longDistanOrderToDriverVo?.lineDestName)
                if (null != bean?.longDistanOrderToDriverVo?.startTime) {
                    holder?.getView(R.id.time)?.visibility = View.VISIBLE
                    holder?.setText(R.id.time, TimeUtil.formatRelativeDateTime(bean?.longDistanOrderToDriverVo?.startTime!!))
                } else
                    holder?.getView(R.id.time)?.visibility = View.GONE
                // The child note is added when totalCarryingChild is above 0. For example, 3
                // passengers with 1 child gives "乘车人数:共3人 (含儿童)". The !! throws if the VO or the
                // count is null.
                if (bean?.longDistanOrderToDriverVo?.totalCarryingChild!! > 0)
                    holder?.setText(R.id.passenger_num, "乘车人数:共" + bean?.longDistanOrderToDriverVo?.passengerCount + "人 (含儿童)")
                else
                    holder?.setText(R.id.passenger_num, "乘车人数:共" + bean?.longDistanOrderToDriverVo?.passengerCount + "人")

                // The goods views show only for a non-empty bringGoodsList. The number shown is
                // goodsCount, not the size of the list.
                if (bean?.longDistanOrderToDriverVo?.bringGoodsList != null && bean?.longDistanOrderToDriverVo?.bringGoodsList!!.size > 0) {
                    holder?.getView(R.id.goods_right_ikon)?.visibility = View.VISIBLE
                    holder?.getView(R.id.goods_detail)?.visibility = View.VISIBLE
                    holder?.setText(R.id.goods_detail, "货物数量：共" + bean?.longDistanOrderToDriverVo?.goodsCount + "件")
                } else {
                    holder?.getView(R.id.goods_detail)?.visibility = View.GONE
                    holder?.getView(R.id.goods_right_ikon)?.visibility = View.GONE
                }
            }
            3 -> {//扫码订单列表
                // Each bind creates a new LinearLayoutManager and a new OrderToDriverAdapter for
                // the inner list. A recycled row therefore drops its previous inner adapter and
                // click listener.
                val list: RecyclerView? = holder?.getViewV2<RecyclerView>(R.id.list)
                list?.layoutManager = LinearLayoutManager(mContext)
                val AdapterV2 = OrderToDriverAdapter(mContext, mutableListOf<OrderToDriverVos>(), R.layout.activity_qrcode_record_item)
                list?.adapter = AdapterV2
                // The inner adapter starts with an empty list and then receives longScanOrderList
                // through notifyChangeData.
                AdapterV2.notifyChangeData(bean?.longDistanOrderToDriverVo?.longScanOrderList)

                // The click ignores the inner row's position. Every scanned row opens the scan-order
                // trip's detail for the outer item's shareId.
                AdapterV2.setOnReItemOnClickListener(BaseRecyclerAdapter.OnReItemOnClickListener { v, position ->
                    val shareId = bean?.longDistanOrderToDriverVo?.shareId
                    // The shareId passed on may be null if the VO or its shareId is missing.
                    QrCodeTripDetailActivity.start(mContext, shareId)
                })

            }
        }
    }

}
