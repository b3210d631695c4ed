/*
 * Lets the user pick one entry from a list and hands its id back to the calling screen. The
 * incoming "content" extra is the current selection and is passed to the adapter in initData. When
 * the adapter reports a click through its RequestListener, save returns the clicked id under the
 * same "content" key with RESULT_OK and closes the screen.
 */
package com.ixnotix.bbb.me.center.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.adapter.RequestListener
import com.ixnotix.bbb.common.widget.CustonTitleBar
import com.ixnotix.bbb.me.center.adapter.ProChooseAdapter
import com.telradex.baselib.ui.BaseActivity

class ProChooseActivity : BaseActivity() {
    /**
     * Stays -1 when the caller passes no "content" extra.
     */
    private var selId: Long = -1

    private var adapter: ProChooseAdapter? = null

    override fun initView() {
        selId = intent.getLongExtra("content", -1)

        findViewById<CustonTitleBar>(R.id.titlebar).setLeftClick {
            finish()
        }
        adapter = ProChooseAdapter(this)
        // Only clicks matter here, so the load callbacks are left empty.
        adapter?.listener = object : RequestListener {
            override fun onSucc() {
            }

            override fun onError() {
            }

            override fun onClick(index: Long) {
                save(index)
            }
        }
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(this@ProChooseActivity)
            adapter = this@ProChooseActivity.adapter
        }
    }

    override fun initData() {
        adapter?.setData(selId)
    }

    /**
     * The caller reads the id from the "content" extra of the result. Leaving through the title
     * bar calls finish without setResult, so the caller gets the default cancelled result instead.
     */
    fun save(content: Long) {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putLong("content", content)
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        finish()
    }


    override fun setLayoutResourceId() = R.layout.m_a_pro_list
}
