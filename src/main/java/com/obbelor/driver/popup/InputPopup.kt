/*
 * Shows a popup with a text field and confirm and cancel buttons. Cancel only closes, while
 * confirm runs btnListenner and then closes.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BasePopupWindow

class InputPopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {

    var confirmBtn: TextView? = null//确定按钮
    var cancelBtn: TextView? = null//取消按钮
    var inputText: EditText? = null
    var btnListenner: View.OnClickListener? = null//点击事件

    override fun init(layoutView: View?) {
        confirmBtn = layoutView?.findViewById(R.id.confirm)
        cancelBtn = layoutView?.findViewById(R.id.cancel)
        inputText = layoutView?.findViewById(R.id.edit_content)
    }

    override fun initListener() {

        cancelBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                closePop()
            }
        })

        confirmBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener runs before closePop, so it can read inputText while the popup is
                // still open. With a null listener, confirm just closes.
                btnListenner?.onClick(v)
                closePop()
            }
        })
    }

}
