/*
 * An app update prompt. init finds the text views, the buttons and a progress bar. The update
 * button swaps the button row for the progress bar before calling updateListener. The popup stays
 * open after update is pressed, and only cancel closes it.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BasePopupWindow

class UpdatePopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {
    var updateButton: TextView? = null
    var cancelButton: TextView? = null
    var appSizeView: TextView? = null
    var updateListener: View.OnClickListener? = null
    var contentTextView: TextView? = null
    var versionNameView:TextView? = null
    var progressBar: ProgressBar? = null
    var buttonLayout: View? = null
    override fun init(layoutView: View?) {
        updateButton = layoutView?.findViewById(R.id.update)
        cancelButton = layoutView?.findViewById(R.id.cansel)
        contentTextView= layoutView?.findViewById(R.id.content)
        versionNameView= layoutView?.findViewById(R.id.newVersionName)
        appSizeView = layoutView?.findViewById(R.id.appsize)
        buttonLayout = layoutView?.findViewById(R.id.btn_layout)
        progressBar = layoutView?.findViewById(R.id.progressBar1)
        // Progress values given to the bar are read against this maximum of 100, that is, as
        // percentages.
        progressBar?.setMax(100)
    }

    override fun initListener() {
        cancelButton?.setOnClickListener { closePop() }
        updateButton?.setOnClickListener{
            buttonLayout?.visibility = View.GONE
            progressBar?.visibility = View.VISIBLE
            updateListener?.onClick(it)
        }


    }
    fun lockCancelButton(isLock: Boolean) {
        // This only disables cancel; passing false leaves its current enabled state unchanged.
        if(isLock){
            cancelButton?.isEnabled =false
        }

    }



}
