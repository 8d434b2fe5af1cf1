/*
 * Fills each row of a driver's order list from one OrderToDriverVos. A row shows the passenger
 * label, the pickup and drop-off addresses, the headcount and a call button. Its action button's
 * text, enabled state, background and click handler are chosen by vos.status; for status 4 the
 * choice also uses the flags of the shared `order`. A click on the action button copies
 * selectMarkPosition into the clicked vos and passes it to listener. showTime decides whether a
 * route and start-time line is shown.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.obbelor.driver.R
import com.obbelor.driver.bean.LongDistanOrder
import com.obbelor.driver.bean.OrderToDriverVos
import com.obbelor.driver.util.CallUtil
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class DriverOrderAdapter(context: Context, datas: List<OrderToDriverVos>, resId: Int) : BaseRecyclerAdapter<OrderToDriverVos>(context, datas, resId) {

    /**
     * When true, each bind shows the time line and needs a non-null startTime; when false, that
     * view is set to GONE.
     */
    var showTime: Boolean = false
    /**
     * Read when the button is clicked, not when the row is bound, so the value current at click
     * time is what gets copied into the order.
     */
    var selectMarkPosition: Int = 0
    /**
     * When null, action button clicks do nothing.
     */
    var listener: OrderSelectListener? = null
    /**
     * Dereferenced with !! for every row whose status is 4, so it must be set before any such row
     * is bound.
     */
    var order : LongDistanOrder?= null

    override fun bindData(holder: ViewHolder?, position: Int, vos: OrderToDriverVos?) {

        // With no passenger name the label uses the last four characters of the mobile, taken from
        // length-4 to length; an 11-digit number ending in 5678 shows as 尾号5678.
        if (TextUtils.isEmpty(vos?.passengerName)) {
            holder?.setText(R.id.name, "尾号" + vos?.passengerMobile?.subSequence(vos.passengerMobile!!.length - 4, vos.passengerMobile!!.length))
        } else {
            holder?.setText(R.id.name, vos?.passengerName)
        }
        holder?.setText(R.id.startAddress, vos?.originAddress?.address)
        holder?.setText(R.id.endAddress, vos?.destAddress?.address)
        // carryingChild must be non-null; any value above 0 adds the child marker, so
        // passengerCount 3 with carryingChild 1 gives "3人(含儿童)".
        if (vos!!.carryingChild!! > 0) {
            holder?.setText(R.id.people, vos.passengerCount.toString() + "人(含儿童)")
        } else {
            holder?.setText(R.id.people, vos.passengerCount.toString() + "人")
        }
        // The click listener is set again on every bind because the holder's views are reused for
        // other rows.
        holder?.getView(R.id.call)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                CallUtil.call(context, vos?.passengerMobile)
            }

        })
        // Statuses 2 and 23 get the same enabled "去接乘客" button, 5 gets a disabled dark button, and
        // 4 depends on the whole order's flags.
        when (vos.status) {
            2 -> {
                holder?.setText(R.id.toolBtn, "去接乘客")
                holder?.getViewV2<TextView>(R.id.toolBtn)?.isEnabled = true
                holder?.getView(R.id.toolBtn)?.setBackgroundResource(R.drawable.sel_blue_btn)
                holder?.getView(R.id.toolBtn)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        vos.selectMarkPosition = selectMarkPosition
                        listener?.onOrderSelected(vos)
                    }
                })
            }
            4 -> {
                // The receive flags belong to the whole order, not to this row, so every status-4
                // row takes this branch once everything has been picked up.
                if (order!!.isReceiveAllPassenger && order!!.isReceiveAllGoods) {// 乘客与货物均已接到，按送达情况切换按钮
                    // Only when both passengers and goods have arrived is the button disabled;
                    // otherwise it stays clickable and reports the selection.
                    if (order?.isAllPassengerArrived!! && order!!.isAllGoodsArrived) {
                        holder?.setText(R.id.toolBtn, "已送达下车点")
                        holder?.getViewV2<TextView>(R.id.toolBtn)?.isEnabled = false
                        holder?.getView(R.id.toolBtn)?.setBackgroundResource(R.drawable.dra_light_black_btn)
                    } else {
                        holder?.setText(R.id.toolBtn, "前往下车点")
                        holder?.getViewV2<TextView>(R.id.toolBtn)?.isEnabled = true
                        holder?.getView(R.id.toolBtn)?.setBackgroundResource(R.drawable.sel_blue_btn)
                        holder?.getView(R.id.toolBtn)?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                vos.selectMarkPosition = selectMarkPosition
                                listener?.onOrderSelected(vos)
                            }
                        })
                    }
                } else if(vos.isReceivePassenger){
                    holder?.setText(R.id.toolBtn,"已接到乘客")
                    holder?.getView(R.id.toolBtn)?.setBackgroundResource(R.drawable.dra_light_black_btn)
                    holder?.getViewV2<TextView>(R.id.toolBtn)?.isEnabled = false
                }
            }
            // Handled exactly as status 2.
            23 -> {
                holder?.setText(R.id.toolBtn, "去接乘客")
                holder?.getViewV2<TextView>(R.id.toolBtn)?.isEnabled = true
                holder?.getView(R.id.toolBtn)?.setBackgroundResource(R.drawable.sel_blue_btn)
                holder?.getView(R.id.toolBtn)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        vos.selectMarkPosition = selectMarkPosition
                        listener?.onOrderSelected(vos)
                    }
                })
            }
            // Disabled dark button with no click handler set here.
            5 -> {
                holder?.setText(R.id.toolBtn, "已送达下车点")
                holder?.getViewV2<TextView>(R.id.toolBtn)?.isEnabled = false
                holder?.getView(R.id.toolBtn)?.setBackgroundResource(R.drawable.dra_light_black_btn)
            }

        }

        if (showTime) {
            holder?.getView(R.id.time)?.visibility = View.VISIBLE
            // Builds "origin-destination" plus the start time formatted by
            // TimeUtil.formatRelativeDateTime; startTime must be non-null here.
            holder?.setText(R.id.time, vos.lineOriginName + "-" + vos.lineDestName + " " + TimeUtil.formatRelativeDateTime(vos.startTime!!))
        } else {
            holder?.getView(R.id.time)?.visibility = View.GONE
        }
    }

    /**
     * Implemented by the list's owner to receive the order whose action button was tapped, already
     * stamped with selectMarkPosition.
     */
    public interface OrderSelectListener {
        fun onOrderSelected(order: OrderToDriverVos?)
    }


}
