/*
 * Shows one list, filled by a CenterListAdapter, for the tab index read from the fragment
 * arguments. initView creates the adapter and wires its callbacks. initData then shows the refresh
 * spinner and starts the load, so initData needs the adapter that initView created. The adapter's
 * RequestListener stops the spinner on success or error. An item tap opens the detail screen that
 * matches the item's EnumNewsType.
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

class CenterListFragment : BaseFragment() {

    private var adapter: CenterListAdapter? = null

    private var from = 0

    override fun initView() {
        // The key content is the one written by newInstance. Without arguments the value is 0.
        from = arguments?.getInt("content", 0) ?: 0
        val ll = LinearLayoutManager(context)
        val rv = view!!.findViewById<RecyclerView>(R.id.rv_list)
        rv.layoutManager = ll
        adapter = CenterListAdapter(context)
        rv.adapter = adapter

        // Success and error both end the refresh in the same way. Taps on items reach the fragment
        // through OnItemClickListener, not through this onClick.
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

        // A pull-to-refresh runs the same load path as the first load, including the login check.
        view!!.findViewById<SwipeRefreshLayout>(R.id.sw_root).setOnRefreshListener {
            getData()
        }
    }

    override fun initData() {
        // The spinner is turned on before loading so that the adapter's callbacks, or the
        // logged-out branch, can turn it off.
        view!!.findViewById<SwipeRefreshLayout>(R.id.sw_root).isRefreshing = true
        getData()
    }

    private fun getData() {
        // While logged out no request is made and neither listener callback runs, so the spinner
        // is stopped here.
        if (!UserUtil.instance.isLogin) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.sw_root).isRefreshing = false
            return
        }
        // The tab index goes to the adapter unchanged, so the value is in 0..3 for the four tabs.
        adapter?.refreshWith(from)
    }

    /**
     * The item id goes into the id extra as it is. Any EnumNewsType other than News, Question or
     * Answer opens nothing.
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
         * Stores the tab index under content, which initView later reads back.
         */
        fun newInstance(from: Int): CenterListFragment {
            val fragment = CenterListFragment()
            val args = Bundle()
            args.putInt("content", from)
            fragment.arguments = args
            return fragment
        }
    }
}
