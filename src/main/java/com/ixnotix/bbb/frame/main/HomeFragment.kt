/*
 * Builds the home screen: a tabbed pager of news lists, one page per TabTypeUtil.INSTANCE.typeList
 * entry, plus a publish button. The second tab is built with the extra true flag and is selected
 * at start. Publishing sends guests to LoginActivity and otherwise asks the hosting MainActivity
 * to open the publish chooser.
 */
package com.ixnotix.bbb.frame.main

import android.content.Intent

import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.me.account.ui.LoginActivity
import com.ixnotix.bbb.news.list.NewsListFragment
import com.ixnotix.bbb.news.list.util.TabTypeUtil
import com.telradex.baselib.ui.BaseFragment
import com.telradex.baselib.ui.adapter.BaseFragmentPagerAdapter
import kotlinx.android.synthetic.main.f_f_home.*

/**
 * 首页
 */
class HomeFragment : BaseFragment() {

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun initData() {

    }

    override fun initView() {
        val adapter = object : BaseFragmentPagerAdapter(this@HomeFragment.childFragmentManager) {
            override fun getPageTitle(position: Int): CharSequence? {
                return TabTypeUtil.INSTANCE.typeList[position].cn
            }
        }
        // i counts positions so that only the page at index 1 is created with the true flag. That
        // is the same tab selected below.
        var i = 0
        for (t in TabTypeUtil.INSTANCE.typeList) {
            if (i == 1)
                adapter.addFragment(NewsListFragment.newInstance(t, true))
            else
                adapter.addFragment(NewsListFragment.newInstance(t))
            i++
        }
        vp_home.let {
            it.adapter = adapter
            // A limit of 8 keeps up to eight pages on each side alive, so switching tabs does not
            // rebuild their lists.
            it.offscreenPageLimit = 8
        }
        tablayout.setupWithViewPager(vp_home)
        tablayout.getTabAt(1)?.select()
        iv_pub.setOnClickListener {
            publish()
        }
    }

    override fun setLayoutResourceID(): Int = R.layout.f_f_home

    private fun publish() {
        if (!UserUtil.instance.isLogin) {
            startActivity(Intent(context, LoginActivity::class.java))
            return
        }
        (activity as MainActivity).publish()
    }
}
