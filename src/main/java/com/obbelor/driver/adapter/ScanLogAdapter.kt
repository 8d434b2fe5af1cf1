/*
 * Binds scan-log rows showing the phone tail, the scan time and, for status 0, an "ordering"
 * label. It styles each row so the list reads as one card. The first row is rounded on top, the
 * last on the bottom, middle rows are flat, and a single row is rounded all round. Margins and
 * divider visibility are reset for each position because rows are recycled.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.obbelor.driver.R
import com.obbelor.driver.bean.ScanLogBean
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseRecyclerAdapter
import com.gxtc.commlibrary.utils.WindowUtil

//扫码记录的日志
class ScanLogAdapter(context: Context, list: MutableList<ScanLogBean>?, layoutId: Int) :
    BaseRecyclerAdapter<ScanLogBean>(context, list, layoutId) {
    override fun bindData(holder: ViewHolder?, position: Int, bean: ScanLogBean?) {
        holder?.setText(R.id.user_number,"尾号: ${bean?.mobileEndNo}")
        holder?.setText(R.id.time,TimeUtil.formatTimestamp(bean?.craetedOn,"yyyy-MM-dd HH:mm"))
        if (bean?.status == 0) {
            holder?.setText(R.id.user_name,"正在扫码下单")
        }
        // Example with three rows: row 0 is top-rounded with a divider, row 1 falls to the middle
        // case, and row 2 is bottom-rounded with a 15dp gap and no divider. With two rows, row 1
        // takes the last-row case.
        if (position == 0) {
            if (list!!.size > 1) {
                holder?.getView(R.id.item_layout)?.setBackgroundResource(R.drawable.dra_part_round_top_light_blue_4)
                ((holder?.getView(R.id.item_layout)?.layoutParams) as LinearLayout.LayoutParams).bottomMargin = 0
                holder?.getView(R.id.line)?.visibility = View.VISIBLE
            } else {
                // A lone row is both first and last, so it uses the fully rounded shape and hides
                // the divider.
                holder?.getView(R.id.item_layout)?.setBackgroundResource(R.drawable.dra_part_round_light_blue_4)
                holder?.getView(R.id.line)?.visibility = View.GONE
            }
        } else {
            if (position == list!!.size - 1) {
                holder?.getView(R.id.item_layout)?.setBackgroundResource(R.drawable.dra_part_round_bottom_light_blue_4)
                ((holder?.getView(R.id.item_layout)?.layoutParams) as LinearLayout.LayoutParams).bottomMargin =
                    WindowUtil.dip2px(context, 15f)
                holder?.getView(R.id.line)?.visibility = View.GONE
            } else {
                // Middle rows get a flat fill, no margin and keep the divider.
                ((holder?.getView(R.id.item_layout)?.layoutParams) as LinearLayout.LayoutParams).bottomMargin = 0
                holder?.getView(R.id.line)?.visibility = View.VISIBLE
                holder?.getView(R.id.item_layout)?.setBackgroundColor(context?.resources!!.getColor(R.color.FF7694F7))
            }
        }

    }
}
