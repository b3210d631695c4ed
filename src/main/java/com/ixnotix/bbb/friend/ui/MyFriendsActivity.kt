/*
 * A screen that lists the signed-in user's friends through MyFriendsListAdapter, with
 * pull-to-refresh and a back button. If no user is logged in, initView returns before creating the
 * adapter. Every later load then goes through a null adapter and does nothing. The adapter's
 * RequestListener stops the spinner after each load, whether it succeeds or fails.
 */
package com.ixnotix.bbb.friend.ui

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager

import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.adapter.RequestListener
import com.ixnotix.bbb.friend.adapter.MyFriendsListAdapter
import com.ixnotix.bbb.news.list.bean.EnumNewsType
import com.ixnotix.bbb.news.news.NewsDetailActivity
import com.ixnotix.bbb.news.qa.AnswerDetailActivity
import com.ixnotix.bbb.news.qa.QuestionDetailActivity
import com.telradex.baselib.ui.BaseActivity

import kotlinx.android.synthetic.main.a_my_friends_list.*

class MyFriendsActivity : BaseActivity() {
    private var adapter: MyFriendsListAdapter? = null
    override fun initView() {
        titlebar.setLeftClick {
            finish()
        }
        // The layout manager is set before the login check so the list has one even when no
        // adapter is attached.
        rv_list.layoutManager = LinearLayoutManager(this)
        // For a logged-out user, no adapter, listener or refresh handler is installed.
        if (!UserUtil.instance.isLogin) {
            return
        }
        adapter = MyFriendsListAdapter(UserUtil.instance.userId, this)
        rv_list.adapter = adapter

        // Success and error both clear the spinner that initData or a swipe started.
        adapter?.listener = object : RequestListener {
            override fun onSucc() {
                sw_root.isRefreshing = false
            }

            override fun onError() {
                sw_root.isRefreshing = false
            }

            override fun onClick(index: Long) {
            }
        }

        sw_root.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getData()
            }
        })
    }

    override fun initData() {
        // The spinner is set before the first load so it is showing while the request is in
        // flight; with no adapter (logged out) nothing loads and it stays off.
        sw_root.isRefreshing = adapter != null
        getData()
    }

    private fun getData() {
        // The safe call makes this a no-op when the adapter was never created.
        adapter?.refreshWith()
    }

    // Opens the detail screen that matches the item type, passing id as the "id" extra; other
    // types open nothing.
    private fun goDetail(id: Long?, type: EnumNewsType) {
        if (type == EnumNewsType.News) {
            startActivity(Intent(this, NewsDetailActivity::class.java).putExtra("id", id))
        } else if (type == EnumNewsType.Question) {
            startActivity(Intent(this, QuestionDetailActivity::class.java).putExtra("id", id))
        } else if (type == EnumNewsType.Answer) {
            startActivity(Intent(this, AnswerDetailActivity::class.java).putExtra("id", id))
        }
    }

    override fun setLayoutResourceId() = R.layout.a_my_friends_list
}
