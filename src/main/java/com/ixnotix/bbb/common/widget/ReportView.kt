/*
 * Shows a report panel with seven fixed reason rows, one of them checked, and submits the chosen
 * reason for an object or a comment. show() stores the target type and id, resets the choice to
 * the first row and makes the view visible. Tapping a row moves the check mark, tapping outside
 * the bottom panel hides the view, and submit sends the request and hides the view at once. The
 * server's result arrives later through CustomCallback and is passed as text to the listener given
 * to setListener, if there is one.
 */
package com.ixnotix.bbb.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.net.CustomCallback
import com.ixnotix.bbb.news.news.net.INewsService
import com.telradex.baselib.data.BaseData

class ReportView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Indices 0 to 6 match the rows in getItemView, and the text of the checked entry is the
     * reason sent to the server.
     */
    private val list = listOf("广告营销", "错别字多", "内容不实", "标题与内容不符", "低俗色情", "涉嫌违法", "涉嫌侵权")
    /**
     * Index of the checked reason; it starts at 0, so one reason is always selected.
     */
    private var checkIndex = 0
    private var type = 0 // 0. object  1.comment
    /**
     * Id of the object or comment being reported, set by show().
     */
    private var objectId = 0L

    private var listener: OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.c_v_report, this, true)
        initList()
        // A tap anywhere on this view outside the bottom panel closes it.
        setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.ll_bottom).setOnClickListener {
            // 做什么都可以，因为无需执行dismiss，因此无需穿透
        }
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            // request() only enqueues the call, so the view hides before any response arrives.
            request()
            dismiss()
        }
    }

    fun show(type : Int, objectId: Long) {
        this.type = type
        this.objectId = objectId
        // Each showing starts again with the first reason checked.
        checkIndex = 0
        refreshList()
        visibility = View.VISIBLE
    }

    fun dismiss() {
        visibility = View.GONE
    }

    private fun initList() {
        list.forEachIndexed { index, content ->
            getItemView(index).setOnClickListener {
                checkIndex = index
                refreshList()
            }
            setContent(getItemView(index), content, checkIndex == index)
        }
    }

    private fun refreshList() {
        list.forEachIndexed { index, content ->
            setContent(getItemView(index), content, checkIndex == index)
        }
    }

    /**
     * Maps indices 0 to 6 to the row ids in the layout.
     */
    private fun getItemView(index: Int): View {
        val id = when (index) {
            0 -> R.id.ll_0
            1 -> R.id.ll_1
            2 -> R.id.ll_2
            3 -> R.id.ll_3
            4 -> R.id.ll_4
            5 -> R.id.ll_5
            6 -> R.id.ll_6
            else -> 0
        }
        return findViewById(id)
    }

    /**
     * Each row holds a tv_reason label and an iv_check mark.
     */
    private fun setContent(view: View, text: String, isCheck: Boolean) {
        view.findViewById<TextView>(R.id.tv_reason).text = text
        val ivCheck = view.findViewById<ImageView>(R.id.iv_check)
        if (isCheck) {
            ivCheck.visibility = View.VISIBLE
        } else {
            ivCheck.visibility = View.GONE
        }
    }

    fun request() {
        // Type 0 reports the object and any other value reports the comment; both send the user
        // id, objectId and the checked text, so checkIndex 2 sends list[2].
        var call = if (type == 0) INewsService.get()
            .reportObject(UserUtil.instance.userId, objectId, list[checkIndex]) else INewsService.get()
            .reportComment(UserUtil.instance.userId, objectId, list[checkIndex])
        call.enqueue(object : CustomCallback<BaseData>() {
            override fun succ(response: BaseData?) {
                // The message is null when the response body is null.
                listener?.showReportMsg(response?.msg)
            }

            override fun fail(msg: String) {
                listener?.showReportMsg(msg)
            }
        })
    }

    fun setListener(listener: OnClickListener?) {
        this.listener = listener
    }

    /**
     * This nested callback receives the report result text and is separate from
     * View.OnClickListener.
     */
    interface OnClickListener {
        fun showReportMsg(text: String?)
    }
}
