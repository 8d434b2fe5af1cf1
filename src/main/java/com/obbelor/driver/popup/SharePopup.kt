/*
 * Share popup with two lateinit target views and a close image. init must run before initListener,
 * and only the close image gets a click here, which dismisses the popup.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BasePopupWindow

class SharePopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {
    /**
     * Public, so callers can attach their own click handlers after init.
     */
    lateinit var friendsCircleView:View
    lateinit var weichatView:View
    lateinit var closeView:ImageView

    override fun init(layoutView: View){
        closeView = layoutView.findViewById(R.id.close)
        weichatView = layoutView.findViewById(R.id.weichat)
        friendsCircleView = layoutView.findViewById(R.id.frends_circle)
    }

    override fun initListener() {
        closeView.setOnClickListener{
            closePop()
        }
    }
}
