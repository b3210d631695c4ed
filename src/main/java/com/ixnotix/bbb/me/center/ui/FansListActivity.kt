/*
 * Shows two tabbed lists for one user, one page per entry in titles, and opens on the tab given by
 * the intent's "from_int_type". initView reads the intent extras and builds a pager adapter whose
 * page titles come from titles. It then adds one FansListFragment per title and binds the
 * TabLayout to the ViewPager. Only after that does it select the starting tab.
 */
package com.ixnotix.bbb.me.center.ui

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.widget.ImageView

import com.ixnotix.bbb.R
import com.telradex.baselib.ui.BaseActivity
import com.telradex.baselib.ui.adapter.BaseFragmentPagerAdapter

class FansListActivity : BaseActivity() {
    private var from = 0
    private var userId: Long = 0
    val titles = listOf(R.string.m_follow, R.string.m_funs)

    override fun initView() {
        // A missing intent or extra gives 0, which is the first tab.
        from = intent?.getIntExtra("from_int_type", 0) ?: 0
        userId = intent?.getLongExtra("user_id", 0) ?: 0

        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }

        val fragPagerAdapter = object : BaseFragmentPagerAdapter(supportFragmentManager) {
            override fun getPageTitle(position: Int)
                    = getString(titles[position])
        }

        // The counter gives each fragment the position of its title, so the m_follow page gets
        // index 0 and the m_funs page gets index 1.
        var index = 0
        titles.forEach { _ ->
            fragPagerAdapter.addFragment(FansListFragment.newInstance(userId, index++))
        }
        findViewById<ViewPager>(R.id.vp_home).adapter = fragPagerAdapter

        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById(R.id.vp_home))
        // Tabs exist only after setupWithViewPager builds them from the adapter. An out-of-range
        // "from" gives a null tab, so nothing is selected and the first tab stays.
        findViewById<TabLayout>(R.id.tablayout).getTabAt(from)?.select()
    }

    override fun initData() {
    }

    override fun setLayoutResourceId() = R.layout.m_a_fans_list
}
