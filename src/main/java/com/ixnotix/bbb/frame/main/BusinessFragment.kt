/*
 * A fragment that does no data loading or view setup of its own; it only inflates its layout and
 * is created through newInstance.
 */
package com.ixnotix.bbb.frame.main

import com.ixnotix.bbb.R
import com.telradex.baselib.ui.BaseFragment

/**
 * 商
 */
class BusinessFragment : BaseFragment() {

    companion object {
        fun newInstance(): BusinessFragment {
            return BusinessFragment()
        }
    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun setLayoutResourceID(): Int = R.layout.f_f_temp

    private fun getData() {
    }

}
