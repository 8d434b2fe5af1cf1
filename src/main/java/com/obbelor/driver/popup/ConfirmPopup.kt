/*
 * Confirmation popup. init finds the footer text view and a title view, and initListener makes a
 * footer click forward the event to the listener stored by setBtnListenner, then call closePop.
 * The title view is not used here; callers reach it through the public property.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BasePopupWindow

/**
 * 弹出确认
 */
class ConfirmPopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {

    var confirmButton: TextView? = null
    var titleView: TextView? = null
    var btnListener: View.OnClickListener? = null
        private set

    override fun init(layoutView: View?) {

        confirmButton = layoutView?.findViewById(R.id.text_footer)
        titleView = layoutView?.findViewById(R.id.title)

    }

    override fun initListener() {

        confirmButton?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(p0: View?) {
                // The caller's listener runs before closePop, and a null listener only skips the
                // forwarding.
                btnListener?.onClick(p0)
                closePop()
            }
        })
    }

    fun setBtnListenner(listener: View.OnClickListener?) {
        btnListener = listener
    }


}
