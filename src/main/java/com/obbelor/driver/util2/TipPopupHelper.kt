/*
 * Shows small tooltip popups anchored to a view using EasyDialog. Both methods build the same
 * dialog and differ only in the layout they inflate. The dialog has a dark background and sits
 * above the given view. It fades in and out over 600 ms, closes on an outside touch, and keeps 24
 * on each side. The area outside it is tinted.
 */
package com.obbelor.driver.util2

import android.content.Context
import android.view.View
import com.michael.easydialog.EasyDialog
import com.obbelor.driver.R

object TipPopupHelper {
    /**
     * 显示提示文字弹窗
     */
    fun showTip(activity: Context, view: View?) {
        // The tip text comes entirely from the layout resource; nothing in it is set from code,
        // and show() displays the dialog immediately.
        EasyDialog(activity).setLayoutResourceId(R.layout.layout_tip_text).setBackgroundColor(
            activity.resources.getColor(
                R.color.FF20252C
            )
        ).setLocationByAttachedView(view).setGravity(EasyDialog.GRAVITY_TOP)
            .setAnimationAlphaShow(600, 0.0f, 1.0f)
            .setAnimationAlphaDismiss(600, 1.0f, 0.0f)
            .setTouchOutsideDismiss(true)
            .setMatchParent(false)
            .setMarginLeftAndRight(24, 24)
            .setOutsideColor(
                activity.resources.getColor(
                    R.color.outside_color_trans
                )
            )
            .show()
    }

    /**
     * 显示收入说明弹窗
     */
    fun showIncomePopup(activity: Context, view: View?) {
        // Same configuration as showTip with the income layout; both chains must be edited
        // together to keep the two popups alike.
        EasyDialog(
            activity
        ).setLayoutResourceId(R.layout.layout_income_pop_text).setBackgroundColor(
            activity.resources.getColor(
                R.color.FF20252C
            )
        ).setLocationByAttachedView(view).setGravity(EasyDialog.GRAVITY_TOP)
            .setAnimationAlphaShow(600, 0.0f, 1.0f)
            .setAnimationAlphaDismiss(600, 1.0f, 0.0f)
            .setTouchOutsideDismiss(true)
            .setMatchParent(false)
            .setMarginLeftAndRight(24, 24)
            .setOutsideColor(
                activity.resources.getColor(
                    R.color.outside_color_trans
                )
            )
            .show()
    }

}
