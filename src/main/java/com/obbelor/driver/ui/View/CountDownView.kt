/*
 * A TextView that counts down to an end time. setCountDown fixes the label and the end, and start
 * and stop switch a tick that reposts itself every second on the view.
 */
package com.obbelor.driver.ui.View

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.obbelor.driver.util2.TimeUtil

/**
 * The countdown to departure in activity_trip_detail: shows the label and the time left, once a
 * second while started, until the time is up.
 */
class CountDownView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    private var label: String? = null
    private var endTime = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            // The time left is recomputed from the clock on every tick rather than decremented, so
            // late ticks do not drift. The tick that finds 0 or less still sets the text but posts
            // no further tick.
            val left = endTime - System.currentTimeMillis()
            text = label + TimeUtil.formatDurationDetailed(left)
            if (running && left > 0) postDelayed(this, 1000)
        }
    }

    fun setCountDown(label: String?, millis: Long) {
        this.label = label
        endTime = System.currentTimeMillis() + millis
        // Only a running view redraws at once; a stopped view keeps the new end time until start
        // is called.
        if (running) {
            removeCallbacks(tick)
            tick.run()
        }
    }

    fun start() {
        running = true
        // Removing any queued tick first keeps a repeated start from running two tick chains.
        removeCallbacks(tick)
        if (label != null) tick.run()
    }

    fun stop() {
        running = false
        removeCallbacks(tick)
    }
}
