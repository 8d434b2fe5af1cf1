/*
 * Lets StickyHeaderDecoration ask, per adapter position, for the group text that decides grouping
 * and for the view drawn as that group's header.
 */
package com.obbelor.driver.data.decoration

import android.view.View

/**
 * Supplies StickyHeaderDecoration with each position's group: rows whose header text is the same
 * share one header, drawn from the view given for the group's first row.
 */
interface HeaderProvider {

    fun getHeaderText(position: Int): String?

    fun getHeaderView(position: Int): View?
}
