/*
 * Loads the current user's messages of one type from IMessageService page by page into a
 * RecyclerView, showing each message's text and date. refreshWith stores its argument and calls
 * the base refresh. request sends type, the logged-in user id, page and size, then passes the
 * result to onLoadSucc, or calls onLoadError and shows the error text. getID gives each row's
 * messageid.
 */
package com.ixnotix.bbb.me.msg.adapter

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
import com.ixnotix.bbb.common.net.ListCallback
import com.ixnotix.bbb.me.account.net.IMessageService
import com.ixnotix.bbb.me.msg.bean.MessageBean
import com.ixnotix.bbb.news.list.bean.EnumNewsType

import unnamed.showMsg
import unnamed.toDateCompare

/**
 * type is sent as the first argument of getUserMessageList, for example "system".
 */
class SysMessageAdapter(var context: Context?, var type: String) : BasePagerAdapter<MessageBean, SysMessageAdapter.ItemViewHolder>() {
    private var from: Int = 0
    var userId: Long = 0

    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onClick(id: Long?, type: EnumNewsType)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_header: ImageView = itemView.findViewById(R.id.iv_header)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_desc: TextView = itemView.findViewById(R.id.tv_desc)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder
            = ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.m_item_sys_msg, parent, false))


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = list[position]
        holder.tv_desc.text = bean.msg
        // Only the text and time are set; iv_header and tv_name keep whatever the layout or the
        // base binding put there.
        holder.tv_time.text = bean.date.toDateCompare()
    }

    fun refreshWith(from: Int) {
        this.from = from;
        refresh()
    }

    override fun request() {
        // Logged out, no request is sent and neither onLoadSucc nor onLoadError is called.
        if (!UserUtil.instance.isLogin) {
            return
        }
        // Uses UserUtil's current user id, not this adapter's userId field.
        IMessageService.get().getUserMessageList(
                type,
                UserUtil.instance.userId,
                page, size).enqueue(object : ListCallback<MessageBean>() {
            override fun succ(response: List<MessageBean>?) {
                onLoadSucc(response)
            }

            override fun fail(msg: String) {
                onLoadError()
                context.showMsg(msg)
            }
        })
    }

    /**
     * An index at or past the end gives 0 instead of throwing; with 5 items, index 5 returns 0.
     */
    override fun getID(index: Int): Long {
        if (index < list.size) return list[index].messageid
        return 0
    }
}
