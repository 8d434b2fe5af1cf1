/*
 * Binds order items into a RecyclerView list, choosing between two row layouts by the order's
 * type. getViewType maps each item to a view type, and bindData fills the matching layout. Type-0
 * rows show addresses, price and two straight-line distances worked out from converted
 * coordinates. Type-1 rows read one of several nested order objects, chosen by subtype. Three
 * optional click listeners live in fields set from outside; the button handlers attached while
 * binding read those fields only when clicked, so a listener set after binding still takes effect,
 * and each handler first puts the order or its position into the clicked view's tag.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.obbelor.driver.R
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.util.StringUtils
import com.obbelor.driver.util2.CoordinateConverter2
import com.obbelor.driver.util2.LocationHelper
import com.obbelor.driver.util2.SpanTextHelper
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseRecyclerTypeAdapter
import java.text.DecimalFormat

class OrderAdapter(context: Context, datas: List<OrderBean?>?, resId: IntArray) : BaseRecyclerTypeAdapter<OrderBean>(context, datas, resId) {
    /**
     * Called for clicks on the get_orders button in both layouts; the clicked view's tag then
     * holds the order bean.
     */
    private var dismissClickListener: View.OnClickListener? = null
    /**
     * Called for clicks on the dismiss button of type-0 rows; here the view's tag holds the
     * adapter position as an Int, not the bean.
     */
    private var ordersClickListener: View.OnClickListener? = null
    /**
     * Called for clicks on order_desc in type-0 rows, with the bean in the view's tag.
     */
    private var detailClickListener: View.OnClickListener? = null

    fun getOrdersClickListener(): View.OnClickListener? {
        return ordersClickListener
    }

    fun getDismissClickListener(): View.OnClickListener? {
        return dismissClickListener
    }

    fun getDetailClickListener(): View.OnClickListener? {
        return detailClickListener
    }

    // Orders of type "5" use the second layout
    override fun getViewType(position: Int): Int {
        val datas = datas
        var type: String? = null
        // A null list or a null item leaves type null, so such an item gets view type 0.
        if (datas != null && datas[position] != null) type = datas[position]!!.type
        return when (type) {
            "5" -> 1
            else -> 0
        }
    }

    fun setDismissClickListener(listener: View.OnClickListener?) {
        dismissClickListener = listener
    }

    fun setOrdersClickListener(listener: View.OnClickListener?) {
        ordersClickListener = listener
    }

    fun setDetailClickListener(listener: View.OnClickListener?) {
        detailClickListener = listener
    }

    /**
     * viewType is the value from getViewType, so only 0 and 1 occur here. vh is null when the
     * holder is not this adapter's ViewHolder; the setters guarded by the is-checks and safe calls
     * are then skipped.
     */
    override fun bindData(viewHolder: RecyclerView.ViewHolder?, position: Int, viewType: Int, bean: OrderBean?) {
        val vh = viewHolder as? ViewHolder
        when (viewType) {
            0 -> {
                // Stays 0 when any origin or destination coordinate is null, and the trip part of
                // the text then reads "0米".
                var distance = 0f
                // For type "0" the title is fixed, its icon cleared, and the start-time and date
                // views hidden; type "1" below shows them again. Other types touch none of these
                // views, and since RecyclerView reuses row views they keep what an earlier bind
                // set.
                if ("0" == bean?.type) {
                    if (vh is ViewHolder) {
                        vh.getViewV2<TextView>(R.id.v_title)?.text = "实时单"
                    }
                    if (vh is ViewHolder) {
                        vh.getViewV2<TextView>(R.id.v_title)?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    }
                    if (vh is ViewHolder) {
                        vh.getViewV2<TextView>(R.id.v_start_time)?.setVisibility(View.GONE)
                    }
                    if (vh is ViewHolder) {
                        vh.getViewV2<TextView>(R.id.order_date)?.setVisibility(View.GONE)
                    }
                }
                if ("1" == bean?.type) {
                    // Subtypes 1 and 2 put the fly_logo drawable at the end of the title; every
                    // other subtype clears it, so a reused row loses an earlier icon.
                    when (bean?.subtype) {
                        1, 2 -> {
                            val drawabl = mContext.resources.getDrawable(R.mipmap.fly_logo)
                            if (vh is ViewHolder) {
                                vh.getViewV2<TextView>(R.id.v_title)?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawabl, null)
                            }
                        }
                        else -> if (vh is ViewHolder) {
                            vh.getViewV2<TextView>(R.id.v_title)?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                        }
                    }
                    if (vh is ViewHolder) {
                        vh.setText(R.id.v_title, bean?.subtypeName)
                    }
                    if (vh is ViewHolder) {
                        // departTime goes through TimeUtil.formatRelativeDateTime before it is
                        // shown in order_date.
                        vh.setText(R.id.order_date, TimeUtil.formatRelativeDateTime(bean!!.departTime))
                    }
                    if (vh is ViewHolder) {
                        vh.getViewV2<TextView>(R.id.v_start_time)?.setVisibility(View.VISIBLE)
                    }
                    if (vh is ViewHolder) {
                        vh.getViewV2<TextView>(R.id.order_date)?.setVisibility(View.VISIBLE)
                    }
                }
                if (vh is ViewHolder) {
                    vh.setText(R.id.start, bean?.origin?.district)
                }
                if (vh is ViewHolder) {
                    vh.setText(R.id.v_start_addr, bean!!.startAddr)
                }
                if (vh is ViewHolder) {
                    vh.setText(R.id.v_end_addr, bean!!.endAddr)
                }
                if (vh is ViewHolder) {
                    vh.setText(R.id.v_current_status, bean!!.billingMethodString)
                }
                // The price is turned into a Float and then into text, so a price of 12.5 is
                // passed as "12.5"; a null price gives the text "null".
                SpanTextHelper.setSmallYuanUnit(vh?.getViewV2<TextView>(R.id.total_price), "${bean?.price?.toFloat()}")
                // Distance from the driver's current location to the pick-up point
                val n1: LatLng = CoordinateConverter2.convertCoordinate(LatLng(bean?.origin?.lat!!, bean?.origin?.lng!!), mContext)
                // The driver's position comes from the LocationHelper singleton. Both points go
                // through CoordinateConverter2 with the same context before
                // AMapUtils.calculateLineDistance measures the straight line between them in
                // metres.
                val n2: LatLng = CoordinateConverter2.convertCoordinate(LatLng(LocationHelper.getInstance().latitude, LocationHelper.getInstance().longitude), mContext)
                val distance1: Float = AMapUtils.calculateLineDistance(n1, n2)
                // Trip distance from the pick-up point to the destination
                if (bean?.origin?.lat != null && bean?.origin?.lng != null && bean?.dest?.lat != null && bean?.dest?.lng != null) {
                    // Both trip end points are converted the same way as the pick-up distance
                    // above, so the two distances are measured alike.
                    val nl1 = CoordinateConverter2.convertCoordinate(LatLng(bean?.origin!!.lat, bean?.origin!!.lng), mContext)
                    val nl2 = CoordinateConverter2.convertCoordinate(LatLng(bean?.dest!!.lat, bean?.dest!!.lng), mContext)
                    distance = AMapUtils.calculateLineDistance(nl1, nl2)
                }
                var str = ""
                var distanStr = ""
                var distanStrs = ""
                var driverLen = 0
                // Above 1000 m the value is shown in kilometres with one decimal, e.g. 2340 m
                // gives "2.3" and "您距离上车点2.3公里". Exactly 1000 m stays in metres as "1000米", and
                // 850.6 m rounds to "851". driverLen is 8 with the 公里 unit and 7 with 米, and is
                // passed on to highlightTwoRanges.
                if (distance1 > 1000) {
                    distanStr = DecimalFormat("0.0").format((distance1 / 1000).toDouble())
                    str = "您距离上车点" + distanStr + "公里"
                    driverLen = 8
                } else {
                    distanStr = DecimalFormat("0").format(distance1.toDouble())
                    str = "您距离上车点" + distanStr + "米"
                    driverLen = 7
                }
                // The same split applies to the trip length. The full string then reads, for
                // example, "您距离上车点2.3公里,行程850米". Both number strings are passed on with it to
                // highlightTwoRanges.
                if (distance > 1000) {
                    // Same threshold as above: a 12600 m trip becomes "12.6" and ",行程12.6公里"; 850
                    // m stays ",行程850米".
                    distanStrs = DecimalFormat("0.0").format((distance / 1000).toDouble())
                    str += ",行程${distanStrs}公里"
                } else {
                    distanStrs = DecimalFormat("0").format(distance.toDouble())
                    str += ",行程${distanStrs}米"
                }

                // distanStr and distanStrs are passed as the exact number texts placed in str,
                // together with driverLen.
                SpanTextHelper.highlightTwoRanges(vh?.getViewV2<TextView>(R.id.distante), str, distanStr, distanStrs, driverLen)
                if (vh is ViewHolder) {
                    // The bean is captured when the row is bound, so the tag carries the order
                    // shown in this row at that moment.
                    vh.getView(R.id.get_orders)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            view!!.tag = bean
                            if (dismissClickListener != null) {
                                dismissClickListener!!.onClick(view)
                            }

                        }
                    })
                }
                if (vh is ViewHolder) {
                    vh.getView(R.id.dismiss)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // position is the value at bind time, not read again on click.
                            view!!.tag = position
                            if (ordersClickListener != null) {
                                ordersClickListener!!.onClick(view)
                            }
                        }
                    })
                }
                if (vh is ViewHolder) {
                    vh.getView(R.id.order_desc)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            view!!.tag = bean
                            if (detailClickListener != null) {
                                detailClickListener!!.onClick(view)
                            }

                        }
                    })
                }
                // The divider line1 is visible only on the last row of the list and hidden on
                // every other row.
                if (position == datas!!.size - 1) {
                    if (vh is ViewHolder) {
                        vh.getView(R.id.line1)?.setVisibility(View.VISIBLE)
                    }
                } else if (vh is ViewHolder) {
                    vh.getView(R.id.line1)?.setVisibility(View.GONE)
                }
            }
            1 -> {
                // The subtype picks which nested object fills the row: 5 and 6 read
                // longDistanceOrder, 7 charteredOrderToDriver, 8 bringGoodsToDriver, 9
                // longScandOrder. Any other subtype sets no text and only gets the get_orders
                // handler below.
                when (bean?.subtype) {
                    5, 6 -> {
                        vh?.setText(R.id.v_title, bean?.longDistanceOrder?.subtype)
                        // The start-time line appears only when startTime is set, and then reads
                        // origin-dest line names followed by the relative start time.
                        if (bean?.longDistanceOrder?.startTime != null) {
                            vh?.getView(R.id.v_start_time)?.setVisibility(View.VISIBLE)
                            vh?.setText(R.id.v_start_time, bean?.longDistanceOrder?.lineOriginName + "-" + bean?.longDistanceOrder?.lineDestName + " " + TimeUtil.formatRelativeDateTime(bean?.longDistanceOrder?.startTime!!))
                        } else {
                            vh?.getView(R.id.v_start_time)?.setVisibility(View.GONE)
                        }
                        vh?.setText(R.id.v_start_addr, bean?.longDistanceOrder?.originAddress?.address)
                        vh?.setText(R.id.v_end_addr, bean?.longDistanceOrder?.destAddress?.address)
                        // Remarks go through StringUtils.toDisplayText before the label prefix is
                        // added.
                        vh?.setText(R.id.remark, "订单备注：" + StringUtils.toDisplayText(bean?.longDistanceOrder?.remarks))
                        // A passenger count above 0 shows the status line with the count, plus a
                        // child note when carryingChild is above 0; a count of 0 or less hides the
                        // line.
                        if (bean?.longDistanceOrder?.passengerCount!! > 0) {
                            vh?.getView(R.id.v_current_status)?.setVisibility(View.VISIBLE)
                            if (bean?.longDistanceOrder?.carryingChild!! > 0) {
                                vh?.setText(R.id.v_current_status, "乘车人数：" + bean?.longDistanceOrder?.passengerCount + "人 (含儿童)")
                            } else {
                                vh?.setText(R.id.v_current_status, "乘车人数：" + bean?.longDistanceOrder?.passengerCount + "人")
                            }
                        } else {
                            vh?.getView(R.id.v_current_status)?.setVisibility(View.GONE)
                        }
                        // Index 5 is the length of the "费用总额：" prefix, so the highlight in #FE7045
                        // starts at the amount; a price of 120 gives "费用总额：120元" with the colour
                        // starting at "120".
                        SpanTextHelper.highlightFromIndexWithColor(vh?.getViewV2<TextView>(R.id.price), "费用总额：" + bean?.longDistanceOrder?.price + "元", 5, "#FE7045")
                    }
                    7 -> {
                        vh?.setText(R.id.v_title, bean?.charteredOrderToDriver?.subtype)
                        if (bean?.charteredOrderToDriver?.startTime != null) {
                            vh?.getView(R.id.v_start_time)?.setVisibility(View.VISIBLE)
                            // Same start-time rule as subtypes 5 and 6, reading the chartered
                            // order's route names and start time.
                            vh?.setText(R.id.v_start_time, bean?.charteredOrderToDriver?.lineOriginName + "-" + bean?.charteredOrderToDriver?.lineDestName + " " + TimeUtil.formatRelativeDateTime(bean?.charteredOrderToDriver?.startTime!!))
                        } else {
                            vh?.getView(R.id.v_start_time)?.setVisibility(View.GONE)
                        }
                        vh?.setText(R.id.v_start_addr, bean?.charteredOrderToDriver?.originAddress?.address)
                        vh?.setText(R.id.v_end_addr, bean?.charteredOrderToDriver?.destAddress?.address)
                        vh?.setText(R.id.remark, "订单备注：" + StringUtils.toDisplayText(bean?.charteredOrderToDriver?.remarks))
                        // Same passenger rule as above, based on the chartered order's counts.
                        if (bean?.charteredOrderToDriver?.passengerCount!! > 0) {
                            vh?.getView(R.id.v_current_status)?.setVisibility(View.VISIBLE)
                            if (bean?.charteredOrderToDriver?.carryingChild!! > 0) {
                                vh?.setText(R.id.v_current_status, "乘车人数：" + bean?.charteredOrderToDriver?.passengerCount + "人 (含儿童)")
                            } else {
                                vh?.setText(R.id.v_current_status, "乘车人数：" + bean?.charteredOrderToDriver?.passengerCount + "人")
                            }
                        } else {
                            vh?.getView(R.id.v_current_status)?.setVisibility(View.GONE)
                        }
                        SpanTextHelper.highlightFromIndexWithColor(vh?.getViewV2<TextView>(R.id.price), "费用总额：" + bean?.charteredOrderToDriver?.price + "元", 5, "#FE7045")
                    }
                    8 -> {
                        vh?.setText(R.id.v_title, bean?.bringGoodsToDriver?.subtype)
                        // Goods orders use lower-case field names (starttime, lineoriginname,
                        // linedestname), and the hidden case is checked first, with the same
                        // result as the other subtypes.
                        if (bean?.bringGoodsToDriver?.starttime == null) {
                            vh?.getView(R.id.v_start_time)?.setVisibility(View.GONE)
                        } else {
                            vh?.getView(R.id.v_start_time)?.setVisibility(View.VISIBLE)
                            vh?.setText(R.id.v_start_time, bean?.bringGoodsToDriver?.lineoriginname + "-" + bean?.bringGoodsToDriver?.linedestname + " " + TimeUtil.formatRelativeDateTime(bean?.bringGoodsToDriver?.starttime!!))
                        }
                        // Goods rows show pick-up and delivery addresses in the start and end
                        // address views.
                        vh?.setText(R.id.v_start_addr, bean?.bringGoodsToDriver?.pickupAddress?.address)
                        vh?.setText(R.id.v_end_addr, bean?.bringGoodsToDriver?.deliverAddress?.address)
                        vh?.setText(R.id.remark, "订单备注：" + StringUtils.toDisplayText(bean?.bringGoodsToDriver?.remark))
                        // Goods rows always write goods type and name into the status view, with
                        // no count check; its visibility is not set here.
                        vh?.setText(R.id.v_current_status, "货物信息：" + bean?.bringGoodsToDriver?.goodstype + " (" + bean?.bringGoodsToDriver!!.goodsname + ") ")
                        SpanTextHelper.highlightFromIndexWithColor(vh?.getViewV2<TextView>(R.id.price), "费用总额：" + bean?.bringGoodsToDriver?.price + "元", 5, "#FE7045")
                    }
                    9 -> {
                        vh?.setText(R.id.v_title, bean?.longScandOrder?.subtype)
                        // Subtype 9 always writes its route into v_start_time, with no start-time
                        // check, and recolours it with col_3C3B4A; the view's visibility is not
                        // set here.
                        vh?.setText(R.id.v_start_time, "行驶路线: " + bean?.longScandOrder?.lineOriginName + "-" + bean?.longScandOrder?.lineDestName)
                        vh?.getViewV2<TextView>(R.id.v_start_time)?.setTextColor(mContext.resources.getColor(R.color.col_3C3B4A))
                        vh?.setText(R.id.v_start_addr, bean?.longScandOrder?.originAddress?.address)
                        vh?.setText(R.id.v_end_addr, bean?.longScandOrder?.destAddress?.address)
                        vh?.setText(R.id.remark, "订单备注：" + StringUtils.toDisplayText(bean?.longScandOrder?.remarks))
                        // Same passenger rule as subtypes 5 to 7, based on longScandOrder's
                        // counts.
                        if (bean?.longScandOrder?.passengerCount!! > 0) {
                            vh?.getView(R.id.v_current_status)?.setVisibility(View.VISIBLE)
                            if (bean?.longScandOrder?.carryingChild!! > 0) {
                                vh?.setText(R.id.v_current_status, "乘车人数：" + bean?.longScandOrder?.passengerCount + "人 (含儿童)")
                            } else {
                                vh?.setText(R.id.v_current_status, "乘车人数：" + bean?.longScandOrder?.passengerCount + "人")
                            }
                        } else {
                            vh?.getView(R.id.v_current_status)?.setVisibility(View.GONE)
                        }
                        SpanTextHelper.highlightFromIndexWithColor(vh?.getViewV2<TextView>(R.id.price), "费用总额：" + bean?.longScandOrder?.price + "元", 5, "#FE7045")
                    }
                }
                // Type-1 rows wire only get_orders; dismiss and order_desc get no handlers in this
                // layout.
                if (vh is ViewHolder) {
                    vh.getView(R.id.get_orders)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            view!!.tag = bean
                            if (dismissClickListener != null) {
                                dismissClickListener!!.onClick(view)
                            }

                        }
                    })
                }
            }
        }
    }
}
