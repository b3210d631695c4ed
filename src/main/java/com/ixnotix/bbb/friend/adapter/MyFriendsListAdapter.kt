/*
 * Shows a paged list of the people a given user follows, one row per UserFollowInfo, in a
 * RecyclerView. request fetches one page for the constructor's userId, using the page and size
 * held by BasePagerAdapter, and hands the rows to onLoadSucc or signals onLoadError. refreshWith
 * only delegates to the inherited refresh, so hosts can reload without knowing the base API. getID
 * turns a row position into the followed user's id.
 */
package com.ixnotix.bbb.friend.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.BuildTypeUtil
import com.ixnotix.bbb.common.adapter.BasePagerAdapter
import com.ixnotix.bbb.common.net.ListCallback
import com.ixnotix.bbb.common.widget.HeaderView
import com.ixnotix.bbb.friend.net.IFriendsService
import com.ixnotix.bbb.me.center.bean.UserFollowInfo

import unnamed.showMsg

class MyFriendsListAdapter constructor(var userId: Long, var context: Context?) : BasePagerAdapter<UserFollowInfo, MyFriendsListAdapter.ItemViewHolder>() {
    private var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_friends, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Rows come from the base adapter's list, which onLoadSucc fills.
        var item = list[position]
        // The header view gets the avatar, the V badge when uservip says to show it, and the user
        // id.
        holder.iv_header.glide(item.userfans.imageurl)
        holder.iv_header.showV(item.uservip.isShowV())
        holder.iv_header.userId = item.userfans.userid
        holder.tv_name.text = item.userfans.username
        holder.tv_desc.text = item.uservip.descr
        // The raw build code is shown through BuildTypeUtil's name, not as a number.
        holder.tv_pro.text = BuildTypeUtil.INSTANCE.getTypeName(item.userfans.build)
    }

    fun refreshWith() {
        refresh()
    }

    override fun request() {
        // Each request asks only for the base adapter's current page and size, so paging depends
        // on the base class keeping those values.
        IFriendsService.get().getUserPeopleList(userId, page, size).enqueue(object : ListCallback<UserFollowInfo>() {
            override fun succ(response: List<UserFollowInfo>?) {
                onLoadSucc(response)
            }

            // onLoadError runs before the message so the base adapter leaves its loading state
            // even if showing the message fails.
            override fun fail(msg: String) {
                onLoadError()
                context.showMsg(msg)
            }
        })
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onFollowClick(id: Long?, hasFollow: Boolean)
    }

    /**
     * Positions past the end, and rows whose userid is null, both give 0; with 3 rows, getID(3)
     * returns 0.
     */
    override fun getID(index: Int): Long {
        if (index < list.size) {
            return list[index].userfans.userid ?: 0
        } else {
            return 0
        }
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    class ItemViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_header: HeaderView = itemView.findViewById(R.id.iv_header)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_desc: TextView = itemView.findViewById(R.id.tv_desc)
        var iv_auth: ImageView = itemView.findViewById(R.id.iv_auth)
        var tv_pro: TextView = itemView.findViewById(R.id.tv_pro)
    }
}
