/*
 * Binds each message to a row with its title, its content followed by "! ", and its time formatted
 * as yyyy-MM-dd HH:mm. The message type picks the logo and whether an underlined "view details"
 * hint is shown. Types other than 2 and 5 leave the hint and logo unchanged.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obbelor.driver.R
import com.obbelor.driver.bean.MessageBean
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class MessageAdapter(context: Context, list: MutableList<MessageBean>?, resId: Int) : BaseRecyclerAdapter<MessageBean>(context, list, resId) {
    override fun bindData(holder: ViewHolder?, posititon: Int, bean: MessageBean?) {
        holder?.setText(R.id.title, bean?.title)
        holder?.setText(R.id.content, "${bean?.content}! ")
        // formatTimestamp receives the bean's time and this pattern, for example 2 digits each for
        // month, day, hour and minute.
        holder?.setText(R.id.time, TimeUtil.formatTimestamp(bean?.time, "yyyy-MM-dd HH:mm"))
        when (bean?.mesgtype) {
            // Type 2 shows the hint, underlined through HTML <u> markup, together with the income
            // logo.
            2 -> {
                holder?.getViewV2<TextView>(R.id.message_tip)?.visibility = View.VISIBLE
                holder?.getViewV2<TextView>(R.id.message_tip)?.text = Html.fromHtml("<u>点击查看详情></u>")
                holder?.getViewV2<ImageView>(R.id.logo_message)?.setImageResource(R.mipmap.income_logo)
            }
            // Type 5 removes the hint from the layout and uses the system logo.
            5 -> {
                holder?.getViewV2<TextView>(R.id.message_tip)?.visibility = View.GONE
                holder?.getViewV2<ImageView>(R.id.logo_message)?.setImageResource(R.mipmap.system_logo)
            }
        }
    }
}
