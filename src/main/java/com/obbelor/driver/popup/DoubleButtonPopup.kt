/*
 * Shows a popup with confirm and cancel buttons that both forward their click to the single
 * btnListenner. Neither button closes the popup, so the listener tells them apart by the clicked
 * view and handles closing.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BasePopupWindow

class DoubleButtonPopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {

    var confirmBtn:TextView? = null//确定按钮
    var cancelBtn:TextView? = null//取消按钮
    var btnListenner:View.OnClickListener? = null//点击事件

    override fun init(layoutView: View?){
        confirmBtn = layoutView?.findViewById(R.id.confirm)
        cancelBtn = layoutView?.findViewById(R.id.cansel)
    }

    override fun initListener(){
        cancelBtn?.setOnClickListener { v -> btnListenner?.onClick(v) }
        confirmBtn?.setOnClickListener { v -> btnListenner?.onClick(v) }
    }

}
