/*
 * Paged RecyclerView adapter listing user cards. request asks the friends service for one page
 * filtered by type, city and build, and passes the result to the base pager's onLoadSucc or
 * onLoadError. refreshWith replaces the filters and restarts loading through refresh. Each row
 * shows the user's avatar, name and description, plus a type name looked up from the user's build
 * value, and getID gives the user id at a position.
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

class FriendsListAdapter(userId: Long, context: Context?) : BasePagerAdapter<UserFollowInfo, FriendsListAdapter.ItemViewHolder>() {
    private var onItemClickListener: OnItemClickListener? = null
    var userId: Long = userId
    var context: Context? = context
    /**
     * These filters are sent with every request and keep these defaults until refreshWith is
     * called.
     */
    private var type: String = ""
    private var city: Long = 1000L
    private var build: Long = 1000L

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_friends, parent, false)
        return ItemViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The base adapter's binding runs first, then the row is filled from the userfans and
        // uservip parts of the item.
        super.onBindViewHolder(holder, position)
        val userFollowInfo = list[position]
        holder.iv_header.glide(userFollowInfo.userfans.imageurl)
        holder.iv_header.showV(userFollowInfo.uservip.isShowV())
        holder.iv_header.userId = userFollowInfo.userfans.userid
        holder.tv_name.text = userFollowInfo.userfans.username
        holder.tv_desc.text = userFollowInfo.uservip.descr
        holder.tv_pro.text = BuildTypeUtil.INSTANCE.getTypeName(userFollowInfo.userfans.build)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_header: HeaderView = itemView.findViewById(R.id.iv_header)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_desc: TextView = itemView.findViewById(R.id.tv_desc)
        var iv_auth: ImageView = itemView.findViewById(R.id.iv_auth)
        var tv_pro: TextView = itemView.findViewById(R.id.tv_pro)
    }

    fun refreshWith(type: String, city: Long, build: Long) {
        // All three filters are stored before refresh, so any request it starts reads the new
        // values.
        this.type = type
        this.city = city
        this.build = build
        refresh()
    }

    override fun request() {
        IFriendsService.get().getUserCardList(type, city, build, page, size).enqueue(object : ListCallback<UserFollowInfo>() {
            override fun succ(response: List<UserFollowInfo>?) {
                // response may be null; it is passed on unchanged.
                onLoadSucc(response)
            }

            override fun fail(msg: String) {
                // The base adapter is told that the load failed before the message is shown.
                onLoadError()
                context.showMsg(msg)
            }
        })
    }

    override fun getID(index: Int): Long {
        // Out-of-range indexes and a null userid both give 0; for example, with three items, index
        // 3 returns 0.
        if (index < list.size) {
            return list[index].userfans.userid ?: 0
        }
        return 0
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }


    interface OnItemClickListener {

        fun onFollowClick(id: Long?, hasFollow: Boolean)

    }
}
