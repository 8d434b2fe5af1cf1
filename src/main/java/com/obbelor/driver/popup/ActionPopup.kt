/*
 * Popup with one clickable text view: init finds the take_cancel view, and initListener makes its
 * click forward to the listener stored by setBtnListenner and then call closePop.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BasePopupWindow

class ActionPopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {

    var actionButton: TextView? = null
    var btnListener: View.OnClickListener? = null
        private set

    override fun init(layoutView: View?) {

        actionButton = layoutView?.findViewById(R.id.take_cancel)

    }

    override fun initListener() {

        actionButton?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(p0: View?) {
                // When no listener has been set, the forwarding is skipped, but closePop still
                // runs.
                btnListener?.onClick(p0)
                closePop()
            }
        })
    }

    fun setBtnListenner(listener: View.OnClickListener?) {
        btnListener = listener
    }

}
