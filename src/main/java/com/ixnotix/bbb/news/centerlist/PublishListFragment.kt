/*
 * Shows one list of a user's items through a CenterListAdapter, using the user id and tab index
 * from the fragment arguments. initView creates the adapter, gives it the user id and wires its
 * callbacks. initData then shows the refresh spinner and requests the list. The adapter's
 * RequestListener clears the spinner, and an item tap opens the detail screen that matches the
 * item's EnumNewsType.
 */
package com.ixnotix.bbb.news.centerlist

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.adapter.RequestListener
import com.ixnotix.bbb.news.centerlist.adapter.CenterListAdapter
import com.ixnotix.bbb.news.list.bean.EnumNewsType
import com.ixnotix.bbb.news.news.NewsDetailActivity
import com.ixnotix.bbb.news.qa.AnswerDetailActivity
import com.ixnotix.bbb.news.qa.QuestionDetailActivity
import com.telradex.baselib.ui.BaseFragment

class PublishListFragment : BaseFragment() {

    private var adapter: CenterListAdapter? = null

    private var userId = 0L

    private var from = 0

    override fun initView() {
        from = arguments?.getInt("content", 0) ?: 0
        // The key user_id is the one written by newInstance. Without it the value is 0L.
        userId = arguments?.getLong("user_id", 0L) ?: 0L
        val ll = LinearLayoutManager(context)
        val rv = view!!.findViewById<RecyclerView>(R.id.rv_list)
        rv.layoutManager = ll
        adapter = CenterListAdapter(context)
        // userId is set on the adapter before anything is requested, so the first refreshWith call
        // already has it.
        adapter?.userId = userId
        rv.adapter = adapter

        // Success and error both stop the spinner in the same way. Item taps arrive through
        // OnItemClickListener, so this onClick does nothing.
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

        adapter?.setOnItemClickListener(object : CenterListAdapter.OnItemClickListener {
            override fun onClick(id: Long?, enumNewsType: EnumNewsType) {
                goDetail(id, enumNewsType)
            }
        })

        // A pull-to-refresh reruns getData, including the login check.
        view!!.findViewById<SwipeRefreshLayout>(R.id.sw_root).setOnRefreshListener {
            getData()
        }
    }

    override fun initData() {
        // The spinner is turned on before the load so that the adapter's callbacks, or the
        // logged-out branch, can clear it.
        view!!.findViewById<SwipeRefreshLayout>(R.id.sw_root).isRefreshing = true
        getData()
    }

    private fun getData() {
        // Nothing loads while logged out and no callback runs, so the spinner is stopped here.
        if (!UserUtil.instance.isLogin) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.sw_root).isRefreshing = false
            return
        }
        // Adding 11 maps tabs 0, 1 and 2 to 11, 12 and 13. For example, the 问答 tab (index 2) sends
        // 13. This range does not overlap the 0..3 values that CenterListFragment sends to the
        // same adapter.
        adapter?.refreshWith(from + 11)
    }

    /**
     * The id is put under the id extra as it is. An EnumNewsType other than News, Question or
     * Answer starts no activity.
     */
    private fun  goDetail(id: Long?, enumNewsType: EnumNewsType) {
        if (enumNewsType == EnumNewsType.News) {
            val intent = Intent(context, NewsDetailActivity::class.java)
            intent.putExtra("id", id)
            startActivity(intent)
        } else if (enumNewsType == EnumNewsType.Question) {
            val intent = Intent(context, QuestionDetailActivity::class.java)
            intent.putExtra("id", id)
            startActivity(intent)
        } else if (enumNewsType == EnumNewsType.Answer) {
            val intent = Intent(context, AnswerDetailActivity::class.java)
            intent.putExtra("id", id)
            startActivity(intent)
        }
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.n_a_list_news
    }

    companion object {

        /**
         * Writes both values under the keys that initView reads: content for the tab index and
         * user_id for the user.
         */
        fun newInstance(userId: Long, from: Int): PublishListFragment {
            val fragment = PublishListFragment()
            val args = Bundle()
            args.putInt("content", from)
            args.putLong("user_id", userId)
            fragment.arguments = args
            return fragment
        }
    }
}
