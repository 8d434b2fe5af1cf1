/*
 * Binds each goods bean to one list row, showing its price in yuan, a fixed product image, the
 * goods name with a goods logo drawn at its start, and the goods type.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import com.obbelor.driver.R
import com.obbelor.driver.bean.BringGoodsBean
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class BringGoodsAdapter2(context: Context, list: MutableList<BringGoodsBean>?, resId: Int) : BaseRecyclerAdapter<BringGoodsBean>(context, list, resId) {


    override fun bindData(holder: ViewHolder?, position: Int, bean: BringGoodsBean?) {
        // Kotlin string templates print a null price as "null", so a missing price shows as
        // "null元".
        holder?.setText(R.id.price, "${bean?.price}元")
        // Loaded again on every bind; if context is null the drawable stays null and the content
        // text gets no start icon.
        val drawable: Drawable? = context?.resources?.getDrawable(R.mipmap.goods_logo)
        holder?.getViewV2<ImageView>(R.id.head_image)?.setImageResource(R.mipmap.product_image)
        holder?.getViewV2<TextView>(R.id.content)?.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable,null,null,null)
        // toString() on a null goodsname gives the text "null", not an empty string.
        holder?.setText(R.id.content,bean?.goodsname.toString())
        holder?.setText(R.id.name,bean?.goodstype)
    }
}
