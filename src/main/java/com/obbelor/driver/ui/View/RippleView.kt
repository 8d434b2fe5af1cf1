/*
 * Pulses by scaling. reStartAnimation replaces any running animation with a new endless one, and
 * stopAnimation clears it.
 */
package com.obbelor.driver.ui.View

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/**
 * The pulse shown in activity_main's bottom bar while the driver is on duty.
 */
class RippleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    fun reStartAnimation() {
        // Grows from 60% to full size about the view's centre, once per second.
        val pulse = ScaleAnimation(0.6f, 1f, 0.6f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        pulse.duration = 1000
        pulse.repeatCount = Animation.INFINITE
        startAnimation(pulse)
    }

    fun stopAnimation() {
        clearAnimation()
    }
}
