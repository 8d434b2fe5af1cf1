package com.obbelor.driver.util2

import android.content.Context
import android.view.View
import c.i.a.b_2
import com.obbelor.driver.R

/**
 * Both popups share the same builder chain and colors and differ only in the layout resource, so a
 * change to one chain should be mirrored in the other.
 */
object TipPopupHelper {
    /**
     * 显示提示文字弹窗
     */
    fun showTip(activity: Context, view: View?) {
        // getColor(int) without a theme is deprecated since API 23 but still returns the resource
        // color.
        b_2(activity).c(R.layout.layout_tip_text).a(
            activity.resources.getColor(
                R.color.FF20252C
            )
        ).b(view).b(0)
            .b(600, 0.0f, 1.0f)
            .a(600, 1.0f, 0.0f)
            .c(true)
            .b(false)
            .a(24, 24)
            .d(
                activity.resources.getColor(
                    R.color.outside_color_trans
                )
            )
            .f()
    }

    /**
     * 显示收入说明弹窗
     */
    fun showIncomePopup(activity: Context, view: View?) {
        b_2(
            activity
        ).c(R.layout.layout_income_pop_text).a(
            activity.resources.getColor(
                R.color.FF20252C
            )
        ).b(view).b(0)
            .b(600, 0.0f, 1.0f)
            .a(600, 1.0f, 0.0f)
            .c(true)
            .b(false)
            .a(24, 24)
            .d(
                activity.resources.getColor(
                    R.color.outside_color_trans
                )
            )
            .f()
    }

}
