/*
 * Shows a popup listing bank entries in a vertical RecyclerView, with a close button and an add
 * button. init builds the list with an empty adapter, and the caller fills it later through
 * updateBankList. initListener wires close to closePop and add to a toast. The nested adapter
 * binds each row and treats entries whose bankType is "-1" differently from card entries.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelor.driver.MyApplication
import com.obbelor.driver.R
import com.obbelor.driver.bean.BankBean
import com.obbelor.driver.util2.AccountUtil
import com.gxtc.commlibrary.base.BasePopupWindow
import com.gxtc.commlibrary.base.BaseRecyclerAdapter
import com.gxtc.commlibrary.utils.ToastUtil

class BankCardPopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {

    var closeBtn: ImageView? = null
    var addBtn: TextView? = null
    var recyclerView: RecyclerView? = null
    var adapter: BankCardAdapter? = null

    override fun init(layoutView: View?) {
        closeBtn = layoutView?.findViewById(R.id.close)
        addBtn = layoutView?.findViewById(R.id.add_btn)
        recyclerView = layoutView?.findViewById(R.id.mRecyclerView)

        recyclerView?.layoutManager = LinearLayoutManager(activity)
        adapter = BankCardAdapter(activity,ArrayList(),R.layout.pop_bank_card_list_item)
        recyclerView?.adapter = adapter

    }

    override fun initListener() {

        closeBtn?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                closePop()
            }
        })
        addBtn?.setOnClickListener { ToastUtil.showLong(MyApplication.instance,"添加银行卡") }
    }

    /**
     * 更新列表
     */
    fun updateBankList(list: List<BankBean>?){
        // Replaces the adapter's data. It does nothing if init has not yet created the adapter,
        // because of the safe call.
        adapter?.notifyChangeData(list)
    }



    class BankCardAdapter(context: Context, datas: List<BankBean>, layoutId: Int) : BaseRecyclerAdapter<BankBean>(context, datas, layoutId) {

        override fun bindData(holder: ViewHolder?, position: Int, bean: BankBean?) {
            // Rows whose bankType is not "-1" (a null bean also lands here) show the name with
            // last4Num in parentheses and hide the status view. "-1" rows show the bare name plus
            // a visible status label.
            if(bean?.bankType != "-1"){
                holder?.setText(R.id.bank_name,bean?.bankName+"  ("+bean?.last4Num+")")
                holder?.getView(R.id.status)?.visibility = View.GONE
            }else{
                holder?.setText(R.id.bank_name,bean?.bankName)
                holder?.getView(R.id.status)?.visibility = View.VISIBLE
                // Casts the adapter's context to Activity, so this adapter must be constructed
                // with an Activity.
                if(AccountUtil.isWeChatBound(context as Activity)) holder?.setText(R.id.status,"已绑定")
                else holder?.setText(R.id.status,"未绑定")
            }


            var imageView: ImageView? = holder?.getViewV2(R.id.bank_logo)
            if (imageView != null) imageView.setImageResource(bean!!.bankLogoRes)

            // Hides the divider only on the last row: with 3 items, position 2 hides it and
            // positions 0 and 1 show it.
            if(list.size - 1 == position){
                holder?.getView(R.id.line)?.visibility = View.GONE
            }else{
                holder?.getView(R.id.line)?.visibility = View.VISIBLE
            }
        }

    }
}
