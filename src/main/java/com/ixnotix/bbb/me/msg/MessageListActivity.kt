/*
 * Shows the logged-in user's system messages in a pull-to-refresh list. initView sets up a
 * SysMessageAdapter of type "system" and a listener that stops the refresh spinner on success or
 * error. It also hooks the swipe gesture to getData. initData turns the spinner on and loads once.
 */
package com.ixnotix.bbb.me.msg

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.adapter.RequestListener
import com.ixnotix.bbb.common.widget.CustonTitleBar
import com.ixnotix.bbb.me.msg.adapter.SysMessageAdapter
import com.telradex.baselib.ui.BaseActivity

class MessageListActivity : BaseActivity() {
    private var adapter: SysMessageAdapter? = null

    override fun initView() {
        findViewById<CustonTitleBar>(R.id.titlebar).setLeftClick {
            finish()
        }
        adapter = SysMessageAdapter(this, "system")
        // These callbacks are the only place the spinner is cleared after a load, so onSucc and
        // onError must both reset it or the spinner keeps turning.
        adapter?.listener = object : RequestListener {
            override fun onSucc() {
                findViewById<SwipeRefreshLayout>(R.id.sw_root).isRefreshing = false
            }

            override fun onError() {
                findViewById<SwipeRefreshLayout>(R.id.sw_root).isRefreshing = false
            }

            override fun onClick(index: Long) {
            }
        }
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(this@MessageListActivity)
            adapter = this@MessageListActivity.adapter
        }

        findViewById<SwipeRefreshLayout>(R.id.sw_root).setOnRefreshListener { getData() }
    }

    override fun initData() {
        // A swipe shows the spinner by itself, but this first load starts without a gesture, so
        // the spinner is switched on by hand.
        findViewById<SwipeRefreshLayout>(R.id.sw_root).isRefreshing = true
        getData()
    }

    private fun getData() {
        // Logged out, nothing loads and no callback runs, so the spinner is stopped here.
        if (!UserUtil.instance.isLogin) findViewById<SwipeRefreshLayout>(R.id.sw_root).isRefreshing = false
        // This still runs when logged out. The adapter's request then returns before any network
        // call.
        adapter?.refreshWith(9)
    }

    override fun setLayoutResourceId() = R.layout.m_a_message_list
}
