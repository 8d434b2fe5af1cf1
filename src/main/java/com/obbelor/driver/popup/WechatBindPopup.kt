/*
 * Shows a WeChat binding popup whose status text, head image, number, bind button and button area
 * are bound in init and left for the caller to fill and wire. Only the close icon gets a handler
 * here.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BasePopupWindow

class WechatBindPopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res){

    lateinit var close:ImageView

    lateinit var statusText: TextView
    lateinit var headImage:ImageView
    lateinit var wechaNo: TextView


    lateinit var bindBtn:TextView
    lateinit var layoutBtn:View


    /**
     * All views are lateinit, so touching any of them before init runs throws
     * UninitializedPropertyAccessException.
     */
    override fun init(layoutView: View) {
        close = layoutView.findViewById(R.id.close)
        bindBtn = layoutView.findViewById(R.id.bindBtn)

        statusText = layoutView.findViewById(R.id.status)
        headImage = layoutView.findViewById(R.id.head_image)
        wechaNo = layoutView.findViewById(R.id.wechaNo)

        layoutBtn = layoutView.findViewById(R.id.layout_btn)
    }

    override fun initListener() {
        close.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                closePop()
            }
        })
    }
}
