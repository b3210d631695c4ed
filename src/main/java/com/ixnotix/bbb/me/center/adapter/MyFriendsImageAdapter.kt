/*
 * Shows a strip of avatar images for a list of follow entries held in the adapter's own list.
 * setData replaces the whole list and redraws everything. Each bound row loads the avatar, shows
 * the V badge if set, and gives the header view that user's id.
 */
package com.ixnotix.bbb.me.center.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.widget.HeaderView
import com.ixnotix.bbb.me.center.bean.UserFollowInfo

class MyFriendsImageAdapter(
        var context: Context?
) : RecyclerView.Adapter<MyFriendsImageAdapter.ViewHolder>() {

    val list: MutableList<UserFollowInfo> =ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_friends_head,parent,false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item=list[position]
        holder.iv_header.glide(item.userfans.imageurl)
        holder.iv_header.showV(item.uservip.isShowV())
        holder.iv_header.userId = item.userfans.userid
    }

    /**
     * Clearing first means repeated calls never stack entries. An empty list leaves the strip
     * empty.
     */
    fun setData(data:List<UserFollowInfo>){
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) :RecyclerView.ViewHolder(view){
        var iv_header: HeaderView =itemView.findViewById(R.id.iv_header)
    }
}
