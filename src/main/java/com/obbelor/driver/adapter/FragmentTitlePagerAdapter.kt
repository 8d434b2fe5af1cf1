/*
 * A FragmentPagerAdapter over a fixed fragment list and optional title array.
 */
package com.obbelor.driver.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages over the given fragments, titled by titles (untitled when it is null). The fragments are
 * told through setUserVisibleHint which page shows.
 */
class FragmentTitlePagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>?, private val titles: Array<String>?) :
    FragmentPagerAdapter(fm) {

    /**
     * With a null list getCount is 0, so the pager never asks for an item.
     */
    override fun getItem(position: Int): Fragment = fragments!![position]

    override fun getCount(): Int = fragments?.size ?: 0

    /**
     * getOrNull gives a null title wherever titles is shorter than the list.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}
