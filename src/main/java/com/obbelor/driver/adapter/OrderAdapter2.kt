/*
 * Extends DriverOrderAdapter2 in three ways: the view type it reports, a click listener on each
 * row's charge_total view, and a departure notice raised during binding.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obbelor.driver.R
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.bean.OrderStatus

/**
 * The orders in progress: DriverOrderAdapter2's rows, over layouts that put the shared tickets
 * (its view type 2) second and the charter and errand orders (its view type 1) third. A tap on a
 * row's total goes to the click listener; a booked order waiting to depart within two hours is
 * handed once to the departure listener when its row is bound.
 */
class OrderAdapter2(context: Context, datas: MutableList<OrderBean>?, resId: IntArray) : DriverOrderAdapter2(context, datas, resId) {

    private var clickListener: View.OnClickListener? = null
    private var departListener: DepartureListener? = null
    /**
     * add returns false for an id already present, so each order is handed on once per adapter;
     * all orders without an id share one null entry.
     */
    private val noticedIds = HashSet<String?>()

    override fun getViewType(position: Int): Int = swapTicketTypes(super.getViewType(position))

    override fun bindData(viewHolder: RecyclerView.ViewHolder?, position: Int, viewType: Int, bean: OrderBean?) {
        // The swap is its own inverse, so undoing it here gives the base class its own type for
        // binding, while getViewType's swapped type chose the layout.
        super.bindData(viewHolder, position, swapTicketTypes(viewType), bean)
        (viewHolder as? ViewHolder)?.getView(R.id.charge_total)?.setOnClickListener(clickListener)
        val now = System.currentTimeMillis()
        // add comes last so an id is recorded only when the notice goes out. A null departTime
        // becomes 0, so now < 0 fails and no notice is sent.
        if (bean != null && bean.isAppoint && bean.status == OrderStatus.MAKE_SURE && now >= bean.getPreTime(DEPARTURE_NOTICE_MINUTES)
                && now < bean.departTime ?: 0 && noticedIds.add(bean.id)) {
            departListener?.onDepartureSoon(bean)
        }
    }

    private fun swapTicketTypes(viewType: Int) = when (viewType) {
        1 -> 2
        2 -> 1
        else -> viewType
    }

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    fun setDepartListener(listener: DepartureListener?) {
        departListener = listener
    }

    interface DepartureListener {
        fun onDepartureSoon(bean: OrderBean?)
    }

    companion object {
        const val DEPARTURE_NOTICE_MINUTES = 120
    }
}
