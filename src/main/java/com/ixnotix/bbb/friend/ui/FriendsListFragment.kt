/*
 * A fragment that lists friend entries for one tab type, filtered by city and build, with
 * pull-to-refresh. The type comes from the arguments built by newInstance. city and build start at
 * 1000 until a host calls refreshWith. Each load goes through FriendsListAdapter.refreshWith with
 * all three values. The adapter's RequestListener turns the refresh spinner off when a load
 * succeeds or fails.
 */
package com.ixnotix.bbb.friend.ui

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.adapter.RequestListener
import com.ixnotix.bbb.friend.adapter.FriendsListAdapter
import com.ixnotix.bbb.news.list.util.TabTypeUtil
import com.telradex.baselib.ui.BaseFragment

class FriendsListFragment : BaseFragment() {
    private var adapter: FriendsListAdapter? = null
    private var type: String = ""
    /**
     * Both filters start at 1000 and keep that value until refreshWith changes them.
     */
    private var city: Long = 1000
    private var build: Long = 1000

    companion object {
        /**
         * The type is passed through arguments so it is still there when the fragment is recreated
         * from its Bundle.
         */
        fun newInstance(type: String): FriendsListFragment {
            var fragment = FriendsListFragment()
            var bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        // With no "type" argument, the first entry of TabTypeUtil's friends types is used.
        type = arguments?.getString("type") ?: TabTypeUtil.INSTANCE.typeFriends[0].en
        var manager = LinearLayoutManager(this@FriendsListFragment.context)
        view!!.findViewById<RecyclerView>(R.id.rv_list).layoutManager = manager
        adapter = FriendsListAdapter(UserUtil.instance.userId, context)
        view!!.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        // Success and error both stop the spinner, so neither outcome leaves it running.
        adapter?.listener = object : RequestListener {
            override fun onSucc() {
                view!!.findViewById<SwipeRefreshLayout>(R.id.sw_root).isRefreshing = false
            }

            override fun onError() {
                view!!.findViewById<SwipeRefreshLayout>(R.id.sw_root).isRefreshing = false
            }

            override fun onClick(index: Long) {
            }
        }

        view!!.findViewById<SwipeRefreshLayout>(R.id.sw_root).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getData()
            }
        })
    }

    override fun initData() {
        // The spinner is turned on here, before the first load, so it shows while that request
        // runs.
        view!!.findViewById<SwipeRefreshLayout>(R.id.sw_root).isRefreshing = true
        getData()
    }

    private fun getData() {
        adapter?.refreshWith(type, city, build)
    }

    /**
     * The new filters are stored before reloading, so later pull-to-refresh loads use them too.
     */
    fun refreshWith(city: Long, build: Long) {
        this.city = city
        this.build = build
        getData()
    }

    override fun setLayoutResourceID() = R.layout.n_a_list_news
}
