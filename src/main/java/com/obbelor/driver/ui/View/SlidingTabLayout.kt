/*
 * A horizontal LinearLayout holding one equal-width TextView per pager page. Tapping a tab sets
 * the pager's page, and a page-change listener recolours the tabs.
 */
package com.obbelor.driver.ui.View

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.obbelor.driver.R

/**
 * Tab strip above a ViewPager (the `tab` view of activity_main, my_income_layout and
 * activity_with_draw_record): one tab per page title, a tap turns the pager, the current page's tab
 * is highlighted.
 */
class SlidingTabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun setViewPager(viewPager: ViewPager?) {
        // Old tabs are removed first, so calling this again rebuilds the strip. A null pager or
        // adapter leaves the strip empty.
        removeAllViews()
        val adapter = viewPager?.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener { viewPager.currentItem = i }
            // A width of 0 with weight 1 splits the strip evenly, so three pages get a third of
            // the width each.
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        // Colours the starting page at once, since the listener fires only on later page changes.
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        for (i in 0 until childCount) {
            // The selected tab takes the first colour resource and every other tab the second.
            val color = if (i == position) R.color.FF4D72E9 else R.color.FF515458
            (getChildAt(i) as TextView).setTextColor(resources.getColor(color))
        }
    }
}
