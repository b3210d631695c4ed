/*
 * Pages comments through BasePagerAdapter. request picks the news or the answer comment list by
 * isAnswer and hands the page to onLoadSucc, or calls onLoadError. Each bound row shows its
 * author, text, time and like count. Its like and delete buttons call the matching service
 * directly, and any success calls refresh instead of patching the row. Row taps, reply and report
 * go to the OnItemClickListener that the screen sets.
 */
package com.ixnotix.bbb.news.news.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.adapter.BasePagerAdapter
import com.ixnotix.bbb.common.net.CustomCallback
import com.ixnotix.bbb.common.net.ListCallback
import com.ixnotix.bbb.common.widget.HeaderView
import com.ixnotix.bbb.news.news.bean.CommentInfo
import com.ixnotix.bbb.news.news.net.INewsService
import com.ixnotix.bbb.news.qa.net.IQaService
import com.telradex.baselib.data.BaseData
import com.telradex.baselib.data.BaseResult
import retrofit2.Call
import unnamed.showMsg
import unnamed.toBoolean
import unnamed.toDateCompare

/**
 * Paged comments of a news item (isAnswer false) or of an answer (isAnswer true), with like and
 * delete done here; a tap, reply and report go to the listener.
 */
class CommentAdapter(
    var context: Context?,
    val id: Long,
    private val isAnswer: Boolean
) : BasePagerAdapter<CommentInfo, CommentAdapter.ItemViewHolder>() {

    /**
     * Null until the screen sets it; taps before then are ignored.
     */
    private var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.n_item_comment, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val info = list[position]
        val comment = info.comment
        holder.iv_header.glide(info.username.imageurl)
        holder.iv_header.showV(info.uservip?.isShowV())
        holder.iv_header.userId = info.userID
        holder.tv_name.text = info.username.username
        // A reply names the user it answers.
        holder.tv_content.text = (info.replyusername?.let { "@${it.username} " } ?: "") + (comment?.comment ?: "")
        holder.tv_time.text = comment?.date.toDateCompare()
        // A comment without a body shows a like count of 0 rather than failing.
        holder.tv_zan.text = (comment?.likenum ?: 0).toString()
        // The icon reflects the viewer's own like flag, not the count.
        holder.iv_zan.setImageResource(if (info.isliked.toBoolean()) R.mipmap.c_ic_zan_1 else R.mipmap.c_ic_zan_0)
        // Delete is shown only on rows written by the logged-in user.
        holder.tv_delete.visibility =
            if (UserUtil.instance.isLogin && info.userID == UserUtil.instance.userId) View.VISIBLE else View.GONE
        // The listeners are set again on every bind, so a recycled holder always acts on the
        // comment it now shows.
        holder.iv_zan.setOnClickListener { like(info) }
        holder.tv_delete.setOnClickListener { delete(info) }
        holder.tv_reply.setOnClickListener { onItemClickListener?.onReplyClick(info) }
        // A comment without an id is reported with 0.
        holder.tv_report.setOnClickListener { onItemClickListener?.onReportClick(info.getID() ?: 0) }
    }

    /**
     * The current flag picks the opposite call, so a liked comment is unliked. The row itself
     * changes only through the refresh after a success.
     */
    private fun like(info: CommentInfo) {
        if (UserUtil.instance.needLogin(context)) return
        val userId = UserUtil.instance.userId
        val commentId = info.getID() ?: return
        val liked = info.isliked.toBoolean()
        val call = if (isAnswer) {
            if (liked) IQaService.get().unLikeCommentAnswer(userId, commentId) else IQaService.get().likeCommentAnswer(userId, commentId)
        } else {
            if (liked) INewsService.get().unLikeCommentNew(userId, commentId) else INewsService.get().likeCommentNew(userId, commentId)
        }
        enqueue(call)
    }

    /**
     * There is no login check here; the button is visible only on the user's own comments.
     */
    private fun delete(info: CommentInfo) {
        val commentId = info.getID() ?: return
        enqueue(if (isAnswer) IQaService.get().deleteCommentAnswer(commentId) else INewsService.get().deleteCommentNew(commentId))
    }

    /**
     * The list reloads from the server after each change.
     */
    private fun enqueue(call: Call<BaseResult<BaseData>>) {
        // A failure shows its message through the nullable context and leaves the list as it is.
        call.enqueue(object : CustomCallback<BaseData>() {
            override fun succ(response: BaseData?) {
                refresh()
            }

            override fun fail(msg: String) {
                context.showMsg(msg)
            }
        })
    }

    /**
     * page and size are the base adapter's paging state; idIfLogin goes with the item id.
     */
    override fun request() {
        val userId = UserUtil.instance.idIfLogin
        val call = if (isAnswer) IQaService.get().getAnswerCommentList(userId, id, page, size)
        else INewsService.get().getNewCommentList(userId, id, page, size)
        call.enqueue(object : ListCallback<CommentInfo>() {
            override fun succ(response: List<CommentInfo>?) {
                onLoadSucc(response)
            }

            override fun fail(msg: String) {
                // The error is reported to the base adapter first, then the message is shown.
                onLoadError()
                context.showMsg(msg)
            }
        })
    }

    /**
     * An index at or past the list size gives 0 rather than throwing, and so does a comment
     * without an id. Example: with 3 comments, getID(3) returns 0.
     */
    override fun getID(index: Int): Long {
        return if (index < list.size) list[index].getID() ?: 0 else 0
    }

    override fun onItemViewClick(index: Int) {
        // Unlike getID, this indexes list directly, so it needs a valid position.
        onItemClickListener?.onItemClick(list[index])
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_header: HeaderView = itemView.findViewById(R.id.iv_header)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var iv_zan: ImageView = itemView.findViewById(R.id.iv_zan)
        var tv_zan: TextView = itemView.findViewById(R.id.tv_zan)
        var tv_content: TextView = itemView.findViewById(R.id.tv_content)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_reply: TextView = itemView.findViewById(R.id.tv_reply)
        var tv_report: TextView = itemView.findViewById(R.id.tv_report)
        var tv_delete: TextView = itemView.findViewById(R.id.tv_delete)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(info: CommentInfo)
        fun onReplyClick(info: CommentInfo)
        /**
         * Receives the comment id, which is 0 when the comment has none.
         */
        fun onReportClick(commentId: Long)
    }
}
