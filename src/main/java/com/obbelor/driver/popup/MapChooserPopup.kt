/*
 * Offers two map choices and a cancel button in a popup. init finds the three buttons, and
 * initListener attaches handlers that all share the single clickListener field. Each map button
 * passes its own view to clickListener, so the caller tells the two apart by the view's id, and
 * then the popup closes.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BasePopupWindow

class MapChooserPopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {
    var gaodeMapButton: TextView? = null
    var baiduMapButton: TextView? = null
    var cancelButton: TextView? = null
    var clickListener: View.OnClickListener? = null
    override fun init(layoutView: View?) {
        gaodeMapButton = layoutView?.findViewById(R.id.gode_map)
        baiduMapButton = layoutView?.findViewById(R.id.baidu_map)
        cancelButton = layoutView?.findViewById(R.id.cansel)
    }

    override fun initListener() {
        gaodeMapButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Without a clickListener every button returns early and the popup stays open, the
                // cancel handler below included.
                clickListener ?: return
                clickListener?.onClick(v)
                closePop()
            }

        })
        baiduMapButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                clickListener ?: return
                clickListener?.onClick(v)
                closePop()
            }

        })
        cancelButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clickListener ?: return
                closePop()
            }

        })

    }
}
