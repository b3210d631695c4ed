/*
 * Hosts three pages (home, friends and center) in vp_main, driven by a bottom navigation bar.
 * Selecting a nav item jumps to the matching page without animation. The mine item first checks
 * login and sends guests to LoginActivity with from_int_type set to 2. A new intent can pick the
 * tab through its main_type extra, and initData starts a version check.
 */
package com.ixnotix.bbb.frame.main

import android.content.Intent
import android.support.design.widget.BottomNavigationView

import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.third.CheckVersionUtil
import com.ixnotix.bbb.me.account.ui.LoginActivity
import com.ixnotix.bbb.me.center.ui.CenterFragment
import com.ixnotix.bbb.news.publish.PublishChooseActivity
import com.telradex.baselib.ui.BaseActivity
import com.telradex.baselib.ui.adapter.BaseFragmentPagerAdapter
import kotlinx.android.synthetic.main.f_a_main.*

class MainActivity : BaseActivity() {

    // Returning true marks the item as selected. redirectToMine returns false for guests, so the
    // bar keeps its current item.
    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.it_home -> {
                    vp_main.setCurrentItem(0, false)
                    return@OnNavigationItemSelectedListener true
                }
                R.id.it_list -> {
                    vp_main.setCurrentItem(1, false)
                    return@OnNavigationItemSelectedListener true
                }
                R.id.it_mine -> return@OnNavigationItemSelectedListener redirectToMine()
            }
            false
        }

    override fun setLayoutResourceId(): Int {
        return R.layout.f_a_main;
    }

    override fun initView() {
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        val adapter = BaseFragmentPagerAdapter(supportFragmentManager)
        adapter.addFragment(HomeFragment.newInstance())
        adapter.addFragment(FriendsFragment.newInstance())
        adapter.addFragment(CenterFragment.newInstance())
        vp_main.let {
            it.adapter = adapter
            // A limit of 2 keeps all three pages alive at once.
            it.offscreenPageLimit = 2
        }
    }

    override fun initData() {
        CheckVersionUtil.instance.check(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // main_type is used as a menu position, so it must be below the menu's item count. A
        // missing extra or a null intent gives 0, the first item.
        val index = intent?.getIntExtra("main_type", 0) ?: 0
        navigation.selectedItemId = navigation.menu.getItem(index).itemId
    }

    private fun redirectToMine(): Boolean {
        if (UserUtil.instance.isLogin) {
            vp_main.setCurrentItem(2, false)
            return true
        }
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("from_int_type", 2)
        startActivity(intent)
        return false
    }

    fun publish() {
        startActivity(Intent(this, PublishChooseActivity::class.java))
        overridePendingTransition(R.anim.n_open_in, R.anim.n_open_out)
    }
}
