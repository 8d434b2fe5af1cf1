/*
 * Each item is a drawable resource id that is shown as the row's image, and four known ids also
 * set a matching name label.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.widget.ImageView
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class MenuAdapter(context: Context, list: List<Int>?, layoutId: Int) : BaseRecyclerAdapter<Int>(context, list, layoutId) {
    override fun bindData(holder: ViewHolder?, index: Int, menu: Int?) {

        // For an id outside these four, the name keeps whatever text it had before.
        when(menu){

            R.mipmap.record_logo->holder?.setText(R.id.name,"行程记录")
            R.mipmap.wallte_logo->holder?.setText(R.id.name,"我的钱包")
            R.mipmap.setting_logo->holder?.setText(R.id.name,"设置中心")
            R.mipmap.recommend_logo->holder?.setText(R.id.name,"推荐赚钱")
        }

        holder?.getViewV2<ImageView>(R.id.image)?.apply {
            setImageResource(menu!!)
        }
    }
}
