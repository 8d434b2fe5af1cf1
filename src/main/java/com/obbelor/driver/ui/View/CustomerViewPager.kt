/*
 * A ViewPager that never intercepts or consumes touches, so drags reach the map on the page and
 * pages change only when currentItem is set in code.
 */
package com.obbelor.driver.ui.View

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The pager of CustomerActivity's passenger and goods maps: pages turn only through its tabs (which
 * keep their highlight in step), so drags stay with the map on the page.
 */
class CustomerViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?) = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?) = false
}
