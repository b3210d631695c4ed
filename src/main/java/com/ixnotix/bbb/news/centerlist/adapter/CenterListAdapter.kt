/*
 * Shows a paged list of a user's news items, questions, answers and comments, loading each page
 * from one of several user-list endpoints. The `from` selector set through refreshWith() decides
 * which endpoint request() calls, and value 10 also changes how the avatar is bound. request()
 * passes results to the base pager through onLoadSucc or onLoadError. onBindViewHolder picks
 * labels, footer and image layout for each row from whichever of the row's lists is set. A long
 * press opens a single popup built in init; tapping the popup reports the row to the listener,
 * which can then drop it with removeIndex().
 */
package com.ixnotix.bbb.news.centerlist.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.adapter.BasePagerAdapter
import com.ixnotix.bbb.common.net.ListCallback
import com.ixnotix.bbb.common.widget.HeaderView
import com.ixnotix.bbb.news.list.bean.EnumNewsType
import com.ixnotix.bbb.news.list.bean.NewsItem
import com.ixnotix.bbb.news.list.bean.NewsItemInfo
import com.ixnotix.bbb.news.list.net.INewsListService
import com.ixnotix.bbb.news.news.bean.Comment

import retrofit2.Call
import com.telradex.baselib.data.BaseResultList

import unnamed.glide
import unnamed.imageList
import unnamed.showMsg

class CenterListAdapter(var context: Context?) : BasePagerAdapter<NewsItemInfo, CenterListAdapter.ItemViewHolder>() {
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Zero means the signed-in user: request() then uses UserUtil.instance.userId for that call
     * only, and this field stays 0.
     */
    var userId: Long = 0
    // Selects which list endpoint request() loads
    private var from = 0
    /**
     * Stores the selector before refresh() so the reload goes to the newly chosen endpoint.
     */
    fun refreshWith(index: Int) {
        from = index
        refresh()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.n_item_center_list, parent, false)
        return ItemViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val info = list[position]
        // Reads the row's index from its tag rather than capturing position, so the tag must hold
        // an Int when the row is long-pressed or the cast fails.
        holder.itemView.setOnLongClickListener { view: View ->
            val index = view.tag as Int
            val info = list[index]
            itemLongClick(view, info.getID(), info.getType(), index)
            true
        }
        // Only one of newlist, questionlist and answerlist is used, checked in that order, so a
        // row carrying both newlist and answerlist is shown as a news item.
        var item: NewsItem? = null
        val username = info.username
        holder.iv_header.glide(username.imageurl)
        holder.iv_header.showV(info.uservip?.isShowV())
        holder.tv_name.text = username.username
        holder.tv_desc.text = info.uservip?.descr
        // Each branch sets the prefix label and which footer shows: news rows show the like footer
        // with no label, questions show the go-answer footer, and answers show the like footer
        // with the question title, or a deleted notice when the title is null.
        if (info.newlist != null) {
            item = info.newlist
            holder.tv_answer.visibility = View.GONE
            holder.ll_bottom_zan.visibility = View.VISIBLE
            holder.ll_bottom_go_answer.visibility = View.GONE
        } else if (info.questionlist != null) {
            item = info.questionlist
            holder.tv_answer.visibility = View.VISIBLE
            holder.tv_answer.text = "提问："
            holder.ll_bottom_zan.visibility = View.GONE
            holder.ll_bottom_go_answer.visibility = View.VISIBLE
        } else if (info.answerlist != null) {
            item = info.answerlist
            holder.tv_answer.visibility = View.VISIBLE
            holder.tv_answer.text = "回答了：" + (item?.title ?: "  该问题已被删除")
            holder.ll_bottom_zan.visibility = View.VISIBLE
            holder.ll_bottom_go_answer.visibility = View.GONE
        }
        if (item != null) {
            holder.iv_header.userId = item.userid
            // Selector 10 clears the id that was just assigned, so the header gets null for that
            // list.
            if (from == 10) {
                holder.iv_header.userId = null
            }
            holder.tv_comment.text = info.getCommentNum().toString()
            holder.tv_zan.text = item.likenum.toString()
            // Three or more URLs switch to the three-image layout, which uses only the first
            // three; with 5 URLs, list[0] to list[2] are shown. One or two URLs use the
            // single-image layout with list[0], and an empty or null list hides the image block.
            val list = item.listimageurl.imageList()
            if (list != null && list.size > 2) {
                holder.ll_0.visibility = View.GONE
                holder.ll_3.visibility = View.VISIBLE
                holder.tv_title_3.text = info.getContent()
                holder.iv_img_1.glide(context, list[0])
                holder.iv_img_2.glide(context, list[1])
                holder.iv_img_3.glide(context, list[2])
            } else {
                holder.ll_0.visibility = View.VISIBLE
                holder.ll_3.visibility = View.GONE
                holder.tv_title.text = info.getContent()
                if (list != null && !list.isEmpty()) {
                    holder.ll_image.visibility = View.VISIBLE
                    holder.iv_img.glide(context, list[0])
                } else {
                    holder.ll_image.visibility = View.GONE
                }
            }
        }
        // A comment entry is bound after the item, so it overrides the label, the footer choice
        // and the like count set above; its fallback text depends on whether the comment is on an
        // answer or an article.
        if (info.comment != null) {
            holder.tv_answer.visibility = View.VISIBLE
            val comment: Comment?
            if (info.comment!!.isAnswer) {
                comment = info.comment!!.commentanswer
                holder.tv_answer.text = "评论了：" + (item?.title ?: "  该回答已被删除")
            } else {
                comment = info.comment!!.commentnew
                holder.tv_answer.text = "评论了：" + (item?.title ?: "  该文章已被删除")
            }
            holder.ll_bottom_zan.visibility = View.VISIBLE
            holder.ll_bottom_go_answer.visibility = View.GONE
            holder.tv_zan.text = comment?.likenum.toString()
        }
    }

    /**
     * Looks up every child view once when the holder is created, so binding only assigns values.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_header: HeaderView = itemView.findViewById(R.id.iv_header)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_desc: TextView = itemView.findViewById(R.id.tv_desc)
        var ll_bottom_zan: LinearLayout = itemView.findViewById(R.id.ll_bottom_zan)
        var ll_bottom_go_answer: LinearLayout = itemView.findViewById(R.id.ll_bottom_go_answer)
        var tv_comment: TextView = itemView.findViewById(R.id.tv_comment)
        var tv_zan: TextView = itemView.findViewById(R.id.tv_zan)
        var tv_answer: TextView = itemView.findViewById(R.id.tv_answer)
        var ll_0: LinearLayout = itemView.findViewById(R.id.ll_0)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var ll_image: LinearLayout = itemView.findViewById(R.id.ll_image)
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        var ll_3: LinearLayout = itemView.findViewById(R.id.ll_3)
        var tv_title_3: TextView = itemView.findViewById(R.id.tv_title_3)
        var iv_img_1: ImageView = itemView.findViewById(R.id.iv_img_1)
        var iv_img_2: ImageView = itemView.findViewById(R.id.iv_img_2)
        var iv_img_3: ImageView = itemView.findViewById(R.id.iv_img_3)

    }

    override fun request() {
        // The local copy shadows the field, so falling back to the signed-in user's id never
        // changes userId.
        var userId = userId
        if (userId == 0L) {
            userId = UserUtil.instance.userId
        }
        var call: Call<BaseResultList<NewsItemInfo>>? = null
        // Selectors 9, 10 and 11 load the same endpoint and differ only in how rows are bound. Any
        // value not listed here leaves call null.
        when (from) {
            0 -> call = INewsListService.get().getUserCollectList(userId, page, size)
            1 -> call = INewsListService.get().getUserLikeList(userId, page, size)
            2 -> call = INewsListService.get().getUserCommentList(userId, page, size)
            3 -> call = INewsListService.get().getUserHistoryList(userId, page, size)
            9 -> call = INewsListService.get().getUserAllList(userId, page, size)
            10 -> call = INewsListService.get().getUserAllList(userId, page, size)
            11 -> call = INewsListService.get().getUserAllList(userId, page, size)
            12 -> call = INewsListService.get().getUserNewList(userId, page, size)
            13 -> call = INewsListService.get().getUserQAList(userId, page, size)
        }
        // With an unmapped selector nothing is requested, and neither onLoadSucc nor onLoadError
        // runs.
        if (call == null) {
            return
        }
        call.enqueue(object : ListCallback<NewsItemInfo>() {
            override fun succ(response: List<NewsItemInfo>?) {
                onLoadSucc(response)
            }

            // Reports the failure to the pager first, then passes the server message to
            // context.showMsg.
            override fun fail(msg: String) {
                onLoadError()
                context.showMsg(msg)
            }
        })
    }

    /**
     * Returns 0 both for an index past the end and for an item whose ID is null.
     */
    override fun getID(index: Int): Long {
        var id: Long = 0
        if (index < list.size) {
            id = list[index].getID() ?: 0
        }
        return id
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }

    /**
     * Forwards the item's id and type; nothing happens if no listener is set.
     */
    override fun onItemViewClick(position: Int) {
        super.onItemViewClick(position)
        val info = list[position]
        if (onItemClickListener != null) {
            onItemClickListener!!.onClick(info.getID(), info.getType())
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so these declarations
     * must stay above init, or their null initializers would overwrite the popup built there.
     */
    private var itemView: View? = null
    private var window: PopupWindow? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.m_popup_delete, null, false)
        // The popup is 400 by 150 pixels and focusable. The transparent background and outside
        // touch let a tap outside dismiss it, and dismissing restores white on the row last
        // long-pressed.
        window = PopupWindow(contentView, 400, 150, true)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        window!!.isOutsideTouchable = true
        window!!.isTouchable = true
        window!!.setOnDismissListener { itemView?.setBackgroundColor(context!!.resources.getColor(R.color.white)) }
    }

    private fun itemLongClick(view: View?, id: Long?, type: EnumNewsType, index: Int) {
        // Anchors the popup below the row, shifted right by half its width and up by half its
        // height; a 1080 by 200 row puts it 540 right and 100 above the row's bottom edge.
        window!!.showAsDropDown(view, (view?.width ?: 0) / 2, -((view?.height ?: 0) / 2))
        itemView = view
        view?.setBackgroundColor(context!!.resources.getColor(R.color.bg_gray))
        // The click handler is replaced on every long press, so it carries this row's id, type and
        // index; the dismiss that follows fires the dismiss listener, which resets the row's
        // background.
        window!!.contentView?.setOnClickListener {
            onItemClickListener?.onLongClick(id, type, index)
            window!!.dismiss()
        }
    }

    /**
     * Out-of-range indices are ignored. With 5 rows, removing index 1 leaves 4 and rebinds rows 1
     * to 3, a count of 3.
     */
    fun removeIndex(index: Int) {
        if (index < list.size) {
            list.removeAt(index)
            notifyItemRemoved(index)
            // Every row from index to the end has moved up one, so all of them are rebound.
            notifyItemRangeChanged(index, list.size - index)
        }
    }

    interface OnItemClickListener {
        fun onClick(id: Long?, enumNewsType: EnumNewsType)
        /**
         * Has an empty default body, so implementers need only onClick.
         */
        fun onLongClick(id: Long?, enumNewsType: EnumNewsType, index: Int) {}
    }
}
