/*
 * Rotates a single up-arrow image to point at the next manoeuvre: negative angles turn it left,
 * positive ones right.
 */
package com.obbelor.driver.ui.View

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.obbelor.driver.R

/**
 * The next manoeuvre on the navigation screen: an arrow turned to the direction of NaviInfo's icon
 * type (AMap's IconType: 2 left, 3 right, 4 left front, 5 right front, 6 left back, 7 right back,
 * 8 U-turn; others straight on).
 */
class NextTurnTipView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    init {
        setImageResource(R.mipmap.up_arrow_image)
    }

    /**
     * View.rotation is in degrees clockwise from straight up, so icon type 5 turns the arrow 45
     * degrees right and 6 turns it 135 degrees left; unknown types reset it to 0.
     */
    fun setIconType(iconType: Int) {
        rotation = when (iconType) {
            2 -> -90f
            3 -> 90f
            4 -> -45f
            5 -> 45f
            6 -> -135f
            7 -> 135f
            8 -> 180f
            else -> 0f
        }
    }
}
