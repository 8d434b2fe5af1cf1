/*
 * Shows origin and destination routes with a checkbox image and keeps selectedItems, keyed by
 * adapter position, in step with each bean's isChecked flag. A tap flips the flag, updates the map
 * and rebinds every row.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.widget.ImageView
import com.obbelor.driver.R
import com.obbelor.driver.bean.LineBean
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class LineAdapter : BaseRecyclerAdapter<LineBean> {

    /**
     * Entries are added or removed both while binding and on click, so the map holds only rows
     * that have been bound or tapped so far.
     */
    var selectedItems: HashMap<Int, LineBean>? = HashMap()

    constructor(context: Context, datas: List<LineBean>?, resId: Int) : super(context, datas, resId)

    override fun bindData(holder: BaseRecyclerAdapter<LineBean>.ViewHolder?, position: Int, bean: LineBean?) {

        holder?.setText(R.id.origin_name, bean?.originName)

        holder?.setText(R.id.dest_name, bean?.destName)

        val choice = holder?.getViewV2<ImageView>(R.id.choice)

        when (bean!!.isChecked!!) {

            true -> {

                selectedItems?.put(position, bean)

                choice?.setImageResource(R.mipmap.checked)

            }

            else -> {

                selectedItems?.remove(position)

                choice?.setImageResource(R.mipmap.check_image)

            }

        }

        holder?.itemView?.setOnClickListener {

            if (bean!!.isChecked!!) {

                bean.isChecked = false
                selectedItems?.remove(position)

            } else {

                bean.isChecked = true
                selectedItems?.put(position, bean)
            }
            // Rebinding all rows redraws the tapped row's image. For example, tapping unchecked
            // row 3 sets isChecked to true, stores 3 with its bean, and then shows the checked
            // icon.
            notifyDataSetChanged()
        }
    }

}
