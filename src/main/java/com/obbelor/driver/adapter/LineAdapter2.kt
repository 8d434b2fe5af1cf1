/*
 * Lists route lines using two view types. A row whose originName equals the unsetOrigin marker
 * gets type 1, and bindData writes nothing into it. Every other row gets type 0, shows its origin
 * and destination names, hides its divider and shows the right icon only at position 0.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obbelor.driver.R
import com.obbelor.driver.bean.LineBean
import com.gxtc.commlibrary.base.BaseRecyclerTypeAdapter

class LineAdapter2(context: Context, datas: MutableList<LineBean>?, resId: IntArray) : BaseRecyclerTypeAdapter<LineBean>(context, datas, resId) {
    override fun getViewType(position: Int): Int {
        // A null list or bean yields type 0, so only an exact match with unsetOrigin selects type
        // 1.
        if (datas?.get(position)?.originName == unsetOrigin) {
            return 1
        }
        return 0
    }


    override fun bindData(viewHolder: RecyclerView.ViewHolder?, position: Int, viewType: Int, bean: LineBean?) {
        var holder = viewHolder as? BaseRecyclerTypeAdapter.ViewHolder
        if (viewType == 0) {
            holder?.setText(R.id.start, bean?.originName)
            holder?.setText(R.id.end, bean?.destName)
            holder?.getView(R.id.line)?.visibility = View.GONE
            // The first row shows the icon; other rows use INVISIBLE so they keep the icon's space
            // and stay aligned.
            if (position == 0) {
                holder?.getView(R.id.right_icon)?.visibility = View.VISIBLE
            } else {
                holder?.getView(R.id.right_icon)?.visibility = View.INVISIBLE
            }
        }

    }

    companion object {
        /**
         * Readable from anywhere but changeable only inside the companion object; the default is
         * "-1".
         */
        var unsetOrigin: String = "-1"
            private set

    }

}
