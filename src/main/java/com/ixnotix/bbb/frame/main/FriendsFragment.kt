/*
 * Shows a tabbed pager of friend lists, one page per entry in TabTypeUtil.INSTANCE.typeFriends,
 * above two checkable filter toggles. Checking a toggle opens its popup, and dismissing the popup
 * unchecks the toggle again. Picking an item stores the city code or build id and pushes both
 * current filters into every list page through refresh. The city and build fields are the shared
 * filter state, and initView must run before refresh because refresh reads the lateinit adapter.
 */
package com.ixnotix.bbb.frame.main

import android.widget.PopupWindow

import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.Address
import com.ixnotix.bbb.common.bean.BuildType
import com.ixnotix.bbb.friend.ui.FriendsListFragment
import com.ixnotix.bbb.friend.widget.PopupCity
import com.ixnotix.bbb.friend.widget.PopupPro
import com.ixnotix.bbb.news.list.util.TabTypeUtil
import com.telradex.baselib.ui.BaseFragment
import com.telradex.baselib.ui.adapter.BaseFragmentPagerAdapter
import kotlinx.android.synthetic.main.f_f_friends.*

/**
 * 友
 */
class FriendsFragment : BaseFragment() {
    companion object {
        fun newInstance(): FriendsFragment {
            return FriendsFragment()
        }
    }

    private lateinit var adapter: BaseFragmentPagerAdapter
    private var popupCity: PopupCity? = null
    private var popupPro: PopupPro? = null

    // These are the current filters. Both start at 1000 and are always sent together, so changing
    // one keeps the other's last value.
    private var city: Long = 1000
    private var build: Long = 1000

    override fun initData() {

    }

    override fun initView() {
        // Titles are looked up by position in typeFriends, the same order in which the pages are
        // added below, so the two must stay in step.
        adapter = object : BaseFragmentPagerAdapter(this@FriendsFragment.childFragmentManager) {
            override fun getPageTitle(position: Int): CharSequence? {
                return TabTypeUtil.INSTANCE.typeFriends[position].cn
            }
        }
        for (t in TabTypeUtil.INSTANCE.typeFriends) {
            adapter.addFragment(FriendsListFragment.newInstance(t.en))
        }
        vp_friends.adapter = adapter
        tablayout.setupWithViewPager(vp_friends)

        // activity!! throws if the fragment is not attached to an activity when initView runs.
        popupCity = PopupCity(ll_switch, activity!!)
        popupCity?.setOnDismissListener(
                PopupWindow.OnDismissListener { this.tv_address.isChecked = false })
        tv_address.let {
            it.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    popupCity?.show()
                }
            }
        }
        popupCity?.setOnCheckedListener(object : PopupCity.OnClickListener {
            override fun onChecked(item: Address) {
                tv_address.text = item.name
                city = item.code
                refresh()
            }
        })

        popupPro = PopupPro(ll_switch, activity!!)
        popupPro?.setOnDismissListener(
                PopupWindow.OnDismissListener { this.tv_pro.isChecked = false })
        tv_pro.let {
            it.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    popupPro?.show()
                }
            }
        }
        popupPro?.setOnCheckedListener(object : PopupPro.OnClickListener {
            override fun onChecked(item: BuildType) {
                tv_pro.text = item.name
                build = item.id
                refresh()
            }
        })
    }

    private fun refresh() {
        for (fragment in adapter.fragmentList) {
            (fragment as FriendsListFragment).refreshWith(city, build)
        }
    }

    override fun setLayoutResourceID(): Int = R.layout.f_f_friends
}
