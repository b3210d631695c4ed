/*
 * Binds a paged news feed into RecyclerView rows and loads its pages from the top-list service.
 * Each NewsItemInfo carries a news, question or answer payload. onBindViewHolder takes the first
 * non-null payload and fills either a three-image block or a single-image block of the same
 * inflated row, hiding the other. request dereferences tabType with !!, so refreshWith must set it
 * before any load, and it passes the base class's page and size, handing results to onLoadSucc or
 * onLoadError. Row clicks forward the item's id and type to the caller's listener.
 */
package com.ixnotix.bbb.news.list.adapter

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
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.adapter.BasePagerAdapter
import com.ixnotix.bbb.common.net.ListCallback
import com.ixnotix.bbb.news.list.bean.EnumNewsType
import com.ixnotix.bbb.news.list.bean.NewsItem
import com.ixnotix.bbb.news.list.bean.NewsItemInfo
import com.ixnotix.bbb.news.list.bean.TabType
import com.ixnotix.bbb.news.list.net.INewsListService
import com.ixnotix.bbb.news.list.util.TabTypeUtil

import unnamed.glide
import unnamed.imageList
import unnamed.showMsg
import unnamed.toDateCompare

class NewsAdapter(var context: Context?) : BasePagerAdapter<NewsItemInfo, NewsAdapter.ItemViewHolder>() {

    interface OnItemClickListener {
        fun onClick(id: Long?, enumNewsType: EnumNewsType)
    }

    /**
     * Holds views for both row layouts at once: the _0 fields sit with ll_0, and the _3 fields
     * plus iv_img_1 to iv_img_3 sit with ll_3 and ll_tag_3.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_tag: TextView = itemView.findViewById(R.id.tv_tag)
        var tv_comment: TextView = itemView.findViewById(R.id.tv_comment)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)

        var tv_name_0: TextView = itemView.findViewById(R.id.tv_name_0)
        var tv_tag_0: TextView = itemView.findViewById(R.id.tv_tag_0)
        var tv_comment_0: TextView = itemView.findViewById(R.id.tv_comment_0)
        var tv_time_0: TextView = itemView.findViewById(R.id.tv_time_0)
        var tv_answer: TextView = itemView.findViewById(R.id.tv_answer)
        var ll_0: LinearLayout = itemView.findViewById(R.id.ll_0)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var ll_image: LinearLayout = itemView.findViewById(R.id.ll_image)
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)

        var ll_tag_3: LinearLayout = itemView.findViewById(R.id.ll_tag_3)
        var ll_3: LinearLayout = itemView.findViewById(R.id.ll_3)
        var tv_title_3: TextView = itemView.findViewById(R.id.tv_title_3)
        var iv_img_1: ImageView = itemView.findViewById(R.id.iv_img_1)
        var iv_img_2: ImageView = itemView.findViewById(R.id.iv_img_2)
        var iv_img_3: ImageView = itemView.findViewById(R.id.iv_img_3)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.n_item_news, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: NewsAdapter.ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val newitem = list[position]

        val user = newitem.username
        // Checks run in a fixed order: newlist wins over questionlist, which wins over answerlist.
        // If all three are null, nothing below is bound and the recycled holder keeps its earlier
        // content.
        var item: NewsItem? = null
        if (newitem.newlist != null) {
            item = newitem.newlist
            // tv_answer is reset on every non-answer row because holders are reused, so an earlier
            // answer row's caption would otherwise stay visible.
            holder.tv_answer.visibility = View.GONE
        } else if (newitem.questionlist != null) {
            item = newitem.questionlist
            holder.tv_answer.visibility = View.GONE

        } else if (newitem.answerlist != null) {
            item = newitem.answerlist
            holder.tv_answer.visibility = View.VISIBLE
            // Only answer rows show the caption, built from the answer's title.
            holder.tv_answer.text = "回答了：${item?.title}"
        }

        if (item != null) {
            // imgs may be null, and both branches check for that.
            val imgs = item.listimageurl.imageList()
            // three or more images use the three-image layout, otherwise the single-image layout
            if (imgs != null && imgs.size > 2) {
                // If the subtype maps to no tab, ?.cn yields null and the tag shows empty text.
                holder.tv_tag.text = TabTypeUtil.INSTANCE.getTabTypeWithEn(item.subtype)?.cn

                holder.tv_name.text = user.username
                holder.tv_comment.text = newitem.getComment()
                holder.tv_time.text = item.date.toDateCompare()

                // Each branch sets all three containers explicitly, so a reused holder never shows
                // both layouts.
                holder.ll_0.visibility = View.GONE
                holder.ll_3.visibility = View.VISIBLE
                holder.ll_tag_3.visibility = View.VISIBLE

                holder.tv_title_3.text = newitem.getContent()

                // Indexes 0 to 2 are in range because size > 2. With five URLs, only the first
                // three are shown.
                holder.iv_img_1.glide(context, imgs[0])
                holder.iv_img_2.glide(context, imgs[1])
                holder.iv_img_3.glide(context, imgs[2])

            } else {
                holder.tv_tag_0.text = TabTypeUtil.INSTANCE.getTabTypeWithEn(item.subtype)?.cn

                holder.tv_name_0.text = user.username
                holder.tv_comment_0.text = newitem.getComment()
                holder.tv_time_0.text = item.date.toDateCompare()
                holder.ll_0.visibility = View.VISIBLE

                holder.ll_3.visibility = View.GONE
                holder.ll_tag_3.visibility = View.GONE

                holder.tv_title.text = newitem.getContent()

                // Covers zero to two images: with two URLs only the first is shown, and with none
                // or null the image container is hidden.
                if (imgs != null && imgs.isNotEmpty()) {
                    holder.ll_image.visibility = View.VISIBLE
                    holder.iv_img.glide(context, imgs[0])
                } else {
                    holder.ll_image.visibility = View.GONE
                }
            }


        }

    }

    /**
     * Null until refreshWith is called.
     */
    private var tabType: TabType? = null
    fun refreshWith(typeReq: TabType) {
        tabType = typeReq
        refresh()
    }

    override fun request() {
        INewsListService.get()
                .getTopList(tabType!!.en, UserUtil.instance.idIfLogin, page, size)
                .enqueue(object : ListCallback<NewsItemInfo>() {
                    override fun succ(list: List<NewsItemInfo>?) {
                        onLoadSucc(list)
                    }

                    // Signals the base class first, then shows the service's message through the
                    // possibly null context.
                    override fun fail(msg: String) {
                        onLoadError()
                        context.showMsg(msg)
                    }
                })
    }

    override fun getID(index: Int): Long {
        // Returns 0 both for an index past the end and for an item whose id is null, so callers
        // never get an exception from this method.
        return if (index < list.size) list[index].getID() ?: 0 else 0
    }

    override fun onItemViewClick(position: Int) {
        super.onItemViewClick(position)
        val item = list[position]
        // The id may be null. If no listener was set, nothing beyond the base class handling
        // happens.
        onItemClickListener?.onClick(item.getID(), item.getType())
    }

    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }
}
