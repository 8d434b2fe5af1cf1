/*
 * Lists selectable colors, each with its name and a 36 by 36 swatch built from the bean's color
 * string. The row whose position equals selectedPosition is marked with a visible icon and a
 * highlight background.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obbelor.driver.R
import com.obbelor.driver.bean.ColorBean
import com.gxtc.commlibrary.base.BaseRecyclerAdapter
import com.gxtc.commlibrary.utils.AppUtil

class ColorAdapter : BaseRecyclerAdapter<ColorBean> {

    /**
     * -1 matches no position, so no row is highlighted until a caller sets this and refreshes the
     * list.
     */
    var selectedPosition = -1

    constructor(context: Context, list: MutableList<ColorBean>?, resId: Int) : super(context, list, resId)

    override fun bindData(holder: BaseRecyclerAdapter<ColorBean>.ViewHolder?, position: Int, bean: ColorBean?) {

        holder?.setText(R.id.color_name, bean?.colorString)

        // Color.parseColor expects a string such as "#RRGGBB" or a named color.
        val drawbleShape = AppUtil.getDrawbleShape(Color.parseColor(bean?.colorValue), 36, 36)

        holder?.getViewV2<TextView>(R.id.color_name)?.setCompoundDrawablesRelativeWithIntrinsicBounds(drawbleShape, null, null, null)

        when (selectedPosition == position) {

            true -> {

                holder?.getImageView(R.id.icon)?.visibility = View.VISIBLE

                holder?.getView(R.id.content)?.setBackgroundColor(context.resources.getColor(R.color.clo_EBEDF1))

            }

            else -> {

                // Unselected rows reset both the background and the icon, so a recycled view drops
                // an earlier highlight.
                holder?.getView(R.id.content)?.setBackgroundColor(context.resources.getColor(R.color.white))

                holder?.getImageView(R.id.icon)?.visibility = View.GONE

            }


        }

    }

}
