/*
 * Builds a three-tab pager whose titles are fixed strings. Each tab is a PublishListFragment that
 * receives the user_id from the intent and its own tab index. The extra from_int_type chooses the
 * tab that is selected first.
 */
package com.ixnotix.bbb.news.centerlist

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.widget.ImageView
import com.ixnotix.bbb.R
import com.telradex.baselib.ui.BaseActivity
import com.telradex.baselib.ui.adapter.BaseFragmentPagerAdapter

class PublishListActivity : BaseActivity() {

    val titles = listOf(
        "全部",
        "文章",
        "问答")

    private var from = 0

    private var userId = 0L

    override fun initView() {
        from = intent?.getIntExtra("from_int_type", 0) ?: 0
        // If the intent is null or has no user_id extra, the value is 0L, and that 0L is passed to
        // every tab.
        userId = intent?.getLongExtra("user_id", 0L) ?: 0L
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            finish()
        }
        var position = 0
        val adapter = object : BaseFragmentPagerAdapter(supportFragmentManager) {
            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        titles.forEach {
            // Each fragment gets the same userId. The post-increment hands out the indexes 0, 1
            // and 2 in the same order as titles.
            adapter.addFragment(PublishListFragment.newInstance(userId,position++))
        }
        findViewById<ViewPager>(R.id.vp_home).adapter = adapter
        // The tabs are built from the adapter's titles, so the adapter must be set before this
        // call. If from is outside 0..2, getTabAt returns null and the selection on the next line
        // is skipped.
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById<ViewPager>(R.id.vp_home))
        findViewById<TabLayout>(R.id.tablayout).getTabAt(from)?.select()
    }

    override fun initData() {
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.n_a_center_list
    }
}
