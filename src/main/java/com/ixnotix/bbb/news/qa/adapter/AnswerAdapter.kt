/*
 * Pages answers for one question from IQaService into list rows showing the author, VIP tag, text,
 * comment and like counts, and up to three images. The fragment calls refreshWith, which stores
 * the tab type and then calls the base class's refresh. request fetches a page using the question
 * id, the tab type's en value and the base class's page and size. It hands the result to
 * onLoadSucc, or on failure to onLoadError plus a message. Row clicks are forwarded, with the
 * item's id and type, to an optional OnItemClickListener.
 */
package com.ixnotix.bbb.news.qa.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.adapter.BasePagerAdapter
import com.ixnotix.bbb.common.net.ListCallback
import com.ixnotix.bbb.common.widget.HeaderView
import com.ixnotix.bbb.news.list.bean.EnumNewsType
import com.ixnotix.bbb.news.list.bean.NewsItemInfo
import com.ixnotix.bbb.news.list.bean.TabType
import com.ixnotix.bbb.news.qa.net.IQaService
import unnamed.glide
import unnamed.imageList
import unnamed.showMsg

/**
 * id is the question id sent with every page request; context is used for image loading and error
 * messages.
 */
class AnswerAdapter(
    var context: Context?,
    val id: Long
) : BasePagerAdapter<NewsItemInfo, AnswerAdapter.ItemViewHolder>() {
    /**
     * Set only by refreshWith; request asserts it is non-null, so loading must begin through
     * refreshWith.
     */
    private var tabType:TabType? = null
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv_username: TextView = itemView.findViewById(R.id.tv_username)
        var img_head: HeaderView = itemView.findViewById(R.id.img_head)
        var tv_auth_tag: TextView = itemView.findViewById(R.id.tv_auth_tag)
        var tv_content: TextView = itemView.findViewById(R.id.tv_content)
        var ll_images: LinearLayout = itemView.findViewById(R.id.ll_images)
        var iv_img_1: ImageView = itemView.findViewById(R.id.iv_img_1)
        var iv_img_2: ImageView = itemView.findViewById(R.id.iv_img_2)
        var iv_img_3: ImageView = itemView.findViewById(R.id.iv_img_3)
        var tv_comment: TextView = itemView.findViewById(R.id.tv_comment)
        var tv_zan: TextView = itemView.findViewById(R.id.tv_zan)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerAdapter.ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.q_item_answer, parent, false)
        return ItemViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The item nests the author under username and the answer body under answerlist; rows
        // whose answerlist is null are not filled in here.
        val mNewsInfo = list[position]
        val username = mNewsInfo.username
        val answerlist = mNewsInfo.answerlist
        if(answerlist != null){
            holder.tv_username.text = username.username
            holder.img_head.glide(username.imageurl)
            holder.img_head.showV(mNewsInfo.uservip?.isShowV())
            holder.img_head.userId =  answerlist.userid
            holder.tv_auth_tag.text = mNewsInfo.uservip?.descr
            holder.tv_content.text = answerlist.listcontent
            holder.tv_comment.text = answerlist.commentnum.toString()
            holder.tv_zan.text = answerlist.likenum.toString()

            // The image URL field is turned into a list, and the count decides how many of the
            // three fixed slots show. For example, two URLs fill slots 1 and 2 and hide slot 3.
            // One URL hides slots 2 and 3. An empty or null list hides the whole image row.
            val mlist = answerlist.listimageurl.imageList()
            if (mlist != null && mlist.isNotEmpty()) {
                holder.ll_images.visibility = View.VISIBLE
                when (mlist.size) {
                    // Slot 1 is not toggled in any branch; it only receives the first image.
                    3 -> {
                        holder.iv_img_3.visibility = View.VISIBLE
                        holder.iv_img_2.visibility = View.VISIBLE
                        holder.iv_img_3.glide(context, mlist[2])
                        holder.iv_img_2.glide(context, mlist[1])
                        holder.iv_img_1.glide(context, mlist[0])
                    }
                    2 -> {
                        holder.iv_img_2.visibility = View.VISIBLE
                        holder.iv_img_3.visibility = View.GONE
                        holder.iv_img_2.glide(context, mlist[1])
                        holder.iv_img_1.glide(context, mlist[0])
                    }
                    1 -> {
                        holder.iv_img_2.visibility = View.GONE
                        holder.iv_img_3.visibility = View.GONE
                        holder.iv_img_1.glide(context, mlist[0])
                    }
                }
            } else {
                holder.ll_images.visibility = View.GONE
            }
        }
    }
    /**
     * The tab type must be stored before refresh so that request sees the new value.
     */
    fun refreshWith(typeReq: TabType){
        tabType = typeReq
        refresh()
    }

    override fun getID(index: Int): Long {
        // Returns 0 both for an index past the end of the list and for an item whose id is null.
        return if (index < list.size) list[index].getID() ?: 0 else 0
    }

    override fun request() {
        // The page and size come from the base class, so paging state lives there and not in this
        // adapter.
        IQaService.get().getAnswerList(id, tabType!!.en, page, size)
            .enqueue(object : ListCallback<NewsItemInfo>() {
                override fun succ(list: List<NewsItemInfo>?) {
                    onLoadSucc(list)
                }

                override fun fail(msg: String) {
                    onLoadError()
                    // The error message is shown after the base class has been told the load
                    // failed.
                    context.showMsg(msg)
                }
            })
    }

    override fun onItemViewClick(position: Int) {
        super.onItemViewClick(position)
        val newsItemInfo = list[position]
        // Does nothing unless setOnItemClickListener has been called; this is separate from the
        // listener the fragment sets.
        onItemClickListener?.onClick(newsItemInfo.getID(),newsItemInfo.getType())

    }
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onClick(id: Long?, type: EnumNewsType)
    }
}
