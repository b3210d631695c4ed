/*
 * Pager adapter backed by fragmentList, whose order gives each page's position.
 */
package com.telradex.baselib.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.telradex.baselib.ui.BaseFragment

open class BaseFragmentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    val fragmentList: MutableList<BaseFragment> = ArrayList()

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size


    /**
     * Add fragments before attaching the adapter, or call notifyDataSetChanged so the pager sees
     * the new count.
     */
    fun addFragment(baseFragment: BaseFragment) {
        fragmentList.add(baseFragment)
    }
}
