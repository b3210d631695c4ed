/*
 * Builds a four-tab pager. Each tab is a CenterListFragment that receives its tab index, and each
 * tab's title comes from the matching string resource in titles. The intent extra from_int_type
 * chooses which tab is selected first.
 */
package com.ixnotix.bbb.news.centerlist

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.widget.ImageView
import com.ixnotix.bbb.R
import com.telradex.baselib.ui.BaseActivity
import com.telradex.baselib.ui.adapter.BaseFragmentPagerAdapter

class CenterListActivity : BaseActivity() {

    val titles = listOf(
        R.string.m_fav,
        R.string.m_my_up,
        R.string.m_comment,
        R.string.m_his
    )

    private var from = 0

    override fun initView() {
        // A null intent or a missing extra gives 0, which selects the first tab.
        from = intent?.getIntExtra("from_int_type", 0) ?: 0
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            finish()
        }
        // Because position++ is a post-increment, the fragments receive 0, 1, 2 and 3 in the same
        // order as titles, and getPageTitle indexes titles by that order.
        var position = 0
        val adapter = object : BaseFragmentPagerAdapter(supportFragmentManager) {
            override fun getPageTitle(position: Int): CharSequence? {
                return getString(titles[position])
            }
        }
        titles.forEach {
            adapter.addFragment(CenterListFragment.newInstance(position++))
        }
        findViewById<ViewPager>(R.id.vp_home).adapter = adapter
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
        // already be set. The tab selection on the next line must come after this call. If from is
        // outside 0..3, getTabAt returns null, the ?. skips the selection, and the default tab
        // stays selected.
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById<ViewPager>(R.id.vp_home))
        findViewById<TabLayout>(R.id.tablayout).getTabAt(from)?.select()
    }

    override fun initData() {
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.n_a_center_list
    }
}
