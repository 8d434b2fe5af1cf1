/*
 * Popup whose layout holds a cancel view and an image text view; init must run before initListener
 * because both fields are lateinit, and a cancel click closes the popup.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BasePopupWindow

class CancelPopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {
    lateinit var cancelView:View
    lateinit var imageTextView:TextView

    override fun init(layoutView: View){
        cancelView = layoutView.findViewById(R.id.cancel)
        imageTextView = layoutView.findViewById(R.id.image_tv)
    }

    override fun initListener() {
        cancelView.setOnClickListener{
            closePop()
        }
    }
}
