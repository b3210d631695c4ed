/*
 * Shows the answers for one question as a scrolling list and opens an answer's detail screen when
 * a row is tapped. newInstance stores the tab type and question id in the arguments, and initView
 * reads them back. initView then attaches an AnswerAdapter keyed by that question id and sets its
 * listener. initData asks the adapter to load the tab. Taps reach goDetail through the listener's
 * onClick, which passes both the answer id and the question id to AnswerDetailActivity.
 */
package com.ixnotix.bbb.news.qa

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.adapter.RequestListener
import com.ixnotix.bbb.news.list.bean.TabType
import com.ixnotix.bbb.news.qa.adapter.AnswerAdapter
import com.telradex.baselib.ui.BaseFragment

class AnswerListFragment: BaseFragment() {

    /**
     * Created in initView, so it stays null until the view is set up, and the safe calls on it do
     * nothing before then.
     */
    private var adapter: AnswerAdapter? = null
    private var tabType: TabType? = null
    private var qid: Long = 0

    override fun initData() {
        getData()
    }

    override fun initView() {
        tabType = arguments?.getParcelable("content")
        // Falls back to 0 when the fragment was created without arguments.
        qid = arguments?.getLong("id") ?: 0

        val linearLayoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.rv_list).layoutManager = linearLayoutManager
        adapter = AnswerAdapter(context, qid)
        this.view!!.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // Only onClick acts; load success and failure are ignored here.
        adapter?.listener = object: RequestListener{
            override fun onError() {

            }

            override fun onSucc() {

            }

            override fun onClick(id: Long) {
                goDetail(id)
            }
        }
    }

    /**
     * Relies on initView having read tabType from the arguments first, otherwise the non-null
     * assertion throws.
     */
    fun getData(){
        adapter?.refreshWith(tabType!!)
    }

    private fun goDetail(id: Long?) {
        val intent = Intent(context, AnswerDetailActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("qid", qid)
        startActivity(intent)
    }

    /**
     * The keys written here, "content" and "id", must match the ones initView reads.
     */
    companion object {
        fun newInstance(tabType: TabType, id: Long): AnswerListFragment{
            val answerListFragment = AnswerListFragment()
            val bundle = Bundle()
            bundle.putParcelable("content", tabType)
            bundle.putLong("id", id)
            answerListFragment.arguments = bundle
            return answerListFragment
        }
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.c_a_recycle_view
    }
}
