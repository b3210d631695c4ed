/*
 * Lists the user's own posts through CenterListAdapter and deletes one on a long press. initView
 * wires the adapter, its load listener and the swipe-to-refresh. initData shows the spinner and
 * starts the first load. Every load reports back through the adapter's RequestListener, whose
 * success and error both stop the spinner. A delete chooses its service call by the item's
 * EnumNewsType and, on success, removes that row by its position instead of reloading the list.
 */
package com.ixnotix.bbb.news.centerlist

import android.support.v7.widget.LinearLayoutManager
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.adapter.RequestListener
import com.ixnotix.bbb.common.net.CustomCallback
import com.ixnotix.bbb.news.centerlist.adapter.CenterListAdapter
import com.ixnotix.bbb.news.list.bean.EnumNewsType
import com.ixnotix.bbb.news.news.net.INewsService
import com.ixnotix.bbb.news.qa.net.IQaService
import com.telradex.baselib.data.BaseData
import com.telradex.baselib.ui.BaseActivity
import kotlinx.android.synthetic.main.n_a_manager_list.*
import unnamed.showMsg

/**
 * The logged-in user's posts; a long press offers to delete one.
 */
class ManagerListActivity : BaseActivity() {
    private var adapter: CenterListAdapter? = null

    override fun initView() {
        titlebar.setLeftClick { finish() }
        adapter = CenterListAdapter(this)
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter

        // Both outcomes only stop the spinner, whether the load came from initData or from a pull.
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

        adapter?.setOnItemClickListener(object : CenterListAdapter.OnItemClickListener {
            override fun onClick(id: Long?, enumNewsType: EnumNewsType) {
            }

            override fun onLongClick(id: Long?, enumNewsType: EnumNewsType, index: Int) {
                // An item without an id is ignored, since every delete call needs one.
                delete(id ?: return, enumNewsType, index)
            }
        })

        sw_root.setOnRefreshListener { getData() }
    }

    override fun initData() {
        // The spinner is set by hand here because this first load is not started by a pull.
        sw_root.isRefreshing = true
        getData()
    }

    private fun getData() {
        // Mode 10: the user's own posts, with no user card behind the avatars.
        adapter?.refreshWith(10)
    }

    private fun delete(id: Long, type: EnumNewsType, index: Int) {
        // The when has no else branch, so a new EnumNewsType value will not compile until it has
        // its own delete call here.
        val call = when (type) {
            EnumNewsType.News -> INewsService.get().deleteNew(id)
            EnumNewsType.Question -> IQaService.get().deleteQuestion(id)
            EnumNewsType.Answer -> IQaService.get().deleteAnswer(id)
        }
        call.enqueue(object : CustomCallback<BaseData>() {
            override fun succ(response: BaseData?) {
                showMsg(response?.msg)
                // The server's msg is shown and the row is removed locally by the index from the
                // long press, with no reload.
                adapter?.removeIndex(index)
            }

            override fun fail(msg: String) {
                showMsg(msg)
            }
        })
    }

    override fun setLayoutResourceId() = R.layout.n_a_manager_list
}
