/*
 * Binds each BankBean to a card row showing the bank name, logo, colored card background and a
 * masked number ending in the last four digits.
 */
package com.obbelor.driver.adapter

import android.content.Context
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.obbelor.driver.R
import com.obbelor.driver.bean.BankBean
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class BankCardAdapter(context: Context, datas: List<BankBean>, resId: Int) : BaseRecyclerAdapter<BankBean>(context, datas, resId) {

    override fun bindData(holder: ViewHolder?, position: Int, bean: BankBean?) {
        // A null or empty bankName is overwritten on the bean itself with typeName, so the bean
        // keeps that name after binding.
        if (bean?.bankName.isNullOrEmpty()) bean?.let { it.bankName = it.typeName }
        holder?.apply {
            setText(R.id.bankName, bean?.bankName)
            getViewV2<ImageView>(R.id.bankLogo)?.setImageResource(bean?.bankLogoRes!!)
            getViewV2<CardView>(R.id.content_layout)?.setCardBackgroundColor(this@BankCardAdapter.context?.resources?.getColor(bean!!.bankColorRes)!!)
            setText(R.id.last4, "**** **** **** " + bean?.last4Num)
        }
    }

}
