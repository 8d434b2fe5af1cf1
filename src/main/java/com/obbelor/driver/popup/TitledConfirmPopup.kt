/*
 * Shows a popup with a title and confirm and cancel buttons. The caller fills titleText and sets
 * btnListenner after init has bound the views.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BasePopupWindow

/**
 *  description:最简单的提示框就是标题和，取消确认按钮
 */
class TitledConfirmPopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {

    var confirmBtn:TextView? = null//确定按钮
    var cancelBtn:TextView? = null//取消按钮
    var titleText: TextView? = null
    var btnListenner:View.OnClickListener? = null//点击事件

    override fun init(layoutView: View?){
        confirmBtn = layoutView?.findViewById(R.id.confrm)
        cancelBtn = layoutView?.findViewById(R.id.cancel)
        titleText = layoutView?.findViewById(R.id.title)
    }

    override fun initListener(){
        confirmBtn?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Only confirm notifies btnListenner, and it does so before the popup closes.
                // Cancel closes without any callback, and a null listener still closes.
                btnListenner?.onClick(v)
                closePop()
            }
        })
        cancelBtn?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                closePop()
            }
        })
    }

}
