/*
 * Logout confirmation popup with two views found in init: the cansel view calls closePop, while
 * the logout view forwards its click to the listener stored by setBtnListenner.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BasePopupWindow

/**
 * 弹出退出账号
 */
class LogoutPopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {

    var logoutButton: TextView? = null
    var cancelButton: TextView? = null
    var btnListener: View.OnClickListener? = null
        private set

    override fun init(layoutView: View?) {

        logoutButton = layoutView?.findViewById(R.id.logout)
        cancelButton = layoutView?.findViewById(R.id.cansel)

    }

    override fun initListener() {

        cancelButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                closePop()
            }
        })

        logoutButton?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(p0: View?) {
                // Unlike cancel, this handler makes no closePop call, so dismissing after logout
                // is left to the listener. With a null listener the click does nothing.
                btnListener?.onClick(p0)
            }
        })
    }

    fun setBtnListenner(listener: View.OnClickListener?) {
        btnListener = listener
    }



}
