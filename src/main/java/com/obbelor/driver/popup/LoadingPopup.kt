/*
 * Loading indicator popup: init finds an image and a note text, loads rotate_anim with a linear
 * interpolator so the spin keeps a constant speed, and starts it on the image. Tapping the image
 * calls closePop.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BasePopupWindow

class LoadingPopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {

    var imageView: ImageView? = null
    var noteText: TextView ? = null

    override fun init(layoutView: View?) {
        imageView = layoutView?.findViewById(R.id.img)
        noteText = layoutView?.findViewById(R.id.text_note)

        val rotate = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim)
        rotate.interpolator = LinearInterpolator()
        imageView?.startAnimation(rotate)

    }

    override fun initListener() {
        imageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                closePop()
            }
        })
    }

    /**
     * Only clears the image's animation; it does not call closePop.
     */
    fun stopAnimation(){
        imageView?.clearAnimation()
    }
}
