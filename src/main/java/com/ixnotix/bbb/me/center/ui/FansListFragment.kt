/*
 * Is built from a user id and a tab index placed in its arguments, and passes both to
 * FansListAdapter, which loads the rows for that index. The pull-to-refresh spinner is tied to the
 * adapter's load callbacks. A follow button in a row calls followUser or unFollowUser for the
 * logged-in user, then reloads the list.
 */
package com.ixnotix.bbb.me.center.ui

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.adapter.RequestListener
import com.ixnotix.bbb.common.net.CustomCallback
import com.ixnotix.bbb.me.center.adapter.FansListAdapter
import com.ixnotix.bbb.me.center.net.ICenterService
import com.telradex.baselib.data.BaseData
import com.telradex.baselib.ui.BaseFragment
import unnamed.showMsg

/**
 * One tab of FansListActivity: the follows (index 0) or the fans (index 1) of a user.
 */
class FansListFragment : BaseFragment() {

    /**
     * Nullable because it is created in initView; the adapter itself fetches the rows.
     */
    private var adapter: FansListAdapter? = null

    private var index = 0

    override fun initView() {
        // Missing arguments fall back to index 0 and user id 0.
        index = arguments?.getInt("index", 0) ?: 0
        adapter = FansListAdapter(arguments?.getLong("user_id", 0L) ?: 0L, context)
        val rv = view!!.findViewById<RecyclerView>(R.id.rv_list)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter

        // Both outcomes stop the spinner that initData or a pull gesture started.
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

        adapter?.setOnItemClickListener(object : FansListAdapter.OnItemClickListener {
            override fun onFollowClick(id: Long?, hasFollow: Boolean) {
                // A row with no id sends no request.
                follow(id ?: return, hasFollow)
            }
        })

        view!!.findViewById<SwipeRefreshLayout>(R.id.sw_root).setOnRefreshListener { getData() }
    }

    override fun initData() {
        // Setting isRefreshing does not call the refresh listener, so getData is called directly
        // as well.
        view!!.findViewById<SwipeRefreshLayout>(R.id.sw_root).isRefreshing = true
        getData()
    }

    private fun getData() {
        adapter?.refreshWith(index)
    }

    /**
     * The list is loaded again after the reply, so the row's button shows the server's state.
     */
    private fun follow(id: Long, hasFollow: Boolean) {
        // hasFollow is the row's current state, so true means this tap unfollows.
        val call = if (hasFollow) ICenterService.get().unFollowUser(UserUtil.instance.userId, id)
        else ICenterService.get().followUser(UserUtil.instance.userId, id)
        call.enqueue(object : CustomCallback<BaseData>() {
            override fun succ(response: BaseData?) {
                context.showMsg(response?.msg)
                getData()
            }

            override fun fail(msg: String) {
                context.showMsg(msg)
            }
        })
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.n_a_list_news
    }

    companion object {

        /**
         * The bundle keys must match the ones read in initView.
         */
        fun newInstance(userId: Long, index: Int): FansListFragment {
            val fragment = FansListFragment()
            val args = Bundle()
            args.putLong("user_id", userId)
            args.putInt("index", index)
            fragment.arguments = args
            return fragment
        }
    }
}
