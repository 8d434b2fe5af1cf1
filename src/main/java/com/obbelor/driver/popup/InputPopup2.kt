/*
 * A dialog with a title, a text field and confirm and cancel buttons. init looks up the views in
 * the inflated layout. initListener makes cancel close the popup and makes confirm call the stored
 * confirmListener and then close it. Only the clicked view is passed on, so callers read the
 * entered text themselves through contentEditText.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BasePopupWindow

class InputPopup2(activity: Activity?, res: Int) : BasePopupWindow(activity, res)  {
    var cancelButton: TextView? = null
    var confirmButton: TextView? = null
    var titleView: TextView? = null
    var contentEditText: EditText? = null
    var confirmListener: View.OnClickListener?= null
    var dividerView: View?= null
    override fun init(layoutView: View?) {
        confirmButton = layoutView?.findViewById(R.id.btn_confirm)
        cancelButton = layoutView?.findViewById(R.id.cancel)
        titleView = layoutView?.findViewById(R.id.title)
        contentEditText = layoutView?.findViewById(R.id.edit_content)
        dividerView =layoutView?.findViewById(R.id.line)

    }

    override fun initListener() {
        cancelButton?.setOnClickListener { closePop() }
        confirmButton?.setOnClickListener {
            // The listener runs before closePop(), so it runs while the popup is still showing.
            confirmListener?.onClick(it)
            closePop()
        }
    }
    fun setBtnListenner(listener: View.OnClickListener?){
        confirmListener = listener
    }

}
